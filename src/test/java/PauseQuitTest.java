/*
 * Drives one level screen through its pause and quit prompts by key presses, checking after each
 * press that the paused flag, the shown message, cursor visibility and the music player change
 * together. Key -7 toggles the pause message. Key -6 opens the quit message, and a second -6
 * closes it and stays in the level. The closing -6 then -7 pair leaves for NotepadScreen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseQuitTest {
	/**
	 * Returns the player held by the level's soundPlayer, which the asserts expect to be null
	 * while paused and non-null while playing.
	 */
	private static Object music(GameScreen level) throws Exception {
		return Game.get(Game.get(level, "soundPlayer"), "player");
	}

	@Test(timeout = 30000)
	public void theRightSoftKeyPausesAndResumesAndTheLeftOneAsksBeforeQuitting() throws Exception {
		Game.toMenu(-7);
		GameScreen level = Game.phone(0);
		assertNotNull(music(level));

		Game.press(-7);
		assertTrue(level.paused);
		assertTrue(Game.shown(level, "pauseMessage"));
		assertFalse(level.cursor.visible);
		assertNull(music(level));
		Game.press(-7);
		assertFalse(level.paused);
		assertFalse(Game.shown(level, "pauseMessage"));
		assertTrue(level.cursor.visible);
		assertNotNull(music(level));

		Game.press(-6);
		assertTrue(level.paused);
		assertTrue(Game.shown(level, "quitMessage"));
		assertNull(music(level));
		Game.press(-6);
		assertFalse(level.paused);
		assertFalse(Game.shown(level, "quitMessage"));
		assertEquals(2, Game.getInt(level, "state"));
		assertNotNull(music(level));

		// Opens the quit prompt again, and -7 answers it so the game leaves the level.
		Game.press(-6);
		Game.press(-7);
		Game.waitFor(NotepadScreen.class);
	}
}
