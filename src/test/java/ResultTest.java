/*
 * Plays levels with chosen escape counts and checks the result screen's score, messages and the
 * records reread through Game.reopen. The later cases write store.scores directly before a win to
 * pick which message appears.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResultTest {
	/**
	 * Phones the girl on the given page, plays with that many escape sequences and requires the
	 * menu button, which marks the result screen.
	 */
	private static GameScreen result(int page, int escapeSequences) throws Exception {
		GameScreen level = Game.phone(page);
		Game.play(level, escapeSequences);
		assertTrue(Game.shown(level, "menuButton"));
		return level;
	}

	/**
	 * Returns the message text, or null while it is hidden.
	 */
	private static String message(GameScreen level) throws Exception {
		return Game.shown(level, "messageText") ? (String) Game.get(Game.get(level, "messageText"), "text") : null;
	}

	@Test(timeout = 90000)
	public void lossesAndWinsSaveTheBestScoreAndWinsLetTheNextGirlBePhoned() throws Exception {
		Game.toMenu(-7);
		GameScreen level = result(0, 4);
		int score = Game.getInt(level, "scorePercent");
		// Four escapes give 50 here, a loss, and one escape gives 88, a win.
		assertEquals(50, score);
		assertTrue(Game.shown(level, "defeatMessage"));
		assertFalse(Game.shown(level, "victory1Message"));
		assertEquals(score, Game.reopen().scores[0]);
		assertEquals(0, Game.reopen().unlocked[1]);
		Game.press(-6);

		level = result(0, 1);
		score = Game.getInt(level, "scorePercent");
		assertEquals(88, score);
		assertTrue(Game.shown(level, "victory1Message"));
		assertFalse(Game.shown(level, "victory2Message"));
		assertEquals(null, message(level));
		assertEquals(score, Game.reopen().scores[0]);
		assertEquals(1, Game.reopen().unlocked[1]);
		Game.press(-6);

		level = result(1, 0);
		assertTrue(Game.shown(level, "victory2Message"));
		assertEquals("Perfect Victory!", message(level));
		Game.press(-6);

		// With these scores set to 85 before the page 2 win, the message starts "Well Done!". With
		// 92 at index 0 and index 4, it starts "Impressive!".
		Game.app.store.scores[3] = 85;
		Game.app.store.scores[4] = 85;
		level = result(2, 0);
		assertTrue(message(level).startsWith("Well Done!"));
		Game.press(-6);

		Game.app.store.scores[0] = 92;
		Game.app.store.scores[4] = 92;
		level = result(3, 0);
		assertTrue(message(level).startsWith("Impressive!"));
		Game.press(-6);
		Game.waitFor(NotepadScreen.class);
	}
}
