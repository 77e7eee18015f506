/*
 * Gives each of the four IActivityEventListener calls an empty body, so a subclass such as
 * DemoListener overrides only the one it uses.
 */
package com.jalrorel.sdk.android;

import android.os.Bundle;

/**
 * Does nothing on any call; listeners override only the calls they need.
 */
public abstract class AbstractActivityEventListener implements IActivityEventListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {}

	@Override
	public void onResume() {}

	@Override
	public void onDestroy() {}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {}
}
