/*
 * Plays a level through the running screen loop. It waits for the start message to give way to the
 * hand cursor, holds right to check that the speed climbs to 10 and falls back to 2 on release,
 * and that the viewport stops at the right limit. It then keeps putting the cursor beside each
 * free heart until the level leaves state 2. Finally it checks that five step classes ran, the
 * effect showed, every launched heart was caught or got away, more than 85% were caught, all
 * clothes came off and the score texts match the counts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;

public class LevelTest {
	@Test(timeout = 60000)
	public void theHandMovesWithinTheLevelAndCatchesTheHeartsOfEveryStep() throws Exception {
		Game.toMenu(-7);
		Game.press(-5);
		Game.waitFor(NotepadScreen.class).frameDelay = 1;
		Game.press(-3);
		Game.press(-5);
		GameScreen level = Game.waitFor(GameScreen.class);
		assertTrue(Game.shown(level, "startMessage"));
		assertFalse(level.cursor.visible);
		// Polls until state 2; only then must the start message be gone and the cursor shown.
		while (Game.getInt(level, "state") != 2) {
			Thread.sleep(5);
		}
		assertFalse(Game.shown(level, "startMessage"));
		assertTrue(level.cursor.visible);
		assertNotNull(Game.get(Game.get(level, "soundPlayer"), "player"));

		BoundingBox limits = (BoundingBox) Game.get(level, "limits");
		// Fixed 2.0, the speed expected once the key is let go.
		long slow = FixedMath.toFixed(2);
		Game.keys(GameCanvas.RIGHT_PRESSED);
		Thread.sleep(500);
		assertEquals(FixedMath.toFixed(10), Game.get(level, "speedX"));
		Thread.sleep(2000);
		Game.keys(0);
		assertEquals(slow, Game.get(level, "speedX"));
		assertEquals(limits.max.x, level.viewport.max.x);
		assertTrue(level.cursor.x >= FixedMath.toInt(limits.max.x));
		// The cursor may pass the right limit by up to 10 pixels.
		assertTrue(level.cursor.x <= FixedMath.toInt(limits.max.x) + 10);

		AnimatedSprite[] clothes = (AnimatedSprite[]) Game.get(level, "clothes");
		EffectSprite effect = (EffectSprite) Game.get(level, "yahooEffect");
		GameObject[] steps = (GameObject[]) Game.get(level, "steps");
		Set<Class<?>> kinds = new HashSet<Class<?>>();
		boolean effectShown = false;
		level.frameDelay = 5;
		BouncingBall[][] balls = (BouncingBall[][]) Game.get(level, "heartSprites");
		while (Game.getInt(level, "state") == 2) {
			for (int i = 0; i < steps.length; i++) {
				if (steps[i] != null) {
					// Step kinds are told apart by class, so the set ends holding one entry per
					// kind that ran.
					kinds.add(steps[i].getClass());
				}
			}
			for (int i = 0; i < balls.length; i++) {
				for (int j = 0; j < balls[i].length; j++) {
					if (balls[i][j].visible && !balls[i][j].settled) {
						// The cursor is put 22 pixels right of the free heart rather than on it;
						// the 85% bar below must still be met.
						level.cursor.x = balls[i][j].x + 22;
						level.cursor.y = balls[i][j].y;
					}
				}
			}
			effectShown |= effect.visible;
			Thread.sleep(1);
		}
		assertEquals(5, kinds.size());
		assertTrue(effectShown);
		int caught = Game.getInt(level, "caughtCount");
		int total = Game.getInt(level, "maxScore");
		assertEquals(total, Game.getInt(level, "launchedCount"));
		// launchedCount must reach maxScore, and each heart launched ends as either caught or
		// escaped.
		assertEquals(total, caught + Game.getInt(level, "escapedCount"));
		assertTrue(caught > total * 85 / 100);
		for (int i = 0; i < clothes.length; i++) {
			assertFalse(clothes[i].visible);
		}
		// The count text is the caught count, a space, a slash and the total, for example 40 /45.
		assertEquals(caught + " /" + total, Game.get(Game.get(level, "countText"), "text"));
		assertEquals(Game.getInt(level, "scorePercent") + "%", Game.get(Game.get(level, "percentText"), "text"));
	}
}
