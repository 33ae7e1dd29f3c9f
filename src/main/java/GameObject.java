// base class for all game objects
public abstract class GameObject {
	public GameScreen owner = null;
	public BoundingBox bounds = null;
	public boolean active = false;
	
	public abstract void tick();
	
	/**
	 * Receives the balls together with a matching directions array.
	 */
	public abstract void collide(BouncingBall[] objects, int[] directions);
	
	public void release() {
		owner = null;
		bounds = null;
	}
	
	public GameObject(GameScreen owner, BoundingBox bounds) {
		this.owner = owner;
		this.bounds = bounds;
	}
}
