/*
 * Base for the app's Robolectric tests. Before each test it starts the test server, clears the
 * app's static state (MemoryData, the activity stack and the stop flag) and creates MainService,
 * in that order. logIn repeats the app's getnum-then-checkpins sequence over the HTTPCommunicate
 * held in MemoryData. nextStarted and waitStarted take intents from the queue of started
 * activities, and outbox reads back a code the server recorded.
 */
package gnnt.MEBS.FrameWork.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.MDEncrypt;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.GetNumberRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhCheckPinsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetNumberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TestServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Common start of the app's tests: the stand-in server, the app's static state put back, and the
 * MainService running (the system creates a started service; Robolectric leaves that to the test).
 */
public abstract class FwTest {
	/** Seed user of stubs/seed.json. */
	protected static final String USER = "zhangsan";
	protected static final String PASSWORD = "123456";
	protected static final String PHONE = "13800138000";
	/**
	 * Used both as the ID sent to getnum and as the pins code sent to checkpins.
	 */
	protected static final String PINS = "8800000001";

	/**
	 * Base URL returned by TestServer.start; outbox builds its request on it.
	 */
	protected String server;

	@Before
	public void startApp() {
		// The server starts first and the static state is cleared before the service is created,
		// so the service starts from the cleared state rather than from what an earlier test left.
		server = TestServer.start();
		MemoryData.getInstance().destroy();
		ActivitysManager.getActivityStack().clear();
		ActivitysManager.getInstance().setStop(false);
		// Runs only onCreate; the service gets no start command.
		Robolectric.buildService(MainService.class).create();
	}

	/** Logs the seed user in the way InitActivity does (getnum, checkpins) and keeps it in MemoryData. */
	protected LogonUserInfo logIn() {
		// Requires startApp to have run, since the communicator comes from the freshly reset
		// MemoryData.
		HTTPCommunicate zyh = MemoryData.getInstance().getZHttpCommunicate();
		GetNumberRequestVO number = new GetNumberRequestVO();
		number.setID(PINS);
		GetNumberResponseVO numberRep = (GetNumberResponseVO) zyh.getResponseVO(number);
		ZyhCheckPinsRequestVO checkPins = new ZyhCheckPinsRequestVO();
		checkPins.setPinsCode(PINS);
		checkPins.setDeviceID("test-device");
		// The checkpins answer is derived from the numberType and numberN of the getnum reply, so
		// the two requests must run in this order.
		checkPins.setAnswer(MDEncrypt.getMDEncrypt(numberRep.getResult().getNumberType(), numberRep.getResult().getNumberN()));
		ZyhCheckPinsResponseVO pins = (ZyhCheckPinsResponseVO) zyh.getResponseVO(checkPins);
		LogonUserInfo info = new LogonUserInfo();
		info.setUserID(pins.getResult().getUserID());
		info.setPhone(pins.getResult().getPhone());
		info.setPinsCode(PINS);
		// The session ID is taken from the retCode field of the checkpins reply.
		info.setSessionID(pins.getResult().getRetCode());
		// Stored so app code that reads the logged-in user from MemoryData sees this user.
		MemoryData.getInstance().setLogonUserInfo(info);
		return info;
	}

	/** The next activity the app started, of the given class. */
	protected static Intent nextStarted(Class<? extends Activity> expected) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// started activity.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		// A null class only checks that some activity was started.
		if (expected != null) {
			assertEquals(expected.getName(), intent.getComponent().getClassName());
		}
		return intent;
	}

	/** Waits until the app started an activity and returns it (or fails). */
	protected static Intent waitStarted(Class<? extends Activity> expected) {
		final Intent[] next = new Intent[1];
		// A one-element array lets the lambda store the intent it found. TestServer.waitFor
		// repeats the check until an intent appears.
		gnnt.MEBS.TestServer.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** The last code the stand-in "sent" to a phone or user id. */
	protected String outbox(String to) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server + "/stub/outbox?to=" + to).openConnection();
		BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
		try {
			// Only the first line of the reply is returned, trimmed.
			return in.readLine().trim();
		} finally {
			// The reader is closed even when reading fails.
			in.close();
		}
	}
}
