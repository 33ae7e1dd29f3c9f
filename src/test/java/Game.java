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

	/** Starts the program and answers the sound question: right soft key, sound on. */
	static SoundPromptScreen start() throws Exception {
		Headless.main(new String[] { "--usesystemclassloader", "Application" });
		app = (Application) MIDletBridge.getCurrentMIDlet();
		return waitFor(SoundPromptScreen.class);
	}

	/** Starts the program and goes on to the main menu, the sound answered with the given key. */
	static MainMenuScreen toMenu(int soundKey) throws Exception {
		start();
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
			if (type.isInstance(screen) && ((GameView) screen).running) {
				Thread.sleep(60);
				return type.cast(screen);
			}
			Thread.sleep(5);
		}
		throw new AssertionError("no " + type.getName() + ", but " + current());
	}

	static void press(int key) throws Exception {
		((GameView) current()).keyPressed(key);
		Thread.sleep(60);
	}

	/** Holds a game key (GameCanvas.*_PRESSED) for the given time, then lets it go. */
	static void hold(int keyState, long millis) throws Exception {
		GameCanvas screen = (GameCanvas) current();
		MIDletBridge.getGameCanvasKeyAccess(screen).setActualKeyState(screen, keyState);
		Thread.sleep(millis);
		MIDletBridge.getGameCanvasKeyAccess(screen).setActualKeyState(screen, 0);
		Thread.sleep(60);
	}

	static Object get(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static int getInt(Object owner, String name) throws Exception {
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
		GameSettingsStore store = new GameSettingsStore(app);
		store.open();
		return store;
	}
}
