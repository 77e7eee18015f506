package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Google Analytics v3's tracker (see GoogleAnalytics): a hit is its tracking id, the
 * fields set on the tracker and the hit's own fields, written to the Android log.
 */
public class Tracker {

	private final String trackingId;
	private final Map<String, String> fields = new TreeMap<String, String>();

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void set(String key, String value) {
		fields.put(key, value);
	}

	/**
	 * The hit is only written to the log; the library's tracker queues it for dispatch to the
	 * analytics servers.
	 */
	public void send(Map<String, String> params) {
		Map<String, String> hit = new TreeMap<String, String>(fields);
		hit.putAll(params);
		hit.put("&tid", trackingId);
		Log.i(GoogleAnalytics.TAG, "hit " + hit);
	}
}
