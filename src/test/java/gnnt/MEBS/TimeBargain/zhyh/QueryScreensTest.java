/*
 * Drives each page of the query tab against TestServer. page() initialises the module, shows the
 * Trade_Query screen and taps one entry on QueryMainFragment's menu. It then checks that the
 * fragment on top of the manager's stack has the expected class and is also MemoryData's current
 * fragment. Replies arrive on other threads, so each test waits with TestServer.waitFor before
 * asserting rendered text, list rows or navigation. Several tests set the inherited user field
 * before page(), so that trader() logs in a seeded account with a different history; the @After in
 * TbScreens tears the module down and clears MemoryData.
 */
package gnnt.MEBS.TimeBargain.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;

import gnnt.MEBS.TestServer;
import gnnt.MEBS.TimeBargain.zhyh.fragment.CommodityQueryFragment;
import gnnt.MEBS.TimeBargain.zhyh.fragment.ConditionOrderQueryFragment;
import gnnt.MEBS.TimeBargain.zhyh.fragment.FundFragment;
import gnnt.MEBS.TimeBargain.zhyh.fragment.HoldPositionByPriceFragment;
import gnnt.MEBS.TimeBargain.zhyh.fragment.HoldingFragment;
import gnnt.MEBS.TimeBargain.zhyh.fragment.OrderFragment;
import gnnt.MEBS.TimeBargain.zhyh.fragment.OrderQueryFragment;
import gnnt.MEBS.TimeBargain.zhyh.fragment.QueryMainFragment;
import gnnt.MEBS.TimeBargain.zhyh.fragment.TradeQueryFragment;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.ConditionOrderReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.OrderQueryReqVo;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.OrderReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.OrderQueryRepVo;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.QueryTradeRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/** The query tab and its seven pages, each opened from the menu on top of the tabs. */
@RunWith(RobolectricTestRunner.class)
public class QueryScreensTest extends TbScreens {

	/** Opens the query tab and taps one menu item; returns the page's view once it has rows or text. */
	private <T extends Fragment> T page(int item, Class<T> type) {
		// open() logs in through trader(), so user must already hold the intended account;
		// framework(null) supplies no keyboard but records quote jumps and relogin codes.
		open(E_TimebargainFunctionKey.Trade_Query, framework(null));
		QueryMainFragment menu = tab(QueryMainFragment.TAG);
		click(menu.getView(), item);
		// top() reads the last fragment in the manager's child list, so the menu tap must have
		// added the page already; click() idles after tapping so the transaction has run.
		T page = top();
		assertEquals(type, page.getClass());
		// The page must also have registered itself as MemoryData's current fragment, not just be
		// on screen.
		assertEquals(page, MemoryData.getInstance().getCurFragment());
		return page;
	}

	@Test
	public void theFundPageShowsTheTradersMoney() {
		View v = page(R.id.tv_fund_info, FundFragment.class).getView();
		// The equity field reads "--" until the fund reply is rendered, so its change is the
		// readiness signal.
		TestServer.waitFor(() -> !"--".equals(text(v, R.id.tv_equity)));
		assertEquals(USER + "(演示交易商一)", text(v, R.id.tv_trader_base_info));
		// Expected values go through StrConvertTool.fmtDouble2, so the comparison follows the
		// app's own number formatting instead of a fixed string.
		assertEquals(StrConvertTool.fmtDouble2(600090), text(v, R.id.tv_equity));
		GridView base = (GridView) v.findViewById(R.id.gv_base_info);
		// The grid's first cell is built through its adapter with no convert view, so the check
		// does not depend on which cells are laid out.
		assertEquals(StrConvertTool.fmtDouble2(600000), text(base.getAdapter().getView(0, null, base), R.id.tv_value));
		// Back from a query page pops it, leaving MainFragment on top of the manager's stack
		// again.
		click(v, R.id.imgBtn_Back);
		assertEquals(main(), top());
	}

