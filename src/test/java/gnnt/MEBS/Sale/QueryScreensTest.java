/*
 * Covers withdrawing a listing, the holdings screen, quoting a holding, and each screen reached
 * from the query menu, all checked against the trades and listings the test server is seeded with.
 * Most screens wrap their list in a PullToRefreshListView, so rows are read from its inner list
 * through ptrList. Screens under the query menu are reached through query, which clicks a menu
 * button and then takes the top fragment of the expected type from the manager. Some tests first
 * place orders straight on the server through sale.order so that the trade and pick screens have
 * rows to show.
 */
package gnnt.MEBS.Sale;

import static gnnt.MEBS.Sale.SaleTestSupport.click;
import static gnnt.MEBS.Sale.SaleTestSupport.dataRow;
import static gnnt.MEBS.Sale.SaleTestSupport.row;
import static gnnt.MEBS.Sale.SaleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.util.QuotationServerDealUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.MarketRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.Sale.fragment.CommodityQueryFragment;
import gnnt.MEBS.Sale.fragment.FirmQueryFragment;
import gnnt.MEBS.Sale.fragment.HoldingDetailFragment;
import gnnt.MEBS.Sale.fragment.HoldingFragment;
import gnnt.MEBS.Sale.fragment.ManagerFragment;
import gnnt.MEBS.Sale.fragment.OrderQueryFragment;
import gnnt.MEBS.Sale.fragment.QueryMainFragment;
import gnnt.MEBS.Sale.fragment.TradeQueryFragment;
import gnnt.MEBS.Sale.fragment.WithDrawOrderFragment;
import gnnt.MEBS.Sale.util.SharedPreferenceUtils;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;

