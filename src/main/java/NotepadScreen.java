/*
 * Shows one of five notepad pages, each tied to a level index, and lets the player page through
 * them with wrap-around. refreshPage fills the labels from the Labels tables and the store, sets
 * the phone frame from the page's unlocked flag, and shows a medal at 92 percent or more and the
 * show button at 85 or more. Fire on an unlocked page locks input and starts a countdown that ends
 * by posting message 6. The soft keys either open the page's level, when its score allows, or
 * return with message 5.
 */
import javax.microedition.lcdui.Display;

public final class NotepadScreen extends GameView {
	private Application app = null;
	private BitmapFont font = null;
	private AnimatedSprite background = null;
	private AnimatedSprite notepad = null;
	private AnimatedSprite phone = null;
	private AnimatedSprite medal = null;
	private TextLabel2 titleLabel = null;
	private TextLabel2 phoneLabel = null;
	private TextLabel2 levelLabel = null;
	private TextLabel2 percentLabel = null;
	private AnimatedSprite menuButton = null;
	private AnimatedSprite showButton = null;
	/**
	 * Current page, from 0 to 4. It indexes the Labels tables and the store's scores and unlocked
	 * arrays, so the constructor argument must be in that range.
	 */
	private int page = -1;
	private int timer = 0;
	private MusicPlayer phoneSound = null;
	/**
	 * Set by tryShow and not cleared in this class, so every key press after a show request is
	 * ignored.
	 */
	private boolean pageLocked = false;
	
	// ticking
	public final void onTick(long frameTime) {
		// The timer counts only while it is positive and posts message 6 once, on the tick it
		// reaches zero; a timer of 5 posts on the fifth tick.
		if(timer > 0) {
			timer--;
			if(timer == 0) app.putMessage(6, page);
		}
	}
	
	// input
	public final void onKeyPressed(int keyCode) {
		if(pageLocked) return;
		switch(keyCode) {
		case -3:	// left
		case KEY_NUM4:
			previousPage();
			break;
			
		case -4:	// right
		case KEY_NUM6:
			nextPage();
			break;
			
		case -5:	// fire
		case KEY_NUM5:
			tryShow();
			break;
			
		case -7:	// right soft key
			// This is the same 85 percent threshold that makes the show button visible in
			// refreshPage.
			if(app.store.scores[page] >= 85) {
				app.store.currentLevel = page;
				stop();
				app.putMessage(8, page);
			}
			break;
			
		case -6:	// left soft key
			app.store.currentLevel = 0;
			stop();
			app.putMessage(5);
			break;
		}
	}
	
	private final void nextPage() {
		page++;
		// Pages wrap: 4 goes to 0 here, and previousPage takes 0 to 4.
		if(page == 5) page = 0;
		refreshPage();
	}
	
	private final void previousPage() {
		page--;
		if(page == -1) page = 4;
		refreshPage();
	}

	private final void refreshPage() {
		titleLabel.setText(Labels.names[page]);
		phoneLabel.setText(Labels.phoneNumbers[page]);
		levelLabel.setText(Labels.levelNames[page]);
		percentLabel.setText("Score: " + app.store.scores[page] + "%");
		// The unlocked value is used as the frame index of the two-frame phone strip, so it must
		// be 0 or 1; tryShow acts only when it is 1.
		phone.setFrame(app.store.unlocked[page]);
		medal.visible = app.store.scores[page] >= 92;
		showButton.visible = app.store.scores[page] >= 85;
	}
	
	private final void tryShow() {
		if(app.store.unlocked[page] == 1) {
			pageLocked = true;
			app.store.currentLevel = page;
			// phoneSound exists only if volume was positive at construction, so this check also
			// keeps it from being used while null.
			if(app.store.volume > 0) {
				phoneSound.play(1);
				timer = 60;
			} else {
				timer = 5;
			}
		}
	}
	
