package gnnt.MEBS.TimeBargain.zhyh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NotificationLogoVO;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.TimeBargain.zhyh.fragment.MainFragment;
import gnnt.MEBS.TimeBargain.zhyh.fragment.ManagerFragment;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.LogonReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.LogonRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.Widget.TradeKeyBoard;

/** Opens the module as the trade screen does (TimeBargainManager) against the stand-in server. */
abstract class TbScreens {
	static final String USER = "910000000001";
	/** The trader the module is opened for (seeded in stubs/seed.json). */
	protected String user = USER;
	protected String url;
	protected long session;
	protected ActivityController<FragmentActivity> controller;
	protected FragmentActivity activity;
	protected ManagerFragment manager;

	@Before
	public void startServer() {
		url = TestServer.start() + "/Timebargain4ariesMobileServer/communicateServlet";
	}

	@After
	public void closeModule() throws InterruptedException {
		// replies still on their way (the screens ask for lots on raw threads) land while the screen is up
		for (int i = 0; i < 5; i++) {
			Thread.sleep(50);
			idle();
		}
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		// the heartbeat ends its pass before the session state goes
		if (manager != null && manager.getSysTimeQueryThread() != null) {
			TestServer.waitFor(() -> !manager.getSysTimeQueryThread().isAlive());
		}
		MemoryData.getInstance().exit();
	}

	/** user_login with the seeded password; the positive RETCODE is the session id. */
	long login(String user, String password, String ic) {
		LogonReqVO req = new LogonReqVO();
		req.setUserID(user);
		req.setPassword(password);
		req.setICd(ic);
		return ((LogonRepVO) new HTTPCommunicate(url).getResponseVO(req)).getResult().getRetcode();
	}

	TraderVO trader() {
		boolean demo = USER.equals(user);
		session = login(user, demo ? "111111" : "PASSWORD_PLACEHOLDER", demo ? "ic0001" : "ICD_PLACEHOLDER");
		TraderVO trader = new TraderVO();
		trader.setMarketId("-1");
		trader.setMarketName("模拟环境");
		trader.setTraderId(user);
		trader.setSessionID(session);
		return trader;
	}

	/** init, the screen for the key, shown in an activity, waited until MemoryData.initData is done. */
	ManagerFragment open(E_TimebargainFunctionKey key, I_FrameworkInterface framework) {
		TimeBargainManager tb = new TimeBargainManager();
		assertTrue(tb.init(trader(), url, framework));
		return show(tb.gotoMainTradeViewByTradeFunctionKey(key));
	}

	ManagerFragment show(Fragment fragment) {
		controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		activity = controller.get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		manager = (ManagerFragment) fragment;
		TestServer.waitFor(() -> MemoryData.getInstance().initIsFinish());
		return manager;
	}

	MainFragment main() {
		return (MainFragment) manager.getChildFragmentManager().findFragmentByTag(MainFragment.TAG);
	}

	/** A tab's screen, by the tag MainFragment adds it with. */
	@SuppressWarnings("unchecked")
	<T extends Fragment> T tab(String tag) {
		return (T) main().getChildFragmentManager().findFragmentByTag(tag);
	}

	/** The query page on top of the manager's stack. */
	@SuppressWarnings("unchecked")
	<T extends Fragment> T top() {
		List<Fragment> list = manager.getChildFragmentManager().getFragments();
		return (T) list.get(list.size() - 1);
	}

	/** Commodities the screens asked the quotation module to show. */
	final List<CommodityVO> quotes = new ArrayList<CommodityVO>();
	/** Codes the screens handed to the trade manager's "log in again" dialog. */
	final List<Integer> relogins = new ArrayList<Integer>();

	/** The framework as the trade screen passes it: its keyboard, quotation and trade manager. */
	I_FrameworkInterface framework(final TradeKeyBoard keyboard) {
		final I_QuotationInterface quotation = (I_QuotationInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { I_QuotationInterface.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("gotoCommodityQuote")) {
							quotes.add((CommodityVO) args[1]);
						}
						return null;
					}
				});
		return new I_FrameworkInterface() {
			@Override
			public I_TradeManagementInterface getTradeManagementInterfaceDao() {
				return new I_TradeManagementInterface() {
					@Override
					public void displayReLoginDialog(int retCode, String message) {
						relogins.add(retCode);
					}
				};
			}

			@Override
			public I_QuotationInterface getQuotationInterfaceDao() {
				return quotation;
			}

			@Override
			public TradeKeyBoard getTradeKeyboard() {
				return keyboard;
			}

			@Override
			public NotificationLogoVO tradeSysNotificationLogo() {
				return null;
			}
		};
	}

	/** Lets a second of main-thread time pass (the screens re-query one second after a change). */
	static void aSecondLater() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		idle();
	}

	/** Taps the key with this label on a trade keyboard. */
	static void key(View keyboard, String label) {
		if (keyboard instanceof TextView && label.equals(((TextView) keyboard).getText().toString())) {
			keyboard.performClick();
		} else if (keyboard instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) keyboard).getChildCount(); i++) {
				key(((ViewGroup) keyboard).getChildAt(i), label);
			}
		}
	}

	static RepVO send(String url, ReqVO req) {
		return new HTTPCommunicate(url).getResponseVO(req);
	}

	static void idle() {
		TestServer.waitFor(() -> true);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	/** How many dialogs were shown so far; pass it to messageAfter. */
	static int shown() {
		return ShadowDialog.getShownDialogs().size();
	}

	/** The first message dialog (not a progress dialog) shown after the given count, waited for. */
	static String messageAfter(int count) {
		TestServer.waitFor(() -> messageDialog(count) != null);
		return shadowOf(messageDialog(count)).getMessage().toString();
	}

	static AlertDialog messageDialog(int count) {
		List<Dialog> all = ShadowDialog.getShownDialogs();
		for (int i = count; i < all.size(); i++) {
			if (all.get(i) instanceof AlertDialog && !(all.get(i) instanceof ProgressDialog)
					&& shadowOf((AlertDialog) all.get(i)).getMessage() != null) {
				return (AlertDialog) all.get(i);
			}
		}
		return null;
	}

	static PopupWindow lastPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static AlertDialog lastAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The row view of a list item, built by the list's own adapter. */
	static View row(ListView list, int position) {
		return adapter(list).getView(position, null, list);
	}

	static int rows(ListView list) {
		return adapter(list) == null ? 0 : adapter(list).getCount();
	}

	/** The list's own adapter (a pull-to-refresh list wraps it with its header). */
	static ListAdapter adapter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static ListView list(View root, int id) {
		View view = root.findViewById(id);
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	/** Types a digit before and one after the dot of a price with more decimals than the field takes. */
	static String typedAroundALongFraction(EditText price) {
		price.setText("4000.1234567");
		price.getText().insert(0, "1");
		price.append("8");
		return price.getText().toString();
	}
}
