package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3 for Android, which no registry serves: the members this app
 * calls, sending no hit over the network; each Tracker writes its hits to the Android log.
 */
public class GoogleAnalytics {

	static final String TAG = "GAV3";

	private static GoogleAnalytics instance;

	private final Logger logger = new Logger();
	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();

	/**
	 * The context argument is never read here, unlike in the library, which uses it to build its
	 * instance.
	 */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	/** The tracker for trackingId, made on first use; none for a null or empty id. */
	public synchronized Tracker getTracker(String trackingId) {
		if (trackingId == null || trackingId.length() == 0) {
			return null;
		}
		Tracker tracker = trackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker(trackingId);
			trackers.put(trackingId, tracker);
		}
		return tracker;
	}
}
