package gnnt.MEBS.Sale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.Sale.fragment.MainFragment;
import gnnt.MEBS.Sale.fragment.ManagerFragment;
import gnnt.MEBS.Sale.vo.requestvo.OrderReqVO;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * Test support: logs a seed trader in on the stand-in, hands the session to SaleManager and opens the
 * module's screens in a plain host activity, as a host application does.
 */
final class SaleTestSupport {
	static final String TRADER = "910000000001";
	static final String PATH = "/Issue4ariesMobileServer/communicateServlet";
	private final int hostId = View.generateViewId();

	final SaleManager manager = new SaleManager();
	String url;
	long session;
	ActivityController<FragmentActivity> controller;
	FragmentActivity activity;
	/** Commodities the quote calls of a screen opened (through the framework interface). */
	CommodityVO quoted;

	/** Starts the stand-in, logs the trader in and initialises the module (no framework interface). */
	SaleTestSupport login() {
		return login(null);
	}

	SaleTestSupport login(I_FrameworkInterface framework) {
		url = TestServer.start() + PATH;
		session = userLogin(url, TRADER, "111111", "ic0001");
		TraderVO trader = new TraderVO();
		trader.setMarketId("91");
		trader.setMarketName("挂牌测试市场");
		trader.setTraderId(TRADER);
		trader.setSessionID(session);
		trader.setTraderIDForDisplay(TRADER);
		trader.setTraderNameForDisplay("演示交易商一");
		manager.init(trader, url, framework);
		controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		activity = controller.get();
		FrameLayout host = new FrameLayout(activity);
		host.setId(hostId);
		activity.setContentView(host);
		return this;
	}

