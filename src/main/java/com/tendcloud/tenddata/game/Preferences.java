package com.tendcloud.tenddata.game;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * What the SDK keeps across launches: the first launch time, the made device id, and the outbox,
 * the records as JSON that the analytics server is to be sent.
 */
public final class Preferences {
	private static final String NAME = "TDGA";
	private static final String FIRST_LAUNCH_TIME = "firstLaunchTime";
	private static final String DEVICE_ID = "deviceId";
	private static final String OUTBOX = "outbox";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** Opens the preferences early, so that they are loaded before they are first read. */
	public static void init(Context context) {
		prefs(context);
	}

	public static long getFirstLaunchTime(Context context) {
		return prefs(context).getLong(FIRST_LAUNCH_TIME, 0);
	}

	public static void setFirstLaunchTime(Context context, long time) {
		prefs(context).edit().putLong(FIRST_LAUNCH_TIME, time).commit();
	}

	static String getDeviceId(Context context) {
		return prefs(context).getString(DEVICE_ID, null);
	}

	static void setDeviceId(Context context, String id) {
		prefs(context).edit().putString(DEVICE_ID, id).commit();
	}

	public static JSONArray getOutbox(Context context) throws JSONException {
		return new JSONArray(prefs(context).getString(OUTBOX, "[]"));
	}

	static synchronized void addToOutbox(Context context, JSONArray records) throws JSONException {
		JSONArray outbox = getOutbox(context);
		for (int i = 0; i < records.length(); i++) {
			outbox.put(records.get(i));
		}
		prefs(context).edit().putString(OUTBOX, outbox.toString()).commit();
	}
}
