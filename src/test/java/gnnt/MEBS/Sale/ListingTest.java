/*
 * Robolectric tests that drive the sale module's listing page against a test server through
 * SaleTestSupport. Each test logs in, opens the commodity list, and reaches a commodity's listing
 * page through listingPage. listings waits for the sell or buy child fragment, and list gets its
 * inner ListView. The tests cover paging on a pull-up, the pick popup's checks, in-place merging
 * of polling replies, polling after an early pull, and the history chart and its buffer. Some
 * tests shorten the static Config.QUOTATIONQUERY_TIMESPACE, which tearDown restores.
 */
package gnnt.MEBS.Sale;

import static gnnt.MEBS.Sale.SaleTestSupport.click;
import static gnnt.MEBS.Sale.SaleTestSupport.dataRow;
import static gnnt.MEBS.Sale.SaleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gnnt.MEBS.Sale.fragment.ManagerFragment;
import gnnt.MEBS.Sale.fragment.PendingOrderFragment;
import gnnt.MEBS.Sale.fragment.PendingOrderMainFragment;
import gnnt.MEBS.Sale.fragment.SellCommodityFragment;
import gnnt.MEBS.Sale.util.QuotationSerialization;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;
import gnnt.MEBS.Widget.QuotationView;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * A commodity's listings (seed: S001 sells 100.5×50 and 101×30,
 * buys 99×40; S002 sells 255×20 by the other trader, minimum change 5).
 */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {
	private final SaleTestSupport sale = new SaleTestSupport();

	@After
	public void tearDown() {
		// The field is static and outlives a test, so values of 200 set by some tests are put back
		// here.
		Config.QUOTATIONQUERY_TIMESPACE = 3000;
		sale.close();
	}

	/** Opens the listed commodities, then the listing page of a commodity by the row's buy button. */
	private PendingOrderMainFragment listingPage(ManagerFragment manager, String commodityID) {
		SellCommodityFragment all = sale.tab(manager, "SellCommodityFragment_All");
		ListView list = (ListView) all.getView().findViewById(R.id.lv_commodity);
		// The row's buy button opens the listing page for that commodity.
		click(SaleTestSupport.rowWith(list, R.id.tv_commodity_id, commodityID), R.id.btn_buy);
		return sale.top(manager, PendingOrderMainFragment.class);
	}

	private PendingOrderFragment listings(PendingOrderMainFragment page, String tag) {
		// The child fragment is added after the page opens, so the wait covers both its creation
		// and its view.
		TestServer.waitFor(() -> page.getChildFragmentManager().findFragmentByTag(tag) != null
				&& page.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
		return (PendingOrderFragment) page.getChildFragmentManager().findFragmentByTag(tag);
	}

	private static ListView list(PendingOrderFragment f) {
		// The rows sit in the ListView inside the pull-to-refresh wrapper.
		return ((PullToRefreshListView) f.getView().findViewById(R.id.lv_pending_info)).getRefreshableView();
	}

	/** Sends sell listings for the other trader straight to the server. */
	private void otherTraderLists(String commodityID, double price, int count) {
		// The other trader logs in on his own session, so these listings are not this trader's.
		long session = SaleTestSupport.userLogin(sale.url, "910000000002", "222222", "ic0002");
		for (int i = 0; i < count; i++) {
			sale.order("910000000002", session, commodityID, 2, price, 1, 1, null);
		}
	}

	@Test
	public void aCommoditysListingsShowOnBothSidesAndPageOnPullUp() {
		sale.login();
		ManagerFragment manager = sale.open(E_SaleFunctionKey.PickBill_AllCommodity);
		// Twenty more sells at 102 on top of the seed's two make 22, more than the first page of
		// 20 shows.
		otherTraderLists("S001", 102, 20);
		PendingOrderMainFragment page = listingPage(manager, "S001");
		assertEquals("S001", text(page.getView(), R.id.tv_commodity_id));
		assertTrue(((RadioButton) page.getView().findViewById(R.id.rdBtn_sell)).isChecked());
		PendingOrderFragment sells = listings(page, PendingOrderFragment.TAG_SELL);
		ListView rows = list(sells);
		View first = dataRow(rows, 20, 0);
		// The cheapest seed sell, 100.5, comes first, shown with two decimals.
		assertEquals("100.50", text(first, R.id.tv_pending_price));
		assertEquals("50", text(first, R.id.tv_surplus_pending_qty));
		assertEquals(20, SaleTestSupport.rows(rows));
		// pull up: the next page (rows 21 and 22) is appended
		PullToRefreshListView ptr = (PullToRefreshListView) sells.getView().findViewById(R.id.lv_pending_info);
		SaleTestSupport.pull(ptr, false);
		TestServer.waitFor(() -> SaleTestSupport.rows(rows) == 22);
		// Row 22 is one of the added 102 listings, which arrived with the second page.
		assertEquals("102.00", text(dataRow(rows, 22, 21), R.id.tv_pending_price));

		// the other tab lists the buy listings
		click(page.getView(), R.id.rdBtn_buy);
		ListView buyRows = list(listings(page, PendingOrderFragment.TAG_BUY));
		// The seed's only buy listing, at 99.
		assertEquals("99.00", text(dataRow(buyRows, 1, 0), R.id.tv_pending_price));
	}

	@Test
	public void pickingAListingChecksTheAmountAndReportsTheTrade() {
		sale.login();
		// S002 has one sell of 20 by the other trader, with a minimum change of 5.
		PendingOrderMainFragment page = listingPage(sale.open(E_SaleFunctionKey.PickBill_AllCommodity), "S002");
		ListView rows = list(listings(page, PendingOrderFragment.TAG_SELL));
		click(dataRow(rows, 1, 0), R.id.btn_pick);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		assertEquals("5", text(content, R.id.tv_min_change_qty));
		EditText sum = (EditText) content.findViewById(R.id.edt_sum);
		// Each bad amount is refused with its message: empty, 0, 25 (more than the 20 remaining)
		// and 3 (not a multiple of 5).
		String[][] cases = {{"", "请输入摘牌数量"}, {"0", "摘牌数量必须大于0"}, {"25", "摘牌数量不能大于剩余挂牌数量"},
				{"3", "摘牌数量须为最小变动量的整数倍"}};
		for (String[] c : cases) {
			sum.setText(c[0]);
			click(content, R.id.btn_submit);
			SaleTestSupport.assertMessage(c[1]);
		}
		// 5 passes every check: it is a multiple of 5 and no more than 20.
		sum.setText("5");
		click(content, R.id.btn_submit);
		SaleTestSupport.waitForViewDialog(R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
		// the trade query follows the order reply after one second
		SaleTestSupport.assertMessage("摘单成功");
		// 20 - 5 leaves 15 on the listing.
		TestServer.waitFor(() -> "15".equals(text(dataRow(rows, 1, 0), R.id.tv_surplus_pending_qty)));
	}

	/** Replies are merged by JSON row into the rows already held; rows past the new total are cut. */
	@Test
	public void listingRepliesUpdateRowsInPlaceAndTrimToTheTotal() {
		sale.login();
		// Polls every 200 ms so that replies arrive quickly.
		Config.QUOTATIONQUERY_TIMESPACE = 200;
		PendingOrderMainFragment page = listingPage(sale.open(E_SaleFunctionKey.PickBill_AllCommodity), "S001");
		PendingOrderFragment sells = listings(page, PendingOrderFragment.TAG_SELL);
		ListView rows = list(sells);
		dataRow(rows, 2, 0);
		// Keeps the row object for the 100.5 listing so that it can be compared by identity later.
		Object firstRow = rows.getAdapter().getItem(rows.getHeaderViewsCount());
		// Takes all 50 at 100.5, which leaves only the 101 × 30 listing.
		pickOwn("S001", 100.5, 50);
		TestServer.waitFor(() -> SaleTestSupport.rows(rows) == 1);
		assertEquals("101.00", text(dataRow(rows, 1, 0), R.id.tv_pending_price));
		assertEquals("30", text(dataRow(rows, 1, 0), R.id.tv_surplus_pending_qty));
		// The same object now holds the 101 listing: it was updated in place, not replaced.
		assertTrue(firstRow == rows.getAdapter().getItem(rows.getHeaderViewsCount()));
	}

	/** A pull before the first reply: once its reply lands, polling replies are taken again. */
	@Test
	public void aPullBeforeTheFirstReplyDoesNotStopTheLiveRefresh() {
		sale.login();
		Config.QUOTATIONQUERY_TIMESPACE = 200;
		ManagerFragment manager = sale.open(E_SaleFunctionKey.PickBill_AllCommodity);
		SellCommodityFragment all = sale.tab(manager, "SellCommodityFragment_All");
		SaleTestSupport.rowWith((ListView) all.getView().findViewById(R.id.lv_commodity), R.id.tv_commodity_id, "S001");
		// the page's first request goes unanswered (not sent at all)
		MemoryData.getInstance().setAcceptTaskFlag(false);
		PendingOrderMainFragment page = listingPage(manager, "S001");
		PendingOrderFragment sells = listings(page, PendingOrderFragment.TAG_SELL);
		MemoryData.getInstance().setAcceptTaskFlag(true);
		// The pull sends a request of its own while the first one is still unanswered.
		SaleTestSupport.pull((PullToRefreshListView) sells.getView().findViewById(R.id.lv_pending_info), true);
		ListView rows = list(sells);
		dataRow(rows, 2, 0);
		pickOwn("S001", 100.5, 10);
		// 50 - 10 = 40 shows only if polling replies are taken again after the pull's reply.
		TestServer.waitFor(() -> "40".equals(text(dataRow(rows, 2, 0), R.id.tv_surplus_pending_qty)));
	}

	/** Picks listings of the other trader through the module's order request, outside the screen. */
	private void pickOwn(String commodityID, double price, long qty) {
		sale.order(SaleTestSupport.TRADER, sale.session, commodityID, 1, price, qty, 2, null);
	}

	@Test
	public void theHistoryChartOpensWithTheCommoditysPrices() {
		sale.login();
		PendingOrderMainFragment page = listingPage(sale.open(E_SaleFunctionKey.PickBill_AllCommodity), "S001");
		View sells = listings(page, PendingOrderFragment.TAG_SELL).getView();
		// The history button toggles the chart; this first tap opens it.
		click(sells, R.id.imgBtn_history_quotation);
		TestServer.waitFor(() -> sells.findViewById(R.id.ll_history_quotation).getVisibility() == View.VISIBLE);
		assertTrue(((RadioButton) sells.findViewById(R.id.rdBtn_one_month)).isChecked());
		// The chart's prices are also written to this buffer; S001's history holds five entries.
		List<QuotationView.Quotation> cached = new QuotationSerialization().readTradeBuffer("91S001saleQuotationBuffer");
		assertEquals(5, cached.size());
		click(sells, R.id.imgBtn_history_quotation);
		assertEquals(View.GONE, sells.findViewById(R.id.ll_history_quotation).getVisibility());
	}

	/** A history reply that lands after the page moved to another commodity is not taken as that commodity's. */
	@Test
	public void aLateHistoryReplyIsNotMergedIntoTheNextCommodity() {
		sale.login();
		PendingOrderFragment fragment = listings(listingPage(sale.open(E_SaleFunctionKey.PickBill_AllCommodity), "S001"), PendingOrderFragment.TAG_SELL);
		View sells = fragment.getView();
		sells.findViewById(R.id.imgBtn_history_quotation).performClick();
		// The page switches to S002 before S001's history reply can arrive.
		fragment.showCommodity("S002");
		click(sells, R.id.imgBtn_history_quotation);
		TestServer.waitFor(() -> sells.findViewById(R.id.ll_history_quotation).getVisibility() == View.VISIBLE);
		List<QuotationView.Quotation> cached = new QuotationSerialization().readTradeBuffer("91S002saleQuotationBuffer");
		assertEquals(3, cached.size());
		// The buffer holds S002's three prices starting at 245, not S001's.
		assertEquals(245, cached.get(0).getPrice(), 0);
	}

	/** A cache that already reaches today is shown at the first tap, without a request. */
	@Test
	public void theHistoryChartOpensAtOnceFromACacheThatReachesToday() {
		sale.login();
		ManagerFragment manager = sale.open(E_SaleFunctionKey.PickBill_AllCommodity);
		List<QuotationView.Quotation> cache = new ArrayList<>();
		QuotationView.Quotation today = new QuotationView.Quotation();
		today.setDate(StrConvertTool.fmtDate(new Date()));
		today.setPrice(255);
		today.setQuantity(5);
		cache.add(today);
		// The buffer is written before the page opens, with a single entry dated today.
		new QuotationSerialization().writeTradeBuffer(cache, "91S002saleQuotationBuffer");
		View sells = listings(listingPage(manager, "S002"), PendingOrderFragment.TAG_SELL).getView();
		click(sells, R.id.imgBtn_history_quotation);
		// Checked without waiting, so the chart must come from the buffer and not from a request.
		assertEquals(View.VISIBLE, sells.findViewById(R.id.ll_history_quotation).getVisibility());
	}
}
