/*
 * Checks the validation on the order screen and its quantity keys under Robolectric, opening the
 * module through TbScreens.open and waiting in order() until the contract's limit prices show.
 * Each rule test sets price and quantity with errorAfterOrder, clicks order and reads the EditText
 * error, and uses shown() counts to prove that nothing was sent. One test logs in as a trader
 * limited by trade mode and checks that a buy is refused while a sell reaches its confirm dialog.
 * Another switches the nav to selling and checks the form; the last fills the quantity from shares
 * of the available lots.
 */
package gnnt.MEBS.TimeBargain.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gnnt.MEBS.TestServer;
import gnnt.MEBS.TimeBargain.zhyh.fragment.OrderFragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;
import gnnt.MEBS.Widget.TradeKeyBoard;

/** The rules the order screen checks before it sends an order, and its quantity keys. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest extends TbScreens {

	private View order() {
		OrderFragment order = tab(OrderFragment.TAG);
		View v = order.getView();
		// A non-empty limit-down price means the contract has loaded; the rules below compare
		// prices against those limits.
		TestServer.waitFor(() -> text(v, R.id.tv_limit_down).length() > 0);
		return v;
	}

	/**
	 * Sets both fields each time, so only the named field decides the case; null means that field
	 * has no error.
	 */
	private String errorAfterOrder(View v, int field, String price, String quantity) {
		((EditText) v.findViewById(R.id.edt_price)).setText(price);
		((EditText) v.findViewById(R.id.edt_sum)).setText(quantity);
		click(v, R.id.btn_order);
		CharSequence error = ((EditText) v.findViewById(field)).getError();
		return error == null ? null : error.toString();
	}

	@Test
	public void anOrderStopsAtTheFirstBadField() {
		open(E_TimebargainFunctionKey.Trade_Buy, null);
		View v = order();
		int shownBefore = shown();
		assertEquals(activity.getString(R.string.t_is_not_empty), errorAfterOrder(v, R.id.edt_price, "", "1"));
		// 3599 and 4401 sit just outside the limit range, one on each side.
		assertEquals(activity.getString(R.string.t_et_error_correct_price), errorAfterOrder(v, R.id.edt_price, "3599", "1"));
		assertEquals(activity.getString(R.string.t_et_error_correct_price), errorAfterOrder(v, R.id.edt_price, "4401", "1"));
		// 4000.5 lies inside the limits but off the allowed price step.
		assertEquals(activity.getString(R.string.t_et_error_correct_price_spread), errorAfterOrder(v, R.id.edt_price, "4000.5", "1"));
		assertEquals(activity.getString(R.string.t_is_not_empty), errorAfterOrder(v, R.id.edt_sum, "4000", ""));
		// focusing the quantity field asked for the lots available at 4000; their reply re-checks the quantity typed
		TestServer.waitFor(() -> text(v, R.id.tv_able_quantity).length() > 0);
		assertEquals(activity.getString(R.string.t_et_error_sum_very_much), errorAfterOrder(v, R.id.edt_sum, "4000", "1234567"));
		assertEquals(activity.getString(R.string.t_et_error_sum_zero), errorAfterOrder(v, R.id.edt_sum, "4000", "0"));
		// more lots than the money allows: the quantity field keeps its error and nothing is sent
		click(v, R.id.ll_limit_down);
		// Waits for the lots available at the new price, so the quantity check below compares
		// against a loaded value.
		TestServer.waitFor(() -> text(v, R.id.tv_able_quantity).length() > 0);
		((EditText) v.findViewById(R.id.edt_sum)).setText("999999");
		// Lets the quantity text change run before the order click.
		idle();
		click(v, R.id.btn_order);
		assertEquals(activity.getString(R.string.t_et_error_balance_insufficient),
				((EditText) v.findViewById(R.id.edt_sum)).getError().toString());
		// No message dialog and an unchanged count: the order stopped at the quantity field.
		assertNull(messageDialog(shownBefore));
		assertEquals(shownBefore, shown());
		// the decimals limit holds after the dot only, however long a pasted fraction is
		assertEquals("14000.1234567", typedAroundALongFraction((EditText) v.findViewById(R.id.edt_price)));
	}

	@Test
	public void aTradeModeLimitsWhatATraderOutsideTheVarietyMayDo() {
		user = "testuser1"; // varieties B01 only; T002 (B02) has trade mode 1
		open(E_TimebargainFunctionKey.Trade_Buy, null);
		View v = order();
		((Spinner) v.findViewById(R.id.spn_commodity)).setSelection(1);
		// Lets the commodity change reach the form before the limit price is tapped.
		idle();
		click(v, R.id.ll_limit_down);
		((EditText) v.findViewById(R.id.edt_sum)).setText("1");
		// Counted before the order click, so the refusal message is the first one found after it.
		int before = shown();
		click(v, R.id.btn_order);
		assertEquals(activity.getString(R.string.t_dialog_sorry_no_permission), messageAfter(before));
		// selling (sell order) is allowed for mode 1 outside the variety
		((RadioButton) main().mRgNav.findViewById(R.id.rdBtn_sell)).setChecked(true);
		// Lets the nav change reach the form before it is filled again.
		idle();
		// The price and quantity are set again after the switch so the sell form has its own
		// values.
		click(v, R.id.ll_limit_down);
		((EditText) v.findViewById(R.id.edt_sum)).setText("1");
		click(v, R.id.btn_order);
		assertEquals(activity.getString(R.string.t_dialog_sell_order_affirm),
				text(lastAlert().getWindow().getDecorView(), R.id.tv_title));
	}

	@Test
	public void theSellTabSwitchesTheFormToSelling() {
		open(E_TimebargainFunctionKey.Trade_Buy, null);
		View v = order();
		((RadioButton) main().mRgNav.findViewById(R.id.rdBtn_sell)).setChecked(true);
		idle();
		// Selling shows the sell radio group in place of the buy one and changes the price hint.
		assertEquals(View.VISIBLE, v.findViewById(R.id.rg_sell).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.rg_buy).getVisibility());
		assertEquals(activity.getString(R.string.t_hint_sell_price), ((EditText) v.findViewById(R.id.edt_price)).getHint().toString());
	}

	@Test
	public void quantityKeysFillAShareOfTheAvailableLots() {
		TradeKeyBoard keyboard = new TradeKeyBoard(RuntimeEnvironment.getApplication());
		open(E_TimebargainFunctionKey.Trade_Buy, framework(keyboard));
		View v = order();
		click(v, R.id.ll_limit_down);
		TestServer.waitFor(() -> text(v, R.id.tv_able_quantity).length() > 0);
		// Read only after the reply arrives; the keys below divide this value.
		long able = Long.parseLong(text(v, R.id.tv_able_quantity));
		String[] keys = { "全部", "1/2", "1/3", "1/4" };
		for (int i = 0; i < keys.length; i++) {
			key(keyboard, keys[i]);
			// The i-th key gives able / (i + 1) in integer division: with 10 lots, the four keys
			// give 10, 5, 3 and 2.
			assertEquals(String.valueOf(able / (i + 1)), text(v, R.id.edt_sum));
		}
		click(v, R.id.btn_add_num);
		// Plus and minus step one lot from the last key's value: with 10 lots, 2 becomes 3, then
		// 1.
		assertEquals(String.valueOf(able / 4 + 1), text(v, R.id.edt_sum));
		click(v, R.id.btn_subtract_num);
		click(v, R.id.btn_subtract_num);
		assertEquals(String.valueOf(able / 4 - 1), text(v, R.id.edt_sum));
	}
}
