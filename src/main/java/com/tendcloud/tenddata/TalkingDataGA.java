package com.tendcloud.tenddata;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tendcloud.tenddata.game.PermissionChecker;
import com.tendcloud.tenddata.game.EventData;
import com.tendcloud.tenddata.game.HandlerProvider;
import com.tendcloud.tenddata.game.EventDispatcher;
import com.tendcloud.tenddata.game.Logger;
import com.tendcloud.tenddata.game.TaskScheduler;
import com.tendcloud.tenddata.game.DeviceInfo;
import com.tendcloud.tenddata.game.StartupTask;
import com.tendcloud.tenddata.game.TaskQueue;
import com.tendcloud.tenddata.game.LifecycleCallbacks;
import com.tendcloud.tenddata.game.Preferences;

import app.bootstrap.NativeBridge;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TalkingDataGA {
	/**
	 * Used to turn on debug mode.
	 */
	public static final boolean DEBUG = false;

	/**
	 * Platform type.
	 */
	public static final int PLATFORM_TYPE_NATIVE = 0;
	public static final int PLATFORM_TYPE_COCOS2DX = 1;
	public static final int PLATFORM_TYPE_UNITY = 2;
	public static final int PLATFORM_TYPE_AIR = 3;
	public static final int PLATFORM_TYPE_PHONEGAP = 4;

	/**
	 * Set when no first launch time was stored yet.
	 */
	public static boolean firstLaunch = false;

	public static int sPlatformType = PLATFORM_TYPE_NATIVE;
	static AtomicBoolean initialized = new AtomicBoolean(false);
	public static boolean initializing = false;
	private static boolean lifecycleRegistered = false;

	// common constants -- empty string
	static final String emptyString = "";
	/**
	 * session time out is 5 minutes
	 */
	static final long sessionTimeout = 1000 * 60 * 5;
	static String channelId;
	public static String appId;

	private final static String defaultKey = "";
	private final static String defaultValue = "";
	protected static final Map globalKeyValues = new TreeMap();
	public static Context appContext;
	public static HandlerThread workerThread = new HandlerThread(NativeBridge.spu(""));
	static {
		workerThread.start();
	}

	/**
	 * private static get bundle value from key.
	 */
	private static String getBundleValue(Bundle bundle, String key) {
		if (bundle != null) {
			for (String k : bundle.keySet()) {
				if (k.equalsIgnoreCase(key)) {
					return String.valueOf(bundle.get(k));
				}
			}

		}
		return NativeBridge.spu("");
	}

	public static void noOp() {
	}

	/**
	 * Reads the app id and channel id from the application's meta-data and
	 * initializes the SDK with them.
	 * 
	 * @param c
	 *            context used to read the meta-data
	 */
	protected static void initFromManifest(Context c) {
		try {
			Logger.debug(NativeBridge.spu(""));
			// retrive from manifest
			PackageManager packageManager = c.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(c.getPackageName(),
				PackageManager.GET_META_DATA);
			Bundle metaData = applicationInfo.metaData;
			String appid = getBundleValue(metaData, NativeBridge.spu(""));
			String channelid = getBundleValue(metaData, NativeBridge.spu(""));
			if (TextUtils.isEmpty(appid)) {
				Logger.error(NativeBridge.spu(""));
			} else {
				TalkingDataGA.init(c, appid, channelid == null ? NativeBridge.spu("") : channelid);
			}
		} catch (Throwable e) {
			Logger.error(NativeBridge.spu(""));
		}
	}

	/**
	 * When user enter page, it must be invoked. Should be invoked in
	 * screen->onResume function.
	 * 
	 * @param context
	 *            (Activity only), your page activity context
	 * @param pageName
	 *            The page name of you want to trace
	 */
	public static final void onPageStart(Context context, String pageName) {
		sendMessageToHandler(context, pageName, 1);
	}

	/**
	 * 处理页面事件的主方法
	 */
	private static final void sendMessageToHandler(Context context, String pageName, int type) {
		appContext = context.getApplicationContext();
		Handler handler = HandlerProvider.getHandler();
		Message message = Message.obtain(handler, type, pageName);
		handler.sendMessage(message);
	}

	/**
	 * Records an event without parameters.
	 * 
	 * @param eventId
	 *            Identification for the event you want to trace
	 */
	public static void trackEvent(String eventId) {
		onEvent(eventId, null);
	}

	public static final Context getAppContext() {
		return appContext;
	}

	/**
	 * When user leave page, it must be invoked. Should be invoked in
	 * screen->onPause function.
	 * 
	 * @param context
	 *            Activity only, your page activity context
	 * @param pageName
	 *            The page name of you want to trace
	 */
	public static final void onPageEnd(Context context, String pageName) {
		sendMessageToHandler(context, pageName, 2);
	}

	public static final String getAppId() {
		return appId;
	}

	public static final String getChannelId() {
		return channelId;
	}

	public static String getInfo() {
		Log.d(NativeBridge.spu(""), NativeBridge.spu(""));
		return null;
	}

	public static boolean isInitialized() {
		return TalkingDataGA.initialized.get();
	}

	/**
	 * Get device id of the running handset.
	 * 
	 * @return deviceId
	 */
	protected static String getDeviceId() {
		return appContext != null ? DeviceInfo.getDeviceId(appContext) : null;
	}

	public static String getDeviceId(Context context) {
		Logger.debug(NativeBridge.spu(""));
		return context == null ? null : DeviceInfo.getDeviceId(context);
	}

	/**
	 * To initialize the application.
	 * 
	 * @param context
	 *            Activity instance
	 */
	public synchronized static void init(Context context, String appID, String channelID) {
		// check initialized
		if (initialized.get()) { return; }
	
		Logger.info(NativeBridge.spu(""), NativeBridge.spu(""), NativeBridge.spu(""), appID, NativeBridge.spu(""),
			channelID);
		appContext = context.getApplicationContext();
		initializing = true;
		if (!PermissionChecker.hasPermission(context, NativeBridge.spu(""))) {
			Logger.error(NativeBridge.spu(""));
		} else {
			TalkingDataGA.appId = appID;
			TalkingDataGA.channelId = channelID;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// register life cycle
				if (context instanceof Activity) {
					try {
						Application app = ((Activity) context).getApplication();
						Class cls4ActivityLifecycle = Class.forName(NativeBridge.spu(""));
						Method registerMethod = app.getClass()
								.getMethod(NativeBridge.spu(""), cls4ActivityLifecycle);
						registerMethod.invoke(app, new LifecycleCallbacks());
						lifecycleRegistered = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// get the SharedPreferences ready
		Preferences.init(appContext);
		long lastLaunchTime = System.currentTimeMillis();
		TDGAAccount.current = TDGAAccount.load(appContext);
		if (Preferences.getFirstLaunchTime(appContext) == 0) {
			TaskQueue.submit(new StartupTask());
			Preferences.setFirstLaunchTime(appContext, lastLaunchTime);
			firstLaunch = true;
		}
		// restart scheduler
		TaskScheduler.start();
		Logger.info(NativeBridge.spu(""));
		initializing = false;
		initialized.set(true);
		// engage
		Handler handler = HandlerProvider.getHandler();
		Message message = Message.obtain(handler, 100);
		handler.sendMessage(message);
	}

	private static void onEvent(Context context, String eventID, Map kvArgs) {
		try {
			Logger.debug(NativeBridge.spu(""));
			if (TextUtils.isEmpty(eventID)) {
				Logger.error(NativeBridge.spu(""));
			} else {
				appContext = context.getApplicationContext();
				if (globalKeyValues.size() > 0) {
					Map globalMap = new TreeMap();
					globalMap.putAll(globalKeyValues);
					if (kvArgs != null && kvArgs.size() > 0) {
						globalMap.putAll(kvArgs);
					}
					kvArgs = globalMap;
				}
				EventData event = new EventData(EventDispatcher.session, TDGAAccount.current, eventID, kvArgs);
				Handler handler = HandlerProvider.getHandler();
				Message message = Message.obtain(handler, 5, event);
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			Logger.error(NativeBridge.spu(""), e.getMessage());
		}
	}

	public static void onEvent(String eventID, Map kvArgs) {
		try {
			if (isInitialized() || initializing) {
				onEvent(appContext, eventID, kvArgs);
			} else {
				Logger.error(NativeBridge.spu(""));
			}
		} catch (Exception e) {
			Logger.error(NativeBridge.spu(""), e.getMessage());
		}
	}

	public static final void onKill() {
		try {
			if (isInitialized() || initializing) {
				EventDispatcher.shutdown();
				TaskScheduler.stop();
			} else {
				Logger.error(NativeBridge.spu(""));
			}
		} catch (Exception e) {
			Logger.error(NativeBridge.spu("") + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * When user leave page, it must be invoked. Should be invoked in
	 * screen->onPause function.
	 * 
	 * @param activity
	 *            desc the current instance of activity
	 */
	public static final void onPause(Activity activity) {
		try {
			if (!lifecycleRegistered) {
				if (isInitialized() || initializing) {
					Logger.debug(NativeBridge.spu(""));
					onPageEnd(activity.getApplicationContext(), activity.getLocalClassName());
				} else {
					Logger.error(NativeBridge.spu(""));
				}
			}
		} catch (Exception e) {
			Logger.error(NativeBridge.spu(""), e.getMessage());
		}
	}

	/**
	 * When user enter page, it must be invoked. Should be invoked in
	 * screen->onResume function. Initializes from the manifest if not
	 * initialized yet.
	 * 
	 * @param activity
	 *            desc the current instance of activity
	 */
	public static final void onResume(Activity activity) {
		try {
			if (!lifecycleRegistered) {
				if (!isInitialized() && !initializing) {
					initFromManifest(activity);
				}
				Logger.debug(NativeBridge.spu(""));
				onPageStart(activity.getApplicationContext(), activity.getLocalClassName());
			}
		} catch (Exception e) {
			Logger.error(NativeBridge.spu(""), e.getMessage());
		}
	}

	protected static final void onResume(Activity activity, String appId, String channelId) {
		if (TextUtils.isEmpty(appId)) {
			Logger.error(NativeBridge.spu(""));
		} else {
			try {
				if (!lifecycleRegistered) {
					if (!isInitialized() && !initializing) {
						init(activity, appId, channelId);
					}
					Logger.debug(NativeBridge.spu(""));
					onPageStart(activity.getApplicationContext(), activity.getLocalClassName());
				}
			} catch (Exception e) {
				Logger.error(NativeBridge.spu(""), e.getMessage());
			}
		}
	}

	public static void removeGlobalKV(final String key) {
		globalKeyValues.remove(key);
	}

	public static void setGlobalKV(final String key, final Object value) {
		globalKeyValues.put(key, value);
	}
}
