/*
 * Drives the buy and sell order screens in a Robolectric host through SaleTestSupport, against the
 * test server's seeded data. Each test logs in, opens a screen by function key, picks commodity
 * S001 and types into the price and quantity fields. It waits on the server's replies before
 * asserting texts, field errors, dialogs or stored settings. The private helpers keep the order a
 * user would follow: choose a commodity before typing a price, and enter a price and focus the
 * quantity before the available amount is read. JUnit gives each test a fresh support object, and
 * tearDown closes it so its threads end before the next test starts.
 */
package gnnt.MEBS.Sale;

import static gnnt.MEBS.Sale.SaleTestSupport.click;
import static gnnt.MEBS.Sale.SaleTestSupport.row;
import static gnnt.MEBS.Sale.SaleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gnnt.MEBS.Sale.fragment.HoldingFragment;
import gnnt.MEBS.Sale.fragment.ManagerFragment;
import gnnt.MEBS.Sale.fragment.OrderFragment;
import gnnt.MEBS.Sale.util.SharedPreferenceUtils;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;

/** The buy and sell order pages. Seed: S001 prev clear 100 (limits 90–110, tick 0.01). */
@RunWith(RobolectricTestRunner.class)
public class OrderPageTest {
	/**
	 * Every test calls login on this object before opening a screen, because login fills in the
	 * URL, session and host activity that open and tab depend on.
	 */
	private final SaleTestSupport sale = new SaleTestSupport();

	@After
	public void tearDown() {
		// Stops the host activity and joins the screen's time-query thread before destroying the
		// manager, so a poll still running cannot touch the next test's module data.
		sale.close();
	}

	private View buyPage(SaleTestSupport s) {
		// open returns only once MemoryData reports init finished, and tab waits until the buy tab
		// has a view, so getView here is not null.
		ManagerFragment manager = s.open(E_SaleFunctionKey.Trade_Buy);
		return ((OrderFragment) s.tab(manager, OrderFragment.TAG_BUY)).getView();
	}

	/** Opens the commodity box and picks the row of the given commodity from the search list. */
	private static void choose(View page, String commodityID) {
		click(page, R.id.ll_commodity);
		// The search list fills asynchronously, so rowWith polls until some row shows the ID; the
		// next wait holds until the page's own commodity field shows it, meaning the pick was
		// applied.
		SaleTestSupport.rowWith((ListView) page.findViewById(R.id.lv_search), R.id.tv_commodity_id, commodityID).performClick();
		TestServer.waitFor(() -> commodityID.equals(text(page, R.id.tv_commodity_id)));
	}

	/** Enters a price and focuses the quantity, which fetches the available amount. */
	private static void price(View page, String price) {
		((EditText) page.findViewById(R.id.edt_price)).setText(price);
		// Moving focus to the quantity is what starts the available-amount query; the wait ends as
		// soon as that label holds any text.
		page.findViewById(R.id.edt_sum).requestFocus();
		TestServer.waitFor(() -> text(page, R.id.tv_able_quantity).length() > 0);
	}

	private static void confirm() {
		// Picks the newest showing dialog that has a confirm button, which is the order
		// confirmation rather than a message dialog.
		Dialog dialog = SaleTestSupport.waitForViewDialog(R.id.btn_confirm);
		dialog.findViewById(R.id.btn_confirm).performClick();
	}

	@Test
	public void choosingACommodityShowsItsLimitsBookAndAvailableAmountAndRemembersIt() {
		View page = buyPage(sale.login());
		choose(page, "S001");
		assertEquals("东北大米", text(page, R.id.tv_commodity_name));
		// The seed's limits are 90 and 110 around a previous clear price of 100, shown with two
		// decimals.
		assertEquals("90.00", text(page, R.id.tv_limit_down));
		assertEquals("110.00", text(page, R.id.tv_limit_up));
		// the book of S001 from sell_commodity_query (cheapest sell listing 100.5)
		TestServer.waitFor(() -> "100.50".equals(text(page, R.id.tv_sell_lowest)));
		assertEquals("99.00", text(page, R.id.tv_buy_highest));
		// available amount for the typed price
		price(page, "100");
		assertTrue(Long.parseLong(text(page, R.id.tv_able_quantity)) > 0);
		// the buy page keeps the choice as search history
		click(page, R.id.ll_commodity);
		TestServer.waitFor(() -> "搜索历史".equals(text(page, R.id.tv_search_hint)));
		// rows excludes headers and footers, and one row besides the entries remains, so after one
		// choice the history holds exactly one entry.
		assertEquals(1, SaleTestSupport.rows((ListView) page.findViewById(R.id.lv_search)) - 1);
	}

