/*
 * Robolectric tests of the TalkingDataGA analytics path. NativeCall.initTalkingData starts it, the
 * work runs on the SDK's worker thread, and after TalkingDataGA.onKill the tests read the
 * persisted outbox back by record type. Each test launches MyGame anew, after the previous test's
 * worker work is done and the static initialized flag is cleared, because SDK state is static and
 * outlives each test.
 */
package com.tendcloud.tenddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.garmeria.nh.MyGame;
import com.garmeria.nh.NativeCall;
import com.tendcloud.tenddata.game.Preferences;
import com.tendcloud.tenddata.game.TaskScheduler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TalkingDataGATest {
	private ActivityController<MyGame> game;
	private Context app;

	@Before
	public void launch() {
		idleWorker();
		// Stopping cancels the repeating 30-second flush left by an earlier start, so it cannot
		// fire during this test.
		TaskScheduler.stop();
		TalkingDataGA.initialized.set(false);
		game = Robolectric.buildActivity(MyGame.class).create().start().resume();
		app = game.get().getApplicationContext();
	}

	private static void idleWorker() {
		// Idling waits until the worker looper has handled what was posted, so the records exist
		// before onKill runs or the outbox is read.
		shadowOf(TalkingDataGA.workerThread.getLooper()).idle();
	}

	// what reached the outbox, of one type
	private List<JSONObject> outbox(String type) throws Exception {
		JSONArray all = Preferences.getOutbox(app);
		List<JSONObject> records = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("type").equals(type)) {
				records.add(all.getJSONObject(i));
			}
		}
		return records;
	}

	@Test
	public void initRecordsTheFirstLaunchOnceAndEachSession() throws Exception {
		NativeCall.initTalkingData("app", "channel");
		idleWorker();
		TalkingDataGA.onKill();
		// Clearing the flag lets the second init run as a fresh start in the same install: it adds
		// a session but no second launch record.
		TalkingDataGA.initialized.set(false);
		NativeCall.initTalkingData("app", "channel");
		idleWorker();
		TalkingDataGA.onKill();

		List<JSONObject> launches = outbox("launch");
		assertEquals(1, launches.size());
		assertEquals(TalkingDataGA.getDeviceId(app), launches.get(0).getString("device"));
		List<JSONObject> sessions = outbox("sessionEnd");
		assertEquals(2, sessions.size());
		assertNotEquals(sessions.get(0).getString("session"), sessions.get(1).getString("session"));
	}

	@Test
	public void pausedGameRecordsItsPageWithItsDuration() throws Exception {
		NativeCall.initTalkingData("app", "channel");
		// Message times come from the shadowed uptime clock, so advancing it five seconds before
		// the pause gives a page duration of exactly 5000.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		game.pause();
		idleWorker();
		TalkingDataGA.onKill();

		List<JSONObject> pages = outbox("page");
		assertEquals(1, pages.size());
		assertEquals("MyGame", pages.get(0).getString("name"));
		assertEquals(5000, pages.get(0).getLong("duration"));
	}

	@Test
	public void eventsCarryTheGlobalKeyValuesAndNeedAnId() throws Exception {
		NativeCall.initTalkingData("app", "channel");
		TalkingDataGA.setGlobalKV("level", 3);
		TalkingDataGA.trackEvent("start");
		TalkingDataGA.onEvent("buy", Collections.singletonMap("item", "gem"));
		TalkingDataGA.removeGlobalKV("level");
		TalkingDataGA.onEvent("quit", null);
		// The event with an empty id is dropped, so three remain; the quit event, which has no map
		// once level is removed, has no kv key.
		TalkingDataGA.onEvent("", Collections.singletonMap("item", "gem"));
		idleWorker();
		TalkingDataGA.onKill();

		List<JSONObject> events = outbox("event");
		assertEquals(3, events.size());
		assertEquals("{\"level\":3}", events.get(0).getJSONObject("kv").toString());
		assertEquals("{\"item\":\"gem\",\"level\":3}", events.get(1).getJSONObject("kv").toString());
		assertFalse(events.get(2).has("kv"));
		assertEquals(TalkingDataGA.getDeviceId(app), events.get(0).getString("account"));
	}

	@Test
	public void deviceIdIsKeptAcrossCalls() {
		String id = TalkingDataGA.getDeviceId(app);
		// 36 is the length of a UUID string; the call with the activity, a different context, must
		// give the same stored id.
		assertEquals(36, id.length());
		assertEquals(id, TalkingDataGA.getDeviceId(game.get()));
	}
}
