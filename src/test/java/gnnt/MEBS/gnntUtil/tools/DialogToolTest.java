/*
 * Builds dialogs with DialogTool inside a Robolectric activity and checks which buttons are
 * visible and what a click reaches. One shared listener records each call's which value in a list
 * and the dialog it got in a one-slot array. The test then asserts on both. Each dialog is shown
 * before its buttons are read, because an AlertDialog creates its buttons only when it is shown.
 */
package gnnt.MEBS.gnntUtil.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogToolTest {

	/** An empty or null second text gives one button; the listeners get the dialog and the standard which. */
	@Test
	public void secondButtonOnlyWithText() {
		// setup() runs the activity through create, start and resume, so dialogs can be shown on
		// it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> calls = new ArrayList<String>();
		// An array slot, because the anonymous listener can only write through effectively final
		// locals.
		final Dialog[] seen = new Dialog[1];
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				seen[0] = (Dialog) dialog;
				calls.add("which=" + which);
			}
		};

		AlertDialog one = (AlertDialog) DialogTool.createConfirmDialog(activity, "提示", "msg", "确定", "", listener, null, -1);
		one.show();
		assertEquals(View.VISIBLE, one.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		// An empty second text still leaves a negative button in the dialog, but it is GONE rather
		// than visible.
		assertEquals(View.GONE, one.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		// A null second text with null listeners behaves the same as the empty text.
		AlertDialog oneNull = (AlertDialog) DialogTool.createConfirmDialog(activity, "提示", "msg", "确定", null, null, null, -1);
		oneNull.show();
		assertEquals(View.GONE, oneNull.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		// A message dialog takes only one button text, so its negative button is always hidden.
		AlertDialog message = (AlertDialog) DialogTool.createMessageDialog(activity, "提示", "msg", "确定", null, -2);
		message.show();
		assertEquals(View.GONE, message.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

		AlertDialog two = (AlertDialog) DialogTool.createConfirmDialog(activity, "提示", "msg", "确定", "取消", listener, listener, -1);
		two.show();
		assertEquals(View.VISIBLE, two.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		// AlertDialog delivers button clicks through a Handler message, so the main looper must
		// run before the listener has been called.
		two.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(two, seen[0]);
		// -1 is DialogInterface.BUTTON_POSITIVE, so the positive button passes its own constant as
		// which.
		assertEquals("[which=-1]", calls.toString());

		// Only the positive listener is set: the cancel button just closes the dialog.
		calls.clear();
		AlertDialog positiveOnly = (AlertDialog) DialogTool.createConfirmDialog(activity, "提示", "msg", "确定", "取消", listener, null, -1);
		positiveOnly.show();
		positiveOnly.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs the posted dismiss, without which isShowing would still be true below.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[]", calls.toString());
		assertEquals(false, positiveOnly.isShowing());
	}
}