	@Test
	public void aBuyOrderIsConfirmedAndSent() {
		View page = buyPage(sale.login());
		choose(page, "S001");
		price(page, "100");
		((EditText) page.findViewById(R.id.edt_sum)).setText("2");
		click(page, R.id.btn_order);
		Dialog dialog = SaleTestSupport.waitForViewDialog(R.id.btn_confirm);
		assertEquals("买入委托确认", text(dialog.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("100.00", text(dialog.getWindow().getDecorView(), R.id.tv_price));
		confirm();
		SaleTestSupport.assertMessage("委托成功");
		// A sent order resets the price field to empty, ready for the next order.
		assertEquals("", text(page, R.id.edt_price));
	}

	/** checkValidity: each wrong input is reported on its field and nothing is sent. */
	@Test
	public void orderChecksReportEachWrongInput() {
		View page = buyPage(sale.login());
		choose(page, "S001");
		EditText edtPrice = (EditText) page.findViewById(R.id.edt_price);
		EditText edtSum = (EditText) page.findViewById(R.id.edt_sum);
		// The cases are an empty price, 110.5 above the 110 up-limit, and 100.005, which is not a
		// whole multiple of the 0.01 tick.
		String[][] priceCases = {{"", "不能为空"}, {"110.5", "价格超出涨跌停范围"}, {"100.005", "价格须为最小变动价位的整数倍"}};
		// read at once: a reply still under way may later put the available-amount check on the field
		for (String[] c : priceCases) {
			edtPrice.setText(c[0]);
			edtSum.setText("1");
			page.findViewById(R.id.btn_order).performClick();
			// The typed value is the assertion message, so a failure names its case.
			assertEquals(c[0], c[1], String.valueOf(edtPrice.getError()));
		}
		// A valid price and a fetched available amount are needed before the quantity checks,
		// since the last case is compared against that amount.
		price(page, "100");
		// 1234567 has seven digits, over the six-digit limit; 999999 fits in six digits but at
		// price 100 exceeds the available funds.
		String[][] sumCases = {{"", "不能为空"}, {"1234567", "数量不能超过6位"}, {"0", "数量必须大于0"}, {"999999", "可用资金不足"}};
		for (String[] c : sumCases) {
			edtSum.setText(c[0]);
			page.findViewById(R.id.btn_order).performClick();
			assertEquals(c[0], c[1], String.valueOf(edtSum.getError()));
		}
		// None of the rejected attempts may raise a message dialog, which the reply to a sent
		// order would.
		assertEquals(null, SaleTestSupport.message());
		// the decimals limit holds after the dot only, however long a pasted fraction is
		assertEquals("14000.1234567", SaleTestSupport.typedAroundALongFraction(edtPrice));
	}

	@Test
	public void pickingAtAPriceTradesTheListingsOnOffer() {
		sale.login();
		// Set after login but before the screen opens, so the page is built in batch-picking mode,
		// where the ordinary order button is hidden.
		MemoryData.getInstance().setIsSupportBatchPicking(true);
		View page = buyPage(sale);
		assertEquals(View.GONE, page.findViewById(R.id.btn_order).getVisibility());
		choose(page, "S001");
		// 100.5 equals the cheapest sell listing, so a pick at this price has listings to trade.
		price(page, "100.5");
		((EditText) page.findViewById(R.id.edt_sum)).setText("10");
		click(page, R.id.btn_picking_order);
		Dialog dialog = SaleTestSupport.waitForViewDialog(R.id.btn_confirm);
		assertEquals("摘单确认", text(dialog.getWindow().getDecorView(), R.id.tv_title));
		confirm();
		SaleTestSupport.assertMessage("摘单成功");
	}

	/** NanFang mode: the counter orders are listed cheapest first; checking a row selects the rows above it. */
	@Test
	public void nanFangOrdersMatchTheCounterOrdersTheUserSelects() {
		sale.login();
		// The mode is set before the screen opens, so the order button leads to the counter-order
		// popup instead of a direct order.
		MemoryData.getInstance().setIsNanFangMode(true);
		View page = buyPage(sale);
		choose(page, "S001");
		price(page, "101");
		((EditText) page.findViewById(R.id.edt_sum)).setText("60");
		click(page, R.id.btn_order);
		// The order opens a PopupWindow, not a dialog, so the test polls Robolectric's latest
		// popup.
		TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		assertEquals("东北大米/S001", text(content, R.id.tv_commodity_name));
		ListView orders = (ListView) content.findViewById(R.id.lv_order_info);
		// The two counter orders, 100.50 and 101.00, are listed cheapest first.
		assertEquals("100.50", text(row(orders, 2, 0), R.id.tv_price));
		assertEquals("101.00", text(row(orders, 2, 1), R.id.tv_price));

		((CheckBox) row(orders, 2, 1).findViewById(R.id.cb_select)).setChecked(true);
		// Checking the second row also checks the first, and unchecking the first clears the
		// second, so the selection is the checked row plus the rows above it.
		assertTrue(((CheckBox) row(orders, 2, 0).findViewById(R.id.cb_select)).isChecked());
		((CheckBox) row(orders, 2, 0).findViewById(R.id.cb_select)).setChecked(false);
		assertFalse(((CheckBox) row(orders, 2, 1).findViewById(R.id.cb_select)).isChecked());
		((CheckBox) row(orders, 2, 1).findViewById(R.id.cb_select)).setChecked(true);

		click(content, R.id.btn_confirm);
		confirm();
		SaleTestSupport.assertMessage("委托成功");
		// After the success message the popup has been dismissed.
		assertFalse(popup.isShowing());
	}

	@Test
	public void theHoldingsListShowsBuyAverageAndSwitchesOrQuotesACommodity() {
		// The framework interface records each gotoCommodityQuote call into sale.quoted, which the
		// last assertions read.
		sale.login(sale.framework());
		View page = buyPage(sale);
		ListView holdings = (ListView) page.findViewById(R.id.lv_holding);
		View s001 = SaleTestSupport.rowWith(holdings, R.id.tv_commodity_id, "S001");
		// The seed holds 500 units of S001 at a buy average of 95.
		assertEquals("500", text(s001, R.id.tv_sell_holding));
		assertEquals("95.00", text(s001, R.id.tv_buy_average));
		assertEquals("S002", text(row(holdings, 2, 1), R.id.tv_commodity_id));
		View s002 = row(holdings, 2, 1);
		// ll_change_commodity switches the order page to the row's commodity, while ll_go_quotaion
		// hands it to the quotation interface with trade mode 10.
		click(s002, R.id.ll_change_commodity);
		TestServer.waitFor(() -> "S002".equals(text(page, R.id.tv_commodity_id)));
		click(s002, R.id.ll_go_quotaion);
		assertEquals("S002", sale.quoted.getCommodityId());
		assertEquals(10, sale.quoted.getTradeMode());
	}

	@Test
	public void sellingFromTheHoldingsScreenOpensTheSellPageWithTheWholeAmount() {
		// This test starts from the inventory screen, not the buy page.
		ManagerFragment manager = sale.login().open(E_SaleFunctionKey.Trade_Inventory);
		HoldingFragment holding = sale.tab(manager, "HoldingFragment");
		ListView list = (ListView) holding.getView().findViewById(R.id.lv_commodity);
		click(SaleTestSupport.rowWith(list, R.id.tv_commodity_id, "S001"), R.id.tv_order);
		OrderFragment sell = sale.tab(manager, OrderFragment.TAG_SELL);
		View page = sell.getView();
		// The sell tab fills the quantity with the whole 500 held, so its text marks when the
		// switch is done.
		TestServer.waitFor(() -> "500".equals(text(page, R.id.edt_sum)));
		assertEquals("S001", text(page, R.id.tv_commodity_id));
		assertEquals("500", text(page, R.id.tv_able_quantity));
	}

	@Test
	public void theFirstUseGuideShowsTwoPagesOnce() {
		// On first use, guide page 2 shows first; clicking it reveals page 1, and clicking that
		// hides the guide.
		View page = buyPage(sale.login());
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_guide2).getVisibility());
		click(page, R.id.ll_guide2);
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_guide1).getVisibility());
		click(page, R.id.ll_guide1);
		assertEquals(View.GONE, page.findViewById(R.id.ll_guide1).getVisibility());
		// After the last page the stored guide flag is cleared, so the guide does not show again.
		assertFalse(new SharedPreferenceUtils(sale.activity).isOrderGuide());
	}
}
