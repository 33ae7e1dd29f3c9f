public final class GameTables {
	/**
	 * Per-level data, indexed 0 to 4; all outer arrays must stay at five entries.
	 */
	public static final int[] partCounts = new int[]{
		1, 1, 2, 1, 1};
	/**
	 * Level 2 has two entries in the part offset and layer rows where the other levels have one.
	 */
	public static final int[][] xOffsets = new int[][] {
		new int[]{0}, new int[]{0}, new int[]{0, 85}, new int[]{0}, new int[]{0}};
	public static final int[][] yOffsets = new int[][] {
		new int[]{0}, new int[]{0}, new int[]{0, 75}, new int[]{0}, new int[]{0}};
	public static final int[][] partLayers = new int[][] {
		new int[]{0}, new int[]{0}, new int[]{0, 2}, new int[]{0}, new int[]{0}};
	public static final int[] babeOffsetX = new int[]{
		7, 35, 50, 10, -64};
	public static final int[] babeOffsetY = new int[]{
		-57, -58, -25, 20, 2};
	public static final int[] babeLayers = new int[]{
			1, 1, 1, 1, 1};
	/**
	 * clothOffsetX, clothOffsetY and clothLayers are 5x5; each row is a level and each column a
	 * piece of clothing.
	 */
	public static final int[][] clothOffsetX = new int[][]{
			new int[]{0, -7, 22, -11, 16},
			new int[]{-26, -27, -5, -28, 4},
			new int[]{3, -2, -1, 3, 0},
			new int[]{-33, 13, -26, -14, 6},
			new int[]{24, 12, 10, 25, 12}};
	public static final int[][] clothOffsetY = new int[][]{
			new int[]{8, 8, 20, 3, 17},
			new int[]{-47, -35, 15, -8, 21},
			new int[]{-102, -20, -36, -48, -13},
			new int[]{-71, 16, -21, -5, 35},
			new int[]{-30, 42, -20, -44, 17}};
	public static final int[][] clothLayers = new int[][]{
			new int[]{18, 17, 16, 15, 14},
			new int[]{18, 17, 16, 15, 14},
			new int[]{18, 17, 16, 15, 14},
			new int[]{18, 17, 16, 15, 14},
			new int[]{18, 17, 16, 15, 14}};
}
