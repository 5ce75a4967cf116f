/*
 * Robolectric tests of the game activity MyGame, driven through the ChannelCall entry points: web
 * layout, Facebook and Google login, Google Play billing, opening a URL, network and version
 * queries, and ending the process. ShadowChannelCall captures the reports sent back to native code
 * as text lines, and the tests compare them in order. Billing runs against IabHelper's static
 * store, whose storePaid flag and purchase map the tests set directly.
 */
package com.garmeria.nh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import com.facebook.LoginActivity;
import com.facebook.Session;
import com.jelly.hy.googleutil.IabHelper;
import com.jelly.hy.googleutil.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowChannelCall.class)
public class MyGameTest {
	/**
	 * A failed payment report, with all five arguments empty, as ShadowChannelCall formats them.
	 */
	private static final String FAILED = "onPayResult[, , , , ]";
	private final List<String> received = ShadowChannelCall.received;

	@Before
	public void reset() {
		// MyGame and IabHelper keep static state that outlives each launched activity. Clearing
		// it, and the received list, keeps earlier tests' purchases and reports out of these exact
		// comparisons.
		received.clear();
		IabHelper.storePaid = false;
		IabHelper.store.mPurchaseMap.clear();
		MyGame.mHelper = null;
		MyGame.inventoryList = null;
	}

	private static MyGame launch() {
		return Robolectric.buildActivity(MyGame.class).setup().get();
	}

	// ChannelCall.initWithKey as the game calls it, the last inventory query being long ago
	private static void startBilling() {
		// lastQuery is private in MyGame, so it is zeroed by reflection; the clock is then moved
		// six minutes on before initWithKey runs.
		ReflectionHelpers.setStaticField(MyGame.class, "lastQuery", 0L);
		ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
		ChannelCall.initWithKey("key");
	}

	private static void goOffline(Context context) {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		// With no active network, Network.checkNetwork gives -1 and isNetworkAvailable gives
		// false.
		cm.setActiveNetworkInfo(null);
	}

	@Test
	public void launchMakesTheGameTheContextWithItsWebLayout() {
		MyGame game = launch();
		assertSame(game, MyGame.activity);
		assertSame(game, MyGame.getContext());
		assertSame(game, MyWebView.m_webLayout.getContext());
	}

	@Test
	public void webPageOpensAndItsButtonClosesIt() {
		launch();
		MyGame.webView.openWebView();
		assertEquals(1, MyWebView.m_webLayout.getChildCount());
		MyWebView.mBackButton.performClick();
		assertEquals(0, MyWebView.m_webLayout.getChildCount());
	}

	@Test
	public void facebookLoginReportsACancelledLoginAndLogoutClosesTheSession() {
		MyGame game = launch();
		ChannelCall.loginFacebook("");
		IntentForResult login = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Cancelling ends the login as failed, which UserFacebook reports with an empty id; the
		// report arrives only once the main looper is idled.
		shadowOf(game).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("onLoginResult[, ]"), received);

		ChannelCall.loginFacebook("");
		// Logout closes the session before any result arrives, and a closed state that is not a
		// failed login reports nothing, so the count stays at one.
		ChannelCall.logoutFacebook("");
		assertTrue(Session.getActiveSession().isClosed());
		assertEquals(1, received.size());
	}

	@Test
	public void googleLoginWithAnAccountThenLogoutAsksForSignIn() {
		// A package named like Play services and a Google account let the GoogleApiClient stub
		// connect with that account.
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(gms);
		shadowOf(AccountManager.get(app)).addAccount(new Account("player@example.com", "com.google"));
		MyGame game = launch();
		ChannelCall.loginGoogle("");
		assertEquals(Arrays.asList("onLoginResult[player@example.com, ]", "onLoginResult[player@example.com, ]"), received);

		// Logout clears the default account, so the stub's next connect fails with
		// SIGN_IN_REQUIRED; login then starts the account chooser with request code 1 and reports
		// nothing.
		ChannelCall.logoutGoogle("");
		ChannelCall.loginGoogle("");
		assertEquals(2, received.size());
		assertEquals(1, shadowOf(game).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void googleLoginWithoutPlayServicesShowsTheDialogToGetThem() {
		// Without the Play services package the stub returns SERVICE_MISSING; the dialog's
		// positive button starts the store page for result with request code 2.
		MyGame game = launch();
		ChannelCall.loginGoogle("");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(game).getNextStartedActivityForResult().requestCode);
		assertTrue(received.isEmpty());
	}

	@Test
	public void googlePayIsUnpaidUntilTheStoreIsPaidThenReportsTheOwnedPurchase() {
		launch();
		startBilling();
		// While the store is unpaid, the purchase fails with the all-empty report. Once paid,
		// order2's purchase is reported, and paying again for the same item reports that owned
		// purchase without adding another.
		ChannelCall.googlePay("order1", "gem");
		IabHelper.storePaid = true;
		ChannelCall.googlePay("order2", "gem");
		ChannelCall.googlePay("order3", "gem");
		assertEquals(FAILED, received.get(0));
		assertTrue(received.get(1).startsWith("onPayResult[, order2, gem, {"));
		assertEquals(received.get(1), received.get(2));
		assertEquals(1, IabHelper.store.mPurchaseMap.size());
	}

	@Test
	public void googlePayFailsForAnItemAlreadyOwnedAndOffline() throws Exception {
		MyGame game = launch();
		startBilling();
		IabHelper.storePaid = true;
		// Owning gem makes a new gem purchase fail, and offline a coin purchase fails too, so the
		// store keeps only the one purchase.
		IabHelper.store.addPurchase(new Purchase("{\"productId\":\"gem\"}", ""));
		ChannelCall.googlePay("order1", "gem");
		goOffline(game);
		ChannelCall.googlePay("order2", "coin");
		assertEquals(Arrays.asList(FAILED, FAILED), received);
		assertEquals(1, IabHelper.store.mPurchaseMap.size());
	}

	@Test
	public void queryPurchaseReportsTheOwnedPurchaseUntilItIsConsumed() throws Exception {
		launch();
		String json = "{\"productId\":\"gem\",\"developerPayload\":\"order1\"}";
		IabHelper.store.addPurchase(new Purchase(json, "sig"));
		startBilling();
		ChannelCall.queryPurchase();
		// Consuming removes the purchase from the store, so the second query has nothing to
		// report.
		ChannelCall.consume("gem");
		ChannelCall.queryPurchase();
		assertEquals(Arrays.asList("onPayResult[, order1, gem, " + json + ", sig]"), received);
		assertTrue(IabHelper.store.mPurchaseMap.isEmpty());
	}

	@Test
	public void openURLStartsTheURL() {
		MyGame game = launch();
		ChannelCall.openURL("https://example.com/news");
		assertEquals(Uri.parse("https://example.com/news"), shadowOf(game).getNextStartedActivity().getData());
	}

	@Test
	public void nativeCallReportsTheNetworkAndTheClientVersion() {
		MyGame game = launch();
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertEquals(cm.getActiveNetworkInfo().getType() + "", NativeCall.checkNetwork(""));
		goOffline(game);
		assertEquals("-1", NativeCall.checkNetwork(""));
		assertEquals("1.0", NativeCall.getClientVersion());
	}

	@Test
	public void terminateProcessKillsTheProcessAndFinishes() {
		MyGame game = launch();
		game.terminateProcess();
		// ShadowProcess records the kill rather than ending the test's JVM, so the activity can
		// still be checked afterwards.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(game.isFinishing());
	}
}
