import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelStepsTest {
	/**
	 * Runs the first row of each step kind with the level paused, so that no heart is caught:
	 * every heart is reported at its launch and again when it gets away, and the step ends.
	 */
	@Test(timeout = 60000)
	public void everyStepReportsTheHeartsItLaunchesAndThoseThatGetAway() throws Exception {
		Game.toMenu(-6);
		GameScreen level = Game.phone(0);
		// Paused so the screen's loop does not tick the step while the test ticks it.
		level.pause();
		Thread.sleep(100);
		BouncingBall[] balls = ((BouncingBall[][]) Game.get(level, "heartSprites"))[0];
		for (int group = 0; group < 5; group++) {
			int row = 0;
			// Finds the first row of the group; each group 0 to 4 needs a row, or this runs off
			// the table.
			while (FrameTable.frameGroups[row] != group) {
				row++;
			}
			int[] commands = FrameTable.frameCommands[row];
			// commands[0] is the sprite count for every step kind.
			GameObject step = (GameObject) Game.call(level, "createStep", int.class, Integer.valueOf(group));
			int launched = Game.getInt(level, "launchedCount");
			int away = Game.getInt(level, "escapedCount");
			step.start(balls, commands);
			int ticks = 0;
			boolean seen = false;
			while (step.active) {
				step.tick();
				// The last sprite showing proves every sprite was launched.
				seen |= balls[commands[0] - 1].visible;
				// Fails a step that never ends.
				assertTrue(++ticks < 2000);
			}
			assertTrue(seen);
			assertEquals(launched + commands[0], Game.getInt(level, "launchedCount"));
			assertEquals(away + commands[0], Game.getInt(level, "escapedCount"));
			for (int i = 0; i < balls.length; i++) {
				assertFalse(balls[i].visible);
			}
		}
	}
}
