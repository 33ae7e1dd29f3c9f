import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
		// The music is prefetched before it starts.
		assertEquals(Player.PREFETCHED, music.getState());
		while (music.getState() != Player.STARTED) {
			Thread.sleep(5);
		}
		assertTrue(logo.findSprite("babe").visible);
		Game.waitFor(TitleScreen.class);

		// a comment marker alone on its line leaves the next line, here the frame marker, standing
		SceneScript script = new SceneScript();
		assertTrue(script.load(Game.app, "/comment.as"));
		assertEquals(1, script.size());
		// a sprite whose reload fails part way is still released
		AnimatedSprite sprite = new AnimatedSprite(null, 0);
		// The % is replaced by each frame number, here for 8 frames.
		assertTrue(sprite.loadNumbered("/logo/babe%.png", 8));
		assertFalse(sprite.loadNumbered("/logo/none%.png", 2));
		sprite.release();
	}
}
