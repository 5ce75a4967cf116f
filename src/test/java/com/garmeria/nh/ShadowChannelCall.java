/*
 * Replaces ChannelCall's two native result callbacks under Robolectric, so tests can check each
 * report as a line made of the call name and its argument list.
 */
package com.garmeria.nh;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's native side: records and prints what the Java side calls it with. */
@Implements(ChannelCall.class)
public class ShadowChannelCall {
	/**
	 * Shared by all tests; MyGameTest clears it before each one.
	 */
	public static final List<String> received = new ArrayList<String>();

	@Implementation
	protected static void onLoginResult(String type, String uid) {
		receive("onLoginResult", type, uid);
	}

	@Implementation
	protected static void onPayResult(String resultCode, String orderId, String itemId, String json, String signature) {
		receive("onPayResult", resultCode, orderId, itemId, json, signature);
	}

	private static void receive(String call, String... args) {
		// List formatting turns five empty arguments into onPayResult[, , , , ].
		String line = call + Arrays.asList(args);
		System.out.println("native side: " + line);
		received.add(line);
	}
}
