/*
 * Checks the main menu. Up from the first button wraps to the last and down from the last wraps to
 * the first, each flashing heart sits on a point from Layout, and choosing exit first asks: the
 * soft key cancels the question and a second confirmation ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainMenuTest {
	private static int selected(MainMenuScreen menu) throws Exception {
		return Game.getInt(menu, "selectedIndex");
	}

	@Test(timeout = 30000)
	public void selectionWrapsHeartsFlashAndExitAsksBeforeEnding() throws Exception {
		MainMenuScreen menu = Game.toMenu(-7);
		assertEquals(0, selected(menu));
		// Keys -1 and 50 move up, -2 and 56 move down; 0 up to 3 and 3 down to 0 show the wrap.
		Game.press(-1);
		assertEquals(3, selected(menu));
		Game.press(56);
		assertEquals(0, selected(menu));
		Game.press(-2);
		Game.press(50);
		assertEquals(0, selected(menu));

		HighlightSprite[] hearts = (HighlightSprite[]) Game.get(menu, "hearts");
		int flashed = 0;
		while (flashed < 20) {
			for (int i = 0; i < hearts.length; i++) {
				if (hearts[i].visible) {
					int point = 0;
					// Ends only on a matching point; a heart anywhere else runs the index past the
					// table and fails the test.
					while (Layout.heartX[point] != hearts[i].x || Layout.heartY[point] != hearts[i].y) {
						point++;
					}
					flashed++;
				}
			}
			Thread.sleep(20);
		}

		Game.press(-1);
		Game.press(-5);
		assertTrue(Game.shown(menu, "quitMessage"));
		Game.press(-6);
		assertFalse(Game.shown(menu, "quitMessage"));
		assertEquals(0, Game.getInt(menu, "state"));
		Game.press(-5);
		Game.press(-7);
		Thread.sleep(500);
		// Once the MIDlet is destroyed the bridge no longer reports it as current.
		assertNotSame(Game.app, org.microemu.MIDletBridge.getCurrentMIDlet());
	}
}
