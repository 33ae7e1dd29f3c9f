import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/*
 * Class: GameView Purpose: a re-usable game loop
 */
public class GameView extends GameCanvas implements Runnable {
	private Thread thread = null;
	/**
	 * Set from other threads, for example a key handler; the loop reads it once per frame.
	 */
	private volatile boolean stopRequested = false; // asyncrhonous flag for requesting a
											// stop
	public boolean paused = false;
	public boolean running = false;

	/**
	 * A delay of 50 ms is about 20 frames per second, if a frame takes less time than that.
	 */
	public int frameDelay = 50; // default delay between frames (20 frames per
								// second)
	public BoundingBox viewport = null;
	private WidgetList sprites = new WidgetList();

	// sorter for layered widgets
	private VectorSorter zOrder = new VectorSorter() {
		//==========================================================================
		// compare the layers of two widgets
		//==========================================================================
		public final int compare(Object a, Object b) {
			Widget za = (Widget) a;
			Widget zb = (Widget) b;

			// The result is always -1, 0 or 1, as the sorter's scans need.
			if (za.layer > zb.layer) {
				return 1;
			} else if (za.layer < zb.layer) {
				return -1;
			}
			return 0;
		}
	};
	private SceneScript script = new SceneScript(); // animation script

	private Hashtable spritesByName = new Hashtable(); // map of widgets by name

	/**
	 * Widgets queued here are dealt with at a fixed point in the loop, not while the sprites are
	 * being drawn.
	 */
	private Vector pendingSprites = new Vector(); // queue of widgets being
													// added

	// animation script playing stuff
	private boolean scriptRunning = false; // are we running the animation
											// script
	private boolean loopScript = false; // are we looping the animation script
	private int scriptPosition = 0; // current frame of the anim scripts
	private long tick = 0;

	//==========================================================================
	// override me to execute code around various script events
	//==========================================================================
	public void onScriptFrame(int frameIndex) {
	}

	public void onScriptEnd() {
	}

	//==========================================================================
	// widget event for key presses
	//==========================================================================
	public void onKeyPressed(int key) {
	}

	//==========================================================================
	// handle tick events which fire once per-frame before visual update
	//==========================================================================
	public void onTick(long tick) {
	}

	//==========================================================================
	// override me to draw beneath the sprites
	//==========================================================================
	public void drawOverlay(Graphics gfx) {
	}

	//==========================================================================
	// clean up
	//==========================================================================
	public void release() {
		// release the animation frames and script
		script.releaseFrames();
		// After release, the script, the queues and the viewport are null, so this view cannot be
		// shown again.
		script = null;

		// clean up the queue of sprites to add
		pendingSprites.removeAllElements();
		pendingSprites = null;

		spritesByName.clear();
		spritesByName = null;

		// destroy the preexisting sprites
		sprites.disposeAll();
		sprites = null;

		// disown our sorter object
		zOrder = null;

		viewport.reset();
		viewport = null;

		// destroy our thread
		thread = null;
	}

	//==========================================================================
	// constructor
	//==========================================================================
	public GameView(int viewportWidth, int viewportHeight) throws Exception {
		// false keeps the normal key events, so keyPressed is still called.
		super(false);

		// A Thread can only be started once, so start works only once for each GameView.
		thread = new Thread(this);
		thread.setPriority(Thread.MAX_PRIORITY); // high priority

		setFullScreenMode(true);

		// create viewport
		viewport = BoundingBox.fromInts(0, 0, viewportWidth, viewportHeight);
	}

	//==========================================================================
	// The core of the animator
	//==========================================================================
	public final void run() {
		long nLastTime; // time in last frame (millis)
		long nThisTime; // time in this frame (millis)

		Graphics gfx = getGraphics();

		tick = 0;

		stopRequested = false;
		paused = false;
		running = true;

		try {
			// Each pass runs the script frame, the queued sprites, onTick and then the paint, in
			// that order, so script changes are seen by onTick and by the drawing.
			while (!stopRequested) {
				nLastTime = System.currentTimeMillis();

				// only do this if we're not paused
				if (!paused) {
					// execute animation script
					if (null != script && script.size() > 0 && scriptRunning) {
						// onScriptFrame runs before the frame's commands are applied, and it gets
						// the index of that frame.
						onScriptFrame(scriptPosition);
						applyFrame(script.frameAt(scriptPosition));
						scriptPosition++;

						// wrap around at the end of the script
						if (scriptPosition == script.size()) {
							// The position goes back to 0 before onScriptEnd runs, so a playScript
							// call from inside onScriptEnd starts again from frame 0.
							scriptPosition = 0;
							if (!loopScript) {
								scriptRunning = false;
							}
							onScriptEnd();
						}
					}

					// process any sprites that have been queued up
					addPendingSprites();

					// update the derived class
					onTick(tick);

					// paint the bitmap and blit it to the main canvas
					paint(gfx);
					flushGraphics();

					tick++;
				}

				// determine how many milliseconds this iteration of the loop
				// has taken
				nThisTime = System.currentTimeMillis();
				// Sleeps only for the rest of the frame budget; a frame that runs long starts the
				// next one at once, with no catching up.
				long dt = frameDelay - (nThisTime - nLastTime);

				// chill out for a bit if we haven't met our fixed per-frame
				// time allotment
				if (0 < dt) {
					// While paused, the loop still wakes every frameDelay, so stop is still
					// noticed.
					Thread.sleep(dt);
				}
			}
		} catch (Exception e) {
			// any error ends the loop
		}

		// no longer running
		running = false;
	}

