/*
 * Exercises the order screen's normal paths on the buy and sell tabs. These are the first-use
 * guide, a limit-price buy, the quote board, a transfer at a given close price, the holdings list,
 * and contract search. Each test opens a key and waits for the limit prices. It acts through views
 * and checks both the form and the dialogs or hand-offs that result. contract and set are shared
 * helpers for reading the selected contract and typing into a field.
 */
package gnnt.MEBS.TimeBargain.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.TestServer;
import gnnt.MEBS.TimeBargain.zhyh.activity.SearchCommodityActivity;
import gnnt.MEBS.TimeBargain.zhyh.fragment.OrderFragment;
import gnnt.MEBS.TimeBargain.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.TimeBargain.zhyh.vo.SpinnerItem;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;

/** The order screen (tabs buy/sell): contract, board, prices, lots, orders, holdings, search, guide. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreenTest extends TbScreens {

	private View order() {
		OrderFragment order = tab(OrderFragment.TAG);
		View v = order.getView();
		TestServer.waitFor(() -> text(v, R.id.tv_limit_down).length() > 0);
		return v;
	}

	/**
	 * Reads the key of the selected SpinnerItem, which is the contract ID.
	 */
	static String contract(View v) {
		return ((SpinnerItem) ((Spinner) v.findViewById(R.id.spn_commodity)).getSelectedItem()).getKey();
	}

	static void set(View v, int id, String text) {
		((EditText) v.findViewById(id)).setText(text);
	}

	@Test
	public void placesABuyOrderAtTheLimitPriceAfterTheGuide() {
		open(E_TimebargainFunctionKey.Trade_Buy, null);
		View v = order();
		// Tapping the second guide page shows the first, tapping the first hides it, and the
		// preference then records the guide as done.
		click(v, R.id.ll_guide2);
		assertEquals(View.VISIBLE, v.findViewById(R.id.ll_guide1).getVisibility());
		click(v, R.id.ll_guide1);
		assertEquals(View.GONE, v.findViewById(R.id.ll_guide1).getVisibility());
		assertFalse(new SharedPreferenceUtils(activity).isOrderGuide());

		assertEquals("T001", contract(v));
		assertEquals("3600.00", text(v, R.id.tv_limit_down));
		click(v, R.id.ll_limit_down);
		// Tapping the lower limit copies 3600.00 into the price field.
		assertEquals("3600.00", text(v, R.id.edt_price));
		TestServer.waitFor(() -> text(v, R.id.tv_able_quantity).length() > 0);
		set(v, R.id.edt_sum, "2");
		click(v, R.id.btn_order);
		View dialog = lastAlert().getWindow().getDecorView();
		assertEquals("2", text(dialog, R.id.tv_quantity));
		assertEquals("3600.00", text(dialog, R.id.tv_price));
		int before = shown();
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertEquals(activity.getString(R.string.t_dialog_success), messageAfter(before));
		// A successful order clears the quantity field.
		assertTrue(text(v, R.id.edt_sum).isEmpty());
	}

	@Test
	public void showsTheBoardAndATappedLevelFillsThePrice() {
		open(E_TimebargainFunctionKey.Trade_Buy, null);
		View v = order();
		TestServer.waitFor(() -> "4010.00".equals(text(v, R.id.tv_newest)));
		// The change is 4010 − 4000 = 10.00, and 10 / 4000 = 0.25%.
		assertEquals("10.00", text(v, R.id.tv_change));
		assertEquals("0.25%", text(v, R.id.tv_range));
		ListView buy = list(v, R.id.lv_buy);
		View best = row(buy, 0);
		assertEquals("4000.00", text(best, R.id.tv_price));
		assertEquals("2", text(best, R.id.tv_quantity));
		// The best ask, 4015.00, is expected in the last row of the sell list, while the best bid
		// is the first row of the buy list.
		assertEquals("4015.00", text(row(list(v, R.id.lv_Sell), rows(list(v, R.id.lv_Sell)) - 1), R.id.tv_price));
		best.performClick();
		assertEquals("4000.00", text(v, R.id.edt_price));
	}

	@Test
	public void transfersAHoldingAtAGivenClosePrice() {
		open(E_TimebargainFunctionKey.Trade_Sell, null);
		View v = order();
		// Choosing transfer relabels the available count, and 3 lots are waited for.
		click(v, R.id.rdBtn_rot_sell);
		assertEquals(activity.getString(R.string.t_able_transfer), text(v, R.id.tv_able_buy_sell));
		TestServer.waitFor(() -> "3".equals(text(v, R.id.tv_able_quantity)));
		click(v, R.id.rdBtn_assign_price_transfer);
		assertEquals(View.VISIBLE, v.findViewById(R.id.edt_prices).getVisibility());
		click(v, R.id.ll_limit_up);
		set(v, R.id.edt_sum, "3");
		set(v, R.id.edt_prices, "-1");
		click(v, R.id.btn_order);
		assertEquals(activity.getString(R.string.t_et_error_correct_price),
				((EditText) v.findViewById(R.id.edt_prices)).getError().toString());
		set(v, R.id.edt_prices, "3980");
		click(v, R.id.btn_order);
		int before = shown();
		lastAlert().findViewById(R.id.btn_confirm).performClick();
		assertEquals(activity.getString(R.string.t_dialog_success), messageAfter(before));
	}

	@Test
	public void listsHoldingsUnderTheFormAndSwitchesOrQuotesThem() {
		// This user has two holdings in the seed state.
		user = "001000000000006";
		open(E_TimebargainFunctionKey.Trade_Buy, framework(null));
		View v = order();
		ListView holdings = list(v, R.id.lv_holding);
		TestServer.waitFor(() -> rows(holdings) == 2);
		View copper = row(holdings, 1);
		assertEquals("铜1609", text(copper, R.id.tv_commodity_name));
		// Row 1 is expected to show the copper contract with the value 2/2.
		assertEquals("2/2", text(copper, R.id.tv_buy_and_settlement_count));
		copper.findViewById(R.id.ll_change_commodity).performClick();
		idle();
		// Switching from a holding selects T002 and loads its lower limit, 34960.00.
		assertEquals("T002", contract(v));
		assertEquals("34960.00", text(v, R.id.tv_limit_down));
		row(holdings, 0).findViewById(R.id.ll_go_quotation).performClick();
		// Going to quotation from the T001 holding is recorded in quotes with trade mode 4.
		assertEquals("T001", quotes.get(0).getCommodityId());
		assertEquals(4, quotes.get(0).getTradeMode());
	}

	@Test
	public void aContractFoundBySearchIsSelected() {
		open(E_TimebargainFunctionKey.Trade_Buy, null);
		View v = order();
		click(v, R.id.btn_search);
		// Search is started for a result, so the test builds SearchCommodityActivity from the
		// intent and reads its result code and intent back.
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SearchCommodityActivity.class.getName(), started.getComponent().getClassName());
		SearchCommodityActivity search = Robolectric.buildActivity(SearchCommodityActivity.class, started).setup().get();
		((EditText) search.findViewById(R.id.edt_search)).setText("T002");
		ListView found = (ListView) search.findViewById(R.id.lv_commodity);
		TestServer.waitFor(() -> rows(found) == 1);
		row(found, 0).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		// the hosting screen hands results on to the module (ManagerFragment forwards them)
		manager.onActivityResult(OrderFragment.REQUEST, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		idle();
		assertEquals("T002", contract(v));
	}
}
