/**
 * Effect played once where a piece of clothing comes off; hidden when it ends.
 */
public final class EffectSprite extends AnimatedSprite {
	/**
	 * Frames 0 to 9, in order.
	 */
	private int[] sequence = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

	public EffectSprite(GameView view, int layer) {
		super(view, layer);
	}

	public final void playAt(int xPos, int yPos) {
		this.x = xPos;
		this.y = yPos;
		play(this.sequence, false);
		this.visible = true;
	}

	public final void onSequenceEnd(int[] run) {
		super.onSequenceEnd(run);
		// Hidden once the run ends, so its last frame does not stay on screen.
		this.visible = false;
	}
}
