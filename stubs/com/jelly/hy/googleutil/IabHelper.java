/*
 * Stand-in for Google Play billing (a billing service, not rebuilt). Its store answers unpaid:
 * a purchase flow ends as cancelled by the user (1), or as already owned (7) for a sku it holds.
 * Only a test's own call sets storePaid or puts a purchase in the store; nothing else does.
 */
package com.jelly.hy.googleutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class IabHelper {
    public static boolean storePaid = false;
    /** What the store holds as owned. */
    public static final Inventory store = new Inventory();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0));
    }

    public boolean subscriptionsSupported() {
        return true;
    }

    public void flagEndAsync() {
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inv = new Inventory();
        inv.mPurchaseMap.putAll(store.mPurchaseMap);
        listener.onQueryInventoryFinished(new IabResult(0), inv);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) throws Exception {
        if (store.mPurchaseMap.containsKey(sku)) {
            listener.onIabPurchaseFinished(new IabResult(7), null);
        } else if (!storePaid) {
            listener.onIabPurchaseFinished(new IabResult(1), null);
        } else {
            JSONObject json = new JSONObject().put("productId", sku).put("developerPayload", extraData)
                    .put("purchaseTime", System.currentTimeMillis());
            Purchase purchase = new Purchase(json.toString(), "");
            store.addPurchase(purchase);
            listener.onIabPurchaseFinished(new IabResult(0), purchase);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        store.erasePurchase(purchase.getSku());
        listener.onConsumeFinished(purchase, new IabResult(0));
    }

    /** The stand-in starts no activity, so no result is its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
