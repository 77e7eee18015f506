/*
 * Receives the alarm broadcast scheduled by InsaneActivity.wakeMeUp and posts a notification
 * showing its message extra, titled with the app name; tapping it opens the app's launch activity
 * and dismisses the notification.
 */
package zenretro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrorel.game.wonderwood.R;

public class Sentinel extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage("com.jalrorel.game.wonderwood");
		PendingIntent notificationPending = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_UPDATE_CURRENT);
		// getExtras returns null for an intent with no extras, so this relies on the sender adding
		// message.
		String message = intent.getExtras().getString("message");

		Notification notification = new Notification.Builder(context)
			.setSmallIcon(R.drawable.icon170)
			.setAutoCancel(true)
			.setContentText(message)
			.setContentIntent(notificationPending)
			.setContentTitle(context.getString(R.string.app_name))
			.build();

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Fixed id 0 means each new alarm replaces the previous notification instead of stacking.
		nm.notify(0, notification);

	}
}
