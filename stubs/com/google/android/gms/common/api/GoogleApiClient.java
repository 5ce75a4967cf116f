/*
 * Stand-in for Google Play services' client (a sign-in service, not rebuilt): it connects with the
 * first Google account on the device, unless that was cleared; with none it asks for sign-in.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        /**
         * Ignores the API and its options, so the client behaves the same whatever is added.
         */
        public Builder addApi(Object api, Object options) {
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListener = listener;
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    private final Context context;
    private ConnectionCallbacks callbacks;
    private OnConnectionFailedListener failedListener;
    /** The signed-in account, null when not connected. */
    public String accountName;
    public boolean cleared = false;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    /**
     * Connects and calls back before returning, whereas Google Play services connects
     * asynchronously and calls back later.
     */
    public void connect() {
        Account[] accounts = AccountManager.get(context).getAccountsByType(GooglePlayServicesUtil.ACCOUNT_TYPE);
        if (accounts.length > 0 && !cleared) {
            accountName = accounts[0].name;
            callbacks.onConnected(null);
        } else {
            failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
        }
    }

    public void disconnect() {
        accountName = null;
    }

    public boolean isConnected() {
        return accountName != null;
    }

    /**
     * Always false here, because connect finishes at once.
     */
    public boolean isConnecting() {
        return false;
    }
}
