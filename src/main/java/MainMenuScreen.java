/*
 * Runs the main menu on a 240 by 320 view. The constructor loads the background, the title, twenty
 * heart sprites that share one frame strip, four two-frame menu buttons and a hidden quit
 * confirmation, and it throws if any image fails to load. How keys are handled depends on state:
 * state 0 moves a wrapping selection and acts on it, and state 1 waits for a soft key. Each tick
 * counts down a timer that moves hearts, one at a time and in turn, to random preset positions.
 */
import javax.microedition.lcdui.Display;

public final class MainMenuScreen extends GameView {
	private Application app = null;
	private AnimatedSprite background = null;
	private AnimatedSprite title = null;
	private AnimatedSprite[] menuButtons = null;
	private AnimatedSprite heartImage = null;
	private HighlightSprite[] hearts = null;
	private AnimatedSprite yesButton = null;
	private AnimatedSprite noButton = null;
	private AnimatedSprite quitMessage = null;
	/**
	 * Holds -1 until the constructor finishes, 0 for menu navigation and 1 while the quit
	 * confirmation is shown; onKeyPressed ignores keys in any other state.
	 */
	private int state = -1;
	private int selectedIndex = -1;
	private int menuCount = -1;
	private int firstIndex = -1;
	private int lastIndex = -1;
	/**
	 * heartTimer counts down from heartInterval, and a heart moves when it drops below zero. With
	 * an interval of 6, one heart moves every seventh tick. Because the timer starts at 0, the
	 * first heart moves on the first tick.
	 */
	private int heartTimer = 0;
	private int heartInterval = 6;
	private int nextHeart = 0;
	
	// ticking
	public final void onTick(long frameTime) {
		heartTimer--;
		if(heartTimer < 0) {
			heartTimer = heartInterval;
			// randomInt includes both ends, so length - 1 lets any preset be picked. heartY must
			// be at least as long as heartX, and RandomUtil must have been seeded.
			int i = RandomUtil.randomInt(0, Layout.heartX.length - 1);
			hearts[nextHeart].setPosition(Layout.heartX[i], Layout.heartY[i]);
			nextHeart++;
			// Wrapping back to 0 reuses the sprite that was placed longest ago.
			if(nextHeart == hearts.length) {
				nextHeart = 0;
			}
		}
	}
	
	// input
	public final void onKeyPressed(int keyCode) {
		switch(state) {
		case 0:
			switch(keyCode) {
			case -5:	// fire
			case KEY_NUM5:
				activateSelected();
				break;
				
			case -2:	// down
			case KEY_NUM8:
				selectNext();
				break;
				
			case -1:	// up
			case KEY_NUM2:
				selectPrevious();
				break;
			}
			break;
			
		case 1:
			switch(keyCode) {
			// In the confirmation, the right soft key answers yes and quits the application, and
			// the left soft key answers no.
			case -7:	// right soft key
				closeConfirm(true);
				break;
				
			case -6:	// left soft key
				closeConfirm(false);
				break;
			}
			break;	
		}
	}

	// menu state
	private final void selectPrevious() {
		// The old button's frame is advanced before the index moves and the new button's frame
		// after, so each two-frame button changes frame once when left and once when entered.
		if(selectedIndex != -1) menuButtons[selectedIndex].nextFrame();
		selectedIndex--;
		// Wraps around: up from button 0 selects button 3, and selectNext wraps 3 back to 0 the
		// same way.
		if(selectedIndex < firstIndex) selectedIndex = lastIndex;
		menuButtons[selectedIndex].nextFrame();
	}
	
	private final void selectNext() {
		if(selectedIndex != -1) menuButtons[selectedIndex].nextFrame();
		selectedIndex++;
		if(selectedIndex > lastIndex) selectedIndex = firstIndex;
		menuButtons[selectedIndex].nextFrame();
	}
	
	private final void activateSelected() {
		// Buttons 0 to 2 (play, help and settings by their images) stop the view and post message
		// 4, 10 or 12; button 3 opens the confirmation without stopping.
		if(selectedIndex == 0) {
			stop();
			app.putMessage(4);
		}
		if(selectedIndex == 1) {
			stop();
			app.putMessage(10);
		}
		if(selectedIndex == 2) {
			stop();
			app.putMessage(12);
		}
		if(selectedIndex == 3) openConfirm();
	}
	
	private final void openConfirm() {
		noButton.visible = true;
		yesButton.visible = true;
		quitMessage.visible = true;
		state = 1;
	}
	
	private final void closeConfirm(boolean yes) {
		noButton.visible = false;
		yesButton.visible = false;
		quitMessage.visible = false;
		if(yes) {
			stop();
			app.quit();
		}
		state = 0;
	}
	
