public final class BoundingBox {
	/**
	 * Coordinates are fixed-point longs from FixedMath, not pixels.
	 */
	public Vec2 min = new Vec2();
	public Vec2 max = new Vec2();
	
	public final void reset() {
		// After reset min and max are null, so any later use of the box throws until it is set
		// again.
		min = null;
		max = null;
	}
	
	public BoundingBox() {}
	
	public BoundingBox(long minX, long minY, long maxX, long maxY) {
		min.x = minX;
		min.y = minY;
		max.x = maxX;
		max.y = maxY;
	}
	
	public BoundingBox(BoundingBox other) {
		// The no-argument field initialisers run before this, so copyFrom has vectors to fill.
		copyFrom(other);
	}
	
	public final void copyFrom(BoundingBox box) {
		min.copyFrom(box.min);
		max.copyFrom(box.max);
	}
	
	public static final BoundingBox fromInts(int minX, int minY, int maxX, int maxY) {
		return new BoundingBox(FixedMath.toFixed(minX), FixedMath.toFixed(minY), FixedMath.toFixed(maxX), FixedMath.toFixed(maxY));
	}
	
	public final boolean isValid() {
		// valid only when min lies strictly below max on both axes
		if(min.x >= max.x || min.y >= max.y) return false;
		return true;
	}
	
	public static final BoundingBox intersection(BoundingBox bb1, BoundingBox bb2) {
		// With no overlap the result has min >= max on some axis; callers check isValid.
		BoundingBox result = new BoundingBox(bb1);
		// shrink the copy of bb1 to the overlap with bb2
		if(bb2.min.x > bb1.min.x) result.min.x = bb2.min.x;
		if(bb2.min.y > bb1.min.y) result.min.y = bb2.min.y;
		if(bb2.max.x < bb1.max.x) result.max.x = bb2.max.x;
		if(bb2.max.y < bb1.max.y) result.max.y = bb2.max.y;
		return result;
	}
	
	public final BoundingBox intersect(BoundingBox box) {
		return intersection(this, box);
	}
	
	public final long width() {
		return max.x - min.x;
	}
	
	public final long height() {
		return max.y - min.y;
	}
	
	public final long centerX() {
		// Midpoint in fixed point, e.g. min 0 and max 240 gives 120.
		return min.x + FixedMath.fixedDiv(max.x - min.x, FixedMath.toFixed(2L));
	}
	
	public final long centerY() {
		return min.y + FixedMath.fixedDiv(max.y - min.y, FixedMath.toFixed(2L));
	}
	
	public final void translate(long x, long y) {
		min.translate(x, y);
		max.translate(x, y);
	}
}
