package com.tendcloud.tenddata.game;

public final class TaskQueue {

	/** Runs the task on the SDK's worker thread. */
	public static void submit(Runnable task) {
		HandlerProvider.getHandler().post(task);
	}
}
