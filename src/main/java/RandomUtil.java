import java.util.Random;

// wrapper around java random number generator
public final class RandomUtil {
	// random number generator - using Java builtin PRNG
	private static Random rng = null;
	
	public static final void seed() {
		rng = new Random(System.currentTimeMillis());
	}
	public static final void release() {
		rng = null;
	}
	
	// get random integer [min,max]
	public static final int randomInt(int min, int max) {
		if(min == max) return min;
		// The remainder is taken before Math.abs, so even Integer.MIN_VALUE gives an offset in
		// range; seed must run before use or rng is null.
		if(min < max) return min + Math.abs(rng.nextInt() % (max - min + 1));
		// Reversed bounds are accepted and the order is swapped.
		return max + Math.abs(rng.nextInt() % (min - max + 1));
	}
	
	// get random long [min,max]
	public static final long randomLong(long min, long max) {
		if(min == max) return min;
		if(min < max) return min + Math.abs(rng.nextLong() % (max - min + 1));
		return max + Math.abs(rng.nextLong() % (min - max + 1));
	}
}
