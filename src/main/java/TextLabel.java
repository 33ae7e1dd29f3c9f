import javax.microedition.lcdui.Graphics;

/**
 * Text box of a fixed size, centred on x and y: the text wraps to the box's width, is drawn only
 * inside the box and scrolls within it.
 */
public final class TextLabel extends Widget {
	private String text = "";
	private BitmapFont font = null;
	private int width = 0;
	private int height = 0;
	private int alignment = 0;
	private int textHeight = 0;
	/**
	 * Pixels the text is moved down from its start; from -(textHeight - height) up to 0.
	 */
	private int offset = 0;

	public final void update(long elapsed) {}

	public final void draw(Graphics g, BoundingBox clip) {
		if (font == null || !visible) return;
		// x and y are the box centre in world pixels, and subtracting clip.min gives screen
		// pixels.
		int left = x - width / 2 - FixedMath.toInt(clip.min.x);
		int top = y - height / 2 - FixedMath.toInt(clip.min.y);
		// 1 for HCENTER draws from the box centre; any other alignment draws from the left edge.
		int scale = (alignment == Graphics.HCENTER) ? 1 : 0;
		// The old clip is saved and restored so later drawing is not confined to this box.
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(left, top, width, height);
		font.drawWrapped(g, text, left + (width / 2) * scale, top + offset + textHeight / 2, width, scale, 1);
		g.setClip(cx, cy, cw, ch);
	}

	public final void release() {
		font = null;
		super.release();
	}

	public TextLabel(GameView owner, int layer, int width, int height) {
		super(owner, layer);
		this.width = width;
		this.height = height;
	}

	public final void setAlignment(int value) {
		alignment = value;
	}

	public final void setFont(BitmapFont f) {
		font = f;
		measure();
	}

	public final void setText(String value) {
		text = value;
		measure();
	}

	private final void measure() {
		textHeight = (font == null) ? 0 : font.wrappedHeight(text, width);
		// New text or a new font starts again at the top.
		offset = 0;
	}

	/**
	 * A positive step moves the text down, toward its start; a negative one toward its end.
	 */
	public final void scroll(int step) {
		offset += step;
		// With height 100 and textHeight 250 the offset stays within -150 to 0. The upper clamp
		// runs second, so text shorter than the box stays at 0.
		if (offset < height - textHeight) offset = height - textHeight;
		if (offset > 0) offset = 0;
	}
}
