/*
 * Stand-in for Google Play services' sign-in (not rebuilt): the result of a connection.
 */
package com.google.android.gms.common;

import android.accounts.AccountManager;
import android.app.Activity;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Lets the player choose a Google account: the system's chooser, started for result. */
    public void startResolutionForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                new String[] { GooglePlayServicesUtil.ACCOUNT_TYPE }, null, null, null, null), requestCode);
    }
}
