/*
 * Extends the engine's LoaderActivity and forwards the resume, destroy and window-focus calls to a
 * list of IActivityEventListener, in the order the listeners were added. The running instance is
 * found by casting LoaderActivity.m_Activity, so addListener works only once that field holds an
 * HCApplication.
 */
package com.jalrorel.sdk.android;

import android.os.Bundle;

import com.ideaworks3d.marmalade.LoaderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's activity: hands its life-cycle calls to the listeners registered for it, the SDK's own
 * MainActivityEventListener among them.
 */
public class HCApplication extends LoaderActivity {

	private final List<IActivityEventListener> listeners = new ArrayList<IActivityEventListener>();

	public static HCApplication getInstance() {
		return (HCApplication) LoaderActivity.m_Activity;
	}

	public static void addListener(IActivityEventListener listener) {
		// The list keeps duplicates, so a listener added twice is called twice.
		getInstance().listeners.add(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The main listener gets onCreate directly, before it joins the list. HCApplication itself
		// never forwards onCreate to any listener in the list.
		IActivityEventListener main = new MainActivityEventListener();
		main.onCreate(savedInstanceState);
		addListener(main);
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (IActivityEventListener listener : listeners) {
			listener.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// Listeners run before super.onDestroy, while the activity is not yet torn down.
		for (IActivityEventListener listener : listeners) {
			listener.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		for (IActivityEventListener listener : listeners) {
			listener.onWindowFocusChanged(hasFocus);
		}
	}
}
