package gnnt.MEBS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts a program as a user does: the stand-in server, then the program's start activity; follows the
 * activities it opens and prints the screen it reaches (activity name and the texts on screen).
 * README: mvn test -Dtest=Launch#app (or #sale, #timeBargain).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void app() {
		run(gnnt.MEBS.FrameWork.zhyh.activity.WelcomeActivity.class);
	}

	@Test
	public void sale() {
		run(gnnt.MEBS.Sale.test.activity.TestLoginActivity.class);
	}

	@Test
	public void timeBargain() {
		run(gnnt.MEBS.TimeBargain.zhyh.test.MainActivity.class);
	}

	private static void run(Class<? extends Activity> start) {
		TestServer.start();
		Activity activity = Robolectric.buildActivity(start).setup().get();
		for (int i = 0; i < 5; i++) {
			TestServer.waitFor(() -> true);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				break;
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					classOf(next), next);
			activity = controller.setup().get();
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
