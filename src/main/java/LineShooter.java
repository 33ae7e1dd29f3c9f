/**
 * Launches total sprites one at a time from a corner of the bounds, each along a straight line
 * into the area. Each sprite is counted as launched as it starts and as escaped once it leaves the
 * bounds.
 */
public final class LineShooter extends GameObject {
	/**
	 * total particles to shoot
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
	 * moving direction
	 */
	private int dirX = 0, dirY = 0;
	/**
	 * launch angle of each particle
	 */
	private long[] angles = null;
	/**
	 * distance travelled by each particle
	 */
	private long[] offsets = null;
	/**
	 * next launch angle in degrees
	 */
	private int nextAngle = 0;
	private int counter = 0;
	private int spawnEvery = 0;

	/**
	 * create a line shooter object
	 * 
	 * @param owner
	 *            the game object is belongs to
	 * @param bounds
	 *            the bounds used by the objects
	 */
	public LineShooter(GameScreen owner, BoundingBox bounds) {
		super(owner, bounds);
		// total must be at most 40 and at most sprites.length.
		this.angles = new long[40];
		this.offsets = new long[40];
	}

	/**
	 * release allocated resource
	 */
	public final void release() {
		this.sprites = null;
		this.angles = null;
		this.offsets = null;
		super.release();
	}

	/**
	 * start shooting particles from a corner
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
		// paras: total, corner, spawnEvery. A negative corner picks a random corner.
		int corner = paras[1];
		// center
		if (corner < 0) {
			corner = RandomUtil.randomInt(0, 3);
		}
		switch (corner) {
		case 0:
			this.baseX = this.bounds.min.x;
			this.baseY = this.bounds.min.y;
			this.dirX = 1;
			this.dirY = 1;
			break;
		case 1:
			this.baseX = this.bounds.max.x;
			this.baseY = this.bounds.min.y;
			this.dirX = -1;
			this.dirY = 1;
			break;
		case 2:
			this.baseX = this.bounds.min.x;
			this.baseY = this.bounds.max.y;
			this.dirX = 1;
			this.dirY = -1;
			break;
		case 3:
			this.baseX = this.bounds.max.x;
			this.baseY = this.bounds.max.y;
			this.dirX = -1;
			this.dirY = -1;
			break;
		// A corner above 3 keeps the base and direction left from the previous call.
		default:
			break;
		}
		// A sprite launches every spawnEvery + 1 ticks, because counter must exceed spawnEvery; 0
		// means one per tick.
		this.spawnEvery = paras[2];
		// init
		this.nextAngle = 30;
		// start spawn
		this.spawned = 0;
		this.active = true;
	}

	/**
	 * shooting animation
	 */
	public final void tick() {
		// is active
		if (!this.active) {
			return;
		}
		// create one sprite per interval
		if (this.spawned < this.total) {
			counter++;
			if (counter > spawnEvery) {
				counter = 0;
				// now phase
				this.angles[this.spawned] = FixedMath.toFixed(this.nextAngle);
				// zero offset
				this.offsets[this.spawned] = 0L;
				// next angle
				this.nextAngle += 15;
				// Launch angles cycle through 30, 45, 60, 30... degrees.
				if (nextAngle > 60) {
					nextAngle = 30;
				}
				// set position
				this.sprites[this.spawned].x = FixedMath.toInt(this.baseX);
				this.sprites[this.spawned].y = FixedMath.toInt(this.baseY);
				// set animation frame
				this.sprites[this.spawned].setFrame(2);
				// reset state
				this.sprites[this.spawned].settled = false;
				this.sprites[this.spawned].attracted = false;
				// active
				this.sprites[this.spawned].visible = true;
				// quest status
				this.owner.addLaunched(1);
				// count
				this.spawned++;
			}
		}
		// animate particles
		int used = 0;
		for (int i = 0; i < this.total; i++) {
			// need not move
			if ((!this.sprites[i].visible) || (this.sprites[i].settled)
					|| (this.sprites[i].attracted)) {
				continue;
			}
			// move
			long x = this.baseX
					+ FixedMath.fixedMul(FixedMath.sin(this.angles[i]),
							this.offsets[i]) * this.dirX;
			long y = this.baseY
					+ FixedMath.fixedMul(FixedMath.cos(this.angles[i]),
							this.offsets[i]) * this.dirY;
			this.sprites[i].x = FixedMath.toInt(x);
			this.sprites[i].y = FixedMath.toInt(y);
			// advance along the line
			this.offsets[i] += FixedMath
					.toFixed(3L);
			// check
			if (this.sprites[i].x < FixedMath.toInt(this.bounds.min.x)
					|| this.sprites[i].x > FixedMath
							.toInt(this.bounds.max.x)
					|| this.sprites[i].y < FixedMath.toInt(this.bounds.min.y)
					|| this.sprites[i].y > FixedMath.toInt(this.bounds.max.y)) {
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
