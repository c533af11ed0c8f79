/*
 * Gives the Robolectric tests one StandInServer per class loader and points the gnnt.server
 * property at it. start is called before each test and resets the server each time. waitFor lets
 * the main looper run until a test's condition holds.
 */
package gnnt.MEBS;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/** Starts the stand-in server of stubs/ in this class loader and points gnnt.server at it. */
public final class TestServer {
	private static StandInServer server;

	private TestServer() {
	}

	/** Starts the server once, puts its seed state back and returns its base URL. */
	public static synchronized String start() {
		try {
			if (server == null) {
				// Port 0 is passed here; the real port is always read back from port().
				server = StandInServer.start(0);
			}
			// Runs on every call, even when the server is reused, so no test sees data an earlier
			// test left behind.
			server.reset();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		String url = "http://127.0.0.1:" + server.port();
		System.setProperty("gnnt.server", url);
		return url;
	}

	/** Runs the main looper until the condition holds; fails after twenty seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not reached in 20 s");
			}
			// Posted main-thread callbacks run only while the paused looper is idled.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// A final idle runs whatever the step that met the condition posted.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
