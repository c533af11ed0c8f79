/*
 * Signs in through LoginActivity in each supported way under Robolectric and follows the started
 * intents onward. Most paths go through fill, which copies the private captcha text validateCode
 * into the code field so the client-side captcha check passes, then click login and wait for the
 * next activity. State is passed between hops through MemoryData's logon user info and
 * SharedPreferenceUtils (pins code, member list, market info), and the tests read it after each
 * step. loginFieldChecks zeroes mLastLoginClickTime before each repeated click so quick successive
 * clicks are not treated as too close together.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.wxapi.WXEntryActivity;
import gnnt.MEBS.FrameWork.zhyh.FwTest;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.TestServer;

/** The ways of signing in, each followed into the main screen or InitActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends FwTest {

	/**
	 * Builds LoginActivity through create, start and resume and returns the instance, so every
	 * test starts from a fresh screen.
	 */
	private LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Reads validateCode by reflection, so renaming that private field in LoginActivity breaks
	 * every caller of fill.
	 */
	private static void fill(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.et_username)).setText(user);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		((EditText) login.findViewById(R.id.et_verifycode)).setText((String) ReflectionHelpers.getField(login, "validateCode"));
	}

	/** User name login saves the pins code and opens InitActivity, whose chain opens MainActivity. */
	@Test
	public void userNameLoginThenInitOpensMain() {
		LoginActivity login = open();
		fill(login, USER, PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		Intent init = waitStarted(InitActivity.class);
		// By the time InitActivity is started, the pins code is saved and the logon user info has
		// a positive user session id.
		assertEquals(PINS, new SharedPreferenceUtils(login).getPinsCode());
		assertTrue(MemoryData.getInstance().getLogonUserInfo().getUserSessionID() > 0);

		// Builds InitActivity from the captured intent so its request chain runs; that chain ends
		// by starting MainActivity, after which the user id, session id, one quotation server and
		// the stored member list are checked.
		Robolectric.buildActivity(InitActivity.class, init).setup();
		waitStarted(MainActivity.class);
		assertEquals(USER, MemoryData.getInstance().getLogonUserInfo().getUserID());
		assertTrue(MemoryData.getInstance().getLogonUserInfo().getSessionID() > 0);
		assertEquals(1, MemoryData.getInstance().getQuotationServerInfos().size());
		assertTrue(new SharedPreferenceUtils(login).getAllMemberInfoJson().contains("演示会员一"));
	}

	/** Phone login (the phone goes out encoded) reaches InitActivity too. */
	@Test
	public void phoneLoginOpensInit() {
		LoginActivity login = open();
		// Switching to rb_phone before fill makes the user-name field be read as a phone number.
		login.findViewById(R.id.rb_phone).performClick();
		fill(login, PHONE, PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		waitStarted(InitActivity.class);
	}

	/** Tapping the captcha draws a new code; the old one no longer passes. */
	@Test
	public void captchaRefresh() {
		LoginActivity login = open();
		fill(login, USER, PASSWORD);
		// old is the code that fill copied in; after the refresh click the private validateCode
		// must differ, so the field now holds a stale code.
		String old = ((EditText) login.findViewById(R.id.et_verifycode)).getText().toString();
		login.findViewById(R.id.validateImageView).performClick();
		assertNotEquals(old, ReflectionHelpers.getField(login, "validateCode"));
		// Logging in with the stale code stops before any request: the code field shows the
		// verify-code error.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.login_verifycode_error),
				((EditText) login.findViewById(R.id.et_verifycode)).getError().toString());
	}

	/** QQ sign-in runs qqlogon, getnum, checkpins and the quotation servers into MainActivity. */
	@Test
	public void qqLoginOpensMain() {
		LoginActivity login = open();
		// One click runs the whole QQ chain and ends at MainActivity; the test never builds
		// InitActivity on this path.
		login.findViewById(R.id.tv_qq_login).performClick();
		Intent main = waitStarted(MainActivity.class);
		assertEquals(USER, MemoryData.getInstance().getLogonUserInfo().getUserID());
		assertEquals(PINS, new SharedPreferenceUtils(login).getPinsCode());
		// no market list was stored (no welcome page ran): the main screen still opens
		assertTrue(new SharedPreferenceUtils(login).getMarketInfo().isEmpty());
		// Building the main screen with no stored market list must not throw.
		Robolectric.buildActivity(MainActivity.class, main).setup();
	}

	/** WeChat sign-in hands the auth code to WXEntryActivity, which saves the pins and opens init. */
	@Test
	public void weixinLoginOpensInit() {
		LoginActivity login = open();
		login.findViewById(R.id.tv_weixin_login).performClick();
		// The WeChat click starts WXEntryActivity; building it from that intent is what carries
		// the sign-in on to InitActivity.
		Intent entry = nextStarted(WXEntryActivity.class);
		Activity wx = Robolectric.buildActivity(WXEntryActivity.class, entry).setup().get();
		waitStarted(InitActivity.class);
		// Both the entry activity and the login screen finish once init starts.
		assertTrue(wx.isFinishing());
		assertTrue(login.isFinishing());
		assertEquals(PINS, new SharedPreferenceUtils(login).getPinsCode());
	}

	/** A pins code handed back by the 总译汇 app logs in (zyhlogon, checkpins) into MainActivity. */
	@Test
	public void pinsCodeResultOpensMain() {
		LoginActivity login = open();
		Intent data = new Intent().putExtra("pinscode", PINS);
		// onActivityResult is not public, so it is called by reflection with request code 1,
		// RESULT_OK and a pinscode extra holding PINS.
		ReflectionHelpers.callInstanceMethod(login, "onActivityResult",
				ReflectionHelpers.ClassParameter.from(int.class, 1),
				ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
				ReflectionHelpers.ClassParameter.from(Intent.class, data));
		waitStarted(MainActivity.class);
		assertEquals(USER, MemoryData.getInstance().getLogonUserInfo().getUserID());
	}

	/**
	 * Returns the EditText's error text, or null when none is set, so it can be compared directly
	 * with a resource string.
	 */
	private static String error(LoginActivity login, int id) {
		CharSequence e = ((EditText) login.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	/** Login field checks: blank fields, phone format, then the server's answer to a wrong password. */
	@Test
	public void loginFieldChecks() {
		LoginActivity login = open();
		// A name of one space gets the blank-name error, so whitespace-only input counts as empty.
		fill(login, " ", PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.login_hint_username), error(login, R.id.et_username));

		login.findViewById(R.id.rb_phone).performClick();
		// Ten digits fail the phone format check once phone mode is on.
		fill(login, "1380013800", PASSWORD);
		ReflectionHelpers.setField(login, "mLastLoginClickTime", 0L);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.mobile_format_error), error(login, R.id.et_username));

		login.findViewById(R.id.rb_username).performClick();
		// Switching back to rb_username, an empty password gets the password hint as its error.
		fill(login, USER, "");
		ReflectionHelpers.setField(login, "mLastLoginClickTime", 0L);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.login_hint_pwd), error(login, R.id.et_password));

		fill(login, USER, "wrong1");
		((EditText) login.findViewById(R.id.et_verifycode)).setText("");
		ReflectionHelpers.setField(login, "mLastLoginClickTime", 0L);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.login_hint_verifyCode), error(login, R.id.et_verifycode));

		fill(login, USER, "wrong1");
		ReflectionHelpers.setField(login, "mLastLoginClickTime", 0L);
		login.findViewById(R.id.btn_login).performClick();
		// A well-formed login with a wrong password reaches the server, and its refusal shows as
		// an AlertDialog; ProgressDialog is excluded because it is an AlertDialog subclass shown
		// while waiting.
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The condition is always true, so this call is made only for whatever TestServer.waitFor
		// does before it checks, giving the dialog's click handler a turn before the fields are
		// read.
		TestServer.waitFor(() -> true);
		// Confirming the refusal clears the user name, and no activity was started.
		assertEquals("", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}
}
