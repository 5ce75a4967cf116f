/*
 * Builds its record once, in the constructor, so the event's time is when it was made, not when
 * the worker thread adds it to the pending records.
 */
package com.tendcloud.tenddata.game;

import com.tendcloud.tenddata.TDGAAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** One event of the game, with the time it happened. */
public class EventData {
	private final JSONObject record;

	public EventData(String session, TDGAAccount account, String eventId, Map kv) throws JSONException {
		// A null account or map is put as null, which JSONObject.put treats as removing the key,
		// so the record then has no such key.
		record = EventDispatcher.record("event", session)
				.put("account", account == null ? null : account.id)
				.put("id", eventId)
				.put("kv", kv == null ? null : new JSONObject(kv));
	}

	JSONObject toRecord() {
		return record;
	}
}
