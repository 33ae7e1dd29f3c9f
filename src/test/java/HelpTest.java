/*
 * Checks the help screen's text box. It paints the screen into an off-screen image and counts pure
 * white pixels as the font's, proving the text shows only inside the box and clear of its side
 * columns. It then holds the arrow keys until the scroll offset reaches each end, checks that a
 * character outside the font's table adds no width, and leaves with the soft key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;

public class HelpTest {
	/** Counts the help font's white pixels inside and outside the text box, and on its side columns. */
	private static int[] whitePixels(HelpScreen help, TextLabel box) throws Exception {
		Image image = Image.createImage(240, 320);
		help.paint(image.getGraphics());
		int[] rgb = new int[240 * 320];
		image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
		int width = Game.getInt(box, "width");
		int height = Game.getInt(box, "height");
		// The box's x and y are its centre, so its left and top are found the same way
		// TextLabel.draw finds them.
		int left = box.x - width / 2, top = box.y - height / 2;
		int[] counts = new int[3];
		for (int y = 0; y < 320; y++) {
			for (int x = 0; x < 240; x++) {
				// The mask drops the alpha byte, so only the colour must be white.
				if ((rgb[y * 240 + x] & 0xFFFFFF) == 0xFFFFFF) {
					boolean inside = x >= left && x < left + width && y >= top && y < top + height;
					counts[inside ? 0 : 1]++;
					// The last column inside the box is left + width - 1; white pixels on either
					// side column are counted separately.
					if (x == left || x == left + width - 1) {
						counts[2]++;
					}
				}
			}
		}
		return counts;
	}

	@Test(timeout = 30000)
	public void theTextIsWrappedInsideItsBoxScrollsWhileHeldAndTheSoftKeyReturns() throws Exception {
		Game.toMenu(-7);
		Game.press(-2);
		Game.press(-5);
		HelpScreen help = Game.waitFor(HelpScreen.class);
		TextLabel box = (TextLabel) Game.get(help, "scroller");
		// The lowest offset that scroll allows; it is below zero only when the text is taller than
		// the box, which the test needs so that scrolling can move it.
		int bottom = Game.getInt(box, "height") - Game.getInt(box, "textHeight");
		assertTrue(bottom < 0);

		int[] atStart = whitePixels(help, box);
		assertTrue(atStart[0] > 0);
		assertEquals(0, atStart[1]);
		assertEquals(0, atStart[2]);

		Game.hold(GameCanvas.DOWN_PRESSED, 2500);
		// Holding down clamps the offset at height - textHeight.
		assertEquals(bottom, Game.getInt(box, "offset"));
		int[] atEnd = whitePixels(help, box);
		assertTrue(atEnd[0] > 0);
		assertEquals(0, atEnd[1]);
		Game.hold(GameCanvas.UP_PRESSED, 2500);
		// Holding up clamps it at 0, the text's start.
		assertEquals(0, Game.getInt(box, "offset"));

		// a character outside the font's table is measured and drawn as nothing
		assertEquals(help.font.widestLine("5"), help.font.widestLine("5\u20ac"));
		help.font.drawText(Image.createImage(240, 320).getGraphics(), "5\u20ac", 0, 0);

		Game.press(-6);
		Game.waitFor(MainMenuScreen.class);
	}
}
