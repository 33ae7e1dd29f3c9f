/**
 * A mutable pair of long coordinates that is copied or shifted in place.
 */
public final class Vec2 {
	public long x = 0;
	public long y = 0;
	
	public final void copyFrom(Vec2 vector) {
		x = vector.x;
		y = vector.y;
	}
	
	public final void translate(long dx, long dy) {
		x += dx;
		y += dy;
	}
}
