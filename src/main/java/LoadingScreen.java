import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Loading screen showing a looping five-image animation centered on a 240x320 view.
 */
public final class LoadingScreen extends GameView {

	/**
	 * sequence frame
	 */
	private int[] frameIndices = new int[] { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1,
			1, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4 };

	// application
	private Application app = null;
	/**
	 * wait sprite
	 */
	private AnimatedSprite loadingSprite = null;

	/**
	 * paint background
	 */
	public final void drawOverlay(Graphics g) {
		// Covers the whole 240x320 view each frame.
		g.setColor(1543167);
		g.fillRect(0, 0, 240, 320);
	}

	/**
	 * create wait frame.
	 * 
	 * @param app
	 *            the application
	 * @throws Exception
	 *             if the frames fail to load
	 */
	public LoadingScreen(Application app) throws Exception {
		// create viewport
		super(240, 320);
		// frame delay
		super.frameDelay = 50;
		// save
		this.app = app;
		// create sprite
		this.loadingSprite = new AnimatedSprite(this, 0);
		// load numbered frames
		if (!this.loadingSprite
				.loadNumbered("/load/loading%.png", 5)) {
			throw new Exception("loading 'WAIT' failed");
		}
		// locate
		this.loadingSprite.x = FixedMath.toInt(this.viewport
				.centerX());
		this.loadingSprite.y = FixedMath.toInt(this.viewport
				.centerY());
		// play
		this.loadingSprite.play(this.frameIndices, true);
	}

	/**
	 * release allocated resource
	 */
	public final void release() {
		this.app = null;
		this.loadingSprite = null;
		super.release();
	}

	/**
	 * update this dialog
	 */
	public final void update() {
		// start
		Display.getDisplay(this.app).setCurrent(this);
		// prepare
		if (!super.running) {
			// Start the loop on first display and resume it on later ones.
			this.start();
		} else {
			this.resume();
		}
	}
}
