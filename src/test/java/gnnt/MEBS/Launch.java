/*
 * Launches a whole app module under Robolectric and reports where it ends up. run starts
 * TestServer and creates any services by hand, then builds the start activity. It keeps stepping
 * the main looper and replaces the current activity with each one that gets started, until three
 * seconds pass with no new activity. texts then walks the final window's views and prints their
 * visible texts under the activity's class name.
 */
package gnnt.MEBS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts a program as a user does: the stand-in server, then the program's start activity; follows the
 * activities it opens and prints the screen it reaches (activity name and the texts on screen).
 * README: mvn test -Dtest=Launch#app (or #sale, #timeBargain).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void app() {
		run(gnnt.MEBS.FrameWork.zhyh.activity.WelcomeActivity.class, gnnt.MEBS.FrameWork.zhyh.service.MainService.class);
	}

	@Test
	public void sale() {
		run(gnnt.MEBS.Sale.test.activity.TestLoginActivity.class);
	}

	@Test
	public void timeBargain() {
		run(gnnt.MEBS.TimeBargain.zhyh.test.MainActivity.class);
	}

	/** The system creates the program's service when the start activity starts it; Robolectric leaves that to us. */
	@SafeVarargs
	private static void run(Class<? extends Activity> start, Class<? extends Service>... services) {
		TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		for (Class<? extends Service> service : services) {
			Robolectric.buildService(service).create();
		}
		Activity activity = Robolectric.buildActivity(start).setup().get();
		// The quiet window is wall-clock time and is reset whenever an activity starts, so a
		// screen that opens another after 2.9 s extends the wait by three more seconds.
		long quietUntil = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < quietUntil) {
			// Advances the main looper's clock by 500 ms per pass, so delayed posts fire without
			// that much real waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				activity = Robolectric.buildActivity(classOf(next), next).setup().get();
				quietUntil = System.currentTimeMillis() + 3000;
			}
			try {
				// A short real sleep gives background threads time to post their results to the
				// main looper.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		StringBuilder screen = new StringBuilder(activity.getClass().getName());
		texts(activity.getWindow().getDecorView(), screen);
		System.out.println(screen);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void texts(View view, StringBuilder screen) {
		// An invisible or gone view hides its whole subtree, so its children are never visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			screen.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), screen);
			}
		}
	}
}
