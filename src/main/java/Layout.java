/**
 * Screen positions for the 240x320 view.
 */
public final class Layout {
	/**
	 * Points where the main menu's hearts flash, clear of the title and the buttons.
	 */
	public static final int[] heartX = new int[] { 25, 215, 30, 210, 20, 220, 40, 200 };
	/**
	 * heartX and heartY are read in pairs by index, so both need the same length.
	 */
	public static final int[] heartY = new int[] { 130, 140, 175, 185, 220, 230, 265, 270 };
	/**
	 * Main menu buttons (play, help, settings, exit) from the view's centre.
	 */
	public static final int[] menuOffsetX = new int[] { 0, 0, 0, 0 };
	/**
	 * Screen y grows downward, so the buttons run from top to bottom 35 pixels apart.
	 */
	public static final int[] menuOffsetY = new int[] { -15, 20, 55, 90 };
	/**
	 * Settings rows (volume, reset) from the view's centre.
	 */
	public static final int[] offsetX = new int[] { -25, 0 };
	/**
	 * offsetX and offsetY are paired by row index.
	 */
	public static final int[] offsetY = new int[] { -20, 20 };
}
