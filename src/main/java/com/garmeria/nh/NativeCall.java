/*
 * Exposes static helpers to the game's native side: analytics setup, network and version queries,
 * device identification, opening an update URL, and local reminders. Reminders go through
 * AlarmManager with PendingIntents aimed at NotificationReceiver. Each is keyed by a numeric id
 * used as the request code, so a later schedule or cancel with the same id acts on the same alarm.
 * switchNotice maps a reminder type to its fixed ids and hours and takes its text from noticeText
 * by that type. noticeOff cancels every id listed in noticeId. The methods dereference
 * MyGame.activity, so it must be set before they run.
 */
package com.garmeria.nh;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tendcloud.tenddata.TalkingDataGA;

import app.bootstrap.NativeBridge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class NativeCall{
	private static final String TAG = MyGame.class.getSimpleName();
	/**
	 * Message text per reminder type, indexed by the type passed to switchNotice (0 to 3).
	 */
	public static List<String> noticeText = new ArrayList<String>();
	/**
	 * Every request code switchNotice can schedule; noticeOff walks this list to cancel them all.
	 */
	public static List<Integer> noticeId = new ArrayList<Integer>();
 static {
  noticeText.add(NativeBridge.decode(""));
  noticeText.add(NativeBridge.decode(""));
  noticeText.add(NativeBridge.decode(""));
  noticeText.add(NativeBridge.decode(""));
  
   noticeId.add(1020);
  noticeId.add(1615);
  noticeId.add(1715);
  noticeId.add(2012);
  noticeId.add(2018);
  noticeId.add(3001);
  noticeId.add(4001);
 }
	public static void initTalkingData(String appid, String channel){
		TalkingDataGA.init(MyGame.activity, appid, channel);
	}
	//检测网络是否可用
    public static String checkNetwork(String network)
    {
        return Network.checkNetwork(MyGame.activity)+NativeBridge.decode("");
    }
    
    //获取客户端版本号
    public static String getClientVersion()
    {
		try {
			PackageInfo pInfo = MyGame.activity.getPackageManager().getPackageInfo(MyGame.activity.getPackageName(), 0);
			System.out.println(pInfo.versionName);
			return pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only when the package lookup throws; a decoded constant is returned in place of
		// a version name.
		return NativeBridge.decode("");
    }
    
	/**
	 * type picks the reminder group (0 to 3). sw equal to 1 turns it on and any other value turns
	 * it off. second is read only by types 2 and 3, as a delay from now. A type outside 0 to 3
	 * matches no case and does nothing.
	 */
	public static void switchNotice(int type, int sw, int second) {
		switch (type) {
		case 0:
			if (sw == 1) {
				Log.d(NativeBridge.decode(""), NativeBridge.decode(""));
				addDayRepeatNotification(1020, 20, noticeText.get(type));
				// Calendar day-of-week 7 is Saturday and 1 is Sunday, so type 0 adds weekly 15:00
				// reminders on both weekend days alongside the daily 20:00 one.
				addWeekRepeatNotification(1615, 15, noticeText.get(type), 7);
				addWeekRepeatNotification(1715, 15, noticeText.get(type), 1);
			} else {
				Log.d(NativeBridge.decode(""), NativeBridge.decode(""));
				cancelNotification(1020);
				cancelNotification(1615);
				cancelNotification(1715);
			}
			break;
		case 1:
			if (sw == 1) {
				Log.d(NativeBridge.decode(""), NativeBridge.decode(""));
				addDayRepeatNotification(2012, 12, noticeText.get(type));
				addDayRepeatNotification(2018, 18, noticeText.get(type));
			} else {
				Log.d(NativeBridge.decode(""), NativeBridge.decode(""));
				cancelNotification(2012);
				cancelNotification(2018);
			}
			break;
		case 2:
			if (sw == 1) {
				Log.d(NativeBridge.decode(""), NativeBridge.decode(""));
				addNotification(3001, second, noticeText.get(type));
			} else {
				Log.d(NativeBridge.decode(""), NativeBridge.decode(""));
				cancelNotification(3001);
			}
			break;
		case 3:
			if (sw == 1) {
				Log.d(NativeBridge.decode(""), NativeBridge.decode(""));
				addNotification(4001, second, noticeText.get(type));
			} else {
				Log.d(NativeBridge.decode(""), NativeBridge.decode(""));
				cancelNotification(4001);
			}
			break;
		}
	}
	
	public static void noticeOff() {
		// Cancelling matches on request code and target component, not on extras, so this bare
		// Intent finds alarms that were scheduled with message and id extras.
		Intent i = new Intent(MyGame.activity, NotificationReceiver.class);
		AlarmManager alarm = (AlarmManager) MyGame.activity.getSystemService(NativeBridge.decode(""));
		for (Integer id : noticeId) {
			PendingIntent pi = PendingIntent.getBroadcast(MyGame.activity, id, i,
					PendingIntent.FLAG_UPDATE_CURRENT);
			alarm.cancel(pi);
		}
	}
	public static void cancelNotification(int id) {
		Intent i = new Intent(MyGame.activity, NotificationReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(MyGame.activity, id, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) MyGame.activity.getSystemService(NativeBridge.decode(""));
		am.cancel(pi);
	}

	public static void addNotification(int id, int second, String msg) {
		Intent i = new Intent(MyGame.activity, NotificationReceiver.class);
		i.putExtra(NativeBridge.decode(""), msg);
		i.putExtra(NativeBridge.decode(""), id);
		// FLAG_UPDATE_CURRENT swaps in the new extras for this id. set then replaces any pending
		// alarm that uses the same PendingIntent, so rescheduling an id never stacks alarms.
		PendingIntent pi = PendingIntent.getBroadcast(MyGame.activity, id, i,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// A zero or negative second gives a time already due, so the alarm fires right away.
		cal.add(Calendar.SECOND, second);
		AlarmManager am = (AlarmManager) MyGame.activity.getSystemService(NativeBridge.decode(""));
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
	}
	//每天循环多少小时
	public static void addDayRepeatNotification(int id, int time, String msg) {
		Intent i = new Intent(MyGame.activity, NotificationReceiver.class);
		i.putExtra(NativeBridge.decode(""), msg);
		i.putExtra(NativeBridge.decode(""), id);
		PendingIntent pi = PendingIntent.getBroadcast(MyGame.activity, id, i,
				PendingIntent.FLAG_UPDATE_CURRENT);

		long now = System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(now);
		// time is an hour of day from 0 to 23; the target is that hour today at zero minutes.
		cal.set(Calendar.HOUR_OF_DAY, time);
	    cal.set(Calendar.MINUTE, 0);
	    cal.set(Calendar.SECOND, 0);
	    cal.set(Calendar.MILLISECOND, 0);
		// If the hour has passed, move to tomorrow. At 21:30 with time 20, today's 20:00 is behind
		// now, so the first alert is tomorrow at 20:00 and then every 24 hours.
		if (now > cal.getTimeInMillis()) {
			cal.add(Calendar.HOUR, 24);
		}
		AlarmManager am = (AlarmManager) MyGame.activity.getSystemService(NativeBridge.decode(""));
		am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, pi);
	}
	
	// w1-7/t 0-23
	public static void addWeekRepeatNotification(int id, int time, String msg, int w) {
		Intent i = new Intent(MyGame.activity, NotificationReceiver.class);
		i.putExtra(NativeBridge.decode(""), msg);
		i.putExtra(NativeBridge.decode(""), id);
		PendingIntent pi = PendingIntent.getBroadcast(MyGame.activity, id, i,
				PendingIntent.FLAG_UPDATE_CURRENT);

		long now = System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(now);
		// w is a Calendar day-of-week from 1 to 7 and stays within the week Calendar treats as
		// current. The result can therefore fall before now, which the check below corrects by
		// adding seven days.
		cal.set(Calendar.DAY_OF_WEEK, w);
		cal.set(Calendar.HOUR_OF_DAY, time);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		if (now > cal.getTimeInMillis()) {
			cal.add(Calendar.HOUR, 24 * 7);
		}
		AlarmManager am = (AlarmManager) MyGame.activity
				.getSystemService(NativeBridge.decode(""));
		am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY * 7, pi);
	}
	
	public static native void onPressExit();

	// Uses the Wi-Fi MAC; otherwise falls back to IMEI, SIM serial or a random UUID
	public static String getDeviceId(Context ctx) {
		WifiManager wifi = (WifiManager) ctx.getSystemService(NativeBridge.decode(""));
		WifiInfo info = wifi.getConnectionInfo();
		String id = info.getMacAddress();
		// Falls back when the Wi-Fi MAC is null, empty or equal to a decoded constant.
		if (isEmpty(id) || NativeBridge.decode("").equals(id)) {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(NativeBridge.decode(""));
			String imei = tm.getDeviceId();
			if (isEmpty(imei)) {
				String simSerial = tm.getSimSerialNumber();
				if (!isEmpty(simSerial)) {
					imei = simSerial;
				} else {
					// A new random UUID is made on every call that reaches here, so this value
					// differs between calls.
					imei = UUID.randomUUID().toString();
				}
			}
			id = imei;
		}
		return id;
	}

	/**
	 * Only null and zero length count as empty; a string of spaces does not.
	 */
	public static boolean isEmpty(String str) {
		if (str == null)
			return true;
		if (str.length() == 0)
			return true;
		return false;
	}
	
	public static String getDeviceInfo()
	{
	    return NativeBridge.decode("");
	}
    
	//更新客户端
    public static void toUpdateClient(String url)
    {
        // Builds an Intent from a decoded action and the given URL, then starts it from MyGame's
        // context.
        Intent it = new Intent(NativeBridge.decode(""), Uri.parse(url));
		MyGame.getContext().startActivity(it);
    }
	
}
