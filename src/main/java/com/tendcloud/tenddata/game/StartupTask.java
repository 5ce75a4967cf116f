/*
 * Adds a launch record with the device id, app id and channel to the pending records. The null
 * session leaves the record without a session key.
 */
package com.tendcloud.tenddata.game;

import android.content.Context;

import com.tendcloud.tenddata.TalkingDataGA;

import org.json.JSONException;

/** Records the first launch of the app. */
public class StartupTask implements Runnable {

	@Override
	public void run() {
		try {
			Context context = TalkingDataGA.getAppContext();
			EventDispatcher.add(EventDispatcher.record("launch", null)
					.put("device", DeviceInfo.getDeviceId(context))
					.put("app", TalkingDataGA.getAppId())
					.put("channel", TalkingDataGA.getChannelId()));
		} catch (JSONException e) {
			Logger.error(e.getMessage());
		}
	}
}
