/*
 * Runs WelcomeActivity as the launcher under Robolectric and follows both ways out. Without a
 * saved pins code it loads the welcome ad, starts MainService, stores the market list, and after
 * the main looper is advanced two seconds it starts LoginActivity and finishes. With PINS saved,
 * the same wait leads to InitActivity instead.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.FwTest;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.TestServer;

import java.time.Duration;

/** Program 1: the launcher starts MainService, stores the market list, then opens login or init. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends FwTest {

	@Test
	public void startWithoutPinsOpensLoginAndStoresMarkets() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// the welcome ad: a tapped link is kept for the main screen
		WebView ad = (WebView) welcome.findViewById(R.id.webView);
		// The ad URL is MemoryData's NP information base plus WELCOME_URL; a link passed to the
		// WebViewClient's shouldOverrideUrlLoading is kept as the clicked ad for the main screen.
		assertEquals(MemoryData.getInstance().getNPInformationURL() + Constants.WELCOME_URL, shadowOf(ad).getLastLoadedUrl());
		shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://files.example/ad/1.html");
		assertEquals("http://files.example/ad/1.html", MemoryData.getInstance().getIsClickAd());

		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MainService.class.getName(), service.getComponent().getClassName());

		final SharedPreferenceUtils prefs = new SharedPreferenceUtils(welcome);
		TestServer.waitFor(() -> prefs.getMarketInfo().contains("演示交易市场"));
		// The next screen is started only after a delay, so the main looper is advanced two
		// seconds once the market list is stored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		nextStarted(LoginActivity.class);
		assertTrue(welcome.isFinishing());
		// The stored list parses back into three markets.
		assertEquals(3, MemoryData.getInstance().getAllMarketInfo(welcome).size());
	}

	@Test
	public void startWithSavedPinsOpensInit() {
		new SharedPreferenceUtils(RuntimeEnvironment.getApplication()).setPinsCode(PINS);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Lets the start-up requests run, then advances the two-second delay and waits until some
		// activity has been started before expecting InitActivity.
		TestServer.waitFor(() -> true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		nextStarted(InitActivity.class);
	}
}
