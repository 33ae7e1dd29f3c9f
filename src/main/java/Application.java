import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: owns the settings store and the game loop, and switches screens on the messages
 * that the screens post.
 */
public final class Application extends MIDlet {
	public GameSettingsStore store = null;

	private GameLoop loop = null;
	private LoadingScreen loading = null;
	private GameView screen = null;
	private SoundEffectPlayer sound = null;
	/**
	 * queued messages, each an int pair of message and value
	 */
	private Vector messages = new Vector();

	/**
	 * Creating the loop last makes it the flag for a finished start; a second call returns at the
	 * check below and builds nothing twice.
	 */
	public final void startApp() {
		// the emulator calls this again when it resumes the MIDlet
		if (this.loop != null) {
			return;
		}
		RandomUtil.seed();
		try {
			this.store = new GameSettingsStore(this);
			this.store.open();
			this.sound = new SoundEffectPlayer(this);
			this.loading = new LoadingScreen(this);
			SoundPromptScreen prompt = new SoundPromptScreen(this);
			this.screen = prompt;
			prompt.show();
		} catch (Exception e) {
			ErrorLog.record(e);
		}
		this.loop = new GameLoop(this);
		this.loop.begin();
	}

	public final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
		if (this.loop != null) {
			this.loop.end();
		}
	}

	public final void quit() {
		destroyApp(true);
		notifyDestroyed();
	}

	public final void putMessage(int message) {
		putMessage(message, 0);
	}

	public final void putMessage(int message, int value) {
		// Messages are handled first in, first out, in the order they were posted.
		this.messages.addElement(new int[] { message, value });
	}

	/**
	 * Takes the queued messages and shows the screen that each asks for.
	 */
	public final void processMessages() {
		while (!this.messages.isEmpty()) {
			// The head is removed before its screen is built, so messages posted meanwhile queue
			// behind it.
			int[] message = (int[]) this.messages.elementAt(0);
			this.messages.removeElementAt(0);
			// The old screen is kept until the new one is shown, so the display never changes to
			// nothing.
			GameView left = this.screen;
			// The loading animation runs while the next screen is built and is paused once it is
			// built.
			this.loading.update();
			try {
				switch (message[0]) {
				case 1: {
					LogoScreen logo = new LogoScreen(this);
					this.screen = logo;
					logo.showScreen();
				} break;
				case 2: {
					TitleScreen title = new TitleScreen(this);
					this.screen = title;
					title.show();
				} break;
				case 3:
				case 5:
				case 11:
				case 13: {
					MainMenuScreen menu = new MainMenuScreen(this);
					this.screen = menu;
					menu.show();
				} break;
				case 4:
				case 7:
				case 9: {
					// The notepad opens on the page of the stored current level.
					NotepadScreen notepad = new NotepadScreen(this, this.store.currentLevel);
					this.screen = notepad;
					notepad.show();
				} break;
				case 6: {
					GameScreen game = new GameScreen(this, message[1]);
					this.screen = game;
					game.show();
				} break;
				case 8: {
					GameScreen2 dressing = new GameScreen2(this, message[1]);
					this.screen = dressing;
					dressing.show();
				} break;
				case 10: {
					HelpScreen help = new HelpScreen(this);
					this.screen = help;
					help.show();
				} break;
				case 12: {
					SettingsScreen settings = new SettingsScreen(this);
					this.screen = settings;
					settings.show();
				} break;
				}
			} catch (Exception e) {
				ErrorLog.record(e);
			}
			this.loading.pause();
			// An unknown message, or a screen constructor that throws, leaves this.screen
			// unchanged, and the current screen is then neither stopped nor released.
			if (left != null && left != this.screen) {
				left.stop();
				left.release();
			}
		}
	}

	/**
	 * Makes the stored sound level heard, or stops the sound at level 0.
	 */
	public final void musicVolume() {
		if (this.store.volume > 0) {
			// Levels scale by 33, so level 3 plays at 99.
			this.sound.playSound("/sounds/win1.mid", "audio/midi", this.store.volume * 33, false);
		} else {
			this.sound.stop();
		}
	}
}
