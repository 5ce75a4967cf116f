/*
 * Feeds activity lifecycle events to TalkingDataGA. The page name is the activity's class name
 * relative to the app package, so the start and end of one activity match by name.
 */
package com.tendcloud.tenddata.game;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tendcloud.tenddata.TalkingDataGA;

/** Starts and ends a page as each activity is resumed and paused. */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	public void onActivityResumed(Activity activity) {
		TalkingDataGA.onPageStart(activity, activity.getLocalClassName());
	}

	public void onActivityPaused(Activity activity) {
		TalkingDataGA.onPageEnd(activity, activity.getLocalClassName());
	}

	/**
	 * The other lifecycle events are ignored; only resume and pause make records.
	 */
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	public void onActivityStarted(Activity activity) {
	}

	public void onActivityStopped(Activity activity) {
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	public void onActivityDestroyed(Activity activity) {
	}
}
