package com.tendcloud.tenddata.game;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceInfo {

	// ANDROID_ID, or where there is none, an id made once and kept
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			id = Preferences.getDeviceId(context);
			if (id == null) {
				id = UUID.randomUUID().toString();
				Preferences.setDeviceId(context, id);
			}
		}
		return id;
	}
}
