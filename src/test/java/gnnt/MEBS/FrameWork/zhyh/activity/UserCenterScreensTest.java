/*
 * Exercises the screens opened from the "my" tab: about, update and change password. Each is built
 * directly under Robolectric after FwTest's logIn. Server replies are awaited with
 * TestServer.waitFor until a view changes, then the filled views are compared with expected
 * values. The update tests lower or keep the installed versionCode through the shadow package
 * manager to steer the version comparison. The password tests check client-side rules and then
 * what the server does after a successful change.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.FwTest;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.CheckUserRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhLogonRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CheckUserResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhLogonResponseVO;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;

/** About us, update check and download, change password. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterScreensTest extends FwTest {

	/**
	 * Reads a TextView's text by id; the cast means the id must name a TextView or one of its
	 * subclasses.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The about-us reply fills the page; the agreement opens from it. */
	@Test
	public void aboutUs() {
		logIn();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// A non-empty web address marks the about reply as handled; the fields checked after it
		// come from the same reply.
		TestServer.waitFor(() -> text(about, R.id.tv_webaddress).length() > 0);
		assertEquals("Version 3.2.1", text(about, R.id.tv_version));
		assertEquals("www.market.example", text(about, R.id.tv_webaddress));
		assertEquals("400-000-0000", text(about, R.id.tv_aboutphone));
		assertEquals(about.getString(R.string.about_copyright) + "演示市场 版权所有", text(about, R.id.tv_copyright));
		assertEquals(View.VISIBLE, about.findViewById(R.id.trZSPhone).getVisibility());
		about.findViewById(R.id.btn_agreement).performClick();
		// Building AgreementActivity from the captured intent shows the button really started it
		// and that it opens.
		Robolectric.buildActivity(AgreementActivity.class, nextStarted(AgreementActivity.class)).setup();
	}

	/** A newer server version shows the update; the APK is downloaded and handed to the installer. */
	@Test
	public void updateDownload() {
		logIn();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// Lowers the installed versionCode to 1 through the shadow package manager so the server's
		// version counts as newer and the update block is shown.
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg);
		info.versionCode = 1;
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		TestServer.waitFor(() -> update.findViewById(R.id.ll_update_content).getVisibility() == View.VISIBLE);
		assertEquals("2.0.0", text(update, R.id.tv_newest_version));

		update.findViewById(R.id.btn_update).performClick();
		// The file the download is expected to write, under the external storage apks folder.
		final File apk = new File(Path.getExternalStorageDirectory() + "/apks/", "mebs-new.apk");
		// The install intent is started only after the download ends; nextStarted(null) then takes
		// it without naming a class, since it is an implicit ACTION_VIEW intent.
		TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = nextStarted(null);
		// Once the installer is launched, the file must be non-empty and the progress block hidden
		// again.
		assertTrue(apk.length() > 0);
		assertEquals(View.GONE, update.findViewById(R.id.llProgress).getVisibility());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The intent carries the APK mime type and the downloaded file's path, so the installer
		// opens exactly that file.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}

	/** A new password is sent (modifypassword), the session logged out and the app restarted at init. */
	@Test
	public void changePassword() {
		long session = logIn().getSessionID();
		// The pins code is saved first so that its clearing after the change can be checked.
		new SharedPreferenceUtils(RuntimeEnvironment.getApplication()).setPinsCode(PINS);
		Activity pwd = Robolectric.buildActivity(UserCenterChangePwdActivity.class).setup().get();
		((EditText) pwd.findViewById(R.id.et_oldpwd)).setText(PASSWORD);
		((EditText) pwd.findViewById(R.id.et_newpwd)).setText("abc123");
		((EditText) pwd.findViewById(R.id.et_new_confirm)).setText("abc123");
		pwd.findViewById(R.id.btn_ok).performClick();
		// A successful change ends at InitActivity with the pins code emptied and no logon user in
		// memory.
		waitStarted(InitActivity.class);
		assertEquals("", new SharedPreferenceUtils(pwd).getPinsCode());
		assertEquals(null, MemoryData.getInstance().getLogonUserInfo());

		CheckUserRequestVO check = new CheckUserRequestVO();
		check.setSessionID(session);
		// The old session now gets retCode -101, and a user-name logon (type 1) with the new
		// password gets a positive retCode, so the server stored the change.
		assertEquals(-101, ((CheckUserResponseVO) MemoryData.getInstance().getZHttpCommunicate().getResponseVO(check)).getResult().getRetCode());
		ZyhLogonRequestVO logon = new ZyhLogonRequestVO();
		logon.setLogonType(1);
		logon.setUserID(USER);
		logon.setPassword("abc123");
		assertTrue(((ZyhLogonResponseVO) MemoryData.getInstance().getZHttpCommunicate().getResponseVO(logon)).getResult().getRetCode() > 0);
	}

	/** Update version compare: a server version not above the installed one keeps the update hidden. */
	@Test
	public void noUpdateWhenNotNewer() {
		logIn();
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		// Waits until the latest dialog is no longer showing, which marks the version reply as
		// handled.
		TestServer.waitFor(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
		// The current version shown comes from the installed package info, left unchanged in this
		// test.
		assertEquals("3.2.1", text(update, R.id.tv_current_version));
		assertEquals(View.GONE, update.findViewById(R.id.ll_update_content).getVisibility());
	}

	/** Change-password checks: the new password must follow the rule (its hint is the error) and match. */
	@Test
	public void changePasswordChecks() {
		logIn();
		Activity pwd = Robolectric.buildActivity(UserCenterChangePwdActivity.class).setup().get();
		EditText newPwd = (EditText) pwd.findViewById(R.id.et_newpwd);
		EditText confirm = (EditText) pwd.findViewById(R.id.et_new_confirm);
		((EditText) pwd.findViewById(R.id.et_oldpwd)).setText(PASSWORD);
		// 12345 breaks the password rule, and the error set on the field is the field's own hint
		// text.
		newPwd.setText("12345");
		pwd.findViewById(R.id.btn_ok).performClick();
		assertEquals(newPwd.getHint().toString(), newPwd.getError().toString());
		newPwd.setText("abc123");
		// With a valid new password, a confirmation differing by one character gets the
		// not-identical error on the confirm field.
		confirm.setText("abc124");
		pwd.findViewById(R.id.btn_ok).performClick();
		assertEquals(pwd.getString(R.string.password_not_identical), confirm.getError().toString());
	}
}
