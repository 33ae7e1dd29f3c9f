import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/*
 * Class: SceneScript Purpose: manage sequences of script frames
 */
public final class SceneScript extends Vector {
	// determine if the character is a whitespace/tab
	private final boolean isBlank(char ch) {
		// Only space and tab count as blanks; other control characters become part of tokens.
		return (ch == ' ' || ch == '\t');
	}

	// determine if the character is a newline or carriage return
	private final boolean isLineBreak(char ch) {
		// Either CR or LF ends a line, so CRLF files are read the same as LF files.
		return (ch == '\r' || ch == '\n');
	}

	//==========================================================================
	// delete all objects in their own lists
	//==========================================================================
	public final void releaseFrames() {
		// Clears each frame's command list before the frames are dropped.
		int len = size();

		for (int i = 0; i < len; i++) {
			frameAt(i).clearItems();
		}

		removeAllElements();
	}

	//==========================================================================
	// retrieve a script frame of commands by its index
	//==========================================================================
	public final ObjectList frameAt(int n) {
		// Returns null when the index is out of range instead of throwing.
		if (n < 0 || n >= size()) {
			return null;
		}

		return (ObjectList) elementAt(n);
	}

	// load a sequence of animation frames. each frame is made of several command argument
	//==========================================================================
	// load a script file composed of script commands
	//==========================================================================
	public final boolean load(MIDlet app, String resourceName) {
		// Any earlier frames are discarded, even when this load then fails.
		releaseFrames();

		try {
			ErrorLog.clear();

			// Reads single bytes as characters, so the script is taken to be one byte per
			// character.
			DataInputStream in = new DataInputStream(app.getClass().getResourceAsStream(resourceName));

			// currently parsed frame and the action
			ObjectList frame = null;
			boolean expect_object = true; // true if we're expecting an object
											// identifier
			boolean expect_action = false; // true if we're expecting an action
											// identifier
			boolean expect_value = false; // true if we're expecting a numeric
											// value
			boolean skipping_comment = false;
			String action = "";
			String obj_name = "";

			String tok = ""; // delimited token of text
			// A comment is recognised only when "//" stands as its own token. The rest of the line
			// is skipped up to CR or LF.
			String commentMarker = "//"; // the 2 character pair identifying a comment
								// line

			int s;
			char ch;
			// The grammar is one or more ".frame" markers, each followed by triples of object,
			// action and integer value.
			while ((s = in.read()) != -1) {
				ch = (char) s;

				// ignore commented lines
				if (skipping_comment) {

					// if we came to the end of a line
					// reset the skipping flag
					if (isLineBreak(ch)) {
						skipping_comment = false;
					}

					continue;
				}

				// search for newlines or whitespace delimiters
				if (isBlank(ch) || isLineBreak(ch)) {
					// if there is nothing in the string to process move to next
					// character
					if (tok.compareTo("") == 0) {
						continue;
					}

					// see if the token we just finished parsing marks a
					// comment line
					else if (tok.compareTo(commentMarker) == 0) {
						// set the skipping comment flag and move to the next
						// character, unless the marker already ended its line
						skipping_comment = !isLineBreak(ch);
					}
					// see if the start of a new frame
					else if (tok.compareTo(".frame") == 0) {
						// ".frame" is accepted only between triples, never in the middle of one.
						if (!expect_object) {
							throw new Exception("syntax error");
						}

						frame = new ObjectList();
						addElement(frame);
					} else {
						if (expect_object) {
							expect_object = false;
							expect_action = true;
							expect_value = false;
							obj_name = tok;
						} else if (expect_action) {
							expect_object = false;
							expect_action = false;
							expect_value = true;
							action = tok;
						} else {
							if (!expect_value) {
								throw new Exception("syntax error");
							}

							ScriptCommand cmd = new ScriptCommand();
							cmd.target = obj_name;
							cmd.action = action;
							// A value that is not an integer throws NumberFormatException, and the
							// load returns false.
							cmd.value = Integer.parseInt(tok);

							// A command that comes before the first ".frame" has no frame, so the
							// add fails and the load returns false.
							frame.addItem(cmd);

							expect_object = true;
							expect_action = false;
							expect_value = false;
						}
					}

					// clear the accumulator and keep going
					tok = "";
				} else {
					// Characters build up into a token until the next blank or line break. A token
					// still open at end of file is never processed.
					tok = tok + ch;
				}
			}

		} catch (Exception e) {
			ErrorLog.record(e);
			return false;
		}

		return true;
	}
}
