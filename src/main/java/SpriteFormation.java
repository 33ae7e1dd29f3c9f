/**
 * Spreads count sprites over an arc of a circle and turns the formation about its centre for a
 * number of ticks. Each sprite is counted as launched as it starts and as escaped if it is still
 * visible when the formation ends.
 */
public final class SpriteFormation extends GameObject {
	/**
	 * formation amount
	 */
	private int count = 0;
	/**
	 * the particle sprites
	 */
	private BouncingBall[] sprites = null;
	/**
	 * formation centre
	 */
	private long baseX = 0, baseY = 0;
	/**
	 * radius and its growth per tick
	 */
	private long radius = 0;
	private long growth = 0;
	/**
	 * turn per tick in fixed degrees
	 */
	private long turn = 0;
	/**
	 * angle of each sprite
	 */
	private long[] phases = null;
	private int duration = 0;
	private int step = 0;

	/**
	 * create a formation object
	 * 
	 * @param owner
	 *            the game object is belongs to
	 * @param bounds
	 *            the bounds used by the objects
	 */
	public SpriteFormation(GameScreen owner, BoundingBox bounds) {
		super(owner, bounds);
		// Holds at most 40 angles, so paras[0] must not exceed 40 or the length of the sprites
		// array.
		this.phases = new long[40];
	}

	/**
	 * release allocated resource
	 */
	public final void release() {
		this.sprites = null;
		this.phases = null;
		super.release();
	}

	/**
	 * place the formation
	 * 
	 * @param sprites
	 *            the sprites should be activated
	 * @param paras
	 *            the animation parameter
	 */
	public final void start(BouncingBall[] sprites, int[] paras) {
		this.sprites = sprites;
		// paras: count, x offset, y offset, distance and angle of the centre, radius, radius
		// growth in tenths of a pixel, turn in degrees, duration in ticks, start and end angle.
		this.count = paras[0];
		long distance = FixedMath.toFixed(paras[3]);
		long direction = FixedMath.toFixed(paras[4]);
		// sin gives x and cos gives y, so angle 0 lies straight below the point and 90 lies to its
		// right.
		this.baseX = this.bounds.centerX() + FixedMath.toFixed(paras[1])
				+ FixedMath.fixedMul(FixedMath.sin(direction), distance);
		this.baseY = this.bounds.centerY() + FixedMath.toFixed(paras[2])
				+ FixedMath.fixedMul(FixedMath.cos(direction), distance);
		this.radius = FixedMath.toFixed(paras[5]);
		// Tenths of a pixel, rounded up: 5 grows the radius by 0.5 pixels (32768) each tick.
		this.growth = FixedMath.fixedDivRoundUp(paras[6], 10L);
		this.turn = FixedMath.toFixed(paras[7]);
		this.duration = paras[8];
		// spread over the arc, both ends included
		long start = FixedMath.toFixed(paras[9]);
		long delta = 0;
		if (this.count > 1) {
			// For example, 5 sprites from 0 to 180 degrees are 45 degrees apart, at 0, 45, 90, 135
			// and 180. A single sprite sits at the start angle, and 0 sprites place nothing.
			delta = FixedMath.toFixed(paras[10] - paras[9]) / (this.count - 1);
		}
		for (int i = 0; i < this.count; i++) {
			this.phases[i] = start + delta * i;
			// The sprites come from the previous step, so their frame and flags are reset here.
			this.sprites[i].setFrame(0);
			this.sprites[i].settled = false;
			this.sprites[i].attracted = false;
			this.sprites[i].visible = true;
		}
		this.step = 0;
		// Placed now so the sprites show at their start points before the first tick.
		place();
		// quest status
		this.owner.addLaunched(this.count);
		this.active = true;
	}

	/**
	 * move the free sprites to their place on the circle and set their frames
	 * 
	 * @return whether any sprite was moved
	 */
	private final boolean place() {
		boolean moving = false;
		for (int i = 0; i < this.count; i++) {
			if ((this.sprites[i].visible) && (!this.sprites[i].settled)
					&& (!this.sprites[i].attracted)) {
				moving = true;
				this.sprites[i].x = FixedMath.toInt(this.baseX
						+ FixedMath.fixedMul(FixedMath.sin(this.phases[i]), this.radius));
				this.sprites[i].y = FixedMath.toInt(this.baseY
						+ FixedMath.fixedMul(FixedMath.cos(this.phases[i]), this.radius));
				// The frame changes at ticks 12 and 15 and on the last tick. If the last tick is
				// 12 or 15, the earlier branch wins.
				if (this.step == 12) {
					this.sprites[i].setFrame(1);
				} else if (this.step == 15) {
					this.sprites[i].setFrame(2);
				} else if (this.step == this.duration - 1) {
					this.sprites[i].setFrame(3);
				}
			}
		}
		// False when no sprite is still free, and tick then ends the formation.
		return moving;
	}

	/**
	 * formation animation
	 */
	public final void tick() {
		if (!this.active) {
			return;
		}
		this.step++;
		// when the time is up, every sprite still out got away
		if (this.step >= this.duration) {
			int used = 0;
			for (int i = 0; i < this.count; i++) {
				if (this.sprites[i].visible) {
					used++;
					this.sprites[i].visible = false;
				}
			}
			// quest status
			this.owner.addEscaped(used);
			this.active = false;
			return;
		}
		// turn and grow
		for (int i = 0; i < this.count; i++) {
			this.phases[i] += this.turn;
		}
		this.radius += this.growth;
		// If no sprite is free, the formation ends here without adding to the escaped count.
		this.active = place();
	}
}
