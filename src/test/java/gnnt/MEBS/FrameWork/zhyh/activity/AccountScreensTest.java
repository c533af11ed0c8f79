/*
 * Drives the account screens reachable from LoginActivity under Robolectric. Each test builds a
 * fresh login screen and clicks a link on it. It then builds the target screen from the intent
 * that nextStarted returns, fills EditText fields through type, and waits with TestServer.waitFor
 * for the change that marks success. Phone verification codes are read back with outbox for the
 * number that asked for them, so each get-code click is waited on before the code field is filled.
 * Success is judged by waitToast, which needs both the expected toast and the screen closing
 * itself.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.FwTest;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.TestServer;

/** The screens the login page opens for registering, forgotten password or user name, activation. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends FwTest {

	/**
	 * Casts the found view to EditText, so the id must belong to an EditText in that activity's
	 * layout or the cast throws and the test fails.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Resolves the string resource once, then polls until the latest toast equals it and the
	 * activity is finishing.
	 */
	private static void waitToast(Activity a, int stringId) {
		final String text = a.getString(stringId);
		// A matching toast alone does not pass; the screen must also have called finish, so a
		// success toast shown on a screen that stays open still fails here.
		TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()) && a.isFinishing());
	}

	/** Registering by phone (sm, register) and by security questions (register_q). */
	@Test
	public void register() throws Exception {
		// The click on the login screen only records a started intent; the register screen is
		// built separately from that intent below.
		Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.btn_register).performClick();
		Intent intent = nextStarted(RegisterSecurityActivity.class);
		Activity reg = Robolectric.buildActivity(RegisterSecurityActivity.class, intent).setup().get();
		type(reg, R.id.et_username, "wangwu");
		type(reg, R.id.et_password, "abc123");
		type(reg, R.id.et_password_again, "abc123");
		type(reg, R.id.et_phone, "13700137000");
		reg.findViewById(R.id.btn_get_code).performClick();
		// Any toast after the get-code click shows the request has come back; reading outbox
		// before that could find no code for the number.
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		type(reg, R.id.et_verifycode, outbox("13700137000"));
		reg.findViewById(R.id.btn_register).performClick();
		waitToast(reg, R.string.register_success);

		// The question-based path builds the screen without the login intent, then clicks rb_type1
		// and checks that the security user-name block became visible before typing into it.
		Activity sec = Robolectric.buildActivity(RegisterSecurityActivity.class).setup().get();
		sec.findViewById(R.id.rb_type1).performClick();
		assertEquals(View.VISIBLE, sec.findViewById(R.id.ll_security_username).getVisibility());
		type(sec, R.id.et_username, "zhaoliu");
		type(sec, R.id.et_password, "abc123");
		type(sec, R.id.et_password_again, "abc123");
		type(sec, R.id.et_question1, "q1");
		type(sec, R.id.et_answer1, "a1");
		type(sec, R.id.et_question2, "q2");
		type(sec, R.id.et_answer2, "a2");
		// This registration sends no phone code, only the two question and answer pairs with the
		// user name and password.
		sec.findViewById(R.id.btn_register).performClick();
		waitToast(sec, R.string.register_success);
	}

	/** Resetting the password by phone code (sm, backpwd) and by security answers (backpwd_q). */
	@Test
	public void forgetPassword() throws Exception {
		Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tv_forgetpwd).performClick();
		// The forgot-password link opens ForgetPwdVerificationActivity, and the phone path runs on
		// the screen built from that intent.
		Intent intent = nextStarted(ForgetPwdVerificationActivity.class);
		Activity phone = Robolectric.buildActivity(ForgetPwdVerificationActivity.class, intent).setup().get();
		type(phone, R.id.et_phone, PHONE);
		phone.findViewById(R.id.btn_get_code).performClick();
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		type(phone, R.id.et_verifycode, outbox(PHONE));
		type(phone, R.id.et_password, "new123");
		type(phone, R.id.et_password_again, "new123");
		phone.findViewById(R.id.btn_ok).performClick();
		// The phone path passes only when the reset-success toast shows and the screen finishes.
		waitToast(phone, R.string.forget_password_back_success);

		// The answers typed below must be the ones the server accepts for USER; otherwise the
		// success toast never comes and waitToast does not return true.
		Activity sec = Robolectric.buildActivity(ForgetPwdVerificationActivity.class).setup().get();
		sec.findViewById(R.id.rb_type1).performClick();
		type(sec, R.id.et_username, USER);
		type(sec, R.id.et_answer1, "北京");
		type(sec, R.id.et_answer2, "蓝色");
		type(sec, R.id.et_password, "new456");
		type(sec, R.id.et_password_again, "new456");
		sec.findViewById(R.id.btn_ok).performClick();
		waitToast(sec, R.string.forget_password_back_success);
	}

	/** The user name found by phone and code (sm, getuseridbyphone). */
	@Test
	public void forgetUserName() throws Exception {
		Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.txt_forgetname).performClick();
		Intent intent = nextStarted(ForgetUserNameActivity.class);
		Activity a = Robolectric.buildActivity(ForgetUserNameActivity.class, intent).setup().get();
		type(a, R.id.et_phone, PHONE);
		a.findViewById(R.id.btn_get_code).performClick();
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		type(a, R.id.et_verifycode, outbox(PHONE));
		a.findViewById(R.id.btn_ok).performClick();
		// The name view becomes visible only once the lookup succeeds; its text is checked with
		// endsWith, so a label may come before the user id.
		final TextView name = (TextView) a.findViewById(R.id.tv_user_name);
		TestServer.waitFor(() -> name.getVisibility() == View.VISIBLE);
		assertTrue(name.getText().toString().endsWith(USER));
	}

	/** A user without pins code is sent to activation (getactivecode, active), then to InitActivity. */
	@Test
	public void activate() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, "lisi");
		type(login, R.id.et_password, "654321");
		// The login click still runs the captcha check, so the screen's private validateCode is
		// read by reflection and typed in.
		type(login, R.id.et_verifycode, (String) org.robolectric.util.ReflectionHelpers.getField(login, "validateCode"));
		login.findViewById(R.id.btn_login).performClick();
		// Login needs a server round trip, so this waits for the activation screen to start
		// instead of expecting it to have started already.
		Intent intent = waitStarted(ActivateActivity.class);
		Activity a = Robolectric.buildActivity(ActivateActivity.class, intent).setup().get();
		// The phone field arrives already filled for this account, and the code request below is
		// sent for that same number.
		assertEquals("13900139000", ((EditText) a.findViewById(R.id.et_phone)).getText().toString());
		a.findViewById(R.id.btn_get_code).performClick();
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		type(a, R.id.et_activecode, outbox("13900139000"));
		a.findViewById(R.id.btn_activate).performClick();
		// Activation passes only when all three hold: InitActivity starts, the login screen
		// finishes, and a non-empty pins code is saved in preferences.
		waitStarted(InitActivity.class);
		assertTrue(login.isFinishing());
		assertTrue(new SharedPreferenceUtils(a).getPinsCode().length() > 0);
	}
}
