/*
 * Drives the dressing screen from the main menu: it sets a stored score, opens the notepad and
 * starts the screen, then checks that key 55 takes pieces of clothing off one at a time and key 49
 * puts the last one back. It also checks that held arrow keys pan the viewport to the picture's
 * far corner and back to its near corner, and that the soft key returns to the notepad.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;

public class DressingTest {
	@Test(timeout = 30000)
	public void sevenTakesOffOneTakesBackAndTheArrowsPanWithinThePicture() throws Exception {
		Game.toMenu(-7);
		Game.app.store.scores[0] = 85;
		Game.press(-5);
		Game.waitFor(NotepadScreen.class);
		Game.press(-3);
		Game.press(-7);
		GameScreen2 dressing = Game.waitFor(GameScreen2.class);
		AnimatedSprite[] clothes = (AnimatedSprite[]) Game.get(dressing, "clothes");

		Game.press(55);
		assertFalse(clothes[0].visible);
		assertTrue(clothes[1].visible);
		// Six presses in all; afterwards each of the five checked pieces must be off and the
		// previous button hidden.
		for (int i = 0; i < 5; i++) {
			Game.press(55);
		}
		for (int i = 0; i < 5; i++) {
			assertFalse(clothes[i].visible);
		}
		assertFalse(Game.shown(dressing, "prevButton"));
		// Puts back only the last piece taken off, index 4, while index 3 stays off.
		Game.press(49);
		assertTrue(clothes[4].visible);
		assertFalse(clothes[3].visible);

		BoundingBox picture = (BoundingBox) Game.get(dressing, "level");
		// The hold times are taken as long enough for the viewport to reach each corner; the
		// return trip is held twice as long.
		Game.hold(GameCanvas.RIGHT_PRESSED | GameCanvas.DOWN_PRESSED, 1500);
		assertEquals(picture.max.x, dressing.viewport.max.x);
		assertEquals(picture.max.y, dressing.viewport.max.y);
		Game.hold(GameCanvas.LEFT_PRESSED | GameCanvas.UP_PRESSED, 3000);
		assertEquals(picture.min.x, dressing.viewport.min.x);
		assertEquals(picture.min.y, dressing.viewport.min.y);

		Game.press(-6);
		Game.waitFor(NotepadScreen.class);
	}
}
