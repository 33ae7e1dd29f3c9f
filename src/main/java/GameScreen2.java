/*
 * Shows a dressing screen for one babe, chosen by index, built from part sprites, a base sprite
 * and five cloth sprites placed at table offsets from the viewport center. Key 7 hides the next
 * cloth, key 1 shows the last hidden one, and the left soft key stops the screen and posts message
 * 9 to the application. On each tick the held direction keys pan the viewport inside the bounds of
 * the first part sprite. The three buttons shift with the viewport, so they keep their screen
 * position. clothIndex counts the hidden clothes and sets which buttons are visible.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen2 extends GameView {

	/**
	 * pan speed
	 */
	private static final int PAN_SPEED = 4;

	// application
	private Application app = null;
	private BoundingBox level = null;
	/**
	 * clipart and its pieces.
	 */
	private AnimatedSprite[] babeParts = null;
	private AnimatedSprite babe = null;
	private AnimatedSprite[] clothes = null;
	/**
	 * buttons.
	 */
	private AnimatedSprite backButton = null;
	private AnimatedSprite prevButton = null;
	private AnimatedSprite nextButton = null;
	/**
	 * number of clothes taken off.
	 */
	private int clothIndex = -1;

	/**
	 * move is level.min.x minus viewport.min.x, which is negative here, clamped to at most
	 * PAN_SPEED pixels. With the viewport 10 pixels inside the left edge, move is -10 and is
	 * clamped to -4; with 3 pixels left it is -3, so the view stops exactly at the edge. The other
	 * three pan methods follow the same pattern.
	 */
	private final void panLeft() {
		if (this.viewport.min.x > this.level.min.x) {
			int move = FixedMath.toInt(this.level.min.x - this.viewport.min.x);
			if (move < -PAN_SPEED) {
				move = -PAN_SPEED;
			}
			this.pan(move, 0);
		}
	}

	private final void panRight() {
		if (this.viewport.max.x < this.level.max.x) {
			int move = FixedMath.toInt(this.level.max.x - this.viewport.max.x);
			if (move > PAN_SPEED) {
				move = PAN_SPEED;
			}
			this.pan(move, 0);
		}
	}

	private final void panUp() {
		if (this.viewport.min.y > this.level.min.y) {
			int move = FixedMath.toInt(this.level.min.y - this.viewport.min.y);
			if (move < -PAN_SPEED) {
				move = -PAN_SPEED;
			}
			this.pan(0, move);
		}
	}

	private final void panDown() {
		if (this.viewport.max.y < this.level.max.y) {
			int move = FixedMath.toInt(this.level.max.y - this.viewport.max.y);
			if (move > PAN_SPEED) {
				move = PAN_SPEED;
			}
			this.pan(0, move);
		}
	}

	/**
	 * dx and dy are whole pixels. Sprite positions take them directly, while the viewport gets
	 * them converted to fixed point.
	 */
	private final void pan(int dx, int dy) {
		// move buttons with the viewport
		this.backButton.x += dx;
		this.backButton.y += dy;
		this.prevButton.x += dx;
		this.prevButton.y += dy;
		this.nextButton.x += dx;
		this.nextButton.y += dy;
		// move viewport
		this.viewport.translate(FixedMath.toFixed(dx),
				FixedMath.toFixed(dy));
	}

	/**
	 * take off one cloth
	 */
	private final void takeOff() {
		// one by one
		if (this.clothIndex < 5) {
			// Clothes come off in array order, starting at index 0. The guard keeps clothIndex in
			// the range 0..5.
			this.clothes[this.clothIndex++].visible = false;
		}
		// prevButton hides once all five clothes are off, and nextButton hides while none are off.
		this.prevButton.visible = this.clothIndex != 5;
		this.nextButton.visible = this.clothIndex != 0;
	}

	/**
	 * put on one cloth
	 */
	private final void putOn() {
		// one by one
		if (this.clothIndex > 0) {
			// Clothes go back on in reverse order: pre-decrement makes the most recently hidden
			// cloth visible again.
			this.clothes[--this.clothIndex].visible = true;
		}
		this.prevButton.visible = this.clothIndex != 5;
		this.nextButton.visible = this.clothIndex != 0;
	}

	/**
	 * create the dressing screen
	 * 
	 * @param app
	 *            the application
	 * @param index
	 *            the babe to show
	 * @throws Exception
	 *             if a resource fails to load
	 */
	public GameScreen2(Application app, int index) throws Exception {
		// create viewport
		super(240, 320);
		// frame delay
		super.frameDelay = 50;
		// save
		this.app = app;
		// create parts
		this.babeParts = new AnimatedSprite[GameTables.partCounts[index]];
		// Each part loads from /game/babe<index>/object<i>.png and sits at the viewport center
		// plus its table offset. A load failure throws and aborts the construction.
		for (int i = 0; i < this.babeParts.length; i++) {
			// create
			this.babeParts[i] = new AnimatedSprite(this,
					GameTables.partLayers[index][i]);
			// load
			if (!this.babeParts[i].load("/game/babe" + index + "/object" + i
					+ ".png")) {
				throw new Exception("load 'OBJECT[" + i + "]' failed");
			}
			// init position
			this.babeParts[i].x = FixedMath.toInt(viewport
					.centerX())
					+ GameTables.xOffsets[index][i];
			this.babeParts[i].y = FixedMath.toInt(viewport
					.centerY())
					+ GameTables.yOffsets[index][i];
		}
		// create
		this.babe = new AnimatedSprite(this, GameTables.babeLayers[index]);
		// load
		if (!this.babe.load("/game/babe" + index + "/babe.png")) {
			throw new Exception("load 'BABE' failed");
		}
		// init position
		this.babe.x = FixedMath.toInt(viewport.centerX())
				+ GameTables.babeOffsetX[index];
		this.babe.y = FixedMath.toInt(viewport.centerY())
				+ GameTables.babeOffsetY[index];
		// create
		this.clothes = new AnimatedSprite[5];
		// Clothes are offset from the babe sprite rather than from the viewport center, so they
		// are placed relative to the body.
		for (int i = 0; i < this.clothes.length; i++) {
			// create
			this.clothes[i] = new AnimatedSprite(this,
					GameTables.clothLayers[index][i]);
			// load
			if (!this.clothes[i].load("/game/babe" + index + "/clother" + i
					+ ".png")) {
				throw new Exception("load 'CLOTHER[" + i + "]' failed");
			}
			// init position
			this.clothes[i].x = this.babe.x + GameTables.clothOffsetX[index][i];
			this.clothes[i].y = this.babe.y + GameTables.clothOffsetY[index][i];
		}
		// The first part's bounds become the panning limits used by the pan methods.
		this.level = this.babeParts[0].bounds();
		// create buttons
		this.backButton = new AnimatedSprite(this, 199);
		if (!this.backButton.load("/btn/back.png")) {
			throw new Exception("load 'BACK' button failed");
		}
		// The half-frame offsets treat x, y as the frame center, which puts the button 2 pixels
		// inside the viewport's bottom-left corner.
		this.backButton.x = 2 + FixedMath.toInt(viewport.min.x)
				+ this.backButton.frameWidth() / 2;
		this.backButton.y = -2 + FixedMath.toInt(viewport.max.y)
				- this.backButton.frameHeight() / 2;
		// create buttons
		this.prevButton = new AnimatedSprite(this, 199);
		if (!this.prevButton.load("/btn/clother_prev.png")) {
			throw new Exception("loading 'PREV CLOTHER' button failed");
		}
		this.prevButton.x = FixedMath.toInt(viewport.centerX());
		this.prevButton.y = -2 + FixedMath.toInt(viewport.max.y)
				- this.prevButton.frameHeight() / 2;
		// These starting states match clothIndex 0: prev is shown and next is hidden, as takeOff
		// and putOn would set them.
		this.prevButton.visible = true;
		// create buttons
		this.nextButton = new AnimatedSprite(this, 199);
		if (!this.nextButton.load("/btn/clother_next.png")) {
			throw new Exception("loading 'NEXT CLOTHER' button failed");
		}
		this.nextButton.x = FixedMath.toInt(viewport.centerX());
		this.nextButton.y = 2 + FixedMath.toInt(viewport.min.y)
				+ this.nextButton.frameHeight() / 2;
		this.nextButton.visible = false;
		// all
		this.clothIndex = 0;
	}

	/**
	 * release allocated resource
	 */
	public final void release() {
		this.app = null;
		this.level = null;
		this.babeParts = null;
		this.babe = null;
		this.clothes = null;
		this.backButton = null;
		this.prevButton = null;
		this.nextButton = null;
		super.release();
	}

	/**
	 * before this display
	 */
	public final void show() {
		// start
		Display.getDisplay(this.app).setCurrent(this);
		// prepare
		if (!super.running) {
			this.start();
		} else {
			this.resume();
		}
	}

	// KeyListener
	public final void onKeyPressed(int keyCode) {
		switch (keyCode) {
		case Canvas.KEY_NUM7: {
			this.takeOff();
		}
			break;
		case Canvas.KEY_NUM1: {
			this.putOn();
		}
			break;
		case -6: {
			// left soft key
			this.stop();
			app.putMessage(9);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Each direction is tested on its own, so holding two keys pans on both axes in the same tick.
	 */
	public final void onTick(long tickCount) {
		// key handle
		int keys = this.getKeyStates();
		// left
		if ((keys & GameCanvas.LEFT_PRESSED) != 0) {
			this.panLeft();
		}
		// right
		if ((keys & GameCanvas.RIGHT_PRESSED) != 0) {
			this.panRight();
		}
		// up
		if ((keys & GameCanvas.UP_PRESSED) != 0) {
			this.panUp();
		}
		// down
		if ((keys & GameCanvas.DOWN_PRESSED) != 0) {
			this.panDown();
		}
	}

}
