package com.tendcloud.tenddata.game;

import android.os.Handler;
import android.os.Message;

import com.tendcloud.tenddata.TalkingDataGA;

public final class HandlerProvider {
	private static Handler handler;

	/** The one handler on the SDK's worker thread; it hands each message to EventDispatcher. */
	public static synchronized Handler getHandler() {
		if (handler == null) {
			handler = new Handler(TalkingDataGA.workerThread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					EventDispatcher.handle(msg);
				}
			};
		}
		return handler;
	}
}
