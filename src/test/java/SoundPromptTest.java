import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundPromptTest {
	@Test
	public void noSetsSoundLevelZeroSavesItAndTheLogoFollows() throws Exception {
		// Pressing -6 at the sound prompt on startup sets and saves volume 0, and LogoScreen
		// follows.
		Game.start();
		Game.press(-6);
		Game.waitFor(LogoScreen.class);
		assertEquals(0, Game.app.store.volume);
		assertEquals(0, Game.reopen().volume);
	}
}