/**
 * Withdraw, holdings, and the query menu with its screens. Seed: the trader holds S001 500
 * (bought at 95) and S002 100 (240) and lists 10 S002 for sale at 256.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryScreensTest {
	/**
	 * JUnit builds a new instance for every test method, so each test has its own support object.
	 */
	private final SaleTestSupport sale = new SaleTestSupport();

	@After
	public void tearDown() {
		// Runs after every test so no login or open module leaks into the next test.
		sale.close();
	}

	private static ListView ptrList(View screen) {
		// Rows live in the pull-to-refresh widget's inner list, not in the widget itself.
		return ((PullToRefreshListView) screen.findViewById(R.id.lv_commodity)).getRefreshableView();
	}

	@Test
	public void withdrawListsTheOpenListingQuotesItAndCancelsIt() {
		// This test logs in with sale.framework(), as does the order page test that also reads
		// sale.quoted after a quote click.
		sale.login(sale.framework());
		ManagerFragment manager = sale.open(E_SaleFunctionKey.Trade_WithDrawOrder);
		WithDrawOrderFragment withdraw = sale.tab(manager, "WithDrawOrderFragment");
		ListView list = ptrList(withdraw.getView());
		// The only data row in a list of one: the trader's seeded S002 listing.
		View listing = dataRow(list, 1, 0);
		assertEquals("S002", text(listing, R.id.tv_commodity_id));
		assertEquals("卖", text(listing, R.id.tv_buy_sell));
		// Quantity and balance of the seeded listing: 10 listed and 10 still open, since none has
		// traded.
		assertEquals("10/10", text(listing, R.id.tv_order_quantity_and_balance));
		click(listing, R.id.tv_quotation);
		assertEquals("S002", sale.quoted.getCommodityId());

		click(listing, R.id.tv_order_cancel);
		// The first message is the confirmation prompt, the second the outcome.
		SaleTestSupport.assertMessage("确定撤销该委托吗？");
		SaleTestSupport.assertMessage("撤单成功");
		TestServer.waitFor(() -> {
			// The list is reloaded asynchronously after the cancel, so each check idles for 200 ms
			// before counting rows.
			SaleTestSupport.idleFor(200);
			return SaleTestSupport.rows(list) == 0;
		});
		// With no listings left the screen shows its empty view.
		assertEquals(View.VISIBLE, withdraw.getView().findViewById(R.id.ll_empty).getVisibility());
	}

	@Test
	public void holdingsShowEachCommodityAndTheTotals() {
		ManagerFragment manager = sale.login().open(E_SaleFunctionKey.Trade_Inventory);
		View screen = ((HoldingFragment) sale.tab(manager, "HoldingFragment")).getView();
		ListView list = (ListView) screen.findViewById(R.id.lv_commodity);
		View s001 = SaleTestSupport.rowWith(list, R.id.tv_commodity_id, "S001");
		assertEquals("500", text(s001, R.id.tv_sell_holding));
		assertEquals("95.00", text(s001, R.id.tv_buy_average));
		assertEquals("S002", text(row(list, 2, 1), R.id.tv_commodity_id));
		// 100 of S002 held less the 10 listed for sale leaves 90.
		assertEquals("90", text(row(list, 2, 1), R.id.tv_sell_v_holding));
		// The totals depend on current prices, so only their being filled in is checked.
		assertNotEquals("", text(screen, R.id.tv_total_mv));
		assertNotEquals("--", text(screen, R.id.tv_total_pl));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_guide1).getVisibility());
		click(screen, R.id.ll_guide1);
		assertEquals(View.GONE, screen.findViewById(R.id.ll_guide1).getVisibility());
	}

	/** A holding's quote opens the quotation screen, on the quotation markets the account server sends. */
	@Test
	public void holdingQuoteOpensTheQuotationScreen() {
		// Unlike the other tests, this login goes through the framework's own DAO instance.
		sale.login(I_FrameworkInterfaceDao.getInstance());
		// The same base URL is used with the module path swapped for the account server's path,
		// and that server is asked for its markets.
		MarketResponseVO markets = (MarketResponseVO) new HTTPCommunicate(sale.url.replace(SaleTestSupport.PATH,
				"/nuclear/communicateServlet")).getResponseVO(new MarketRequestVO());
		QuotationStartInfoVO info = new QuotationStartInfoVO();
		info.setMarketList(new ArrayList<QuotationStartInfoVO.FrameMarketInfo>());
		for (MarketResponseVO.MarketInfo market : markets.getResultList().getRecords()) {
			// Each market is turned into the quotation markets it carries, and all of them go into
			// the start info that QuotationManager is initialised with.
			info.getMarketList().addAll(new QuotationServerDealUtil(sale.activity).getHqMarketByMarketInfo(market));
		}
		QuotationManager.getInstance().init(null, info);
		View screen = sale.tab(sale.open(E_SaleFunctionKey.Trade_Inventory), "HoldingFragment").getView();
		click(SaleTestSupport.rowWith((ListView) screen.findViewById(R.id.lv_commodity), R.id.tv_commodity_id, "S001"),
				R.id.tv_quotation);
		// The manager is torn down before the assertion; the activity start asked for by the click
		// has already been recorded.
		QuotationManager.getInstance().destory();
		assertEquals(CommodityDetailActivity.class.getName(),
				shadowOf(sale.activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens a screen of the query menu by its button. */
	private <T extends android.support.v4.app.Fragment> View query(ManagerFragment manager, int button, Class<T> type) {
		// Opens the query menu tab, presses the given button, then returns the view of the top
		// fragment, which must be of the given type.
		QueryMainFragment menu = sale.tab(manager, "QueryMainFragment");
		click(menu.getView(), button);
		return sale.top(manager, type).getView();
	}

	@Test
	public void commodityInfoShowsTheFirstCommoditysRules() {
		sale.login();
		// the screen opens on the commodity looked at last
		ManagerFragment manager = sale.open(E_SaleFunctionKey.Trade_Query);
		// Set after the module opens but before the screen does, since the screen opens on the
		// commodity last looked at.
		new SharedPreferenceUtils(sale.activity).setLastCommodityCode("S001");
		View screen = query(manager, R.id.btn_comm_info, CommodityQueryFragment.class);
		TestServer.waitFor(() -> "S001".equals(text(screen, R.id.tv_commodity_id)));
		assertEquals("东北大米", text(screen, R.id.tv_commodity_name));
		assertEquals("100.00", text(screen, R.id.tv_prev_clear));
		// Limit-down and limit-up joined by a dash, 10 either side of prev clear 100.
		assertEquals("90.00-110.00", text(screen, R.id.tv_spread_up_and_down));
		assertEquals("按比例", text(screen, R.id.tv_comm_type));
		assertEquals("0.10%/0.10%", text(screen, R.id.tv_b_open_comm));
		assertEquals("正常交易", text(screen, R.id.tv_status));
	}

	@Test
	public void firmInfoShowsTheTradersFunds() {
		ManagerFragment manager = sale.login().open(E_SaleFunctionKey.Trade_Query);
		View screen = query(manager, R.id.btn_firm_info, FirmQueryFragment.class);
		// The trader's id followed by its name in brackets.
		assertEquals("910000000001(演示交易商一)", text(screen, R.id.tv_trader_base_info));
		GridView grid = (GridView) screen.findViewById(R.id.gv_cur_rights);
		// The cells read "--" until the funds reply arrives; each getView call builds a fresh cell
		// from the adapter's current data, so the wait sees the update.
		TestServer.waitFor(() -> !"--".equals(text(grid.getAdapter().getView(1, null, grid), R.id.tv_value)));
		View funds = grid.getAdapter().getView(1, null, grid);
		assertEquals("可用资金", text(funds, R.id.tv_name));
		// Cell 0 is the trader's equity and cell 1 the available funds.
		assertEquals("交易商权益", text(grid.getAdapter().getView(0, null, grid), R.id.tv_name));
		assertNotEquals("--", text(grid.getAdapter().getView(0, null, grid), R.id.tv_value));
	}

	@Test
	public void holdingDetailListsTheHeldLots() {
		ManagerFragment manager = sale.login().open(E_SaleFunctionKey.Trade_Query);
		View screen = query(manager, R.id.btn_holding_detail, HoldingDetailFragment.class);
		// The first of two holdings is S001, from the seed.
		View s001 = dataRow(ptrList(screen), 2, 0);
		assertEquals("S001", text(s001, R.id.tv_commodity_id));
		assertEquals("500", text(s001, R.id.tv_holding_sum));
		// The cost price is the seeded buy price, 95.
		assertEquals("95.00", text(s001, R.id.tv_cost_price));
	}

	@Test
	public void orderInfoListsListingsAndPicksSeparatelyWithABuySellFilter() {
		sale.login();
		// The same call the trade notice test uses for a pick: 5 from the S001 listing at 100.5.
		sale.order(SaleTestSupport.TRADER, sale.session, "S001", 1, 100.5, 5, 2, null);
		ManagerFragment manager = sale.open(E_SaleFunctionKey.Trade_Query);
		View pending = query(manager, R.id.btn_pending_info, OrderQueryFragment.class);
		assertEquals("委托信息", text(pending, R.id.tv_title));
		ListView rows = ptrList(pending);
		// The listings screen shows only the trader's S002 sell listing; the S001 pick is not
		// counted among the listings.
		assertEquals("S002", text(dataRow(rows, 1, 0), R.id.tv_commodity_id));
		assertEquals(1, SaleTestSupport.rows(rows));
		// filter: buy orders only -> none of the listings
		click(pending, R.id.ll_screen);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView types = (ListView) popup.findViewById(R.id.lv_type);
		// Type row 1 is the buy filter; with it the sell listing drops out.
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		TestServer.waitFor(() -> SaleTestSupport.rows(rows) == 0);
		assertEquals("买入", text(pending, R.id.tv_screen));

		click(pending, R.id.imgBtn_back);
		// The picks screen is the same fragment class as the listings screen, told apart by its
		// title.
		View picking = query(manager, R.id.btn_picking_info, OrderQueryFragment.class);
		assertEquals("摘牌信息", text(picking, R.id.tv_title));
		assertEquals("S001", text(dataRow(ptrList(picking), 1, 0), R.id.tv_commodity_id));
	}

	@Test
	public void tradeDetailsListListingTradesAndPickTradesAndLoadMore() {
		sale.login();
		sale.order(SaleTestSupport.TRADER, sale.session, "S001", 1, 100.5, 5, 2, null);
		// A second trader logs in and takes all 10 of the trader's S002 listing at 256, so the
		// listing has a trade of its own.
		long other = SaleTestSupport.userLogin(sale.url, "910000000002", "222222", "ic0002");
		sale.order("910000000002", other, "S002", 1, 256, 10, 2, null);
		ManagerFragment manager = sale.open(E_SaleFunctionKey.Trade_Query);

		View pending = query(manager, R.id.btn_pending_trade_detail, TradeQueryFragment.class);
		assertEquals("委托成交明细", text(pending, R.id.tv_title));
		View sold = dataRow(ptrList(pending), 1, 0);
		assertEquals("S002", text(sold, R.id.tv_commodity_id));
		assertEquals("256.00", text(sold, R.id.tv_trade_price));
		// A pull from the bottom asks for more rows, but the count stays at one because there is
		// nothing further to load.
		SaleTestSupport.pull((PullToRefreshListView) pending.findViewById(R.id.lv_commodity), false);
		assertEquals(1, SaleTestSupport.rows(ptrList(pending)));

		click(pending, R.id.imgBtn_back);
		View picking = query(manager, R.id.btn_picking_trade_detail, TradeQueryFragment.class);
		assertEquals("摘牌成交明细", text(picking, R.id.tv_title));
		View bought = dataRow(ptrList(picking), 1, 0);
		assertEquals("S001", text(bought, R.id.tv_commodity_id));
		// The trader's own pick of S001 at 100.5 appears among the pick trades.
		assertEquals("100.50", text(bought, R.id.tv_trade_price));
	}
}
