/*
 * Gates debug output behind a static level that starts at NONE; log writes to the Android debug
 * log only at DEBUG or higher.
 */
package app.ads;

import android.util.Log;

public class Logger {
	public static enum LogLevel {
		NONE(0), DEBUG(1), INTERNAL(2);

		private final int value;

		private LogLevel(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private static LogLevel level = LogLevel.NONE;

	public static void log(String tag, String message) {
		if (level.getValue() >= LogLevel.DEBUG.getValue())
		Log.d(tag, message);
	}    		
}
