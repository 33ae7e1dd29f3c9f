/*
 * Runs a title screen that loads four images into layered sprites on a 240 by 320 view. It leaves
 * after a countdown of ticks, or when select or 5 is pressed; either way it stops the game loop
 * and posts message 3 to the application. The constructor throws if any image fails to load, and
 * show puts the canvas on screen and starts or resumes the loop.
 */
import javax.microedition.lcdui.Display;

public final class TitleScreen extends GameView {
	// objects
	private Application app = null; // master application

	private AnimatedSprite background = null; // title background
	private AnimatedSprite babe = null;
	private AnimatedSprite nameSprite = null;
	private AnimatedSprite hearts = null;
	private int countdown = 0;

	public final void onTick(long t) {
		countdown--;
		// Countdown starts at 200, so this fires on the 201st unpaused tick, which takes at least
		// about ten seconds at 50 ms per frame.
		if (countdown < 0) {
			stop();
			app.putMessage(3);
		}
	}

	//==========================================================================
	// key handler
	//==========================================================================
	public final void onKeyPressed(int keyCode) {
		switch (keyCode) {
			// The -5 code is treated as the select key; it and the 5 key leave early exactly as
			// the countdown does.
			case -5: // select key
			case KEY_NUM5:
				stop();
				app.putMessage(3);
				break;
			default:
				break;
		}
	}

	//==========================================================================
	// construction
	//==========================================================================
	public TitleScreen(Application appIn) throws Exception {
		super(240, 320);

		frameDelay = 50; // our main cycle rate in ms

		app = appIn;

		// initialize the title background
		background = new AnimatedSprite(this, 0);
		if (!background.load("/back.jpg")) {
			throw (new Exception("loading 'BACKGROUND' failed"));
		}
		background.x = FixedMath.toInt(viewport.centerX());
		background.y = FixedMath.toInt(viewport.centerY());

		hearts = new AnimatedSprite(this, 1);
		if (!hearts.load("/hearts.png")) {
			throw (new Exception("loading 'HEARTS' failed"));
		}
		hearts.x = FixedMath.toInt(viewport.centerX());
		hearts.y = FixedMath.toInt(viewport.centerY());

		babe = new AnimatedSprite(this, 2);
		if (!babe.load("/babe.png")) {
			throw (new Exception("loading 'BABE' failed"));
		}
		// A sprite's x and y are its image's center, since bounds are built around them; babe sits
		// 50 right and 30 below the view center.
		babe.x = FixedMath.toInt(viewport.centerX()) + 50;
		babe.y = FixedMath.toInt(viewport.centerY()) + 30;

		nameSprite = new AnimatedSprite(this, 3);
		if (!nameSprite.load("/name.png")) {
			throw (new Exception("loading 'NAME' failed"));
		}
		nameSprite.x = FixedMath.toInt(viewport.centerX()) - 44;
		nameSprite.y = FixedMath.toInt(viewport.centerY()) - 90;

		countdown = 200;
	}

	//==========================================================================
	// clean up
	//==========================================================================
	public final void release() {
		// delete external object references
		app = null;

		background = null;
		hearts = null;
		babe = null;
		nameSprite = null;

		// housekeeping
		super.release();
	}

	//==========================================================================
	// show
	//==========================================================================
	public final void show() {
		Display.getDisplay(app).setCurrent(this);

		// A view whose loop is already running is only unpaused, not started a second time.
		if (!running) {
			start();
		} else {
			resume();
		}
	}
}
