import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.GameCanvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in the emulator without a display and works its screens as a player would.
 */
final class Game {
	static Application app;

	/** Starts the program, its records kept in memory or, with "--rms", "file", in files. */
	static SoundPromptScreen start(String... records) throws Exception {
		// Emulator options first, then the class loader flag and the MIDlet class name last.
		String[] args = new String[records.length + 2];
		System.arraycopy(records, 0, args, 0, records.length);
		args[records.length] = "--usesystemclassloader";
		args[records.length + 1] = "Application";
		Headless.main(args);
		app = (Application) MIDletBridge.getCurrentMIDlet();
		return waitFor(SoundPromptScreen.class);
	}

	/** Starts the program and goes on to the main menu, the sound answered with the given key. */
	static MainMenuScreen toMenu(int soundKey, String... records) throws Exception {
		start(records);
		press(soundKey);
		waitFor(LogoScreen.class);
		press(-5);
		waitFor(TitleScreen.class);
		press(-5);
		return waitFor(MainMenuScreen.class);
	}

	static Object current() {
		return Display.getDisplay(app).getCurrent();
	}

	/** Waits until a screen of the type shows and its loop runs. */
	static <T> T waitFor(Class<T> type) throws Exception {
		return waitFor(type, 20000);
	}

	static <T> T waitFor(Class<T> type, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Object screen = current();
			// The display switches before the screen's loop runs, so running is checked too. The
			// extra 60 ms gives it its first frames.
			if (type.isInstance(screen) && ((GameView) screen).running) {
				Thread.sleep(60);
				return type.cast(screen);
			}
			Thread.sleep(5);
		}
		// Names what is showing instead, for the test failure.
		throw new AssertionError("no " + type.getName() + ", but " + current());
	}

	static void press(int key) throws Exception {
		((GameView) current()).keyPressed(key);
		Thread.sleep(60);
	}

	/** Sets the held game keys (GameCanvas.*_PRESSED, 0 for none). */
	static void keys(int keyState) throws Exception {
		GameCanvas screen = (GameCanvas) current();
		MIDletBridge.getGameCanvasKeyAccess(screen).setActualKeyState(screen, keyState);
		// the screens poll the keys once a frame, and the first poll still gives the keys before
		Thread.sleep(150);
	}

	/** Holds a game key for the given time, then lets it go. */
	static void hold(int keyState, long millis) throws Exception {
		keys(keyState);
		Thread.sleep(millis);
		keys(0);
	}

	/** Phones the girl on the given page, from the main menu or the notepad, and starts her level. */
	static GameScreen phone(int page) throws Exception {
		if (current() instanceof MainMenuScreen) {
			press(-5);
		}
		NotepadScreen notepad = waitFor(NotepadScreen.class);
		// A delay of 1 speeds the notepad's page turns.
		notepad.frameDelay = 1;
		while (getInt(notepad, "page") != page) {
			press(-4);
		}
		press(-5);
		GameScreen level = waitFor(GameScreen.class);
		// Fire is pressed until the level reaches state 2, skipping the start message.
		while (getInt(level, "state") != 2) {
			level.keyPressed(-5);
			Thread.sleep(5);
		}
		return level;
	}

	/**
	 * Plays the level to its result, fast: the hand stays far away while the first sequences run,
	 * so that all their hearts get away, then moves onto each free heart.
	 */
	static void play(GameScreen level, int escapeSequences) throws Exception {
		level.frameDelay = 1;
		BouncingBall[][] balls = (BouncingBall[][]) get(level, "heartSprites");
		// The result is reached in state 3 with subState -1.
		while (getInt(level, "state") != 3 || getInt(level, "subState") != -1) {
			// The hand is moved far off each pass, so no heart is caught until escapeSequences
			// sequences have run. After that it sits on the last free heart found.
			level.cursor.x = -10000;
			for (int i = 0; i < balls.length; i++) {
				for (int j = 0; j < balls[i].length; j++) {
					BouncingBall ball = balls[i][j];
					if (ball.visible && !ball.settled && getInt(level, "sequenceIndex") >= escapeSequences) {
						level.cursor.x = ball.x;
						level.cursor.y = ball.y;
					}
				}
			}
			Thread.sleep(1);
		}
	}

	static Object get(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so fields declared in a
		// superclass are not found.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static int getInt(Object owner, String name) throws Exception {
		// int fields come back boxed as Integer.
		return ((Integer) get(owner, name)).intValue();
	}

	static boolean shown(Object owner, String name) throws Exception {
		return ((Widget) get(owner, name)).visible;
	}

	static Object call(Object owner, String name, Class<?> type, Object value) throws Exception {
		Method method = owner.getClass().getDeclaredMethod(name, type);
		method.setAccessible(true);
		return method.invoke(owner, value);
	}

	/** The records as the program reads them when it starts again. */
	static GameSettingsStore reopen() throws Exception {
		// A fresh store reads what was written, not what the application holds in memory.
		GameSettingsStore store = new GameSettingsStore(app);
		store.open();
		return store;
	}
}
