/*
 * Calls SaleManager's public entry points and follows the module's background time poll, which
 * posts broadcasts and trade notices as notifications and records when trade data changed. The
 * last two tests end the session on the server, once before the module opens and once while it is
 * open, and check that the module asks the user to log in again and, in the second case, stops the
 * poll thread and leaves. Notifications are counted through Robolectric's shadow
 * NotificationManager and waited for, since the poll posts them from its own thread.
 */
package gnnt.MEBS.Sale;

import static gnnt.MEBS.Sale.SaleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import gnnt.MEBS.Sale.activity.NotifyActivity;
import gnnt.MEBS.Sale.fragment.HoldingFragment;
import gnnt.MEBS.Sale.fragment.ManagerFragment;
import gnnt.MEBS.Sale.fragment.OrderFragment;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/** SaleManager's calls, the time poll with its notifications, and the "log in again" paths. */
@RunWith(RobolectricTestRunner.class)
public class SaleManagerTest {
	/**
	 * JUnit builds a new instance for every test method, so each test has its own support object.
	 */
	private final SaleTestSupport sale = new SaleTestSupport();

	@After
	public void tearDown() {
		sale.close();
	}

	@Test
	public void getFundSumsTheFirmInfoAndTheHoldings() {
		sale.login();
		TraderVO trader = new TraderVO();
		trader.setTraderId(SaleTestSupport.TRADER);
		trader.setSessionID(sale.session);
		// A valid trader id and session give a successful fund result with positive capital.
		FundVO fund = sale.manager.getFund(trader, sale.url);
		assertTrue(fund.getIsSuccess());
		assertTrue(fund.getCapital() > 0);
		// Altering the session id makes the same request fail, with getIsSuccess false.
		trader.setSessionID(sale.session + 12345);
		assertFalse(sale.manager.getFund(trader, sale.url).getIsSuccess());
	}

	@Test
	public void aTradeFromTheQuoteOpensTheBuyPageOnItsCommodity() {
		sale.login();
		IssueTradeVO trade = new IssueTradeVO();
		trade.setCommodityId("S002");
		// The returned fragment is a ManagerFragment, which is why it can be cast further down.
		Fragment fragment = sale.manager.gotoTradeViewByTradeVO(trade);
		sale.activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// The module loads its session data first; the buy page only switches to the commodity
		// after that.
		TestServer.waitFor(() -> MemoryData.getInstance().initIsFinish());
		View page = ((OrderFragment) sale.tab((ManagerFragment) fragment, OrderFragment.TAG_BUY)).getView();
		TestServer.waitFor(() -> "S002".equals(text(page, R.id.tv_commodity_id)));
		assertEquals("S002", text(page, R.id.tv_commodity_id));
	}

	@Test
	public void broadcastsArePostedAndTheirNoticeShowsTheText() {
		sale.login().open(E_SaleFunctionKey.Trade_Inventory);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		// The seed's broadcasts come out as two notifications once the module has opened.
		TestServer.waitFor(() -> notifications.size() == 2);
		Notification first = notifications.getAllNotifications().get(0);
		// The notification's content intent opens NotifyActivity with the title and text as
		// extras.
		Intent open = shadowOf(first.contentIntent).getSavedIntent();
		assertEquals(NotifyActivity.class.getName(), open.getComponent().getClassName());
		NotifyActivity notice = Robolectric.buildActivity(NotifyActivity.class, open).setup().get();
		assertEquals("公告", text(notice.getWindow().getDecorView(), R.id.tv_notification_title));
		// The notice shows the text from the intent's msg extra, and that text is not empty.
		assertEquals(open.getStringExtra("msg"), text(notice.getWindow().getDecorView(), R.id.tv_notification));
		assertTrue(open.getStringExtra("msg").length() > 0);
		notice.findViewById(R.id.iv_close).performClick();
		// The close button finishes the notice activity.
		assertTrue(notice.isFinishing());
	}

	@Test
	public void aNewTradeIsPostedAsOneNoticeAndRefreshesTheTradeData() {
		ManagerFragment manager = sale.login().open(E_SaleFunctionKey.Trade_Inventory);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		// Waiting for the two broadcasts first means the next notification can only come from the
		// new trade.
		TestServer.waitFor(() -> notifications.size() == 2);
		// the trader picks 10 of the other trader's S001 listing outside the module
		sale.order(SaleTestSupport.TRADER, sale.session, "S001", 1, 100.5, 10, 2, null);
		manager.getSysTimeQueryThread().interrupt(); // the next poll at once, not in 10 s
		TestServer.waitFor(() -> notifications.size() == 3);
		Intent open = null;
		// The trade notice is found by its title extra rather than its place in the list.
		for (Notification n : notifications.getAllNotifications()) {
			Intent i = shadowOf(n.contentIntent).getSavedIntent();
			if ("成交提醒".equals(i.getStringExtra("title"))) {
				open = i;
			}
		}
		// The pick number varies from run to run, so it is matched as digits; the quantity 10 and
		// commodity S001 are fixed.
		assertTrue(open.getStringExtra("msg"), open.getStringExtra("msg").matches("摘单\\d+成交10件，商品S001 东北大米。"));
		// The poll stamps the time of the trade data change, which BaseFragment screens compare
		// against when they are shown again.
		assertNotNull(MemoryData.getInstance().getPreDataChangeTimeMap().get(ERefreshDataType.TRADE_DATA_CHANGE));
	}

	@Test
	public void aSessionLostOnOpeningAsksToLogInAgain() {
		sale.login();
		// The session is ended on the server before the module opens, so loading it fails.
		SaleTestSupport.logoff(sale.url, SaleTestSupport.TRADER, sale.session);
		Fragment fragment = sale.manager.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.Trade_Buy);
		sale.activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		AlertDialog dialog = SaleTestSupport.waitForMessage();
		assertNotNull(shadowOf(dialog).getMessage());
		// After the failure the session data stays unloaded.
		assertFalse(MemoryData.getInstance().initIsFinish());
	}

	@Test
	public void aSessionLostLaterStopsThePollAndLeavesTheModule() throws Exception {
		ManagerFragment manager = sale.login().open(E_SaleFunctionKey.Trade_Inventory);
		HoldingFragment holding = sale.tab(manager, "HoldingFragment");
		SaleTestSupport.logoff(sale.url, SaleTestSupport.TRADER, sale.session);
		// A forced refresh sends a request with the dead session, which brings up the log-in-again
		// message.
		SaleTestSupport.pull((PullToRefreshScrollView) holding.getView().findViewById(R.id.sv_refresh), true);
		AlertDialog dialog = SaleTestSupport.waitForMessage();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> manager.getActivity() == null || manager.isRemoving());
		// Waits up to 5 s for the poll thread to end, which it must have done once the module has
		// left.
		manager.getSysTimeQueryThread().join(5000);
		assertFalse(manager.getSysTimeQueryThread().isAlive());
		assertEquals(0, sale.activity.getSupportFragmentManager().getBackStackEntryCount());
	}
}