	@Test
	public void theCommodityPageShowsParametersAndAnotherContractFromSearch() {
		View v = page(R.id.tv_commodity_info, CommodityQueryFragment.class).getView();
		// The contract name is the last field to appear, so it is waited on before the other
		// fields are read.
		TestServer.waitFor(() -> "白银1608".equals(text(v, R.id.tv_commodity_name)));
		assertEquals("10.00%", text(v, R.id.tv_buy_margin));
		assertEquals(activity.getString(R.string.t_trade_type0), text(v, R.id.tv_trade_mode));
		click(v, R.id.imgBtn_search);
		// The search button starts an activity for result with request code 1; that same code is
		// fed back to the manager below.
		assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		// the hosting screen hands the search result on to the module
		manager.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("COMMODITYID", "T002"));
		TestServer.waitFor(() -> "铜1609".equals(text(v, R.id.tv_commodity_name)));
		// The second contract reports the other trade mode, so both t_trade_type strings are
		// covered by this test.
		assertEquals(activity.getString(R.string.t_trade_type1), text(v, R.id.tv_trade_mode));
	}

	@Test
	public void theTradePageLoadsOlderTradesWithoutRepeatingAny() throws Exception {
		// Set before page() so that trader() logs this account in rather than USER.
		user = "001000000000006"; // two trades
		TradeQueryFragment page = page(R.id.tv_trade_info, TradeQueryFragment.class);
		ListView trades = list(page.getView(), R.id.lv_commodity);
		TestServer.waitFor(() -> rows(trades) == 2);
		// as if only the newest trade had been loaded: pulling up loads the older one behind it
		java.util.List<QueryTradeRepVO.QueryTradeInfo> cache = MemoryData.getInstance().getTradeInfoList();
		// A fresh ArrayList is required because subList is only a view of the original list, and
		// the cache must grow again on the pull-up.
		MemoryData.getInstance().setTradeInfoList(new ArrayList<QueryTradeRepVO.QueryTradeInfo>(cache.subList(0, 1)));
		PullToRefreshListView pull = (PullToRefreshListView) page.getView().findViewById(R.id.lv_commodity);
		// The page's own pull-up handler is called directly through the reflected listener instead
		// of simulating a drag gesture.
		pulls(pull).onPullUpToRefresh(pull);
		TestServer.waitFor(() -> MemoryData.getInstance().getTradeInfoList().size() == 2);
		// A pull-down after the pull-up must reload without duplicating trades: the cache stays at
		// two entries.
		pulls(pull).onPullDownToRefresh(pull);
		idle();
		TestServer.waitFor(() -> rows(trades) == 2);
		assertEquals(2, MemoryData.getInstance().getTradeInfoList().size());
		// The merged cache must be ordered by QueryTradeInfo.compareTo with the first entry
		// strictly less than the second, which also rules out the same trade twice.
		assertTrue(MemoryData.getInstance().getTradeInfoList().get(0).compareTo(MemoryData.getInstance().getTradeInfoList().get(1)) < 0);
	}

	@Test
	public void theTradePageOpensOnTheNewestTradesAndPullsUpOlderOnes() throws Exception {
		// trader() is called only to get a session for the raw requests below; page() logs in
		// again later.
		trader();
		for (int i = 0; i < 20; i++) { // twenty trades of one lot after the seeded one of three
			// Each order is sent straight to the server with the flag values below, selling one
			// lot of T001 at 4000, bypassing the screens.
			OrderReqVO order = new OrderReqVO();
			order.setUserID(USER);
			order.setSessionID(session);
			order.setCommodityId("T001");
			order.setDealSign((short) 1);
			order.setDelegateType((short) 1);
			order.setSelling(4000.0);
			order.setEntrustAmount(1L);
			send(url, order);
		}
		OrderQueryReqVo query = new OrderQueryReqVo();
		query.setUserID(USER);
		query.setSessionId(session);
		// Queries this trader's orders and asks the test server to fill each one whose state is 1,
		// so that it becomes a trade.
		for (OrderQueryRepVo.M_OrderInfo o : ((OrderQueryRepVo) send(url, query)).getResultList().getRecords()) {
			if (o.getState() == 1) {
				// new URL(base, path) resolves the absolute path against the server root, dropping
				// url's servlet path; the stream is opened only to send the request.
				new URL(new URL(url), "/stub/fill?order=" + o.getOrderNumber()).openStream().close();
			}
		}
		TradeQueryFragment page = page(R.id.tv_trade_info, TradeQueryFragment.class);
		ListView trades = list(page.getView(), R.id.lv_commodity);
		// With 21 trades, the first load shows 20. Row 19 being a one-lot trade shows that the
		// seeded three-lot trade was left out, so the page starts from the newest trades.
		TestServer.waitFor(() -> rows(trades) == 20);
		assertEquals("1", text(row(trades, 19), R.id.tv_quantity));
		PullToRefreshListView pull = (PullToRefreshListView) page.getView().findViewById(R.id.lv_commodity);
		pulls(pull).onPullUpToRefresh(pull);
		// Pulling up appends exactly one row at the end, the older three-lot trade.
		TestServer.waitFor(() -> rows(trades) == 21);
		assertEquals("3", text(row(trades, 20), R.id.tv_quantity));
	}

	/** The listener the list calls when pulled down or up. */
	@SuppressWarnings("unchecked")
	private static PullToRefreshBase.OnRefreshListener2<ListView> pulls(PullToRefreshListView pull) throws Exception {
		// mOnRefreshListener2 is PullToRefreshBase's private field for the two-way listener; if it
		// is renamed, getDeclaredField throws NoSuchFieldException.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		// The cast is unchecked because the type argument is erased; a mismatch would fail only
		// when a handler is called.
		return (PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(pull);
	}

	@Test
	public void theOrderPageFiltersByDirection() {
		user = "001000000000011"; // three sell orders (one traded) and one buy order
		OrderQueryFragment page = page(R.id.tv_order_info, OrderQueryFragment.class);
		ListView orders = list(page.getView(), R.id.lv_commodity);
		// All four orders are listed before any filter is applied.
		TestServer.waitFor(() -> rows(orders) == 4);
		// ll_screen opens a popup of direction filters; lastPopup() takes the most recent popup
		// from the application shadow.
		click(page.getView(), R.id.ll_screen);
		PopupWindow popup = lastPopup();
		ListView types = (ListView) popup.getContentView().findViewById(R.id.lv_type);
		// Position 1 of the popup's list corresponds to index 1 of t_buy_sell_type, which the page
		// then shows as its filter label.
		types.performItemClick(row(types, 1), 1, 1);
		// Only the single buy order remains after filtering.
		TestServer.waitFor(() -> rows(orders) == 1);
		assertEquals(activity.getResources().getStringArray(R.array.t_buy_sell_type)[1], text(page.getView(), R.id.tv_screen));
		assertEquals("买", text(row(orders, 0), R.id.tv_type));
	}

	@Test
	public void aHoldingIsTransferredFromTheHoldingPage() {
		HoldingFragment page = page(R.id.tv_holding_info, HoldingFragment.class);
		ListView holdings = list(page.getView(), R.id.lv_commodity);
		TestServer.waitFor(() -> rows(holdings) == 1);
		View silver = row(holdings, 0);
		assertEquals("3", text(silver, R.id.tv_buy_count));
		assertEquals("3", text(silver, R.id.tv_total_count));
		// The transfer link on a holding row switches to the order tab and presets quantity and
		// direction there; idle() lets that switch run.
		silver.findViewById(R.id.tv_sell_transfer).performClick();
		idle();
		OrderFragment order = tab(OrderFragment.TAG);
		View v = order.getView();
		// The preset quantity must equal the holding's total of 3.
		TestServer.waitFor(() -> "3".equals(text(v, R.id.edt_sum)));
		assertTrue(((RadioButton) v.findViewById(R.id.rdBtn_rot_sell)).isChecked());
		assertEquals(activity.getString(R.string.t_able_transfer), text(v, R.id.tv_able_buy_sell));
	}

	@Test
	public void theByPricePageListsEachPosition() {
		user = "001000000000006"; // three positions
		HoldPositionByPriceFragment page = page(R.id.tv_hold_position_by_price, HoldPositionByPriceFragment.class);
		ListView positions = list(page.getView(), R.id.lv_commodity);
		TestServer.waitFor(() -> rows(positions) == 3);
		View first = row(positions, 0);
		assertEquals("T001", text(first, R.id.tv_commodity_id));
		// The quotation link passes the row's contract to the proxied quotation interface, which
		// framework() records in quotes.
		first.findViewById(R.id.tv_quotation).performClick();
		assertEquals("T001", quotes.get(0).getCommodityId());
	}

	@Test
	public void theConditionOrderPageShowsTheHistory() {
		// Opened with a null framework, since this test checks neither quotes nor relogins.
		open(E_TimebargainFunctionKey.Trade_Query, null);
		// Places one condition order directly on the server with the session stored by open(), so
		// the history page has one row to show.
		ConditionOrderReqVO req = new ConditionOrderReqVO();
		req.setUserId(USER);
		req.setSessionId(session);
		req.setBSFlag(2);
		req.setCommodityId("T001");
		req.setConCommodityId("T001");
		req.setOrderType(1);
		req.setConType(1);
		req.setConOperator(2);
		req.setOrderPrice(4020);
		req.setOrderQty(1);
		req.setConPrice(4020);
		// The deadline is today in yyyy-MM-dd form.
		req.setDeadDate(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		send(url, req);
		// The menu is tapped directly rather than through page(), because open() had to run before
		// the order could be sent with its session.
		click(((QueryMainFragment) tab(QueryMainFragment.TAG)).getView(), R.id.tv_condition_order);
		ConditionOrderQueryFragment page = top();
		ListView history = list(page.getView(), R.id.lv_commodity);
		TestServer.waitFor(() -> rows(history) == 1);
		View row = row(history, 0);
		assertEquals(activity.getString(R.string.t_sell_order), text(row, R.id.tv_bs_flag));
		// The condition text holds the contract id, a label and the price with grouping and two
		// decimals: 4020 becomes 4,020.00.
		assertEquals("T001 最新价>=4,020.00", text(row, R.id.tv_condition));
	}
}
