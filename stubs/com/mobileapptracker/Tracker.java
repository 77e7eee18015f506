package com.mobileapptracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the attribution SDK's install receiver, which no registry serves: it keeps the
 * install referrer in preferences of its own, for attribution, and reports nothing to a server.
 */
public class Tracker extends BroadcastReceiver {

	public static final String PREFERENCES = "mat_referrer";

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) {
			context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("referrer", referrer).commit();
		}
	}
}
