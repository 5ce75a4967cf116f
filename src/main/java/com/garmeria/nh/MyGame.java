/*
 * Hosts the Cocos2d-x game and connects it to Google Play in-app billing, Google+ sign-in and
 * analytics SDKs, reporting outcomes through ChannelCall. Billing state sits in static fields
 * (helper, cached inventory, key, last query time), so the static entry points initWithKey, buy,
 * consume and queryPurchase can run without an instance reference; each posts its work to the UI
 * thread through the static activity, which onCreate must set first. initWithKey builds the helper
 * and, once setup succeeds, fills the inventory cache; the purchase and consume callbacks then add
 * to or erase from that cache. Sign-in connects the API client in onStart and reports the
 * signed-in person from onConnected or onClick.
 */
package com.garmeria.nh;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.Settings;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.jelly.hy.googleutil.IabHelper;
import com.jelly.hy.googleutil.IabResult;
import com.jelly.hy.googleutil.Inventory;
import com.jelly.hy.googleutil.Purchase;
import com.tendcloud.tenddata.TalkingDataGA;

import app.bootstrap.NativeBridge;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class MyGame extends Cocos2dxActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    
    private static final String TAG = MyGame.class.getSimpleName();
    
    /**
     * Assigned in onCreate; every static entry point dereferences it, so none of them may be
     * called before the activity is created.
     */
    public static MyGame activity = null;
    public static Bundle bundle = null;
    
    public static MyWebView webView = null;
    
    public static boolean iapDebug = false;
    
    static {
        // Runs in the static initializer, so the native library is loaded before any instance or
        // native call exists.
        System.loadLibrary(NativeBridge.decode(""));
    }
    
    static IabHelper mHelper;
    
    /**
     * Stays null until the first successful inventory query; buy, consume, queryPurchase and the
     * purchase callback all read it.
     */
    static Inventory inventoryList;
    // 上次查询商品库存的时间,两次查询间隔需超过5分钟
    private static long lastQuery = 0; 
    /**
     * Replaced by initWithKey; checkIabHelper reuses the stored value when a new activity is
     * created and no helper exists yet.
     */
    static String key = NativeBridge.decode("");
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// A failed query, or a helper already torn down, leaves the previous cache in place
			// rather than clearing it.
			if (mHelper == null || result.isFailure())
				return;
			inventoryList = inventory;
		}
    };

    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
     = new IabHelper.OnIabPurchaseFinishedListener() {
     	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
     		if (result.isFailure()) {
     			// Response 7 means the item is already owned.
     			if(result.getResponse() == 7)
     			{
     				// The failure is reported first, then every cached purchase is replayed as a
     				// success so the game can deliver and consume them.
     				ChannelCall.payFailed(NativeBridge.decode(""));
     				
     				List<Purchase> purchaseList = inventoryList.getAllPurchases();
     				for (Purchase p : purchaseList) {
     					ChannelCall.paySucc(NativeBridge.decode(""), p.getDeveloperPayload(), p.getSku(), p.getOriginalJson(), p.getSignature());
     				}
     				// 7: ITEM ALREADY OWNED
     			}
     			else
     			{
     				// other failures, e.g. 1 (USER CANCELED)
     				ChannelCall.payFailed(NativeBridge.decode(""));
     			}
     		} 
     		else{
     			// Caching the purchase lets a later buy for the same SKU re-report it instead of
     			// starting a new flow, until consume removes it.
     			inventoryList.addPurchase(purchase);
     			ChannelCall.paySucc(NativeBridge.decode(""), purchase.getDeveloperPayload(), purchase.getSku(), purchase.getOriginalJson(), purchase.getSignature());
     		}
     	};
     };
     
     static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
         public void onConsumeFinished(Purchase purchase, IabResult result) {
             if (result.isSuccess()) {	 
		 // Only a successful consume erases the SKU from the cache; on failure it stays cached and
		 // buy keeps re-reporting it.
		 if(inventoryList != null){
		     Purchase tmpPurchase = inventoryList.mPurchaseMap.get(purchase.getSku());
		     if (tmpPurchase != null)
			 inventoryList.erasePurchase(purchase.getSku());
		 }
             }
         }
     };
    
    /**
     * Dialog ids and activity request codes are separate namespaces, so this sharing the value 1
     * with REQUEST_CODE_SIGN_IN does not clash.
     */
    private final static int DIALOG_GET_GOOGLE_PLAY_SERVICES      = 1;
    private final static int REQUEST_CODE_SIGN_IN                           = 1;
    /**
     * Passed to the Play services error dialog; onActivityResult treats its result like a sign-in
     * result.
     */
    private final static int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
    
    private GoogleApiClient mGoogleApiClient;
    /**
     * Last failed connection; when non-null, onClick starts its resolution instead of reading the
     * current person.
     */
    private ConnectionResult mConnectionResult;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        activity = this;
        bundle = savedInstanceState;
        // MyWebView's constructor reads MyGame.activity, so this must come after the assignment
        // above.
        webView = new MyWebView();
        Settings.sdkInitialize(this);
        
        // Requests the Plus API with the moment activity types and the login scope; the actual
        // connect happens in onStart.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
            .addApi(Plus.API, Plus.PlusOptions.builder().addActivityTypes(MomentUtil.ACTIONS).build())
            .addScope(Plus.SCOPE_PLUS_LOGIN).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        
        
        AppsFlyerLib.setAppsFlyerKey(NativeBridge.decode(""));
        AppsFlyerLib.setCurrencyCode(NativeBridge.decode(""));
        AppsFlyerLib.sendTracking(getContext());
        // The AppsFlyer device identifier is reused as the app user id.
        String uid = AppsFlyerLib.getAppsFlyerUID(this);
        AppsFlyerLib.setAppUserId(uid);
        Log.d(TAG, NativeBridge.decode(""));
        
        // Rebuilds the billing helper when a key was stored by an earlier initWithKey.
        checkIabHelper();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Connecting in onStart and disconnecting in onStop ties the sign-in connection to the
        // visible lifetime.
        mGoogleApiClient.connect();
    }
    
    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    public void terminateProcess() {
        // Audio is stopped before the process is killed.
        Cocos2dxHelper.stopAllEffects();
        Cocos2dxHelper.stopBackgroundMusic();
        Process.killProcess(Process.myPid());
        finish();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        TalkingDataGA.onResume(activity);
        AppEventsLogger.activateApp(this);
    }
    
    @SuppressLint("InlinedApi")
    @Override
    protected void onPause() {
        super.onPause();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        TalkingDataGA.onPause(activity);
        AppEventsLogger.deactivateApp(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // The helper sees the result first so a purchase flow started with request code 10001 can
        // complete.
        if (mHelper != null)
        	mHelper.handleActivityResult(requestCode, resultCode, data);
        
        // The handling depends on ChannelCall.type: one value forwards the result to the Facebook
        // session, another handles the Google sign-in request codes.
        if (NativeBridge.decode("").equals(ChannelCall.type)) {Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);}
        
        else if (NativeBridge.decode("").equals(ChannelCall.type)) {
            if((requestCode == REQUEST_CODE_SIGN_IN) || (requestCode == REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES)) {
                // A cancel is reported as a login result; an OK reconnects only when the client is
                // neither connected nor connecting.
                if (resultCode == RESULT_CANCELED) { ChannelCall.onLoginResult(NativeBridge.decode(""), NativeBridge.decode("")); }
                
                else if(resultCode == RESULT_OK && !mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) { mGoogleApiClient.connect(); }
            }
        }
    }
    
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Kept for onClick, which uses it to start the sign-in resolution.
        mConnectionResult = result;
    }
    
    @Override
    public void onConnected(Bundle connectionHint) {
        // A login is reported only when a person is available.
        Person user = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
        if(user != null) { ChannelCall.onLoginResult(user.getId(), NativeBridge.decode("")); }
    }
    
    @Override
    public void onClick(View v) {
        
        // Play services missing or outdated shows the error dialog; otherwise the person is
        // reported or the stored failure is resolved.
        int isOk = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (isOk != ConnectionResult.SUCCESS) { showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES); }
        
        else {
            try {
                // Any exception, including one from a null person or a failed resolution, falls to
                // the catch, which reconnects.
                if(mConnectionResult == null) {
                    Person user = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                    ChannelCall.onLoginResult(user.getId(), NativeBridge.decode(""));
                }
                
                else { mConnectionResult.startResolutionForResult(this, REQUEST_CODE_SIGN_IN); }
            }
            
            catch(Exception e) { mGoogleApiClient.connect(); e.printStackTrace(); }
            
        }
        
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_GET_GOOGLE_PLAY_SERVICES) {
            // The dialog reflects the current availability code and returns through
            // REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES.
            return GooglePlayServicesUtil.getErrorDialog(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this), this, REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES);
        }
        return super.onCreateDialog(id);
    }
    
    @Override
    public void onConnectionSuspended(int cause) { mGoogleApiClient.connect(); }
    
    public void disconnectGoogle() {
        if(mGoogleApiClient.isConnected()) {
            // The default account is cleared before reconnecting, so the next connection does not
            // reuse it.
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            mGoogleApiClient.connect();
        }
    }
    
    public static void initWithKey(final String newKey)
    {
		// Stored before the helper is built so checkIabHelper can rebuild with it later.
		key = newKey;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				mHelper = new IabHelper(MyGame.getContext(), newKey);
		        mHelper.enableDebugLogging(iapDebug);
		        mHelper.startSetup(new
		        		IabHelper.OnIabSetupFinishedListener() {
		        	public void onIabSetupFinished(IabResult result) {
				        if (result.isSuccess()) { 
				        	// Throttles queries to one per 5 * 60 * 1000 = 300000 ms; lastQuery
				        	// starts at 0, so the first query always runs. The timestamp is set
				        	// when the query starts, not when it succeeds.
				        	if(System.currentTimeMillis() - lastQuery > 5 * 60 * 1000)
				        	{
				 				 mHelper.queryInventoryAsync(mGotInventoryListener);
				 				 lastQuery = System.currentTimeMillis();
				 			}
         				 }
			        }
		        });
			}
		});
    }
    
    private void checkIabHelper() {
        // Skips when the key is null, equals the decoded string, or a helper already exists.
        if (key != null && !key.equals(NativeBridge.decode("")) && mHelper == null) {
            initWithKey(key);
        }
    }
    
    public static void queryPurchase() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Only the first cached purchase is reported per call.
                if ((inventoryList != null) && (inventoryList.mPurchaseMap.size() > 0)) {
                    List<Purchase> purchaseList = inventoryList.getAllPurchases();
                    if (purchaseList.size() > 0) {
                        Purchase p = purchaseList.get(0);
                        ChannelCall.paySucc(NativeBridge.decode(""), p.getDeveloperPayload(), p.getSku(), p.getOriginalJson(), p.getSignature());
                    }
                }
            }
        });
    }
    
    public static void buy(final String orderId,final String itemId)
    {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				
				// Without a network the purchase fails and returns; the subscription check below
				// reports a failure but does not return.
				if (!Network.isNetworkAvailable(activity)) {
					ChannelCall.payFailed(NativeBridge.decode(""));
					return;
				} else if (!mHelper.subscriptionsSupported()) {
					ChannelCall.payFailed(NativeBridge.decode(""));
				}
				
				// 检查在本地缓存中是否存在还未删除的拥有商品
				if ((inventoryList != null) && (inventoryList.mPurchaseMap.get(itemId) != null)) {
					Purchase p = inventoryList.mPurchaseMap.get(itemId);
					ChannelCall.paySucc(NativeBridge.decode(""), p.getDeveloperPayload(), p.getSku(), p.getOriginalJson(), p.getSignature());
					return;
				}
					
				try {
					// Clears the helper's in-progress async flag so a leftover operation does not
					// block the launch.
					mHelper.flagEndAsync();
					// Request code 10001 is routed back through handleActivityResult; orderId is
					// sent as the developer payload, which the callback reads back through
					// getDeveloperPayload.
					mHelper.launchPurchaseFlow(activity, itemId,
					                           10001, mPurchaseFinishedListener, orderId);
				} catch (Exception e) {
				    e.printStackTrace();
				    mHelper.flagEndAsync();
				}
			}
		});
	} 
    
    public static void consume(final String playLoad) {
    	activity.runOnUiThread(new Runnable() {
     		public void run() {
     			if (inventoryList != null) {
     				// The argument is used as the SKU key into the cached purchase map.
     				Purchase p = inventoryList.mPurchaseMap.get(playLoad);
     				if(p != null){
     				    mHelper.flagEndAsync();
     					mHelper.consumeAsync(p, mConsumeFinishedListener);	
     				}
     			}
     		}
     	});
     }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
