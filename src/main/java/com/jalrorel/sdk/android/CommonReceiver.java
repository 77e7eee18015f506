/*
 * Runs when a broadcast reaches this receiver and stores its "referrer" extra under the key
 * "referrer" in the private preferences file "hcsdk". A broadcast without the extra leaves any
 * stored value as it was.
 */
package com.jalrorel.sdk.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the install referrer, the "referrer" extra of the install broadcast, in the SDK's
 * preferences.
 */
public class CommonReceiver extends BroadcastReceiver {

	public static final String PREFERENCES = "hcsdk";
	public static final String REFERRER = "referrer";

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra(REFERRER);
		if (referrer != null) {
			// commit writes synchronously, so the value is saved once onReceive returns; a later
			// referrer overwrites the earlier one.
			context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(REFERRER, referrer).commit();
		}
	}
}
