/*
 * Tests TimeBargainManager's entry points and MemoryData's state directly, without a fixed screen.
 * Covered are init and destory, the fund query, and which data each key group loads. Also covered
 * are contract hand-off, heartbeat notifications, BaseFragment's refresh on re-show and the
 * lost-session paths. Where the module is opened through open, the tests read MemoryData and the
 * manager's heartbeat thread. They drive the server through send or its fill endpoint and wait on
 * notifications or change times. Session ID 1 is not a session the server knows, so it is used to
 * force the failing paths.
 */
package gnnt.MEBS.TimeBargain.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.EnumSet;
import java.util.Set;

import gnnt.MEBS.TestServer;
import gnnt.MEBS.TimeBargain.zhyh.activity.NotifyActivity;
import gnnt.MEBS.TimeBargain.zhyh.fragment.BaseFragment;
import gnnt.MEBS.TimeBargain.zhyh.fragment.ManagerFragment;
import gnnt.MEBS.TimeBargain.zhyh.fragment.OrderFragment;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.SpinnerItem;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.OrderQueryReqVo;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.OrderQueryRepVo;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/** TimeBargainManager's calls, MemoryData.initData by key group, the heartbeat and the re-login path. */
@RunWith(RobolectricTestRunner.class)
public class ModuleTest extends TbScreens {

	@Test
	public void initNeedsATraderAndAnAddress() {
		TimeBargainManager tb = new TimeBargainManager();
		// A null trader or an empty address makes init return false and store no user.
		assertFalse(tb.init(null, url, null));
		assertFalse(tb.init(trader(), "", null));
		assertNull(MemoryData.getInstance().getUserID());
		assertTrue(tb.init(trader(), url, null));
		assertEquals(USER, MemoryData.getInstance().getUserID());
		assertEquals(session, MemoryData.getInstance().getSessionID());
		// After a successful init the market ID is -1, and destory clears the user ID again.
		assertEquals(-1, MemoryData.getInstance().getMarketID());
		tb.destory();
		assertNull(MemoryData.getInstance().getUserID());
	}

	@Test
	public void getFundSumsTheMoneyAndTheHoldings() {
		TraderVO trader = trader();
		FundVO fund = new TimeBargainManager().getFund(trader, url);
		assertTrue(fund.getIsSuccess());
		// Capital 600090 comes from the seed account. The held funds are expected as 3 × 3980 =
		// 11940.
		assertEquals(600090, fund.getCapital(), 0.001);
		assertEquals(3 * 3980, fund.getHoldfunds(), 0.001);
		// With session 1 the same call reports failure instead of throwing.
		trader.setSessionID(1);
		assertFalse(new TimeBargainManager().getFund(trader, url).getIsSuccess());
	}

	@Test
	public void tradeKeysLoadTradeDataAndDelayKeysDelayData() throws InterruptedException {
		open(E_TimebargainFunctionKey.Trade_Query, null);
		RadioGroup nav = main().mRgNav;
		for (int i = 0; i < nav.getChildCount(); i++) {
			// Trade keys show the first five nav buttons and hide the rest; the delay check below
			// expects the reverse.
			assertEquals(i < 5 ? View.VISIBLE : View.GONE, nav.getChildAt(i).getVisibility());
		}
		assertTrue(MemoryData.getInstance().getVarietyMap().containsKey("B02"));
		assertNotNull(MemoryData.getInstance().getOrderInfoList());
		// Trade keys load varieties and order info but no quotation observable.
		assertNull(MemoryData.getInstance().getQuotationObservable());
		// closeModule comes first, so the delay open starts from a cleared module and the variety
		// map is null again.
		closeModule();

		open(E_TimebargainFunctionKey.Delay_HQ, null);
		nav = main().mRgNav;
		for (int i = 0; i < nav.getChildCount(); i++) {
			assertEquals(i < 5 ? View.GONE : View.VISIBLE, nav.getChildAt(i).getVisibility());
		}
		assertNull(MemoryData.getInstance().getVarietyMap());
		assertNotNull(MemoryData.getInstance().getQuotationObservable());
		// Delay keys load the quotation observable and the two delay contracts instead of the
		// variety map.
		assertEquals(2, MemoryData.getInstance().getCommodityMap().size());
	}

