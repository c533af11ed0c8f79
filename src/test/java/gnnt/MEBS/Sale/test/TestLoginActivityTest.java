/*
 * Drives TestLoginActivity against the TestServer through each branch of its login flow: account
 * logon by name or phone, activation with a code, logout, and the trade-account login that starts
 * TestMainActivity. Each test builds a fresh activity, types into the EditTexts, clicks buttons
 * and polls with TestServer.waitFor until a view turns visible, a dialog or toast appears, or an
 * activity is started. The accounts seeded on the server decide which branch each credential pair
 * takes.
 */
package gnnt.MEBS.Sale.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.test.activity.TestLoginActivity;
import gnnt.MEBS.Sale.test.activity.TestMainActivity;
import gnnt.MEBS.Sale.test.vo.request.ZyhGetActiveCodeRequestVO;
import gnnt.MEBS.Sale.test.vo.response.ZyhGetActiveCodeResponseVO;
import gnnt.MEBS.TestServer;

/** The Sale launcher's login screen against the stand-in: account login, activation, pins check, logout, trade login. */
@RunWith(RobolectricTestRunner.class)
public class TestLoginActivityTest {
	private String server;
	private TestLoginActivity activity;

	@Before
	public void start() {
		// The root is kept to build the outbox and account-servlet addresses.
		server = TestServer.start();
		// setup brings the activity to resumed, so clicks act on a live screen.
		activity = Robolectric.buildActivity(TestLoginActivity.class).setup().get();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
	 */
	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void logon(String name, String password) {
		type(R.id.edt_name, name);
		type(R.id.edt_password, password);
		activity.findViewById(R.id.btn_login).performClick();
	}

	private String lastMessage() {
		// getLatestAlertDialog is null until a dialog has been shown, so callers wait for one
		// first.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** User name and password, then the pins check opens the trade login. */
	@Test
	public void logonByUserNameChecksPinsAndOffersTradeLogin() {
		logon("zhangsan", "123456");
		// The trade login panel appears only once logon and the pins check have both completed.
		TestServer.waitFor(() -> shown(R.id.ll_trade_login));
		assertTrue(shown(R.id.btn_logout));
		assertFalse(shown(R.id.btn_login));
	}

	/** The same login by phone number. */
	@Test
	public void logonByPhone() {
		// Selects the phone option first; the rest of the flow is the same as the name logon.
		activity.findViewById(R.id.hq_rb_phone).performClick();
		logon("13800138000", "123456");
		TestServer.waitFor(() -> shown(R.id.ll_trade_login));
	}

	/** A user without pins code gets the activation step; a wrong code is refused, the sent one activates. */
	@Test
	public void activationBranch() throws Exception {
		logon("lisi", "654321");
		// This account has no pins code, so the activation controls appear instead of the trade
		// login.
		TestServer.waitFor(() -> shown(R.id.btn_activate));
		assertTrue(shown(R.id.edt_code) && shown(R.id.btn_get_code));
		assertFalse(shown(R.id.btn_login));

		activity.findViewById(R.id.btn_get_code).performClick();
		// Sending the code is confirmed only by a toast, so the test waits on its text.
		TestServer.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

		// A code the server refuses, so the refusal path runs before the real code is tried.
		type(R.id.edt_code, "000000");
		activity.findViewById(R.id.btn_activate).performClick();
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("激活码错误", lastMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> true);
		// Once the refusal is acknowledged the code field must be empty for a new try.
		assertEquals("", ((EditText) activity.findViewById(R.id.edt_code)).getText().toString());

		// The sent code is fetched from the server's outbox for this account; the whole reply
		// body, read as UTF-8, is typed in.
		try (InputStream in = new URL(server + "/stub/outbox?to=lisi").openStream()) {
			type(R.id.edt_code, new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		activity.findViewById(R.id.btn_activate).performClick();
		TestServer.waitFor(() -> shown(R.id.ll_trade_login));
		assertFalse(shown(R.id.btn_activate));
	}

	/** Logout ends the account session on the server and closes the screen. */
	@Test
	public void logoutEndsSession() {
		logon("zhangsan", "123456");
		TestServer.waitFor(() -> shown(R.id.btn_logout));
		// A request carrying the screen's account session probes whether the server still accepts
		// that session.
		final ZyhGetActiveCodeRequestVO probe = new ZyhGetActiveCodeRequestVO();
		probe.setSessionID(session());
		// RetCode 0 while logged in; after logout the same probe must get -101.
		assertEquals(0, codeFor(probe));

		activity.findViewById(R.id.btn_logout).performClick();
		// isFinishing is true right after the click, while the server-side end is awaited
		// separately.
		assertTrue(activity.isFinishing());
		TestServer.waitFor(() -> codeFor(probe) == -101);
	}

	/** The account session the screen holds (private; read to probe the server with it). */
	private long session() {
		try {
			// mSessionID is private to the activity, so it is read by reflection; a renamed field
			// ends in IllegalStateException.
			java.lang.reflect.Field f = TestLoginActivity.class.getDeclaredField("mSessionID");
			f.setAccessible(true);
			return f.getLong(activity);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private long codeFor(ZyhGetActiveCodeRequestVO probe) {
		// The probe goes to the account servlet, not the Sale trade servlet that SaleTestSupport
		// uses.
		return ((ZyhGetActiveCodeResponseVO) new HTTPCommunicate(server + "/nuclear/communicateServlet")
				.getResponseVO(probe)).getResult().getRetCode();
	}

	/** The getnum reply answered with the market secret, encryptstr's "gnnt" string decoded, user_login opens the main screen. */
	@Test
	public void tradeLoginOpensMainScreen() {
		logon("zhangsan", "123456");
		TestServer.waitFor(() -> shown(R.id.ll_trade_login));
		type(R.id.edt_user, "910000000001");
		type(R.id.edt_pwd, "111111");
		activity.findViewById(R.id.btn_login_trade).performClick();
		// peek leaves the started intent queued; getNextStartedActivity then takes it.
		TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TestMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("91", next.getStringExtra("MARKETID"));
		assertEquals("直供系统", next.getStringExtra("MARKETNAME"));
		assertEquals("910000000001", next.getStringExtra("TRADERID"));
		// getLongExtra defaults to 0 here, so a missing SESSIONID fails the positive check.
		assertTrue(next.getLongExtra("SESSIONID", 0) > 0);
	}

	/** A wrong trade password: encryptstr's refusal is shown and the login dialog closes. */
	@Test
	public void refusedTradePasswordShowsMessage() {
		logon("zhangsan", "123456");
		TestServer.waitFor(() -> shown(R.id.ll_trade_login));
		type(R.id.edt_user, "910000000001");
		type(R.id.edt_pwd, "wrong");
		activity.findViewById(R.id.btn_login_trade).performClick();
		// Captured right after the click, while the latest dialog is the progress dialog; the cast
		// fails if anything else was shown first.
		ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Done when a non-progress dialog, the refusal message, has become the latest one.
		TestServer.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertFalse(lastMessage().isEmpty());
		assertFalse(progress.isShowing());
		assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
	}

	/** A refused logon shows the server's message and leaves the login form. */
	@Test
	public void refusedLogonShowsMessage() {
		logon("zhangsan", "wrong");
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("用户名或密码错误", lastMessage());
		// The login button stays and the trade panel never shows, so the form is left for another
		// try.
		assertTrue(shown(R.id.btn_login));
		assertFalse(shown(R.id.ll_trade_login));
	}
}
