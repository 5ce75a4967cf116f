/*
 * Stand-in for the AppsFlyer ad-attribution SDK: it sends nothing, it logs what would be sent.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static String key;
    private static String currency;
    private static String userId;

    public static void setAppsFlyerKey(String appsFlyerKey) {
        key = appsFlyerKey;
    }

    public static void setCurrencyCode(String currencyCode) {
        currency = currencyCode;
    }

    public static void setAppUserId(String id) {
        userId = id;
    }

    public static void sendTracking(Context context) {
        // Only writes the launch to the log in this stub, where the AppsFlyer SDK reports it to
        // its servers.
        Log.i(TAG, "launch of " + context.getPackageName() + " key=" + key + " user=" + userId);
    }

    public static void sendTrackingWithEvent(Context context, String name, String value) {
        // This event is only logged too; nothing is sent.
        Log.i(TAG, "event " + name + "=" + value + " currency=" + currency + " user=" + userId);
    }

    /** An id made once for the install. */
    public static String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
