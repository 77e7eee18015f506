/*
 * Runs the game's Main activity under Robolectric with native graphics, so bitmaps hold real
 * pixels. The tests check splash scaling and the load bar, the splash returning on resume,
 * keep-screen-on, analytics hits, SMS billing state, the IMSI, the wake-up alarm and its
 * notification, and the install referrer reaching both receivers. The outside libraries are
 * observed through the lines they log under fixed tags, which log(tag) collects. idle() runs
 * posted main-looper work before each assertion that depends on it.
 */
package zenretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalrorel.game.wonderwood.Main;
import com.jalrorel.game.wonderwood.R;
import com.jalrorel.sdk.android.CommonReceiver;
import com.mobileapptracker.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {

	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		// Keeps only each entry's message, in the order it was logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static void idle() {
		// Runs everything queued on the main looper, such as posted view changes and delivered
		// broadcasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsSplashCentreCroppedOverTopLevelAndKeepsScreenOn() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// The splash must be a direct child of the engine's top-level layout.
		assertSame(main.m_TopLevel, main.imageView.getParent());
		// The 320x180 splash on the 320x470 screen: scaled by 320/180 into 470x320, its sides cut
		// evenly, so its circle (radius 60 at 160,90) lands at 235,160 with radius 106.
		assertEquals(470, main.scaled.getWidth());
		assertEquals(320, main.scaled.getHeight());
		// Points 100 px either side of the centre (135 and 335 at y 160) fall inside the
		// radius-106 circle, so they are red; the corner falls outside it.
		assertTrue(Color.red(main.scaled.getPixel(135, 160)) > 200);
		assertTrue(Color.red(main.scaled.getPixel(335, 160)) > 200);
		assertTrue(Color.red(main.scaled.getPixel(0, 0)) < 60);
	}

	@Test
	public void setLoadProgressPaintsYellowBarAcrossThatShareOfTheBottom() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// 3/4 of the 470-px width is 352.5, so x 350 is yellow and x 355 is not. At x 10, y 313 is
		// not yellow, so the bar is at most the bottom six rows.
		main.setLoadProgress(3, 4);
		assertEquals(Color.YELLOW, main.scaled.getPixel(350, 318));
		assertTrue(main.scaled.getPixel(355, 318) != Color.YELLOW);
		assertTrue(main.scaled.getPixel(10, 313) != Color.YELLOW);
	}

	@Test
	public void resumePutsBackADetachedSplashButNotAHiddenOne() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		ImageView splash = main.imageView;
		main.m_TopLevel.removeView(splash);
		// Removing the splash by hand, then pausing and resuming, must attach it to m_TopLevel
		// again.
		controller.pause().resume();
		assertSame(main.m_TopLevel, splash.getParent());
		main.hideSplash();
		// The removal by hideSplash is seen only after the looper runs, so it is posted rather
		// than done at once.
		idle();
		assertNull(splash.getParent());
		// A splash that was hidden stays detached through resume.
		controller.pause().resume();
		assertNull(splash.getParent());
	}

	@Test
	public void minimizeMovesTaskToBack() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.minimize();
		assertTrue(shadowOf(main).isTaskMovedToBack());
	}

	@Test
	public void startAndStopSendAppViewsUnderManifestTrackingId() {
		Robolectric.buildActivity(Main.class).setup().pause().stop();
		// subList(1, 3) skips the first GAV3 line, the log-level one, and takes the start and stop
		// hits. Tracker.send prints the fields sorted by key.
		assertEquals(Arrays.asList("hit {&cd=app_start, &t=appview, &tid=UA-00000000-1}",
				"hit {&cd=app_stop, &t=appview, &tid=UA-00000000-1}"), log("GAV3").subList(1, 3));
	}

	@Test
	public void getItReadsManifestMetaDataAndWithoutTrackingIdNothingIsSent() {
		Robolectric.buildActivity(Main.class).create();
		// getIt takes a key starting with a dot. The meta-data key removed below ends with the
		// same suffix, and an absent key gives null.
		assertEquals("UA-00000000-1", InsaneActivity.getIt(".smsbilling.GA_ID"));
		assertNull(InsaneActivity.getIt(".smsbilling.NONE"));

		Application app = RuntimeEnvironment.getApplication();
		// With the id gone, getTracker receives no id and returns null, so the log-level line is
		// the only GAV3 output.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("com.jalrorel.game.wonderwood.smsbilling.GA_ID");
		ShadowLog.reset();
		Robolectric.buildActivity(Main.class).setup().pause().stop();
		assertEquals(Arrays.asList("log level VERBOSE"), log("GAV3"));
	}

	@Test
	public void smsBillingIsActiveWhileResumedAndKnowsARestoredActivity() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main first = controller.get();
		controller.recreate();
		// recreate stops the first instance and creates a new one from saved state, so billing
		// logs activate, stop, then activate with restore=true. stop leaves restored as it was,
		// which is why the middle line still shows false.
		assertEquals(Arrays.asList("active=true activity=" + first + " restore=false",
				"active=false activity=null restore=false",
				"active=true activity=" + controller.get() + " restore=true"), log("SmsProcessor"));
	}

	@Test
	public void getImsiGivesSubscriberIdAndMissingAssetGivesNull() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// The id is set after start-up, yet getImsi must return it.
		shadowOf(main.getSystemService(TelephonyManager.class)).setSubscriberId("250011234567890");
		assertEquals("250011234567890", main.getImsi());
		// A missing asset gives null rather than an exception.
		assertNull(InsaneActivity.getBitmapFromAsset(main, "splash/none.jpg"));
	}

	@Test
	public void wakeMeUpAlarmPostsNotificationThatStartsMain() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.wakeMeUp("Soon", 1000L);
		main.wakeMeUp("Come back", 5000L);
		ShadowAlarmManager alarms = shadowOf(main.getSystemService(AlarmManager.class));
		// Two calls leave one alarm: the second replaces the first. It fires at the time given,
		// 5000, on the RTC clock.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		assertEquals(5000L, alarm.triggerAtTime);

		// Both alarms fire, yet only one notification remains, holding the last text, so each
		// notification replaces the one before.
		alarms.fireAlarm(alarm);
		idle();
		main.wakeMeUp("Come back now", 9000L);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		idle();
		NotificationManager notifications = main.getSystemService(NotificationManager.class);
		assertEquals(1, shadowOf(notifications).size());
		Notification notification = shadowOf(notifications).getNotification(0);
		assertEquals("Come back now", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
		assertEquals(main.getString(R.string.app_name), String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals(R.drawable.icon170, notification.getSmallIcon().getResId());
		// FLAG_AUTO_CANCEL removes the notification once it is tapped.
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(Main.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void installReferrerReachesCommonReceiverAndTracker() {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits delivery to this app's receivers.
		Intent install = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName());
		app.sendBroadcast(new Intent(install).putExtra("referrer", "utm_source=store"));
		idle();
		// This broadcast has no referrer extra, so both receivers must keep the first value rather
		// than clear it.
		app.sendBroadcast(install);
		idle();
		assertEquals("utm_source=store", app.getSharedPreferences(CommonReceiver.PREFERENCES, Context.MODE_PRIVATE).getString("referrer", null));
		// The same broadcast reaches both receivers, and each one stores the referrer in its own
		// preferences file.
		assertEquals("utm_source=store", app.getSharedPreferences(Tracker.PREFERENCES, Context.MODE_PRIVATE).getString("referrer", null));
	}
}
