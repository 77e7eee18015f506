package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Stand-in for Google Analytics v3's logger (see GoogleAnalytics): logs the level it is given.
 */
public class Logger {

	public enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

	/**
	 * Only writes a log line here; unlike the library's logger, the level filters nothing.
	 */
	public void setLogLevel(LogLevel level) {
		Log.i(GoogleAnalytics.TAG, "log level " + level);
	}
}
