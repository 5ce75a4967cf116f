/*
 * Reports whether the device has a connected network, and of what kind, from the active network
 * that the system's ConnectivityManager gives.
 */
package com.garmeria.nh;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network {

	public static boolean isNetworkAvailable(Context context) {
		return checkNetwork(context) != -1;
	}

	// the kind of the connected network (ConnectivityManager.TYPE_*), -1 when none
	public static int checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// An active network that is not yet connected, such as one still connecting, also gives
		// -1.
		return info != null && info.isConnected() ? info.getType() : -1;
	}
}
