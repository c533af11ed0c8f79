/*
 * Drives the condition-order tab of the trade module under Robolectric: each test opens the module
 * with TbScreens.open, waits in screen() for the quote, then types into the form and clicks. The
 * first test places a valid order, reads its confirm dialog, and follows the pending list from
 * zero rows to one and back to zero after cancelling. The second test breaks one field at a time
 * through errorAfterOrder and compares shown() counts to prove no dialog opened. The last test
 * checks that focusing a field under the keyboard scrolls the form.
 */
package gnnt.MEBS.TimeBargain.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Calendar;

import gnnt.MEBS.TestServer;
import gnnt.MEBS.TimeBargain.zhyh.fragment.ConditionOrderFragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;
import gnnt.MEBS.Widget.TradeKeyBoard;

/** Condition orders: place one with its checks, list the pending ones and cancel one. */
@RunWith(RobolectricTestRunner.class)
public class ConditionOrderTest extends TbScreens {

	private View screen() {
		ConditionOrderFragment fragment = tab(ConditionOrderFragment.TAG);
		View v = fragment.getView();
		// Waiting for a known current price means the quote has loaded, so later reads of buy and
		// sell prices do not see empty views.
		TestServer.waitFor(() -> "4010.00".equals(text(v, R.id.tv_cur_price)));
		return v;
	}

	/**
	 * All three fields are set on every call, so text left by an earlier case cannot decide the
	 * next one; returns the given field's error text, or null when it has none.
	 */
	private static String errorAfterOrder(View v, int field, String condition, String price, String quantity) {
		((EditText) v.findViewById(R.id.et_condition_price)).setText(condition);
		((EditText) v.findViewById(R.id.et_price)).setText(price);
		((EditText) v.findViewById(R.id.et_quantity)).setText(quantity);
		// click also idles the main looper, so validation has run before getError is read.
		click(v, R.id.btn_order);
		CharSequence error = ((EditText) v.findViewById(field)).getError();
		return error == null ? null : error.toString();
	}

