package com.ifree.vendors.smsprocessor;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the SMS billing service, which is not rebuilt here: it keeps whether billing is
 * active, for which activity and whether that was restored, and logs each change. It sends no SMS,
 * takes no payment and reports nothing as paid.
 */
public class SmsProcessor {

	private static boolean active;
	private static Activity activity;
	private static boolean restored;

	public static synchronized void activate(Activity activity, boolean restore) {
		active = true;
		SmsProcessor.activity = activity;
		restored = restore;
		log();
	}

	public static synchronized void stop() {
		active = false;
		activity = null;
		log();
	}

	private static void log() {
		Log.i("SmsProcessor", "active=" + active + " activity=" + activity + " restore=" + restored);
	}
}
