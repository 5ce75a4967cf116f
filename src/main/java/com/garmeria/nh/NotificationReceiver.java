/*
 * Receives the alarms scheduled by NativeCall and turns them into status bar notifications, using
 * the message and id extras the scheduler put on the Intent. When this app's package owns the
 * foreground task, it only logs and shows nothing. Otherwise shownotification posts a notification
 * under the same id, so a repeat with that id replaces the earlier one.
 */
package com.garmeria.nh;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.bootstrap.NativeBridge;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent itent) {
		String msg = itent.getStringExtra(NativeBridge.decode(""));
		// A missing id extra reads as 0.
		int nid = itent.getIntExtra(NativeBridge.decode(""), 0);
		if (isTopActivity(context)) {
			Log.d(NativeBridge.decode(""),NativeBridge.decode(""));
		} else {
			shownotification(context, msg, nid);
		}
	}

	public void shownotification(Context context, String msg, int id) {
		Log.d(NativeBridge.decode(""), NativeBridge.decode("") + id
				+ NativeBridge.decode("") + msg);
		if (context != null) {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(NativeBridge.decode(""));
			String title = context.getResources().getString(R.string.app_name);
			Notification notification = new Notification(R.drawable.icon,
					title, System.currentTimeMillis());
			// Auto-cancel removes the notification when tapped; DEFAULT_ALL adds the default
			// sound, vibration and lights.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_ALL;
			Intent intent = new Intent(context, MyGame.class);
			// Tapping opens MyGame; using id as the request code keeps one PendingIntent per
			// reminder.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					context, id, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, title, msg,
					pendingIntent);
			notificationManager.notify(id, notification);
		}
	}

	private static boolean isTopActivity(Context activity) {
		String packageName = activity.getPackageName();
		ActivityManager activityManager = (ActivityManager) activity
				.getSystemService(NativeBridge.decode(""));
		// Asks only for the most recent task. The result is true when that task exists and its top
		// activity belongs to this package.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		return tasksInfo.size() > 0
				&& packageName.equals(tasksInfo.get(0).topActivity
						.getPackageName());
	}
}
