/*
 * Draws a string with a BitmapFont at an anchor point, aligned on each axis. setText and setFont
 * cache the widest line and the total height, and getBounds turns these into a box. draw does
 * nothing when the label is hidden, empty, has no font, or its box misses the clip; otherwise it
 * draws relative to the clip's top-left corner.
 */
import javax.microedition.lcdui.Graphics;

public final class TextLabel2 extends Widget {
	private String text = "";
	private BitmapFont font = null;
	private int alignX = 0;
	private int alignY = 0;
	private int textWidth = 0;
	private int textHeight = 0;
	
	public final void update(long elapsed) {}
	
	public final void draw(Graphics g, BoundingBox clip) {
		if(font == null || text.length() == 0 || !visible) return;
		BoundingBox bounds = getBounds();
		BoundingBox visibleArea = bounds.intersect(clip);
		if(!visibleArea.isValid()) return;
		int xPos = x - FixedMath.toInt(clip.min.x);
		int yPos = y - FixedMath.toInt(clip.min.y);
		
        font.drawCenteredLines(g, text, xPos, yPos, alignX, alignY);
	}
	
	public final void release() {
		font = null;
		super.release();
	}
	
	public TextLabel2(GameView owner, int layer) {
		super(owner, layer);
	}

	public TextLabel2(GameView owner, int layer, String name) {
		super(owner, layer, name);
	}
	
	public final void setText(String text) {
		this.text = text;
		if(font != null && text.length() != 0) {
			textWidth = font.widestLine(text);
			textHeight = font.textHeight(text);
		} else {
			textWidth = 0;
			textHeight = 0;
		}
	}
	
	public final void setFont(BitmapFont f) {
		font = f;
		if(font != null && text.length() != 0) {
			textWidth = font.widestLine(text); 
			textHeight = font.textHeight(text);
		} else {
			textWidth = 0;
			textHeight = 0;
		}
	}
	
	public final void setAlignY(int value) {
		// Values outside 0 to 2 are ignored, which keeps the previous alignment.
		if(value > -1 && value < 3) alignY = value;
	}
	
	public final void setAlignX(int value) {
		if(value > -1 && value < 3) alignX = value;
	}
	
	public final BoundingBox getBounds() {
		// Halving before multiplying drops a unit on odd sizes: a width of 41 with x at 100 and
		// alignment 2 gives minX 60 and maxX 101, so the right edge lands one past the anchor.
		int minX = x - (textWidth / 2) * alignX;
		int minY = y - (textHeight / 2) * alignY;
        return BoundingBox.fromInts(minX, minY, minX + textWidth, minY + textHeight);
    }
}
