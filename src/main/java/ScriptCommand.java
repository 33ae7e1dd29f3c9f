/*
 * Class: ScriptCommand Purpose: this encapsulates a line's worth of script
 */
public final class ScriptCommand {
	public String target = ""; // target sprite
	public String action = ""; // action to apply to the sprite
	/**
	 * An integer from the script, used as an offset, a position or a frame index depending on the
	 * action.
	 */
	public int value = -1; // magic numeric value
}
