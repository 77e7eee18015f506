/*
 * Starts the game's Main activity under Robolectric against a rewritten class-path config, then
 * checks the SDK hooks: hidden system bars, the listener named by AUTOAEL, the demo uninstall for
 * the package named by DMVER2, start-up without the config or the listener class, and Strings'
 * parsing. Tests overwrite or delete target/classes/dnach. @Before keeps its bytes and @After
 * writes them back, so each test starts from the shipped file.
 */
package com.jalrorel.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.jalrorel.game.wonderwood.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkHooksTest {

	/**
	 * assertEquals compares the whole mask, so one flag more or less than these six fails a check.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

	/** The app config on the class path, which the tests swap and then put back. */
	private static final Path CONFIG = Paths.get("target/classes/dnach");
	private byte[] shipped;

	/** Named by AUTOAEL: records the calls it gets. */
	public static class Recorder extends AbstractActivityEventListener {
		/**
		 * Static, so it outlives each activity; the test clears it before starting one.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Override
		public void onCreate(Bundle savedInstanceState) { calls.add("create"); }

		@Override
		public void onResume() { calls.add("resume"); }

		@Override
		public void onDestroy() { calls.add("destroy"); }

		@Override
		public void onWindowFocusChanged(boolean hasFocus) { calls.add("focus " + hasFocus); }
	}

	@Before
	public void keepShippedConfig() throws Exception {
		shipped = Files.readAllBytes(CONFIG);
	}

	@After
	public void restoreShippedConfig() throws Exception {
		Files.write(CONFIG, shipped);
	}

	private static void config(String text) throws Exception {
		// Writes into the build output, so the resource /dnach changes without a rebuild.
		Files.write(CONFIG, text.getBytes(StandardCharsets.UTF_8));
	}

	private static int systemUi(ActivityController<Main> controller) {
		return controller.get().getWindow().getDecorView().getSystemUiVisibility();
	}

	@Test
	public void shippedConfigHidesSystemBarsOnCreateResumeAndRegainedFocus() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).create();
		// create alone must already hide the bars.
		assertEquals(IMMERSIVE, systemUi(controller));
		View decor = controller.get().getWindow().getDecorView();
		// Clearing the flags by hand shows that the next step sets them again, rather than the
		// earlier value simply remaining.
		decor.setSystemUiVisibility(0);
		controller.start().resume().visible();
		assertEquals(IMMERSIVE, systemUi(controller));
		decor.setSystemUiVisibility(0);
		controller.windowFocusChanged(false);
		// Losing focus must leave the cleared flags alone; only regaining focus hides the bars
		// again.
		assertEquals(0, systemUi(controller));
		controller.windowFocusChanged(true);
		assertEquals(IMMERSIVE, systemUi(controller));
	}

	@Test
	public void autoListenerGetsTheActivityCalls() throws Exception {
		config("AUTOAEL=" + Recorder.class.getName() + "\n");
		Recorder.calls.clear();
		// pause and stop have no callback in the interface, so they add nothing to the expected
		// list.
		Robolectric.buildActivity(Main.class).setup().windowFocusChanged(true).pause().stop().destroy();
		assertEquals(Arrays.asList("create", "resume", "focus true", "destroy"), Recorder.calls);
	}

	@Test
	public void installedDemoIsAskedToBeRemovedAndAbsentOneIsLeft() throws Exception {
		PackageInfo demo = new PackageInfo();
		demo.packageName = "com.jalrorel.game.wonderwood.demo";
		// Installing the package in the shadow package manager lets getPackageInfo find it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(demo);
		config("DMVER2=com.jalrorel.game.wonderwood.demo\n");
		// The next started activity is the uninstall screen, carried by an ACTION_DELETE intent
		// with a package: URI.
		Intent delete = shadowOf(Robolectric.buildActivity(Main.class).setup().get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.jalrorel.game.wonderwood.demo", delete.getDataString());

		config("DMVER2=com.jalrorel.game.wonderwood.other\n");
		// For a package that is not installed, nothing is started, so null comes back.
		assertNull(shadowOf(Robolectric.buildActivity(Main.class).setup().get()).getNextStartedActivity());
	}

	@Test
	public void missingConfigOrListenerClassIsOnlyLoggedAndHideNavOffLeavesBarsAlone() throws Exception {
		Files.delete(CONFIG);
		// Without any config, start-up still succeeds and the bars are still hidden, so hiding is
		// the default.
		assertEquals(IMMERSIVE, systemUi(Robolectric.buildActivity(Main.class).setup()));
		config("AUTOAEL=com.jalrorel.sdk.android.NoSuchListener\nHIDENAV=false\n");
		// A listener class that cannot be found must not stop start-up, and HIDENAV=false leaves
		// the flags at 0.
		assertEquals(0, systemUi(Robolectric.buildActivity(Main.class).setup()));
	}

	@Test
	public void stringsRules() throws Exception {
		// Written as UTF-8, so é takes two bytes in the file.
		config("FLAG=false\nYES=true\nNAME=\u00e9\n");
		Strings.reset();
		Strings.setUTFReadMode(true);
		Strings.readFile("/dnach", null, null, null);
		assertNull(Strings.getProperty("ABSENT"));
		assertTrue(Strings.getProperty("ABSENT", true));
		assertFalse(Strings.getProperty("FLAG", true));
		assertTrue(Strings.getProperty("YES", false));
		assertEquals("\u00e9", Strings.getProperty("NAME"));
		Strings.setUTFReadMode(false);
		// Reading the same file byte by byte overwrites NAME with two characters, while the other
		// keys keep their values.
		Strings.readFile("/dnach", null, null, null);
		assertEquals("\u00c3\u00a9", Strings.getProperty("NAME"));
		Strings.reset();
		assertNull(Strings.getProperty("YES"));
		try {
			// A resource missing from the class path throws before anything is loaded.
			Strings.readFile("/no-such-config", null, null, null);
			fail();
		} catch (FileNotFoundException expected) {
		}
	}
}
