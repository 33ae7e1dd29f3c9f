/**
 * a static class for logging errors and the like
 */
public final class ErrorLog {
	private static String lastError = "";

	/**
	 * clear old messages
	 */
	public static final void clear() {
		lastError = "";
	}

	//==========================================================================
	// record a new event
	//==========================================================================
	public static final void record(Exception error) {
		// Keeps only the message of the latest exception, which may be null; each load calls clear
		// first.
		lastError = error.getMessage();
	}

	/**
	 * @return the last message recorded
	 */
	public static final String getLastError() {
		return ErrorLog.lastError;
	}
} // end of class
