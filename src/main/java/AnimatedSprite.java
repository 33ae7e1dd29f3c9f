import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/*
 * Class: AnimatedSprite Purpose: a sprite capable of using an animation script
 */
public class AnimatedSprite extends Widget {
	/**
	 * These frames may be shared with another sprite; loaded records whether this sprite owns
	 * them.
	 */
	public ImageHolder[] frames = null; // set of frames for the sprite

	private int frameIndex; // current frame being displayed
	private boolean looping = false; // flag if sequence keeps going
	private boolean playing = false; // are we playing a script?
	private int[] sequence = null; // the array of frames to play
	private int sequenceIndex = -1; // position in the sequence being played
	private boolean loaded = false;

	//==========================================================================
	// allocate the frame array
	//==========================================================================
	private final void allocateFrames(int frame_count) {
		unloadFrames();
		frames = new ImageHolder[frame_count];
	}

	//==========================================================================
	// release the frames we own
	//==========================================================================
	private final void unloadFrames() {
		// Frames taken from another sprite are only dropped by reference, never cleared, so the
		// owner's images stay whole.
		if (null != frames && loaded) {
			int count = frames.length;
			for (int n = 0; n < count; n++) {
				frames[n].clear();
			}
			frames = null;
		}
		// a new set of frames is owned only once its load succeeds
		loaded = false;
	}

	//==========================================================================
	// move the sprite
	//==========================================================================
	public void update(long nTick) {
		if (null == sequence) {
			return;
		}

		if (playing) {
			// Each update shows one frame of the sequence; the index goes past the frame just
			// shown before the end check.
			frameIndex = sequence[sequenceIndex++];
			if (sequenceIndex == sequence.length) {
				// After the end event, sequenceIndex is 0 when looping; otherwise playing is false
				// and the last frame stays on screen.
				onSequenceEnd(sequence);
			}
		}
	}

	//==========================================================================
	// pass an event off
	//==========================================================================
	public void onSequenceEnd(int[] run) {
		// if we're looping, reset to beginning
		if (looping) {
			sequenceIndex = 0;
		} else {
			// we must handle this event ourselves
			playing = false;
		}
	}

	//==========================================================================
	// draw the sprite
	//==========================================================================
	public final void draw(Graphics gfx, BoundingBox viewport) {
		// The frame slot is checked for null before visibility.
		if (null == frames[frameIndex] || !visible) {
			return;
		}

		int width = frames[frameIndex].getWidth();
		int height = frames[frameIndex].getHeight();

		BoundingBox box = bounds();
		// Only the part of the sprite that lies inside the viewport is copied.
		BoundingBox visible_area = box.intersect(viewport);

		if (visible_area.isValid()) {
			// dx and dy are the screen position of the top-left corner of the image; sx and sy cut
			// off what is hidden. A 20-pixel sprite at x 5 with the viewport at 0 gives dx -5 and
			// sx 5.
			int dx = x - width / 2 - FixedMath.toInt(viewport.min.x);
			int dy = y - height / 2 - FixedMath.toInt(viewport.min.y);
			int w = FixedMath.toInt(visible_area.max.x - visible_area.min.x);
			int h = FixedMath.toInt(visible_area.max.y - visible_area.min.y);
			int sx = FixedMath.toInt(visible_area.min.x - box.min.x);
			int sy = FixedMath.toInt(visible_area.min.y - box.min.y);

			gfx.drawRegion(frames[frameIndex].image, sx, sy, w, h, Sprite.TRANS_NONE, dx + sx, dy + sy, Graphics.TOP | Graphics.LEFT);
		}
	}

	//==========================================================================
	// free allocated resources
	//==========================================================================
	public void release() {
		sequence = null;

		unloadFrames();

		super.release();
	}

	//==========================================================================
	// construction
	//==========================================================================
	public AnimatedSprite(GameView parent, int z) {
		super(parent, z);
	}

	public AnimatedSprite(GameView parent, int z, String name) {
		super(parent, z, name);
	}

	//==========================================================================
	// use the frames of another sprite
	//==========================================================================
	public final void shareFramesFrom(AnimatedSprite sprite) {
		// Frees the current frames and marks the shared ones as not owned, so release and later
		// loads do not clear the source sprite's images.
		unloadFrames();

		// copy references to the frames from
		frames = sprite.frames;
		frameIndex = 0;
	}

