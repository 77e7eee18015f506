/*
 * Forwards every broadcast it receives to a new CommonReceiver and then to a new mobileapptracker
 * Tracker, in that order.
 */
package zenretro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrorel.sdk.android.CommonReceiver;
import com.mobileapptracker.Tracker;

public class InstallRefererReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		new CommonReceiver().onReceive(context, intent);
		new Tracker().onReceive(context, intent);
	}
}