	//==========================================================================
	// spool up the main run loop
	//==========================================================================
	public final void start() {
		thread.start();
	}

	//==========================================================================
	// tell the animation loop to terminate itself and then return
	//==========================================================================
	public final void stop() {
		// Takes effect only after the current frame ends; the thread quits and running becomes
		// false.
		stopRequested = true;
	}

	//==========================================================================
	// pause doesn't alter the main thread, it simply tells the thread to do
	// nothing ... serves useful for splash screens and other such gadgets
	//==========================================================================
	public final void pause() {
		paused = true;
	}

	//==========================================================================
	// resume the game loop
	//==========================================================================
	public final void resume() {
		paused = false;
	}

	//==========================================================================
	// clip to the viewport, then draw the overlay and the sprites
	//==========================================================================
	public final void paint(Graphics gfx) {
		// Every frame clips to the viewport size at the screen origin.
		gfx.setClip(0, 0, FixedMath.toInt(viewport.width()), FixedMath.toInt(viewport.height()));

		// render the backdrop
		drawOverlay(gfx);

		// render the child sprites
		drawSprites(gfx);
	}

	//==========================================================================
	// finds a sprite by its name
	//==========================================================================
	public final Widget findSprite(String name) {
		// Widgets can only be found by name after rebuildIndex has run; widgets added later are
		// not found until it runs again.
		if (spritesByName.containsKey(name)) {
			return (Widget) spritesByName.get(name);
		}
		return null;
	}

	//==========================================================================
	// update and draw each sprite in the stack
	//==========================================================================
	private final void drawSprites(Graphics gfx) {
		Widget w = null;

		// cycle through the sprite stack
		int len = sprites.size();
		for (int i = 0; i < len; i++) {
			w = sprites.widgetAt(i);
			if (null != w) {
				// move the sprite
				w.update(tick);

				// draw it
				w.draw(gfx, viewport);
			}
		}
	}

	//==========================================================================
	// add to the array of game widgets
	//==========================================================================
	public final void addSprite(Widget widget) {
		sprites.addWidget(widget);

		// The list is sorted again on every add, so lower layers are drawn first and end up
		// underneath.
		zOrder.sort(sprites);
	}

	//==========================================================================
	// convert the object's world coordinates to screen coordinates
	//==========================================================================
	public final int screenX(Widget w) {
		return w.x - FixedMath.toInt(viewport.min.x);
	}

	public final int screenY(Widget w) {
		return w.y - FixedMath.toInt(viewport.min.y);
	}

	//==========================================================================
	// load the specified animation file
	//==========================================================================
	public final boolean loadScript(MIDlet app, String filename) {
		return script.load(app, filename);
	}

	//==========================================================================
	// start the script playing through
	//==========================================================================
	public final void playScript(boolean loop) {
		if (script.size() > 0) {
			scriptRunning = true;
			loopScript = loop;
		}
	}

	//==========================================================================
	// apply one frame of script commands to the sprites they name
	//==========================================================================
	private final void applyFrame(ObjectList frame) {
		Widget w = null;
		ScriptCommand cmd = null;
		int len = frame.size();
		for (int i = 0; i < len; i++) {
			// retrieve the sprite indicated in this snippet of the script
			cmd = frame.itemAt(i);
			w = findSprite(cmd.target);
			if (null != w) {
				// now determine the action this sprite is to undertake
				if (cmd.action.compareTo("set_x") == 0) {
					// set_x and set_y measure from the centre of the viewport: set_x 10 in a
					// 240-wide view gives x 130.
					w.x = FixedMath.toInt(viewport.width()) / 2 + cmd.value;
				} else if (cmd.action.compareTo("set_y") == 0) {
					w.y = FixedMath.toInt(viewport.height()) / 2 + cmd.value;
				} else if (cmd.action.compareTo("move_x") == 0) {
					w.x += cmd.value;
				} else if (cmd.action.compareTo("move_y") == 0) {
					w.y += cmd.value;
				} else if (cmd.action.compareTo("set_frame") == 0) {
					// assume we're having a frame set on an animated sprite,
					// *shrug*
					((AnimatedSprite) w).setFrame(cmd.value);
				} else if (cmd.action.compareTo("show") == 0) {
					w.visible = true;
				} else if (cmd.action.compareTo("hide") == 0) {
					w.visible = false;
				}
			}
		} // loop through the segment
	} // end of sub

	//==========================================================================
	// hand each queued sprite to the sprite list and empty the queue
	//==========================================================================
	private final void addPendingSprites() {
		int len = pendingSprites.size();
		for (int i = 0; i < len; i++) {
			// Always works on element 0, because each removal shifts the queue down.
			addSprite(((Widget) pendingSprites.elementAt(0)));
			pendingSprites.removeElementAt(0);
		}
	}

	//==========================================================================
	// force the update of the name map
	//==========================================================================
	public final void rebuildIndex() {
		spritesByName.clear();

		// cycle through the list
		int len = sprites.size();
		for (int i = 0; i < len; i++) {
			// make the insert
			spritesByName.put(sprites.widgetAt(i).name, sprites.widgetAt(i));
		}
	}

	public final void keyPressed(int keyCode) {
		if (running) {
			// Key events that arrive before the loop starts or after it stops are ignored.
			onKeyPressed(keyCode);
		}
	}

	public final void keyReleased(int key) {
	}


} // end of class
