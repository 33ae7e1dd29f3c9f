/**
 * Spawns count sprites evenly around a circle and widens the ring for up to 70 ticks. Each sprite
 * is counted as launched as it starts and as escaped if it is still visible when the wave ends.
 */
public final class HeartWave extends GameObject {
	/**
	 * wave amount
	 */
	private int count = 0;
	/**
	 * the particle sprites
	 */
	private BouncingBall[] sprites = null;

	/**
	 * base center position
	 */
	private long baseX = 0, baseY = 0;
	/**
	 * wave radius
	 */
	private long radius = 0;
	/**
	 * radius growing step
	 */
	private long growth = 0;
	/**
	 * all wave's phase angle
	 */
	private long[] phases = null;
	/**
	 * animation step
	 */
	private int step = 0;

	/**
	 * create a circular wave object
	 * 
	 * @param owner
	 *            the game object is belongs to
	 * @param bounds
	 *            the bounds used by the objects
	 */
	public HeartWave(GameScreen owner, BoundingBox bounds) {
		super(owner, bounds);
		// Fixed capacity: count must be at most 40 and at most sprites.length, or start throws
		// ArrayIndexOutOfBoundsException.
		this.phases = new long[40];
	}

	/**
	 * release allocated resource
	 */
	public final void release() {
		this.phases = null;
		super.release();
	}

	/**
	 * start spawn a heart wave
	 * 
	 * @param sprites
	 *            the sprites should be activated
	 * @param paras
	 *            the animation parameter
	 */
	public final void start(BouncingBall[] sprites, int[] paras) {
		// save
		this.sprites = sprites;
		// paras layout: count, randomX flag, x offset low, x offset high, randomY flag, y offset
		// low, y offset high. Offsets are whole pixels from the bounds center.
		this.count = paras[0];
		boolean randomX = paras[1] != 0;
		long tx = this.bounds.centerX() + FixedMath.toFixed(paras[2]);
		long ux = this.bounds.centerX() + FixedMath.toFixed(paras[3]);
		boolean randomY = paras[4] != 0;
		long ty = this.bounds.centerY() + FixedMath.toFixed(paras[5]);
		long uy = this.bounds.centerY() + FixedMath.toFixed(paras[6]);

		// center
		if (randomX) {
			this.baseX = RandomUtil.randomLong(tx, ux);
		} else {
			this.baseX = tx;
		}
		if (randomY) {
			this.baseY = RandomUtil.randomLong(ty, uy);
		} else {
			this.baseY = ty;
		}
		// init
		this.radius = FixedMath.toFixed(5);
		this.growth = FixedMath.toFixed(0);
		// start spawn
		long phase = 0L;
		// 360 degrees in fixed point, split evenly
		long delta = FixedMath.fixedDiv(23592960L,
				FixedMath.toFixed(this.count));
		// The ring starts at radius 5, and phase 0 gives sin 0, so the first sprite is offset
		// along y only.
		for (int i = 0; i < this.count; i++) {
			// position
			this.phases[i] = phase;
			this.sprites[i].x = FixedMath.toInt(this.baseX
					+ FixedMath.fixedMul(FixedMath.sin(this.phases[i]),
							this.radius));
			this.sprites[i].y = FixedMath.toInt(this.baseY
					+ FixedMath.fixedMul(FixedMath.cos(this.phases[i]),
							this.radius));
			// state
			this.sprites[i].setFrame(0);
			this.sprites[i].settled = false;
			this.sprites[i].attracted = false;
			this.sprites[i].visible = true;
			// next phase
			phase += delta;
		}
		// quest status
		this.owner.addLaunched(this.count);
		// reset
		this.step = 0;
		this.active = true;
	}

	/**
	 * wave animation
	 */
	public final void tick() {
		// is active
		if (!this.active) {
			return;
		} else {
			this.step++;
			// After 70 ticks every still-visible sprite is hidden and counted as escaped.
			if (this.step >= 70) {
				// restore sprites
				int used = 0;
				for (int i = 0; i < this.count; i++) {
					if (this.sprites[i].visible) {
						used++;
						this.sprites[i].visible = false;
					}
				}
				// quest status
				this.owner.addEscaped(used);
				// terminate
				this.active = false;
				return;
			}
		}
		// rebound if step <= 10
		if ((this.step >= 0) && (this.step <= 10)) {
			// step is at least 1 here, so growth gains 0.25 on ticks 1..10 (2.5 in total). It then
			// loses 0.04 per tick and reaches 0 after about 62 more ticks, so the ring expands
			// fast and then coasts to a stop.
			this.growth += FixedMath.fixedDivRoundUp(25L, 100L);
		} else {
			this.growth -= FixedMath.fixedDivRoundUp(4L, 100L);
			if (this.growth < 0) {
				this.growth = 0;
			}
		}
		this.radius += this.growth;
		// animate particles
		boolean moving = false;
		for (int i = 0; i < this.count; i++) {
			if ((this.sprites[i].visible) && (!this.sprites[i].settled)
					&& (!this.sprites[i].attracted)) {
				// moving flag
				moving = true;
				// position
				this.sprites[i].x = FixedMath.toInt(this.baseX
						+ FixedMath.fixedMul(FixedMath.sin(this.phases[i]),
								this.radius));
				this.sprites[i].y = FixedMath.toInt(this.baseY
						+ FixedMath.fixedMul(FixedMath.cos(this.phases[i]),
								this.radius));
				// frame
				if (step == 0) {
					this.sprites[i].setFrame(0);
				} else if (this.step == 12) {
					this.sprites[i].setFrame(1);
				} else if (this.step == 15) {
					this.sprites[i].setFrame(2);
				} else if (this.step == 67) {
					this.sprites[i].setFrame(1);
				} else if (this.step == 68) {
					this.sprites[i].setFrame(0);
				} else if (this.step == 69) {
					this.sprites[i].setFrame(3);
				}
			}
		}
		// active flag
		this.active = moving;
	}
}
