public final class BouncingBall extends AnimatedSprite {
	/**
	 * Frame sequence played once when the ball reaches the cursor; onSequenceEnd matches it by
	 * reference.
	 */
	private int[] bounceFrames = new int[]{3, 3, 3};
	public boolean settled = false;
	public boolean attracted = false;
	
	public final void update(long elapsed) {
		super.update(elapsed);
		if(visible && !settled) {
			int x1 = ((GameScreen)screen).cursor.x;
			int y1 = ((GameScreen)screen).cursor.y;
			int dx = x1 - x;
			int dy = y1 - y;
			// Euclidean distance to the cursor in whole pixels, done in fixed point; e.g. dx 3 and
			// dy 4 gives 5.
			int distance = FixedMath.toInt(FixedMath.sqrt(FixedMath.fixedMul(FixedMath.toFixed(dx), FixedMath.toFixed(dx)) + FixedMath.fixedMul(FixedMath.toFixed(dy), FixedMath.toFixed(dy))));
			// Within 20 pixels the ball settles; within 25 it is pulled toward the cursor from
			// then on.
			if(distance <= 20) {
				settled = true;
				play(bounceFrames, false);
			} else if(distance <= 25 && !attracted) {
				attracted = true;
			}
			if(attracted) {
				// Closes a third of the gap each tick, so a 30 pixel gap goes to 20 in one step.
				x += dx / 3;
				y += dy / 3;
			}
		}
	}
	
	public final void onSequenceEnd(int[] sequence) {
		super.onSequenceEnd(sequence);
		// Only the bounce sequence hides the ball and updates the progress.
		if(sequence == bounceFrames) {
			settled = false;
			visible = false;
			((GameScreen)screen).refreshProgress();
		}
	}
	
	public BouncingBall(GameScreen owner, int layer) {
		super(owner, layer);
	}
	
	public final void release() {
		super.release();
	}
}