	@Test
	public void aContractHandedOverIsPreselected() {
		TimeBargainManager tb = new TimeBargainManager();
		tb.init(trader(), url, null);
		TimebargainTradeVO vo = new TimebargainTradeVO();
		vo.setCommodityId("T002");
		// The contract in the VO is preselected on the buy screen, and afterwards MemoryData holds
		// no commodity ID.
		show(tb.gotoTradeViewByTradeVO(E_TimebargainFunctionKey.Trade_Buy, vo));
		View v = ((OrderFragment) tab(OrderFragment.TAG)).getView();
		assertEquals("T002", ((SpinnerItem) ((Spinner) v.findViewById(R.id.spn_commodity)).getSelectedItem()).getKey());
		assertNull(MemoryData.getInstance().getCommodityID());
	}

	@Test
	public void theHeartbeatNotifiesBroadcastsThatOpenTheNotice() {
		open(E_TimebargainFunctionKey.Trade_Buy, null);
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The heartbeat posts the seed broadcast as a notification on its own thread, so the test
		// waits for it.
		TestServer.waitFor(() -> shadowOf(notifications).getAllNotifications().size() > 0);
		Notification broadcast = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(activity.getString(R.string.t_broadcast_title), broadcast.extras.getString(Notification.EXTRA_TITLE));
		String text = broadcast.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		assertEquals("订货交易系统公告：交易时间 9:00-15:00", text);
		// The broadcast's ID, 1, is recorded as the last one seen.
		TestServer.waitFor(() -> MemoryData.getInstance().getLastBroadcastID() == 1);

		// The notification's content intent opens NotifyActivity, which shows the same text and
		// finishes when closed.
		Intent open = shadowOf(broadcast.contentIntent).getSavedIntent();
		NotifyActivity notice = Robolectric.buildActivity(NotifyActivity.class, open).setup().get();
		assertEquals(text, text(notice.getWindow().getDecorView(), R.id.tv_notification));
		notice.findViewById(R.id.iv_close).performClick();
		assertTrue(notice.isFinishing());
	}

	@Test
	public void theHeartbeatNotifiesANewTradeAndRefreshesTheTradeData() throws Exception {
		open(E_TimebargainFunctionKey.Trade_Buy, null);
		View v = ((OrderFragment) tab(OrderFragment.TAG)).getView();
		TestServer.waitFor(() -> text(v, R.id.tv_limit_down).length() > 0);
		// The limit-down price is tapped and the wait is for the available lots, so the 2-lot
		// order passes the balance check.
		click(v, R.id.ll_limit_down);
		TestServer.waitFor(() -> text(v, R.id.tv_able_quantity).length() > 0);
		((EditText) v.findViewById(R.id.edt_sum)).setText("2");
		click(v, R.id.btn_order);
		int before = shown();
		lastAlert().findViewById(R.id.btn_confirm).performClick();
		assertEquals(activity.getString(R.string.t_dialog_success), messageAfter(before));
		// the first poll (it counts the trades there are) is over
		TestServer.waitFor(() -> MemoryData.getInstance().getLastBroadcastID() == 1);
		OrderQueryReqVo query = new OrderQueryReqVo();
		query.setUserID(USER);
		query.setSessionId(session);
		// The new order is the first record the order query returns for this user.
		String no = ((OrderQueryRepVo) send(url, query)).getResultList().getRecords().get(0).getOrderNumber();
		// The trade-data change time before the fill is kept as the baseline for the last wait.
		long changed = MemoryData.getInstance().getPreDataChangeTimeMap().get(ERefreshDataType.TRADE_DATA_CHANGE);

		new URL(new URL(url), "/stub/fill?order=" + no).openStream().close(); // the exchange matches the order
		manager.getSysTimeQueryThread().interrupt(); // the next poll at once, not in 30 s
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = activity.getString(R.string.t_trade_msg_title);
		TestServer.waitFor(() -> tradeNotice(notifications, title) != null);
		// The text names the order number, the 2 filled lots and the contract with its name.
		assertEquals("委托单" + no + "成交2手，合约T001(白银1608)。",
				tradeNotice(notifications, title).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The fill must also move the trade-data change time past the baseline, which shows the
		// trade data was refreshed.
		TestServer.waitFor(() -> MemoryData.getInstance().getPreDataChangeTimeMap().get(ERefreshDataType.TRADE_DATA_CHANGE) > changed);
	}

	/**
	 * Returns the first notification whose title matches, or null. The null lets waitFor poll on
	 * it until the trade notice exists.
	 */
	private static Notification tradeNotice(NotificationManager notifications, String title) {
		for (Notification n : shadowOf(notifications).getAllNotifications()) {
			if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
				return n;
			}
		}
		return null;
	}