	public NotepadScreen(Application app, int pageNumber) throws Exception {
		super(240, 320);
		super.frameDelay = 50;
		this.app = app;
		
		font = new BitmapFont();
		if(!font.load(app, "/fnt/notepad")) throw new Exception("loading 'notepad' font");
		
		background = new AnimatedSprite(this, 0);
		if(!background.load("/back.jpg")) throw new Exception("loading 'BACKGROUND' failed");
		background.x = FixedMath.toInt(super.viewport.centerX());
		background.y = FixedMath.toInt(super.viewport.centerY());
		
		notepad = new AnimatedSprite(this, 1);
		if(!notepad.load("/notepad/notepad.png")) throw new Exception("loading 'NOTEPAD' failed");
		notepad.x = FixedMath.toInt(super.viewport.centerX()) + 0;
		notepad.y = FixedMath.toInt(super.viewport.centerY()) - 15;
		
		phone = new AnimatedSprite(this, 2);
		if(!phone.loadStrip("/notepad/phone.png", 2)) throw new Exception("loading 'PHONE' failed");
		// The phone sits inside the notepad's bottom-right corner. The medal is placed from the
		// phone's bounds, so the phone must be positioned first.
		phone.x = FixedMath.toInt(notepad.bounds().max.x) - phone.frameWidth() / 2 - 5;
		phone.y = FixedMath.toInt(notepad.bounds().max.y) - phone.frameHeight() / 2 - 12;
		
		medal = new AnimatedSprite(this, 2);
		if(!medal.load("/notepad/medal.png")) throw new Exception("loading 'MEDAL' failed");
		medal.x = FixedMath.toInt(phone.bounds().min.x) - medal.frameWidth() / 2 - 5;
		medal.y = phone.y + 0;
		
		titleLabel = new TextLabel2(this, 10);
		// Following TextLabel2.getBounds, alignment 0 puts the text's left edge at x, 1 its center
		// and 2 its right edge; the Y alignment uses the same scale.
		titleLabel.setFont(font); titleLabel.setAlignX(0); titleLabel.setAlignY(0);
		titleLabel.x = notepad.x - notepad.frameWidth() / 2 + 15;
		titleLabel.y = notepad.y - notepad.frameHeight() / 2 + 33;
		
		phoneLabel = new TextLabel2(this, 10);
		phoneLabel.setFont(font); phoneLabel.setAlignX(2); phoneLabel.setAlignY(0);
		phoneLabel.x = notepad.x + notepad.frameWidth() / 2 - 20;
		phoneLabel.y = notepad.y - notepad.frameHeight() / 2 + 50;
		
		levelLabel = new TextLabel2(this, 10);
		levelLabel.setFont(font); levelLabel.setAlignX(1); levelLabel.setAlignY(0);
		levelLabel.x = notepad.x + 0;
		levelLabel.y = notepad.y - notepad.frameHeight() / 2 + 75;
		
		percentLabel = new TextLabel2(this, 10);
		percentLabel.setFont(font); percentLabel.setAlignX(0); percentLabel.setAlignY(0);
		percentLabel.x = notepad.x - notepad.frameWidth() / 2 + 15;
		percentLabel.y = notepad.y - notepad.frameHeight() / 2 + 100;
		
		// buttons
		menuButton = new AnimatedSprite(this, 100);
		if(!menuButton.load("/btn/menu.png")) throw new Exception("load 'MENU' button failed");
		menuButton.x = FixedMath.toInt(super.viewport.min.x) + 2 + menuButton.frameWidth() / 2;
		menuButton.y = FixedMath.toInt(super.viewport.max.y) - 2 - menuButton.frameHeight() / 2;
		
		showButton = new AnimatedSprite(this, 100);
		if(!showButton.load("/btn/show.png")) throw new Exception("load 'SHOW' button failed");
		showButton.x = FixedMath.toInt(super.viewport.max.x) - 2 - showButton.frameWidth() / 2;
		showButton.y = FixedMath.toInt(super.viewport.max.y) - 2 - showButton.frameHeight() / 2;
		showButton.visible = false;
		
		// phone sound FX
		if(app.store.volume > 0) {
			phoneSound = new MusicPlayer(app);
			phoneSound.load("/sounds/phone.mp3", "audio/mpeg");
			// VolumeControl takes 0 to 100, so a volume of 3, for example, gives level 99.
			phoneSound.setVolume(app.store.volume * 33);
		}
		
		// The page is set last so that refreshPage finds every sprite and label already created.
		this.page = pageNumber;
		refreshPage();
	}
	
	public final void release() {
		font.release();
		font = null;
		background = null;
		notepad = null;
		phone = null;
		medal = null;
		titleLabel = null;
		phoneLabel = null;
		levelLabel = null;
		percentLabel = null;
		menuButton = null;
		showButton = null;
		// Uses the same volume test as the constructor, because phoneSound is only created when
		// that test passes.
		if(app.store.volume > 0) {
			phoneSound.dispose();
			phoneSound = null;
		}
		app = null;
		super.release();
	}
	
	public final void show() {
		Display.getDisplay(app).setCurrent(this);
		if(!super.running) super.start(); else super.resume();
	}
}
