package com.tendcloud.tenddata.game;

import android.os.Message;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Turns the SDK's messages into records and keeps them pending until TaskScheduler moves them to
 * the outbox: 100 starts a session, 1 and 2 start and end a page, 5 is an EventData. Times are
 * taken when a message was sent, not when the worker thread gets to it.
 */
public final class EventDispatcher {
	public static String session;
	private static long sessionStart;
	private static long pageStart;
	private static JSONArray pending = new JSONArray();

	static void handle(Message msg) {
		try {
			switch (msg.what) {
			case 100:
				session = UUID.randomUUID().toString();
				sessionStart = msg.getWhen();
				break;
			case 1:
				pageStart = msg.getWhen();
				break;
			case 2:
				add(record("page", session).put("name", msg.obj)
						.put("duration", msg.getWhen() - pageStart));
				break;
			case 5:
				add(((EventData) msg.obj).toRecord());
				break;
			}
		} catch (JSONException e) {
			Logger.error(e.getMessage());
		}
	}

	/** Ends the session with a session-end record. */
	public static void shutdown() throws JSONException {
		if (session != null) {
			add(record("sessionEnd", session).put("duration", SystemClock.uptimeMillis() - sessionStart));
			session = null;
		}
	}

	static JSONObject record(String type, String session) throws JSONException {
		return new JSONObject().put("type", type).put("session", session).put("time", System.currentTimeMillis());
	}

	static synchronized void add(JSONObject record) {
		pending.put(record);
	}

	/** Takes the pending records. */
	static synchronized JSONArray drain() {
		JSONArray records = pending;
		pending = new JSONArray();
		return records;
	}
}
