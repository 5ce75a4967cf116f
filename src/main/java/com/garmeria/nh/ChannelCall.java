/*
 * Static methods start Facebook or Google sign-in, purchases and purchase queries, open links, and
 * send AppsFlyer events, handing the work to MyGame or UserFacebook. Outcomes go back through the
 * native onLoginResult and onPayResult methods. The static fields are shared by all calls: the
 * last login type, and the order and item of the latest purchase.
 */
package com.garmeria.nh;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import app.bootstrap.NativeBridge;

public class ChannelCall {
	public static String type = NativeBridge.decode("");
	public static String itemId = NativeBridge.decode("");
	public static String orderId = NativeBridge.decode("");
	/**
	 * Set only once the UserFacebook constructor succeeds, so logoutFacebook skips logout until
	 * then.
	 */
	static UserFacebook fb;
	public static String loginFacebook(String str) {
		type = NativeBridge.decode("");
		try{
			fb = new UserFacebook(MyGame.activity);
			fb.login();
		}catch(Exception e){
			onLoginResult(NativeBridge.decode(""), NativeBridge.decode(""));
			e.printStackTrace();
		}
		return NativeBridge.decode("");
	}

	public static String logoutFacebook(String str) {
		if(fb!=null)
			fb.logout();
		 
		return NativeBridge.decode("");
	}

	public static String loginGoogle(String str) {
		type= NativeBridge.decode("");
		MyGame.activity.onClick(null);// 开始登陆
		return NativeBridge.decode("");
	}

	public static String logoutGoogle(String str) {
		MyGame.activity.disconnectGoogle();
		return NativeBridge.decode("");
	}

	public static native void onLoginResult(String type, String uid);

	public static void googlePay(String orderId, String itemId) 
	{
		// Saved before buying, overwriting any earlier order's values.
		ChannelCall.orderId = orderId;
		ChannelCall.itemId = itemId;
		
		MyGame.buy(orderId, itemId);
	}
	
	public static void queryPurchase() 
	{
		MyGame.queryPurchase();
	}

	public static native void onPayResult(String resultCode, String orderId,
			String itemId, String jsonSJON, String signature);

	/**
	 * The failure carries only the given code; the other four arguments come from decode("").
	 */
	public static void payFailed(String str) {
		onPayResult(str, NativeBridge.decode(""), NativeBridge.decode(""), NativeBridge.decode(""), NativeBridge.decode(""));
	}

	public static void  showFacebookLike(){
		final Intent intent = new Intent(NativeBridge.decode(""),
				Uri.parse(NativeBridge.decode("")));
		MyGame.getContext().startActivity(intent);
	}
	
	public static void openURL(String str) {
        final Intent intent = new Intent(NativeBridge.decode(""),
                android.net.Uri.parse(str));
        MyGame.getContext().startActivity(intent);
    }
	
	public static void closeFacebookLike(){
	}
	private static final String TAG = ChannelCall.class.getSimpleName();
	public static void appsFlyerEvent(final String name, final String value) {
		AppsFlyerLib.sendTrackingWithEvent(MyGame.getContext(), name, value);
	}

	public static void initWithKey(String key) {
		MyGame.initWithKey(key);
	}

	public static void consume(String jsonSJON) {
		Log.d(TAG, NativeBridge.decode("") + jsonSJON);
		MyGame.consume( jsonSJON);
	}

	/**
	 * Success values pass to onPayResult unchanged and in the same order.
	 */
	public static void paySucc(String code, String orderId, String itemId, String jsonData, String sign) {
		onPayResult(code, orderId, itemId, jsonData, sign);
	}
	
}
