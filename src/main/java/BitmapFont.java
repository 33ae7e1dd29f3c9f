import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// a very basic font renderer
public final class BitmapFont {
	private Image image = null; // the bitmap image of the glyphs
	/**
	 * Entry n holds the glyph for character code n + 32, so the 224 entries cover codes 32 through
	 * 255.
	 */
	private short[] glyphX = new short[224]; // the starting x coordinates of each glyph
	private short[] glyphWidths = new short[224]; // how wide each glyph is
	/**
	 * Set from the image height after a load; every line of text is this many pixels tall.
	 */
	private int lineHeight = 0; // the height spacing of a line of text

	//==========================================================================
	// clean up
	//==========================================================================
	public final void release() {
		// Once this has run, only a fresh load can fill the image again; the glyph tables stay
		// null.
		image = null;
		this.glyphX = null;
		this.glyphWidths = null;
	}

	// load the font image and width information
	//==========================================================================
	// load resources
	//==========================================================================
	public final boolean load(MIDlet app, String resourceName) {
		// Any failure to read the image or the metrics makes the method return false and records
		// the exception in ErrorLog.
		try {
			ErrorLog.clear();

			// Both files share one base name, so "font" loads "font.png" and "font.dat".
			String imageName = resourceName + ".png";
			String metaName = resourceName + ".dat";

			image = Image.createImage(imageName);

			DataInputStream in = new DataInputStream(app.getClass().getResourceAsStream(metaName));

			// The .dat file is read as 224 pairs of big-endian shorts, an x offset and then a
			// width, in glyph order; a short file raises an exception and the load fails.
			for (int n = 0; n < 224; n++) {
				this.glyphX[n] = in.readShort();
				this.glyphWidths[n] = in.readShort();
			}

			// The whole image height is one line, so glyphs are laid out side by side in a single
			// row.
			lineHeight = image.getHeight();
			in.close();
		} catch (Exception e) {
			ErrorLog.record(e);
			return false;
		}
		// The garbage collector is only asked to run after a successful load.
		System.gc();

		return true;
	}

	//==========================================================================
	// get the image width of the widest line in the specified text
	//==========================================================================
	public final int widestLine(String text) {
		// The trailing newline makes the last line count toward the maximum, even when the text
		// does not end in one.
		String t = text + "\n";

		int mw = 0;
		int w = 0;
		int glyph_index = 0; // the index into the table of supported glyphs
		char ch = 0; // the current character being processed

		int len_t = t.length();
		for (int n = 0; n < len_t; n++) {
			// retrieve the next character
			ch = t.charAt(n);

			// Cyrillic U+0410..U+044F is moved down by 0x350 onto codes 0xC0..0xFF; for example
			// U+0410 becomes 0xC0, glyph index 160.
			if (ch >= 0x0410 && ch <= 0x044F) {
				// if its a piece of the cyrillic characters
				// between these values then shift it back into the
				// single byte range of the font
				ch -= 0x0350;
			}

			if (ch == '\n') {
				if (mw < w) {
					mw = w;
				}
				w = 0;
			} else {

				// map the characters to our local font's index value
				// only considering characters from 32 up
				glyph_index = ch - 32;
				// Characters below 32, and codes above 255 that are not in the Cyrillic range, add
				// no width.
				if (glyph_index >= 0 && glyph_index < glyphWidths.length) {
					// advance the width over the width of this glyph
					w += glyphWidths[glyph_index];
				}
			}
		}

		// Returns 0 for empty text.
		return mw;
	}

	//==========================================================================
	// get the pixel height of the entire text (assuming there are \n)
	//==========================================================================
	public final int textHeight(String t) {
		// The appended newline makes a one-line string count as one line; "a\nb" gives 2 *
		// lineHeight.
		String text = t + "\n";
		int h = 0;

		int len_t = text.length();
		for (int n = 0; n < len_t; n++) {
			// retrieve the next character
			char ch = text.charAt(n);

			if (ch == '\n') {
				h += lineHeight;
			}
		}

		return h;
	}

	//==========================================================================
	// similar to textHeight but with word_wrap ability
	//==========================================================================
	public final int wrappedHeight(String t, int targetWidth) {
		// The two trailing newlines let the final word be measured and the final line be counted.
		// Keep this in step with drawWrapped, which appends the same two.
		String text = t + "\n\n";
		char ch = 0;
		String word = "";
		String line = "";
		int w;
		int h = 0;
		int i;

		int len_text = text.length();
		for (i = 0; i < len_text; i++) {
			// get this character
			ch = text.charAt(i);

			// if we bumped into a space, new line, or tab
			if (ch == ' ' || ch == '\n' || ch == '\t') {

				// add this word to the line (if not empty)
				String candidate;
				// Runs of blanks produce empty words, and these are still joined with a space.
				if (line.length() == 0) {
					candidate = word;
				} else {
					candidate = line + " " + word;
				}

				// get the width of this line (when this word is added to it)
				w = widestLine(candidate);

				// if we exceeded our target width
				if (w >= targetWidth || i >= text.length() - 1) {

					// bump to the next line, starting it with this word
					h += lineHeight;
					// A line is also closed at the last character of the padded text. Closing a
					// line counts its height and starts the next line with the word that did not
					// fit.
					line = word;
					word = "";
				} else {

					// the word fits, keep it on this line
					line = candidate;
					word = "";
				}

				// the current character is a new line, move unconditionally
				// to the next line down
				if (ch == '\n') {

					// bump to the next line
					h += lineHeight;
					// A newline closes the current line after any width break, so one character
					// can add two line heights.
					line = word;
					word = "";
				}
			} else {
				// keep appending letters to the word
				word = word + ch;
			}
		}
		// The count includes the lines produced by the padding newlines. drawWrapped centres its
		// text on this value.
		return h;
	}

