package com.tendcloud.tenddata;

import android.content.Context;

import com.tendcloud.tenddata.game.DeviceInfo;

/**
 * The player's account that events are recorded for. The game sets none, so the device stands as
 * the account.
 */
public class TDGAAccount {
	public static TDGAAccount current;

	public final String id;

	TDGAAccount(String id) {
		this.id = id;
	}

	public static TDGAAccount load(Context context) {
		return new TDGAAccount(DeviceInfo.getDeviceId(context));
	}
}