	/** BaseFragment: a quick re-show refreshes each kind of data changed while the screen was hidden. */
	@Test
	public void showingAScreenAgainRefreshesEachKindOfDataThatChanged() {
		// A bare FragmentActivity hosts the Recorder, so only BaseFragment's own logic is tested,
		// without the module's screens.
		controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		Recorder screen = new Recorder();
		controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
		// Two kinds of data change while the screen is hidden. Un-hiding must request exactly
		// those two refreshes.
		screen.onHiddenChanged(true);
		MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
		MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.REFRESHBTN);
		screen.onHiddenChanged(false);
		assertEquals(EnumSet.of(ERefreshDataType.TRADE_DATA_CHANGE, ERefreshDataType.REFRESHBTN), screen.types);
	}

	/** A bare screen that records the refreshes BaseFragment asks of it. */
	public static class Recorder extends BaseFragment {
		/**
		 * An EnumSet ignores order and collapses repeats, so the assertion checks which kinds were
		 * refreshed, not how often.
		 */
		final Set<ERefreshDataType> types = EnumSet.noneOf(ERefreshDataType.class);

		@Override
		public void refresh(ERefreshDataType refreshDataType) {
			types.add(refreshDataType);
		}
	}

	@Test
	public void aLostSessionStopsTheModuleAndAsksToLogInAgain() {
		open(E_TimebargainFunctionKey.Trade_Buy, null);
		// The heartbeat thread must be running first, so its later stop can be seen.
		TestServer.waitFor(() -> manager.getSysTimeQueryThread().isAlive());
		MemoryData.getInstance().setSessionID(1);
		int before = shown();
		// Any request made with the bad session now produces the re-login message.
		MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
		assertEquals("会话已失效，请重新登录", messageAfter(before));
		TestServer.waitFor(() -> !manager.getSysTimeQueryThread().isAlive());
		// no further request is accepted (not even its waiting dialog)
		int count = shown();
		MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
		idle();
		assertEquals(count, shown());
	}

	@Test
	public void aLostSessionAtStartGoesToTheTradeManager() {
		TimeBargainManager tb = new TimeBargainManager();
		TraderVO trader = trader();
		trader.setSessionID(1);
		// Here the bad session is set before init, so the first requests fail when the screen
		// starts.
		tb.init(trader, url, framework(null));
		manager = (ManagerFragment) tb.gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Trade_Buy);
		controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		activity = controller.get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, manager).commitNow();
		// The failure is reported through relogins with code -101, and MemoryData is left
		// uninitialised.
		TestServer.waitFor(() -> relogins.size() > 0);
		assertEquals(Integer.valueOf(-101), relogins.get(0));
		assertFalse(MemoryData.getInstance().initIsFinish());
	}
}
