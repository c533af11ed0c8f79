/*
 * Checks ReadDeviceID.getReadDeviceID in both of its modes on one Robolectric application, first
 * without phone permission and then with an IMEI available.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The device id is "ad" + IMEI when it may be read, else a generated id kept in a file. */
@RunWith(RobolectricTestRunner.class)
public class ReadDeviceIDTest {

	@Test
	public void imeiOrStoredId() {
		Application app = RuntimeEnvironment.getApplication();
		// Storage is marked mounted first, since without phone permission the id comes from the
		// stored file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String generated = ReadDeviceID.getReadDeviceID(app);
		assertTrue(generated.matches("\\d+"));
		// A second call must return the same digits, which shows the id is read back rather than
		// generated anew.
		assertEquals(generated, ReadDeviceID.getReadDeviceID(app));

		// Only once READ_PHONE_STATE is granted and the TelephonyManager shadow has an IMEI does
		// the prefixed IMEI replace the stored id.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
		assertEquals("ad861234567890123", ReadDeviceID.getReadDeviceID(app));
	}
}
