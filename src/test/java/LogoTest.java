import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class LogoTest {
	@Test(timeout = 20000)
	public void theScriptShowsItsSpritesStartsTheMusicAndEndsOnTheTitle() throws Exception {
		Game.start();
		Game.press(-7);
		LogoScreen logo = Game.waitFor(LogoScreen.class);
		Player music = (Player) Game.get(Game.get(logo, "music"), "player");
		assertEquals(Player.PREFETCHED, music.getState());
		while (music.getState() != Player.STARTED) {
			Thread.sleep(5);
		}
		assertTrue(logo.findSprite("babe").visible);
		Game.waitFor(TitleScreen.class);
	}
}