	//==========================================================================
	// get the width of the current frame
	//==========================================================================
	public final int frameWidth() {
		return frames[frameIndex].getWidth();
	}

	//==========================================================================
	// get the height of the current frame
	//==========================================================================
	public final int frameHeight() {
		return frames[frameIndex].getHeight();
	}

	//==========================================================================
	// determine the bounding box for the sprite
	//==========================================================================
	public final BoundingBox bounds() {
		int width = frames[frameIndex].getWidth();
		int height = frames[frameIndex].getHeight();

		// Odd sizes lose a pixel to integer halving; a width of 21 gives a box 20 pixels wide.
		return BoundingBox.fromInts(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
	}

	//==========================================================================
	// load jar's simple png file
	//==========================================================================
	public final boolean load(String resourceName) {
		// allocate a frame
		allocateFrames(1);

		// create frame,
		frames[0] = new ImageHolder();
		// On failure, loaded stays false and the frame array is still allocated.
		if (!frames[0].loadFromPath(resourceName)) {
			return false;
		}

		// flag that we've loaded from disk and are responsible for
		// our own resources
		loaded = true;

		playing = false;
		frameIndex = 0;

		// we're ok
		return true;
	}

	//==========================================================================
	// load jar's numbered collection of pngs
	//==========================================================================
	public final boolean loadNumbered(String fileWildcard, int frameCount) {
		// allocate the frames
		allocateFrames(frameCount);

		String prefix;
		String suffix;
		String name = "";

		// look for the '%' character
		int at = fileWildcard.indexOf("%");

		// without a wildcard the whole name is the prefix
		if (at == -1) {
			prefix = fileWildcard;
			suffix = "";
		} else {
			prefix = fileWildcard.substring(0, at);
			suffix = fileWildcard.substring(at + 1, fileWildcard.length());
		}

		// load the frames by their numbered name
		for (int n = 0; n < frameCount; n++) {
			// build this frame's wildcard name
			name = prefix + n + suffix;

			// create frame,
			frames[n] = new ImageHolder();
			// Stops at the first frame that fails; later frames stay null and loaded is not set.
			if (!frames[n].loadFromPath(name)) {
				return false;
			}
		}

		// flag that we've loaded from disk and are responsible for
		// our own resources
		loaded = true;

		playing = false;
		frameIndex = 0;

		// all done
		return true;
	}

	//==========================================================================
	// load sprite strip
	//==========================================================================
	public final boolean loadStrip(String fileName, int frameCount) {
		// allocate the frames
		allocateFrames(frameCount);

		// create frame,
		ImageHolder strip = new ImageHolder();
		if (!strip.loadFromPath(fileName)) {
			return false;
		}

		// calculate frame width
		int x = 0;
		int y = 0;
		// Frames are equal slices across the strip; a 100-pixel strip with 4 frames gives 25-pixel
		// frames, and any leftover pixels on the right are dropped.
		int width = strip.getWidth() / frameCount;
		int height = strip.getHeight();

		// cut the frames out of the strip
		for (int n = 0; n < frameCount; n++) {
			// add this frame to the sequence
			frames[n] = new ImageHolder();
			frames[n].loadRegion(strip.image, x, y, width, height);

			// advance the rect to the next frame
			x += width;
		}

		// flag that we've loaded from disk and are responsible for
		// our own resources
		loaded = true;

		playing = false;
		frameIndex = 0;

		// all done
		return true;
	}

	//==========================================================================
	// advance the frame
	//==========================================================================
	public final void nextFrame() {
		if (frames.length == 0)
			return;

		// Stepping by hand stops any sequence that is playing.
		playing = false;
		frameIndex++;

		// if we play off the end of the list, then reset to 0
		if (frameIndex >= frames.length) {
			frameIndex = 0;
		}
	}

	//==========================================================================
	// set the frame
	//==========================================================================
	public final void setFrame(int n) {
		// Indexes out of range are ignored, and the current frame is left as it is.
		if (n < 0 || n >= frames.length) {
			return;
		}

		playing = false;
		frameIndex = n;
	}

	//==========================================================================
	// play a sequence of animation frames
	//==========================================================================
	public final void play(int[] run, boolean looping) {
		// The array is kept by reference, not copied; it should not be changed while it plays.
		sequence = run;
		sequenceIndex = 0;
		playing = true;
		this.looping = looping;
	}
}
