import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoadingTest {
	@Test(timeout = 30000)
	public void theLoadingAnimationShowsWhileTheNextScreenLoads() throws Exception {
		Game.toMenu(-6);
		Game.press(-5);
		Game.waitFor(NotepadScreen.class);
		Game.press(-3);
		// Read before the press, while the notepad still shows.
		LoadingScreen loading = (LoadingScreen) Game.get(Game.app, "loading");
		Game.press(-5);
		// the display switches later, on the emulator's event thread, so the screen itself is
		// watched
		while (loading.paused) {
			Thread.sleep(1);
		}
		assertTrue(loading.running);
		assertTrue(((Boolean) Game.get(Game.get(loading, "loadingSprite"), "playing")).booleanValue());
		Game.waitFor(GameScreen.class);
		// Paused again once the level shows.
		assertTrue(loading.paused);
	}
}
