/*
 * Base for drawable items on a GameView. Each has a name, a draw layer, a position and a
 * visibility flag, and subclasses supply update and draw. Passing an owner registers the widget
 * with that view through addSprite; a null owner leaves it unregistered at layer 0.
 */
import javax.microedition.lcdui.Graphics;

// base class for sprites and labels
public abstract class Widget {
	public GameView screen = null;
	public String name = "";
	public int layer = 0;
	public int x = Integer.MIN_VALUE;
	public int y = Integer.MIN_VALUE;
	public boolean visible = true;
	
	public abstract void update(long elapsed); // ticking
	public abstract void draw(Graphics g, BoundingBox clip); // drawing
	
	public void release() {
		screen = null;
	}
		
	public Widget(GameView owner, int layer) {
		name = "noname" + System.currentTimeMillis();
		if(owner != null) {
			this.layer = layer;
			screen = owner;
			screen.addSprite(this);
		}
	}
	
	public Widget(GameView owner, int layer, String name) {
		this.name = name;
		if(owner != null) {
			this.layer = layer;
			screen = owner;
			screen.addSprite(this);
		}
	}
}