	@Test
	public void placesListsAndCancelsAConditionOrder() {
		open(E_TimebargainFunctionKey.Trade_ConditionOrder, null);
		View v = screen();
		assertEquals("4000.00", text(v, R.id.tv_buy_price));
		assertEquals("4015.00", text(v, R.id.tv_sell_price));
		ListView pending = list(v, R.id.lv_commodity);
		// The list starts empty, so the single row seen later is the order placed here.
		assertEquals(0, rows(pending));
		((EditText) v.findViewById(R.id.et_condition_price)).setText("4005");
		((EditText) v.findViewById(R.id.et_price)).setText("4000");
		((EditText) v.findViewById(R.id.et_quantity)).setText("2");
		click(v, R.id.btn_order);
		View confirm = lastAlert().getWindow().getDecorView();
		// The condition price shows with two decimals in the confirm dialog: 4005 becomes 4005.00.
		assertEquals("最新价<=4005.00", text(confirm, R.id.tv_condition));
		Calendar today = Calendar.getInstance();
		// Calendar months count from zero, so MONTH is shifted by one, and no part is zero-padded:
		// month index 2, day 5 reads as year-3-5.
		assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DATE),
				text(confirm, R.id.tv_valid_date));
		// Counted after the confirm dialog is already up, so messageAfter looks only at dialogs
		// opened by the confirm click.
		int before = shown();
		confirm.findViewById(R.id.btn_confirm).performClick();
		assertEquals(activity.getString(R.string.t_con_order_success), messageAfter(before));
		// The pending list re-queries one second after a change, so main-thread time must pass
		// before its rows update.
		aSecondLater();
		TestServer.waitFor(() -> rows(pending) == 1);
		View row = row(pending, 0);
		// The row uses a thousands separator (4,005.00), unlike the confirm dialog.
		assertEquals("T001 最新价<=4,005.00", text(row, R.id.tv_condition));
		assertEquals(activity.getString(R.string.t_buy_order), text(row, R.id.tv_bs_flag));

		before = shown();
		row.findViewById(R.id.tv_cancel).performClick();
		lastAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The cancel prompt is also shown after before, so the search starts one past it to reach
		// the result message.
		assertEquals(activity.getString(R.string.t_con_order_cancel_success), messageAfter(before + 1));
		aSecondLater();
		TestServer.waitFor(() -> rows(pending) == 0);
	}

	@Test
	public void aConditionOrderIsCheckedBeforeItIsSent() {
		user = "testuser1"; // varieties B01 only; T002 (B02) has trade mode 1
		open(E_TimebargainFunctionKey.Trade_ConditionOrder, null);
		View v = screen();
		int before = shown();
		// Each case keeps the other fields valid, so only the named field can fail: an empty
		// condition, an empty price, 4401 above the limit, 4000.5 off the price step, then an
		// empty, too large or zero quantity.
		assertEquals(activity.getString(R.string.t_is_not_empty), errorAfterOrder(v, R.id.et_condition_price, "", "4000", "1"));
		assertEquals(activity.getString(R.string.t_is_not_empty), errorAfterOrder(v, R.id.et_price, "4005", "", "1"));
		assertEquals(activity.getString(R.string.t_et_error_correct_price), errorAfterOrder(v, R.id.et_price, "4005", "4401", "1"));
		assertEquals(activity.getString(R.string.t_et_error_correct_price_spread), errorAfterOrder(v, R.id.et_price, "4005", "4000.5", "1"));
		assertEquals(activity.getString(R.string.t_is_not_empty), errorAfterOrder(v, R.id.et_quantity, "4005", "4000", ""));
		assertEquals(activity.getString(R.string.t_et_error_sum_very_much), errorAfterOrder(v, R.id.et_quantity, "4005", "4000", "1234567"));
		assertEquals(activity.getString(R.string.t_et_error_sum_zero), errorAfterOrder(v, R.id.et_quantity, "4005", "4000", "0"));
		// An unchanged dialog count shows that none of these inputs reached the confirm dialog.
		assertEquals(before, shown());
		// A leading 1 is accepted and the trailing 8 is dropped, so the decimals limit applies
		// only after the dot.
		assertEquals("14000.1234567", typedAroundALongFraction((EditText) v.findViewById(R.id.et_price)));

		((Spinner) v.findViewById(R.id.spn_commodity)).setSelection(1);
		// Lets the spinner's selection reach the form before the next order.
		idle();
		// The returned error is ignored; a buy on this commodity must fail with a message dialog
		// instead.
		errorAfterOrder(v, R.id.et_price, "38000", "38000", "1");
		assertEquals(activity.getString(R.string.t_dialog_sorry_no_permission), messageAfter(before));
		click(v, R.id.rb_type1); // a sell order is allowed for mode 1 outside the variety
		errorAfterOrder(v, R.id.et_price, "38000", "38000", "1");
		assertEquals(activity.getString(R.string.t_dialog_sell_order_affirm),
				text(lastAlert().getWindow().getDecorView(), R.id.tv_title));
	}

	@Test
	public void theKeyboardScrollsTheFormItCovers() {
		// The keyboard is handed to the screen through framework(), so the test can read its
		// visibility.
		TradeKeyBoard keyboard = new TradeKeyBoard(RuntimeEnvironment.getApplication());
		open(E_TimebargainFunctionKey.Trade_ConditionOrder, framework(keyboard));
		View v = screen();
		((EditText) v.findViewById(R.id.et_price)).setText("4000");
		v.findViewById(R.id.et_quantity).requestFocus();
		idle();
		assertEquals(View.VISIBLE, keyboard.getVisibility());
		PullToRefreshScrollView refresh = (PullToRefreshScrollView) v.findViewById(R.id.sv_refresh);
		// The inner scroll view moved while the pull-to-refresh wrapper stayed at zero: the form
		// was scrolled, not pulled.
		assertTrue(refresh.getRefreshableView().getScrollY() > 0);
		assertEquals(0, refresh.getScrollY());
	}
}
