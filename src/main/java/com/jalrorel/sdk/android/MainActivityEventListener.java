/*
 * Activity lifecycle listener that reads app settings through Strings when the activity is created
 * and acts on them. onCreate must run initAppConfig before checkSystemUIState and the demo check,
 * because that read fills demoApkName and hideSystemUI. It also creates extra listeners by
 * reflection, calls their onCreate, and registers them through HCApplication.addListener; a
 * listener that fails to load is logged and skipped. onResume and regained window focus reapply
 * the fullscreen flags.
 */
package com.jalrorel.sdk.android;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

class MainActivityEventListener extends AbstractActivityEventListener {
	
	/**
	 * Name of the config file, turned into a String by Strings.utfBytes2String before reading.
	 */
	private static final byte[] MIDLET_APP_CONFIG = { 0, 6, '/', 'd', 'n', 'a', 'c', 'h' };

	/**
	 * Set from the DMVER2 property; a non-empty value makes onCreate register a DemoListener for
	 * it.
	 */
	private String demoApkName = null;
	/**
	 * Overwritten from HIDENAV in initAppConfig and read by checkSystemUIState.
	 */
	private boolean hideSystemUI = true;

	private final void initAppConfig(Bundle savedState) {
		try {
			
			// Strings is cleared and taken out of UTF read mode only for the config read; the end
			// of this method switches that mode back on.
			Strings.reset();
			
			Strings.setUTFReadMode(false);
			Strings.readFile(Strings.utfBytes2String(MIDLET_APP_CONFIG, true), null, null, null);

		} catch (Exception ignored) {
			System.out.println("no " + MIDLET_APP_CONFIG);
		}

		try {
			demoApkName = Strings.getProperty("DMVER2");
			try {
				// AUTOAEL names an optional listener class that needs a no-arg constructor and
				// must implement IActivityEventListener; any failure is caught as Throwable,
				// logged, and startup continues.
				String autoListenerClass = Strings.getProperty("AUTOAEL");
				if (autoListenerClass != null && autoListenerClass.length() > 0) {
					Class<?> listenerClass = Class.forName(autoListenerClass);
					if (listenerClass != null) {
						IActivityEventListener listener = (IActivityEventListener) listenerClass.newInstance();
						listener.onCreate(savedState);
						HCApplication.addListener(listener);
					}
				}
			} catch (Throwable t) {
				System.out.println("MainActivityEventListener: AUTOAEL error");
				t.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		hideSystemUI = Strings.getProperty("HIDENAV", true);
		Strings.setUTFReadMode(true);
	}

	private final void fixAsyncTask() {
		// Below API 16, executing a no-op task here makes the AsyncTask class initialise on the
		// thread running onCreate, which on those versions binds its static result handler to that
		// thread.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			new AsyncTask<Void, Void, Void>() {
	
				@Override
				protected Void doInBackground(Void... voids) {
					return null;
				}
	
				@Override
				protected void onPreExecute() {}
	
				@Override
				protected void onPostExecute(Void result) {}
			}.execute();
		}
	}
	

	private final void checkSystemUIState() {
		if (hideSystemUI) {
			// The immersive flags exist from API 19, so older devices keep their system bars.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Immersive fullscreen
				try {
					HCApplication.getInstance().getWindow().getDecorView().setSystemUiVisibility(
							      View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							      | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							      | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							      | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
							      | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
							      );
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		System.out.println("[HCSDK] Activity - onCreate(" + savedInstanceState + ")");
		// Order matters: config must be read before checkSystemUIState and the demo check use the
		// fields it sets.
		fixAsyncTask();

		initAppConfig(savedInstanceState);

		checkSystemUIState();

		if (demoApkName != null && demoApkName.length() > 0) {
			DemoListener demoListener = new DemoListener(demoApkName);
			// The demo listener gets null rather than the saved state.
			demoListener.onCreate(null);
			HCApplication.addListener(demoListener);
		}

		// Google Play Games
		try {
			// Optional listener loaded by name; when the class isn't packaged, forName throws and
			// the catch only logs it.
			Class<?> listenerClass = Class.forName("com.ideaworks3d.marmalade.s3egoogleplaygames.s3eGooglePlayGamesActivity");
			if (listenerClass != null) {
				IActivityEventListener googlePlayGamesListener = (IActivityEventListener) listenerClass.newInstance();
				googlePlayGamesListener.onCreate(savedInstanceState);
				HCApplication.addListener(googlePlayGamesListener);
			}
		} catch (Throwable t) {
			System.out.println("MainActivityEventListener: GooglePlayGames error");
			t.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		System.out.println("[HCSDK] Activity - onDestroy()");
	}

	@Override
	public void onResume() { 
		System.out.println("[HCSDK] Activity - onResume()");

		// Reapplied on resume because the system can clear these flags while the activity is in
		// the background.
		checkSystemUIState();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		System.out.println("[HCSDK] Activity - onWindowFocusChanged(" + hasFocus + ")");
		if (hasFocus) {
			// Only gaining focus reapplies the flags, since they can be dropped while another
			// window holds focus.
			checkSystemUIState();
		}
	}
}
