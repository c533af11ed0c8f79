/*
 * Checks MainActivity as it is reached after a restart with a saved pins code. openMain replays
 * the start chain in order: it saves PINS, runs WelcomeActivity and waits until the market list is
 * stored, runs InitActivity, then builds MainActivity from the intent InitActivity starts. Tabs
 * are checked through fragment tags and visibility after flushing pending fragment transactions.
 * Other tests cover logging off, the back key, pages opened at start-up, and a new intent
 * re-initialising trade management.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.FwTest;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.application.CrashApplication;
import gnnt.MEBS.FrameWork.zhyh.fragment.FunctionAreaFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.HomeFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.MainRanklistFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.UserCenterFragment;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.CheckUserRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CheckUserResponseVO;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.Widget.TradeKeyBoard;

/** The main screen reached through InitActivity with a saved pins code. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends FwTest {

	/** Saved pins → InitActivity's chain → MainActivity (as after a restart). */
	private ActivityController<MainActivity> openMain() {
		// Saved through the application context, so every later SharedPreferenceUtils, whichever
		// context it gets, reads the same pins code.
		new SharedPreferenceUtils(RuntimeEnvironment.getApplication()).setPinsCode(PINS);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// InitActivity is built only after the welcome screen has stored a non-empty market list.
		TestServer.waitFor(() -> !new SharedPreferenceUtils(RuntimeEnvironment.getApplication()).getMarketInfo().isEmpty());
		Robolectric.buildActivity(InitActivity.class).setup();
		Intent main = waitStarted(MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, main).setup();
	}

	/**
	 * Flushes pending fragment transactions first, because tab clicks commit them later and
	 * findFragmentByTag could otherwise miss the new fragment; the tag doubles as the assertion
	 * message, so a failure names the tab.
	 */
	private static Fragment visible(MainActivity main, String tag) {
		main.getSupportFragmentManager().executePendingTransactions();
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag, f);
		assertTrue(tag, f.isVisible());
		return f;
	}

	/** Quotes first, then home, watchlist, trade and "my"; the notice tab stays hidden. */
	@Test
	public void tabs() {
		MainActivity main = openMain().get();
		// rdBtnNotice is read as a field of MainActivity; the notice tab must be GONE after start.
		assertEquals(View.GONE, main.rdBtnNotice.getVisibility());
		// Quotes is the tab shown first, and the trade fragment already exists but is hidden.
		visible(main, "hq_tag");
		assertFalse(main.getSupportFragmentManager().findFragmentByTag("trade_tag").isVisible());

		main.findViewById(R.id.rdbtn_main).performClick();
		visible(main, "home_tag");
		main.getSupportFragmentManager().executePendingTransactions();
		// The home tab shows three blocks together: the home, function-area and rank-list
		// fragments must all be visible, so the count is exactly 3.
		int blocks = 0;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if ((f instanceof HomeFragment || f instanceof FunctionAreaFragment || f instanceof MainRanklistFragment) && f.isVisible()) {
				blocks++;
			}
		}
		assertEquals(3, blocks);
		// Trade is reached through tv_trade rather than a radio button.
		main.findViewById(R.id.tv_trade).performClick();
		visible(main, "trade_tag");
		main.findViewById(R.id.rdbtn_zxuan).performClick();
		visible(main, "myhq_tag");
		main.findViewById(R.id.rdbtn_my).performClick();
		assertTrue(visible(main, "my_tag") instanceof UserCenterFragment);
		assertFalse(main.getSupportFragmentManager().findFragmentByTag("hq_tag").isVisible());
		// the "my" screen is what opens about, update and change password
		main.findViewById(R.id.tv_about).performClick();
		nextStarted(AboutActivity.class);
		main.findViewById(R.id.tv_version).performClick();
		nextStarted(UpdateActivity.class);
		main.findViewById(R.id.tv_changepwd).performClick();
		nextStarted(UserCenterChangePwdActivity.class);
	}

	/** Leaving the account from "my" tears the modules down, logs out and returns to login. */
	@Test
	public void leaveAccount() {
		MainActivity main = openMain().get();
		// The session id is kept before logging off so the server can be asked about it
		// afterwards.
		long session = MemoryData.getInstance().getLogonUserInfo().getSessionID();
		main.findViewById(R.id.rdbtn_my).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		// Logging off asks for confirmation; the positive button of the latest dialog confirms it.
		main.findViewById(R.id.tv_logoff).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitStarted(LoginActivity.class);
		assertTrue(main.isFinishing());
		// After logoff the in-memory user is null, the pins code is the empty string, and a
		// checkuser request with the old session gets retCode -101.
		assertNull(MemoryData.getInstance().getLogonUserInfo());
		assertEquals("", new SharedPreferenceUtils(main).getPinsCode());
		CheckUserRequestVO check = new CheckUserRequestVO();
		check.setSessionID(session);
		assertEquals(-101, ((CheckUserResponseVO) MemoryData.getInstance().getZHttpCommunicate().getResponseVO(check)).getResult().getRetCode());
	}

	/** Back first closes an open trade keyboard, then leaves the main screen. */
	@Test
	public void backKey() {
		MainActivity main = openMain().get();
		TradeKeyBoard keyboard = (TradeKeyBoard) main.findViewById(R.id.keyboard);
		// The keyboard is made visible by hand so the first back press has something to close.
		keyboard.setVisibility(View.VISIBLE);
		// The first back press only hides the keyboard and leaves the screen open; the second one
		// finishes it.
		main.onBackPressed();
		assertTrue(keyboard.getVisibility() != View.VISIBLE);
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** A clicked welcome ad and a notification detail open their pages when the main screen starts. */
	@Test
	public void adAndNotificationOnStart() {
		// detailUrl on CrashApplication and the clicked ad in MemoryData are both set before
		// openMain, so MainActivity finds them while starting.
		CrashApplication app = (CrashApplication) RuntimeEnvironment.getApplication();
		app.detailUrl = "http://files.example/notice/1.html";
		MemoryData.getInstance().setIsClickAd("http://files.example/ad/1.html");
		openMain();
		// the ad page is opened after onCreate (posted), the notification in it
		Intent ad = nextStarted(ADDetailActivity.class);
		// Both intents are taken in order: the ad page was started first even though it is posted
		// after onCreate.
		Intent notice = nextStarted(NotificationActivity.class);

		// Each page is built from its intent, and its WebView must have loaded the URL that was
		// set before start.
		NotificationActivity n = Robolectric.buildActivity(NotificationActivity.class, notice).setup().get();
		assertEquals("http://files.example/notice/1.html", shadowOf((WebView) n.findViewById(R.id.webView)).getLastLoadedUrl());
		ADDetailActivity a = Robolectric.buildActivity(ADDetailActivity.class, ad).setup().get();
		assertEquals("http://files.example/ad/1.html", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	/** A new intent hands the current session to trade management again. */
	@Test
	public void newIntentReinitsTradeManagement() {
		ActivityController<MainActivity> main = openMain();
		// logIn runs after the screen is open, so the session checked is the one current when
		// newIntent is delivered.
		long session = logIn().getSessionID();
		main.newIntent(new Intent(main.get(), MainActivity.class));
		// Trade management holds the session id as a string, hence the Long.toString comparison.
		assertEquals(Long.toString(session), TradeManagementInterface.getInstance().getTradeManagerVO().getLogonSessionID());
	}
}
