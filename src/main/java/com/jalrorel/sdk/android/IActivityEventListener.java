/*
 * Declares four life-cycle callbacks. HCApplication forwards resume, destroy and focus to every
 * listener, but calls onCreate only on its main listener.
 */
package com.jalrorel.sdk.android;

import android.os.Bundle;

/**
 * Activity life-cycle calls that HCApplication hands to each registered listener.
 */
public interface IActivityEventListener {
	void onCreate(Bundle savedInstanceState);

	void onResume();

	void onDestroy();

	void onWindowFocusChanged(boolean hasFocus);
}
