import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoadingTest {
	@Test(timeout = 30000)
	public void theLoadingAnimationShowsWhileTheNextScreenLoads() throws Exception {
		Game.toMenu(-6);
		Game.press(-5);
		Game.waitFor(NotepadScreen.class);
		Game.press(-3);
		Game.press(-5);
		while (!(Game.current() instanceof LoadingScreen)) {
			Thread.sleep(1);
		}
		LoadingScreen loading = (LoadingScreen) Game.current();
		assertTrue(loading.running);
		assertFalse(loading.paused);
		assertTrue(((Boolean) Game.get(Game.get(loading, "loadingSprite"), "playing")).booleanValue());
		Game.waitFor(GameScreen.class);
		assertTrue(loading.paused);
	}
}
