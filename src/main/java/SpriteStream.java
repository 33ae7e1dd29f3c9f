/**
 * Launches sprites one by one from the top of the bounds, at an x offset from its centre, and
 * lets them flow down at a slant. Each sprite is counted as launched as it starts and as escaped
 * once it leaves the bounds.
 */
public final class SpriteStream extends GameObject {
	/**
	 * total particles to launch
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
	 * launch position
	 */
	private long baseX = 0, baseY = 0;
	/**
	 * distance moved across and down for each unit along the slant
	 */
	private long slantX = 0, slantY = 0;
	/**
	 * distance travelled by each particle
	 */
	private long[] offsets = null;
	private int counter = 0;
	private int spawnEvery = 0;

	/**
	 * create a stream object
	 * 
	 * @param owner
	 *            the game object is belongs to
	 * @param bounds
	 *            the bounds used by the objects
	 */
	public SpriteStream(GameScreen owner, BoundingBox bounds) {
		super(owner, bounds);
		// Holds at most 40 distances, so paras[0] must not exceed 40.
		this.offsets = new long[40];
	}

	/**
	 * release allocated resource
	 */
	public final void release() {
		this.sprites = null;
		this.offsets = null;
		super.release();
	}

	/**
	 * start the stream
	 * 
	 * @param sprites
	 *            the sprites should be activated
	 * @param paras
	 *            the animation parameter
	 */
	public final void start(BouncingBall[] sprites, int[] paras) {
		this.sprites = sprites;
		// paras: total, slant in degrees, direction, x offset, spawnEvery
		this.total = paras[0];
		long angle = FixedMath.toFixed(paras[1]);
		// paras[2] scales the sideways part, so -1 mirrors the slant. At angle 0 the sprites fall
		// straight down.
		this.slantX = FixedMath.sin(angle) * paras[2];
		this.slantY = FixedMath.cos(angle);
		this.baseX = this.bounds.centerX() + FixedMath.toFixed(paras[3]);
		// Sprites start on the top edge, and only the sides and bottom are tested below.
		this.baseY = this.bounds.min.y;
		this.spawnEvery = paras[4];
		// start spawn
		this.spawned = 0;
		this.active = true;
	}

	/**
	 * stream animation
	 */
	public final void tick() {
		if (!this.active) {
			return;
		}
		// launch one sprite per interval
		if (this.spawned < this.total) {
			counter++;
			// One sprite every spawnEvery + 1 ticks, so 4 launches one on every fifth tick.
			if (counter > spawnEvery) {
				counter = 0;
				this.offsets[this.spawned] = 0L;
				this.sprites[this.spawned].x = FixedMath.toInt(this.baseX);
				this.sprites[this.spawned].y = FixedMath.toInt(this.baseY);
				this.sprites[this.spawned].setFrame(1);
				this.sprites[this.spawned].settled = false;
				this.sprites[this.spawned].attracted = false;
				this.sprites[this.spawned].visible = true;
				// quest status
				this.owner.addLaunched(1);
				this.spawned++;
			}
		}
		// animate particles
		int used = 0;
		for (int i = 0; i < this.spawned; i++) {
			if ((!this.sprites[i].visible) || (this.sprites[i].settled)
					|| (this.sprites[i].attracted)) {
				continue;
			}
			// Each free sprite moves 3 pixels along the slant per tick. At 30 degrees that is 1.5
			// across and about 2.6 down.
			this.offsets[i] += FixedMath.toFixed(3L);
			this.sprites[i].x = FixedMath.toInt(this.baseX
					+ FixedMath.fixedMul(this.slantX, this.offsets[i]));
			this.sprites[i].y = FixedMath.toInt(this.baseY
					+ FixedMath.fixedMul(this.slantY, this.offsets[i]));
			// check
			if (this.sprites[i].x < FixedMath.toInt(this.bounds.min.x)
					|| this.sprites[i].x > FixedMath.toInt(this.bounds.max.x)
					|| this.sprites[i].y > FixedMath.toInt(this.bounds.max.y)) {
				this.sprites[i].visible = false;
				// quest status
				this.owner.addEscaped(1);
				continue;
			}
			used++;
		}
		// set active flag
		this.active = (used > 0) || (this.spawned < this.total);
	}
}
