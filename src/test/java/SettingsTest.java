/*
 * Reaches SettingsScreen by key presses from the menu and changes the volume with keys 54 and 52,
 * checking the store, the switch frame, the saved record and the sound player each time. It then
 * checks that reset asks first and, once confirmed, clears scores and unlocks and puts the volume
 * back to 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class SettingsTest {
	/**
	 * The asserts expect the switch frame to match the stored volume.
	 */
	private static int switchFrame(SettingsScreen settings) throws Exception {
		return Game.getInt(Game.get(settings, "soundSwitch"), "frameIndex");
	}

	private static Player sound() throws Exception {
		return (Player) Game.get(Game.get(Game.app, "sound"), "player");
	}

	@Test(timeout = 30000)
	public void theVolumeRowChangesSavesAndPlaysTheLevelAndResetAsksFirst() throws Exception {
		Game.toMenu(-7);
		Game.press(-2);
		Game.press(-2);
		Game.press(-5);
		SettingsScreen settings = Game.waitFor(SettingsScreen.class);
		assertEquals(2, switchFrame(settings));

		Game.press(-4);
		Game.press(54);
		assertEquals(3, Game.app.store.volume);
		assertEquals(3, switchFrame(settings));
		assertEquals(3, Game.reopen().volume);
		assertEquals(Player.STARTED, sound().getState());
		// Four presses from 3 end at 0, not below it, and at 0 there is no player.
		for (int i = 0; i < 4; i++) {
			Game.press(52);
		}
		assertEquals(0, Game.app.store.volume);
		assertEquals(0, switchFrame(settings));
		assertEquals(null, sound());

		// Saves a score and an unlock so the reset has something to clear.
		Game.app.store.scores[0] = 90;
		Game.app.store.unlocked[1] = 1;
		Game.app.store.saveScores();
		Game.app.store.saveUnlocked();
		Game.press(-2);
		Game.press(-3);
		assertEquals(0, Game.app.store.volume);
		Game.press(-5);
		assertTrue(Game.shown(settings, "resetMessage"));
		// Key -6 dismisses the prompt without resetting, so the score 90 remains. Then -5 and -7
		// confirm.
		Game.press(-6);
		assertFalse(Game.shown(settings, "resetMessage"));
		assertEquals(90, Game.reopen().scores[0]);
		Game.press(-5);
		Game.press(-7);
		GameSettingsStore records = Game.reopen();
		assertEquals(0, records.scores[0]);
		assertEquals(0, records.unlocked[1]);
		assertEquals(2, records.volume);
		assertEquals(2, switchFrame(settings));

		Game.press(-6);
		Game.waitFor(MainMenuScreen.class);
	}
}