	//==========================================================================
	// draw the text to the specified buffer beginning at (x,y)
	//==========================================================================
	public final void drawText(Graphics gfx, String t, int x, int y) {
		// The pen moves only along x; a newline has a code below 32, so it is skipped and never
		// starts a new line.
		int tmp_x = x;

		int glyph_index = 0; // the index into the table of supported glyphs
		char ch = 0; // the current character being processed
		int glyphWidth = 0; // the width of the current glyph

		int len_t = t.length();
		for (int n = 0; n < len_t; n++) {
			// retrieve the next character
			ch = t.charAt(n);

			// Uses the same Cyrillic remapping as widestLine, so measured widths and drawn widths
			// agree.
			if (ch >= 0x0410 && ch <= 0x044F) {
				// if its a piece of the cyrillic characters
				// between these values then shift it back into the
				// single byte range of the font
				ch -= 0x0350;
			}

			// map the characters to our local font's index value
			// only considering characters from 32 up
			glyph_index = ch - 32;

			// characters outside the font's table are not drawn
			if (glyph_index >= 0 && glyph_index < glyphWidths.length) {

				// Cuts a glyphWidth-wide, full-height column out of the glyph row starting at
				// glyphX, with no transform.
				glyphWidth = glyphWidths[glyph_index];

				// copy the text to the buffer
				gfx.drawRegion(image, glyphX[glyph_index], 0, glyphWidth, lineHeight, 0, tmp_x, y, Graphics.TOP | Graphics.LEFT);

				// advance the current x position over the width of this
				// glyph
				tmp_x += glyphWidths[glyph_index];
			}
		}
	}

	//==========================================================================
	// draw the text center justified on a line by line basis.
	//==========================================================================
	public final void drawCenteredLines(Graphics gfx, String t, int cx, int cy, int alignX, int alignY) {
		// The appended newline makes the last line draw even when the text has no trailing
		// newline.
		String text = t + "\n"; // for our purposes we'll draw this line if we
								// encounter a '\n'
		String line = ""; // this is the line that we're stacking 1 letter at a
							// time
		int tmp_y = cy - (textHeight(t) / 2) * alignY;
		char ch = 0; // current character in the pipe

		// initialize the clipping stuff
		int clip_y = gfx.getClipY();
		// Lines are drawn only when they fall between clip_y - lineHeight and lim_y, so lines
		// fully off the clip are skipped.
		int lim_y = clip_y + gfx.getClipHeight();

		int len_text = text.length();
		for (int i = 0; i < len_text; i++) {
			// get this character
			ch = text.charAt(i);

			// if we bumped into a return stamp the line
			if (ch == '\n') {

				// draw the line if it can be seen!
				if (tmp_y > (clip_y - lineHeight) && tmp_y < lim_y) {
					// Each line is centred on cx by its own width. With alignX = 1 and a 60-pixel
					// line at cx 120, it starts at x 90.
					drawText(gfx, line, cx - (widestLine(line) / 2) * alignX, tmp_y);
				}

				// bump to the next line and clear the
				// line buffer
				tmp_y += lineHeight;
				line = "";
			} else {
				// keep appending characters to the line
				line = line + ch;
			}
		}

		return;
	}

	//==========================================================================
	// similar to drawCenteredLines only with word wrap capability.
	//==========================================================================
	public final void drawWrapped(Graphics gfx, String t, int cx, int cy, int targetWidth, int alignX, int alignY) {
		String text = t + "\n\n"; // this is the text that we're to render into
									// the backbuffer
		char ch = 0; // current character in the pipe we're drawing word by word
		String word = ""; // we use this guy to accumulate a word
		String line = ""; // this is the line that we're stacking 1 word at a
							// time
		int w;
		// Centres vertically using the height that wrappedHeight computes for the same width, so
		// both methods must break lines the same way.
		int tmp_y = cy - (wrappedHeight(t, targetWidth) / 2) * alignY;

		// initialize the clipping stuff
		int clip_y = gfx.getClipY();
		int lim_y = clip_y + gfx.getClipHeight();

		int len_text = text.length();
		for (int i = 0; i < len_text; i++) {
			// retrieve the next character
			ch = text.charAt(i);

			// if we bumped into a space, new line, or tab
			if (ch == ' ' || ch == '\n' || ch == '\t') {

				// add this word to the line (if not empty)
				String candidate;
				if (line.length() == 0) {
					candidate = word;
				} else {
					candidate = line + " " + word;
				}

				// get the width of this line (when this word is added to it)
				w = widestLine(candidate);

				// if we exceeded our target width
				if (w >= targetWidth || i >= text.length() - 1) {

					// draw the line if it can be seen!
					if (tmp_y > (clip_y - lineHeight) && tmp_y < lim_y) {
						// Draws the line that was already full, not the candidate that overflowed;
						// the word that overflowed begins the next line.
						drawText(gfx, line, cx - (widestLine(line) / 2) * alignX, tmp_y);
					}

					// bump to the next line, starting it with this word
					tmp_y += lineHeight;
					line = word;
					word = "";
				} else {
					// the word fits, keep it on this line
					line = candidate;
					word = "";
				}

				// the current character is a new line, move unconditionally
				// to the next line down
				if (ch == '\n') {
					// draw the line if it can be seen!
					if (tmp_y > (clip_y - lineHeight) && tmp_y < lim_y) {
						// At a newline, what is left of the line is drawn and the pen moves down
						// by one more line.
						drawText(gfx, line, cx - (widestLine(line) / 2) * alignX, tmp_y);
					}

					// bump to the next line
					tmp_y += lineHeight;
					line = word;
					word = "";
				}
			} else {
				// keep appending letters to the word
				word = word + ch;
			}
		}

		return;
	}

} // end of class
