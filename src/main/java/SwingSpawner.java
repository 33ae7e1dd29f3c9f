/**
 * Launches sprites one by one from a base point on a thrown arc and retires each one when it falls
 * back past the launch height.
 */
public final class SwingSpawner extends GameObject {

	// time step
	private static final long TIME_STEP = FixedMath.fixedDivRoundUp(5L, 10L);

	/**
	 * total particles to spawn
	 */
	private int total = 0;
	/**
	 * used particles
	 */
	private int spawned = 0;
	/**
	 * the particle sprites
	 */
	private BouncingBall[] sprites = null;

	/**
	 * root center position
	 */
	private long baseX = 0, baseY = 0;
	/**
	 * elapsed time of each particle
	 */
	private long[] times = null;
	/**
	 * initial vertical speed
	 */
	private long[] verticalSpeeds = null;
	/**
	 * horizontal speed
	 */
	private long[] speeds = null;
	private int minSpeed = 0;
	private int maxSpeed = 0;
	private int direction = 0;
	private boolean reverse = false;
	/**
	 * gravity
	 */
	private long gravity = FixedMath
			.fixedDivRoundUp(5L, 10L);
	private int counter = 0;
	private int spawnEvery = 0;

	/**
	 * create a swing object
	 * 
	 * @param owner
	 *            the game object is belongs to
	 * @param bounds
	 *            the bounds used by the objects
	 */
	public SwingSpawner(GameScreen owner, BoundingBox bounds) {
		super(owner, bounds);
		this.times = new long[40];
		this.verticalSpeeds = new long[40];
		this.speeds = new long[40];
	}

	/**
	 * release allocated resource
	 */
	public final void release() {
		// release resource
		this.sprites = null;
		this.times = null;
		this.verticalSpeeds = null;
		this.speeds = null;
		super.release();
	}

	/**
	 * start swing one by one
	 * 
	 * @param sprites
	 *            the sprites should be activated
	 * @param paras
	 *            the animation parameter
	 */
	public final void start(BouncingBall[] sprites, int[] paras) {
		// save
		this.sprites = sprites;
		this.total = paras[0];
		this.baseX = this.bounds.centerX() + FixedMath.toFixed(paras[1]);
		this.baseY = this.bounds.centerY() + FixedMath.toFixed(paras[2]);
		// paras: total, x offset, y offset, direction, reverse flag, spawnEvery, minSpeed,
		// maxSpeed. Speeds are in tenths of a pixel per time unit.
		this.direction = paras[3];
		this.reverse = paras[4] != 0;
		this.spawnEvery = paras[5];
		this.minSpeed = paras[6];
		this.maxSpeed = paras[7];
		// start spawn
		this.spawned = 0;
		this.active = true;
	}

	/**
	 * swing and then spawn
	 */
	public final void tick() {
		// is active
		if (!this.active) {
			return;
		}
		// spawn one by one
		if (this.spawned < this.total) {
			counter++;
			if (counter > spawnEvery) {
				counter = 0;
				// set initial time
				this.times[this.spawned] = FixedMath.toFixed(0L);
				// set vertical speed
				this.verticalSpeeds[this.spawned] = FixedMath
						.toFixed(RandomUtil.randomInt(
								16,
								17));
				// set horizontal velocity
				this.speeds[this.spawned] = FixedMath.fixedDivRoundUp(
						RandomUtil.randomInt(this.minSpeed, this.maxSpeed), 10L)
						* this.direction;
				// change direction
				if (this.reverse) {
					// With reverse set, successive sprites alternate their horizontal side.
					this.direction *= -1;
				}
				// init position
				this.sprites[spawned].x = FixedMath.toInt(this.baseX);
				this.sprites[spawned].y = FixedMath.toInt(this.baseY);
				// reset state
				this.sprites[this.spawned].settled = false;
				this.sprites[this.spawned].attracted = false;
				// set active
				this.sprites[spawned].visible = true;
				// quest status
				this.owner.addLaunched(1);
				this.spawned++;
			}
		}
		// animate particles
		int used = 0;
		for (int i = 0; i < this.total; i++) {
			// need not move: inactive, settled or attracted
			if ((!this.sprites[i].visible) || (this.sprites[i].settled)
					|| (this.sprites[i].attracted)) {
				continue;
			}
			// compute move
			long dx = FixedMath.fixedMul(speeds[i],
							times[i]);
			long dy = FixedMath.fixedMul(verticalSpeeds[i],
							times[i])
					- (FixedMath.fixedMul(gravity, FixedMath.fixedPow(times[i],
							2)) >> 1);
			// position
			this.sprites[i].x = FixedMath.toInt(this.baseX + dx);
			this.sprites[i].y = FixedMath.toInt(this.baseY - dy);
			// next time step
			times[i] += TIME_STEP;
			// frame
			int frame = FixedMath.toInt(this.times[i]);
			if (frame == 0) {
				this.sprites[i].setFrame(0);
			} else if (frame == 3) {
				this.sprites[i].setFrame(1);
			} else if (frame == 7) {
				this.sprites[i].setFrame(2);
			}
			// check
			if (this.sprites[i].y > FixedMath.toInt(this.baseY)) {
				// disable
				this.sprites[i].visible = false;
				// quest status
				this.owner.addEscaped(1);
				continue;
			}
			// record active sprites
			used++;
		}
		// set active flag
		this.active = (used > 0) || (this.spawned < this.total);
	}
}
