/*
 * Checks the notepad. It opens on the stored current level, pages wrap both ways over five pages,
 * and a page shows its girl's name and score, with the show button and medal depending on that
 * score. A page whose phone shows frame 0 keeps the notepad on fire, while firing on page 0 rings
 * the phone and then starts level 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.sound.sampled.Clip;

import org.junit.Test;

public class NotepadTest {
	private static int page(NotepadScreen notepad) throws Exception {
		return Game.getInt(notepad, "page");
	}

	@Test(timeout = 30000)
	public void pagesWrapShowTheirGirlAndFireRingsTheOneWhoCanBePhoned() throws Exception {
		Game.toMenu(-7);
		// Set before the notepad opens, so its pages show these scores.
		Game.app.store.scores[2] = 85;
		Game.app.store.scores[3] = 92;
		Game.press(-5);
		NotepadScreen notepad = Game.waitFor(NotepadScreen.class);
		assertEquals(Game.app.store.currentLevel, page(notepad));

		Game.press(54);
		assertEquals(2, page(notepad));
		assertEquals("Vivian", Game.get(Game.get(notepad, "titleLabel"), "text"));
		assertEquals("Score: 85%", Game.get(Game.get(notepad, "percentLabel"), "text"));
		assertTrue(Game.shown(notepad, "showButton"));
		assertFalse(Game.shown(notepad, "medal"));
		Game.press(-4);
		// Page 3, scored 92, shows the medal that page 2, scored 85, did not.
		assertTrue(Game.shown(notepad, "medal"));
		Game.press(-4);
		Game.press(-4);
		// Two steps on from page 3 wrap to 0, so there are five pages.
		assertEquals(0, page(notepad));
		assertEquals(1, Game.getInt(Game.get(notepad, "phone"), "frameIndex"));
		assertFalse(Game.shown(notepad, "showButton"));
		Game.press(-3);
		// Stepping back from page 0 wraps to page 4.
		assertEquals(4, page(notepad));
		assertEquals(0, Game.getInt(Game.get(notepad, "phone"), "frameIndex"));
		Game.press(-5);
		Thread.sleep(400);
		// Firing on a page whose phone shows frame 0 leaves the notepad current.
		assertSame(notepad, Game.current());

		Game.press(-6);
		Game.waitFor(MainMenuScreen.class);
		Game.press(-5);
		notepad = Game.waitFor(NotepadScreen.class);
		// Reopened from the menu, the notepad is back on page 0 rather than page 4, the page last
		// shown.
		assertEquals(0, page(notepad));
		Game.press(53);
		Clip ring = (Clip) Game.get(Game.get(Game.get(notepad, "phoneSound"), "player"), "clip");
		assertTrue(ring.isRunning());
		Thread.sleep(1500);
		// The level does not start while the ring plays; the notepad is still current 1.5 seconds
		// later.
		assertSame(notepad, Game.current());
		GameScreen level = Game.waitFor(GameScreen.class);
		assertEquals(0, Game.getInt(level, "level"));
	}
}
