/*
 * Moves records from EventDispatcher's pending list into the persisted outbox, every 30 seconds on
 * the SDK worker handler after start, and once more on stop.
 */
package com.tendcloud.tenddata.game;

import com.tendcloud.tenddata.TalkingDataGA;

import org.json.JSONArray;
import org.json.JSONException;

/** While started, moves the pending records into the outbox at a fixed interval. */
public final class TaskScheduler {
	static final long INTERVAL = 30 * 1000;

	private static final Runnable flush = new Runnable() {
		public void run() {
			moveToOutbox();
			// Reposts itself after each flush, so one start keeps the cycle going until stop
			// removes it.
			HandlerProvider.getHandler().postDelayed(this, INTERVAL);
		}
	};

	public static void start() {
		// Removing the flush first keeps repeated start calls from queuing a second cycle.
		HandlerProvider.getHandler().removeCallbacks(flush);
		HandlerProvider.getHandler().postDelayed(flush, INTERVAL);
	}

	public static void stop() {
		HandlerProvider.getHandler().removeCallbacks(flush);
		moveToOutbox();
	}

	private static void moveToOutbox() {
		JSONArray records = EventDispatcher.drain();
		try {
			// An empty drain skips rewriting the preferences.
			if (records.length() > 0) {
				Preferences.addToOutbox(TalkingDataGA.getAppContext(), records);
			}
		} catch (JSONException e) {
			Logger.error(e.getMessage());
		}
	}
}