	/** A framework interface whose quotation part records the commodity it is asked to show. */
	I_FrameworkInterface framework() {
		final I_QuotationInterface quotation = (I_QuotationInterface) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[]{I_QuotationInterface.class}, (p, m, args) -> {
					if (m.getName().equals("gotoCommodityQuote")) {
						quoted = (CommodityVO) args[1];
					}
					return null;
				});
		return (I_FrameworkInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[]{I_FrameworkInterface.class},
				(p, m, args) -> m.getName().equals("getQuotationInterfaceDao") ? quotation : null);
	}

	/** Opens the module for a function key and waits until its data is loaded. */
	ManagerFragment open(E_SaleFunctionKey key) {
		Fragment fragment = manager.gotoMainTradeViewByFunctionKey(key);
		activity.getSupportFragmentManager().beginTransaction().add(hostId, fragment).addToBackStack(null).commit();
		TestServer.waitFor(() -> MemoryData.getInstance().initIsFinish());
		return (ManagerFragment) fragment;
	}

	MainFragment main(ManagerFragment manager) {
		return (MainFragment) manager.getChildFragmentManager().findFragmentByTag("MainFragment");
	}

	/** The child of MainFragment (a tab screen) with this tag, once it is shown. */
	@SuppressWarnings("unchecked")
	<T extends Fragment> T tab(ManagerFragment manager, String tag) {
		FragmentManager fm = main(manager).getChildFragmentManager();
		TestServer.waitFor(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
		return (T) fm.findFragmentByTag(tag);
	}

	/** The screen on top of ManagerFragment's sub_container (query screens, search, listing pages). */
	@SuppressWarnings("unchecked")
	<T extends Fragment> T top(ManagerFragment manager, Class<T> type) {
		TestServer.waitFor(() -> find(manager.getChildFragmentManager(), type) != null);
		return (T) find(manager.getChildFragmentManager(), type);
	}

	private static Fragment find(FragmentManager fm, Class<?> type) {
		List<Fragment> list = fm.getFragments();
		for (int i = list.size() - 1; i >= 0; i--) {
			if (type.isInstance(list.get(i)) && list.get(i).getView() != null) {
				return list.get(i);
			}
		}
		return null;
	}

	/** Waits until the list holds at least n rows and returns the row view at position. */
	static View row(ListView list, int n, int position) {
		TestServer.waitFor(() -> list.getAdapter() != null && rows(list) >= n);
		return list.getAdapter().getView(position, null, list);
	}

	/** Waits until a row shows the value in the given text view and returns that row. */
	static View rowWith(ListView list, int textId, String value) {
		View[] found = new View[1];
		TestServer.waitFor(() -> {
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, list);
				if (row.findViewById(textId) != null && value.equals(text(row, textId))) {
					found[0] = row;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Rows of a pull-to-refresh list sit after its header, so positions are shifted by it. */
	static View dataRow(ListView list, int n, int position) {
		return row(list, n, position + list.getHeaderViewsCount());
	}

	/** What the pull-to-refresh view calls when the user pulls down (or up) and lets go. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static void pull(PullToRefreshBase view, boolean down) {
		try {
			java.lang.reflect.Field two = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			two.setAccessible(true);
			PullToRefreshBase.OnRefreshListener2 listener2 = (PullToRefreshBase.OnRefreshListener2) two.get(view);
			if (listener2 != null) {
				if (down) {
					listener2.onPullDownToRefresh(view);
				} else {
					listener2.onPullUpToRefresh(view);
				}
			} else {
				java.lang.reflect.Field one = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
				one.setAccessible(true);
				((PullToRefreshBase.OnRefreshListener) one.get(view)).onRefresh(view);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper for the given time (delayed follow-ups of replies). */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * The newest showing message dialog (progress dialogs skipped), once one with a message is up. The
	 * clock moves on meanwhile, so follow-ups the screens delay (one second after an order) run.
	 */
	static AlertDialog waitForMessage() {
		TestServer.waitFor(() -> {
			idleFor(100);
			return message() != null;
		});
		return message();
	}

	static AlertDialog message() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
					&& shadowOf((AlertDialog) d).getMessage() != null) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	/** Asserts the message of the newest message dialog and closes it with its OK button. */
	static void assertMessage(String expected) {
		AlertDialog dialog = waitForMessage();
		assertEquals(expected, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The newest showing dialog built on a custom view (order confirmation). */
	static Dialog waitForViewDialog(int viewId) {
		TestServer.waitFor(() -> viewDialog(viewId) != null);
		return viewDialog(viewId);
	}

	private static Dialog viewDialog(int viewId) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** Closes the host and stops the module's threads and pool. */
	void close() {
		List<Thread> polls = new java.util.ArrayList<>();
		if (controller != null) {
			for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
				if (f instanceof ManagerFragment && ((ManagerFragment) f).getSysTimeQueryThread() != null) {
					polls.add(((ManagerFragment) f).getSysTimeQueryThread());
				}
			}
			controller.pause().stop().destroy();
		}
		// a poll still under way would go on with the next test's module data
		for (Thread poll : polls) {
			try {
				poll.join(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		manager.destroy();
	}

	/** Sends an order of a trader straight to the server (another client's order, or a pick). */
	void order(String trader, long session, String commodityID, int buySell, double price, long qty,
			int opt, String pendingNo) {
		OrderReqVO req = new OrderReqVO();
		req.setUserID(trader);
		req.setSessionID(session);
		req.setCommodityID(commodityID);
		req.setBuySell((short) buySell);
		req.setPrice(price);
		req.setQuantity(qty);
		req.setOrderType(opt);
		req.setPendingNo(pendingNo);
		new HTTPCommunicate(url).getResponseVO(req);
	}

	/** Logs a trader in on the Sale trade server and returns the session id (RETCODE). */
	static long userLogin(String url, String trader, String password, String ic) {
		LoginReqVO req = new LoginReqVO();
		req.U = trader;
		req.PASSWORD = password;
		req.IC = ic;
		LoginRepVO rep = (LoginRepVO) new HTTPCommunicate(url).getResponseVO(req);
		return Long.parseLong(rep.RESULT.RETCODE);
	}

	/** Logs a session off, so the next request with it is answered -101. */
	static void logoff(String url, String trader, long session) {
		LoginReqVO req = new LoginReqVO("user_logoff");
		req.U = trader;
		req.S_I = String.valueOf(session);
		new HTTPCommunicate(url).getResponseVO(req);
	}

	/** user_login / user_logoff request of the test (the module itself never logs in). */
	static class LoginReqVO extends ReqVO {
		private String U;
		private String PASSWORD;
		private String IC;
		private String S_I;

		LoginReqVO() {
			this("user_login");
		}

		LoginReqVO(String protocol) {
			protocolName = protocol;
		}

		@Override
		protected void setProtocolName() {
			protocolName = "user_login";
		}

		@Override
		public RepVO getRepVO() {
			return new LoginRepVO();
		}
	}

	static class LoginRepVO extends RepVO {
		private Result RESULT;

		class Result {
			private String RETCODE;
		}
	}

	/** Types a digit before and one after the dot of a price with more decimals than the field takes. */
	static String typedAroundALongFraction(EditText price) {
		price.setText("4000.1234567");
		price.getText().insert(0, "1");
		price.append("8");
		return price.getText().toString();
	}
}
