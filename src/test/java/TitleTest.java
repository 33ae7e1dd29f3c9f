import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TitleTest {
	@Test
	public void theMenuFollowsAfterAboutTenSeconds() throws Exception {
		// Checks that the title screen is still current after eight seconds, then gives way to
		// MainMenuScreen within the 10000 limit passed to waitFor.
		Game.start();
		Game.press(-7);
		Game.waitFor(LogoScreen.class);
		Game.press(-5);
		TitleScreen title = Game.waitFor(TitleScreen.class);
		Thread.sleep(8000);
		assertSame(title, Game.current());
		Game.waitFor(MainMenuScreen.class, 10000);
	}
}
