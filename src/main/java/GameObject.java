// base class for all game objects
public abstract class GameObject {
	public GameScreen owner = null;
	public BoundingBox bounds = null;
	public boolean active = false;
	
	public abstract void tick();
	
	/**
	 * Starts the step with its row of balls and its command values from FrameTable.
	 */
	public abstract void start(BouncingBall[] sprites, int[] paras);
	
	public void release() {
		owner = null;
		bounds = null;
	}
	
	public GameObject(GameScreen owner, BoundingBox bounds) {
		this.owner = owner;
		this.bounds = bounds;
	}
}