	public MainMenuScreen(Application app) throws Exception {
		super(240, 320);
		super.frameDelay = 50;
		this.app = app;
		menuCount = 4;
		firstIndex = 0;
		lastIndex = menuCount - 1;
		
		background = new AnimatedSprite(this, 0);
		if(!background.load("/back.jpg")) throw new Exception("loading 'BACKGROUND' failed");
		background.x = FixedMath.toInt(super.viewport.centerX());
		background.y = FixedMath.toInt(super.viewport.centerY());
		
		title = new AnimatedSprite(this, 1);
		if(!title.load("/name.png")) throw new Exception("loading 'NAME' failed");
		title.x = FixedMath.toInt(super.viewport.centerX()) - 44;
		title.y = FixedMath.toInt(super.viewport.centerY()) - 90;
		
		// Created with a null owner, so the view does not register it. It only holds frames for
		// the hearts, and release frees it directly.
		heartImage = new AnimatedSprite(null, 0);
		if(!heartImage.loadStrip("/game/heart.png", 4)) throw new Exception("loading 'HEARTS' failed");
		hearts = new HighlightSprite[20];
		for(int i = 0; i < hearts.length; i++) {
			hearts[i] = new HighlightSprite(this, 2);
			hearts[i].shareFramesFrom(heartImage);
		}
				
		menuButtons = new AnimatedSprite[menuCount];
		
		menuButtons[0] = new AnimatedSprite(this, 10);
		if(!menuButtons[0].loadStrip("/menu/play.png", 2)) throw new Exception("loading 'PLAY' failed");
		menuButtons[0].x = FixedMath.toInt(super.viewport.centerX()) + Layout.menuOffsetX[0];
		menuButtons[0].y = FixedMath.toInt(super.viewport.centerY()) + Layout.menuOffsetY[0];
		
		menuButtons[1] = new AnimatedSprite(this, 10);
		if(!menuButtons[1].loadStrip("/menu/help.png", 2)) throw new Exception("loading 'HELP' failed");
		menuButtons[1].x = FixedMath.toInt(super.viewport.centerX()) + Layout.menuOffsetX[1];
		menuButtons[1].y = FixedMath.toInt(super.viewport.centerY()) + Layout.menuOffsetY[1];
		
		menuButtons[2] = new AnimatedSprite(this, 10);
		if(!menuButtons[2].loadStrip("/menu/settings.png", 2)) throw new Exception("loading 'SETTINGS' failed");
		menuButtons[2].x = FixedMath.toInt(super.viewport.centerX()) + Layout.menuOffsetX[2];
		menuButtons[2].y = FixedMath.toInt(super.viewport.centerY()) + Layout.menuOffsetY[2];
				
		menuButtons[3] = new AnimatedSprite(this, 10);
		if(!menuButtons[3].loadStrip("/menu/exit.png", 2)) throw new Exception("loading 'EXIT' failed");
		menuButtons[3].x = FixedMath.toInt(super.viewport.centerX()) + Layout.menuOffsetX[3];
		menuButtons[3].y = FixedMath.toInt(super.viewport.centerY()) + Layout.menuOffsetY[3];
		
		// confirm screen
		noButton = new AnimatedSprite(this, 100);
		if(!noButton.load("/btn/no.png")) throw new Exception("loading 'NO' button failed");
		// Half the frame size is added because x and y act as the sprite's center on this screen,
		// which keeps the image 2 pixels inside the bottom-left corner.
		noButton.x = FixedMath.toInt(super.viewport.min.x) + 2 + noButton.frameWidth() / 2;
		noButton.y = FixedMath.toInt(super.viewport.max.y) - 2 - noButton.frameHeight() / 2;
		noButton.visible = false;
		
		yesButton = new AnimatedSprite(this, 100);
		if(!yesButton.load("/btn/yes.png")) throw new Exception("loading 'YES' button failed");
		yesButton.x = FixedMath.toInt(super.viewport.max.x) - 2 - yesButton.frameWidth() / 2;
		yesButton.y = FixedMath.toInt(super.viewport.max.y) - 2 - yesButton.frameHeight() / 2;
		yesButton.visible = false;
				
		quitMessage = new AnimatedSprite(this, 100);
		if(!quitMessage.load("/msg/quit.png")) throw new Exception("loading 'QUIT' message failed");
		quitMessage.x = FixedMath.toInt(super.viewport.centerX());
		quitMessage.y = FixedMath.toInt(super.viewport.centerY());
		quitMessage.visible = false;
		
		// Called while selectedIndex is still -1, this highlights button 0 before input is
		// enabled.
		selectNext();
		state = 0;
	}
	
	public final void release() {
		app = null;
		background = null;
		title = null;
		menuButtons = null;
		hearts = null;
		heartImage.release();
		heartImage = null;
		yesButton = null;
		noButton = null;
		quitMessage = null;
		super.release();
	}
	
	public final void show() {
		// The first show starts the view; later shows resume it after an entry has stopped it.
		if(!super.running) {
			super.start();
		} else {
			super.resume();
		}
		Display.getDisplay(app).setCurrent(this);
	}
}
