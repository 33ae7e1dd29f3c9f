/**
 * 16.16 fixed point arithmetic in longs; angles are fixed-point degrees.
 */
public final class FixedMath {
	/**
	 * Sixteen fractional bits, so 1.0 is 65536 and 2.5 is 163840.
	 */
	private static final int SHIFT = 16;
	private static final double ONE = 65536.0;

	public static final long toFixed(long value) {
		return value << SHIFT;
	}

	public static final int toInt(long value) {
		return (int) (value >> SHIFT);
	}

	public static final long fixedMul(long a, long b) {
		// The raw product carries 32 fractional bits and the shift brings it back to 16; for 2.0
		// times 3.0, 131072 * 196608 >> 16 = 393216, which is 6.0.
		return (a * b) >> SHIFT;
	}

	public static final long fixedDiv(long a, long b) {
		return (a << SHIFT) / b;
	}

	// fixed value of the plain quotient a / b, rounded up
	public static final long fixedDivRoundUp(long a, long b) {
		// For 3 / 10: (196608 + 9) / 10 = 19661, where a truncating divide would give 19660.
		return ((a << SHIFT) + b - 1) / b;
	}

	public static final long fixedPow(long value, int power) {
		// Starts at fixed 1.0, so a power of zero or below returns 1.0.
		long result = toFixed(1L);
		for (int i = 0; i < power; i++) {
			result = fixedMul(result, value);
		}
		return result;
	}

	public static final long sqrt(long value) {
		return (long) (Math.sqrt(value / ONE) * ONE);
	}

	public static final long sin(long degrees) {
		// Fixed degrees become real degrees, then radians; sin of 90.0 gives 65536.
		return (long) (Math.sin(Math.toRadians(degrees / ONE)) * ONE);
	}

	public static final long cos(long degrees) {
		return (long) (Math.cos(Math.toRadians(degrees / ONE)) * ONE);
	}
}
