/*
 * Exercises the trade management tab end to end against TestServer. Setup gets a pins session from
 * the account servlet, initialises TradeManagementInterface with a two-market list, clears the
 * shared login, protection password and member-market state, and hosts TradeLoginFrameFragment in
 * a fresh activity. The private login helper fills a login form and waits until a
 * TradeMainFragment shows that trader. find() looks up live fragments in the tab's child manager,
 * so tests can chain login, exitTrading and moreAccountLogin on the same tab. Background threads
 * of the tab and the modules are joined so that shared singletons are not read mid-change.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.Sale.SaleManager;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.TimeBargain.zhyh.TimeBargainManager;
import gnnt.MEBS.TimeBargain.zhyh.fragment.OrderFragment;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.CheckPinsRequestVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.CheckPinsResponseVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.SpinnerItem;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.CheckUserReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MoreAcctBindActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MoreAcctLoginActivity;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd.TradeMainInputProtectedFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * The trade tab against the stand-in: an account's trade login, its assets, the Sale and TimeBargain screens
 * opened from their panels, switching between two accounts and exiting trading, the trade password, the jump
 * from a quote, and bound accounts (bind tip, protection password, removing all bindings, adding an account).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeMainFragmentTest {

	private static final String TRADER = "910000000001";
	private static final String TRADER2 = "910000000002";

	private ActivityController<FragmentActivity> controller;
	private FragmentActivity activity;
	/**
	 * Root fragment of the tab; every fragment that find() returns lives in its child manager.
	 */
	private TradeLoginFrameFragment tradeView;

	/** The framework's part: a pins session on the account server, then init and the trade tab in a host. */
	@Before
	public void openTradeTab() throws InterruptedException {
		// Joined before any shared state is reset, so an earlier test's loader cannot clear the
		// quote jump fields after they are set.
		waitForTradeTabThreads();
		String server = TestServer.start();
		CheckPinsRequestVO checkPins = new CheckPinsRequestVO();
		checkPins.setPinsCode("8800000001");
		checkPins.setDeviceID("test-device");
		// The pins check returns its session id as RetCode, which is used below as the logon
		// session.
		CheckPinsResponseVO pins = (CheckPinsResponseVO) new HTTPCommunicate(server
				+ "/nuclear/communicateServlet").getResponseVO(checkPins);

		TradeManagerVO vo = new TradeManagerVO();
		vo.setZyhFrontMachineURL("http://zyh.example/nuclear/communicateServlet");
		vo.setLogonPinsCode("8800000001");
		vo.setLogonSessionID(Long.toString(pins.getResult().getRetCode()));
		// Market 10 lists trade modes 1 and 4; market 20 is the M6 market, second in sort order,
		// and is selected by index 1 in the M6 test.
		ArrayList<TradeManagerVO.IMarketInfo> markets = new Gson().fromJson(
				"[{\"ID\":\"10\",\"NAME\":\"演示交易市场\",\"ST\":\"1\",\"SORT\":\"1\",\"TRADEMODEL\":\"1;4\",\"M6\":\"N\"},"
						+ "{\"ID\":\"20\",\"NAME\":\"M6演示市场\",\"ST\":\"1\",\"SORT\":\"3\",\"TRADEMODEL\":\"4\",\"M6\":\"Y\"}]",
				new TypeToken<ArrayList<TradeManagerVO.IMarketInfo>>() {
				}.getType());
		vo.setMarketList(markets);
		TradeManagementInterface.getInstance().init(null, vo);
		// MemoryData is a singleton shared across tests, so accounts, the protection password and
		// member markets left by an earlier test are cleared.
		MemoryData.getInstance().getLoginTradesMap().clear();
		MemoryData.getInstance().setProtectPwd(null);
		TradeUtils.clearMemberMarketInMemory();

		controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		activity = controller.get();
		tradeView = (TradeLoginFrameFragment) TradeManagementInterface.getInstance().gotoTradeManagementView();
		// commitNow makes the login form's view available as soon as setup returns.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tradeView).commitNow();
	}

	/** Leaving the app's screen stops the modules' pollers, which would otherwise ask with a stale session. */
	@After
	public void closeTradeTab() {
		controller.pause().stop().destroy();
	}

	@Test
	public void loginShowsAccountAndAssets() {
		TradeMainFragment main = login(tradeView, TRADER, "111111");

		assertEquals("演示交易市场", text(main, R.id.t_title_center));
		assertEquals(TRADER, text(main, R.id.tm_tv_bind_trade));
		// For market 10, both module panels are shown.
		assertEquals(View.VISIBLE, main.getView().findViewById(R.id.tm_tv_issue_fragment).getVisibility());
		assertEquals(View.VISIBLE, main.getView().findViewById(R.id.tm_tv_time_bargain_fragment).getVisibility());

		// The modules' own funds for the account: issue (sorted first) and order share fund account F10,
		// so the order mode's available funds are taken off the summed equity.
		TradeMangerExtVO trade = main.getCurrentTrade();
		// Funds are fetched directly through each module's manager with that mode's trader and
		// URL, mode 1 for Sale and 4 for TimeBargain, to build the expected figures.
		FundVO issue = new SaleManager().getFund(
				TradeUtils.tradeModeInterfaceInitData(trade, "1").getTraderVo(),
				TradeUtils.tradeModeInterfaceInitData(trade, "1").getUrl());
		FundVO order = new TimeBargainManager().getFund(
				TradeUtils.tradeModeInterfaceInitData(trade, "4").getTraderVo(),
				TradeUtils.tradeModeInterfaceInitData(trade, "4").getUrl());
		// For example, capitals of 100 and 80 with order realfunds of 30 give an expected equity
		// of 150.
		double equity = issue.getCapital() + order.getCapital() - order.getRealfunds();
		double floatPL = issue.getFloatPL() + order.getFloatPL();
		// "--" is shown until the asset query has answered.
		TestServer.waitFor(() -> !"--".equals(text(main, R.id.t_dqqy_text)));
		// Both expected values are formatted with two decimals by StrConvertTool.fmtDoublen, like
		// the screen.
		assertEquals(StrConvertTool.fmtDoublen(equity, 2), text(main, R.id.t_dqqy_text));
		assertEquals(StrConvertTool.fmtDoublen(floatPL, 2), text(main, R.id.t_zyk_text));

		// the silent check at start finds the market's bill management is a web page: the issue panel swaps entries
		TestServer.waitFor(() -> main.getView().findViewById(R.id.tm_tv_th_webUrl_view).getVisibility() == View.VISIBLE);
		// The bill management entry is hidden in favour of the web page entry.
		assertEquals(View.GONE, main.getView().findViewById(R.id.tm_tv_issue_th_manager).getVisibility());

		// the partner mall belongs to market 78 only; its link opens the mall in the browser
		assertEquals(View.GONE, main.getView().findViewById(R.id.ll_dbmall).getVisibility());
		// The mall row is hidden for this market, but performClick still runs its listener, which
		// starts a browser intent.
		main.getView().findViewById(R.id.ll_dbmall).performClick();
		assertEquals("http://www.shop.example?c=55001", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void m6AccountAssetsFromTheReportServlet() {
		// the M6 market of the framework's market list: no M6 module, so no panel; the assets come from the
		// report servlet. Seed: funds 400000; T001 bought 5 at 4050 (last 4010), T002 1 at 37500 (last 37900,
		// size 5): P/L -200 + 2000; margin 10% of 4050 x 5 + 15000.
		((Spinner) tradeView.getView().findViewById(R.id.tm_spn_market)).setSelection(1);
		TradeMainFragment main = login(tradeView, "920000000001", "121212");
		assertTrue(main.getCurrentTrade().getTradeVO().isSupportM6());
		assertEquals(View.GONE, main.getView().findViewById(R.id.tm_tv_time_bargain_fragment).getVisibility());

		TestServer.waitFor(() -> !"--".equals(text(main, R.id.t_dqqy_text)));
		// Equity is funds plus P/L: 400000 + 1800 = 401800.
		assertEquals("401800.00", text(main, R.id.t_dqqy_text));
		assertEquals("1800.00", text(main, R.id.t_zyk_text));
		// The ratio is P/L over margin: 1800 / (2025 + 15000) = 1800 / 17025, about 10.57%.
		assertEquals("10.57%", text(main, R.id.tm_tv_ykbl));
	}

	@Test
	public void changeTradePassword() {
		TradeMainFragment main = login(tradeView, TRADER, "111111");

		main.getView().findViewById(R.id.tm_tv_change_Trade_pwd).performClick();
		TestServer.waitFor(() -> find(TradePwdFragment.class) != null && find(TradePwdFragment.class).getView() != null);
		View form = find(TradePwdFragment.class).getView();
		((EditText) form.findViewById(R.id.tm_edt_old_pwd)).setText("111111");
		((EditText) form.findViewById(R.id.tm_edt_new_pwd)).setText("333333");
		((EditText) form.findViewById(R.id.tm_edt_confirm_pwd)).setText("333333");
		form.findViewById(R.id.tm_btn_ok).performClick();
		// The password form removes itself on success, which is the cue that the reply has
		// arrived.
		TestServer.waitFor(() -> find(TradePwdFragment.class) == null);
		// The toast text is compared verbatim.
		assertEquals("交易密码修改成功", ShadowToast.getTextOfLatestToast());

		// the account now logs in with the new password
		exitTrading(main);
		// Logging in with the new password succeeds only if the change reached the server.
		login(find(TradeLoginFrameFragment.class), TRADER, "333333");
	}

	@Test
	public void quoteJumpOpensTheChosenTradeMode() {
		// a quote screen asks for the order trade mode (4) of market 10; the account then logs in
		MemoryData.getInstance().setQfMarketID("10");
		MemoryData.getInstance().setQFTradeMode("4");
		login(tradeView, TRADER, "111111");

		TestServer.waitFor(() -> tradeView.getChildFragmentManager().findFragmentByTag("ManagerFragment")
				instanceof gnnt.MEBS.TimeBargain.zhyh.fragment.ManagerFragment);
		assertEquals(TRADER, gnnt.MEBS.TimeBargain.zhyh.MemoryData.getInstance().getUserID());
	}

	@Test
	public void bindTipProtectedSwitchUnbindAllAndAddAccount() {
		TradeMainFragment first = login(tradeView, TRADER, "111111");
		TradeMainFragment second = moreAccountLogin(first, TRADER2, "222222");

		// two accounts and no binding: the tip offers 多账户绑定, which binds both under one protection password
		AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.t_open_more_acct_tip), shadowOf(tip).getTitle().toString());
		tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The intent started by the tip is replayed into a MoreAcctBindActivity built by
		// Robolectric.
		MoreAcctBindActivity bind = Robolectric.buildActivity(MoreAcctBindActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ListView unbound = (ListView) bind.findViewById(R.id.tm_lv_more_acct_bind_select_list);
		// Both listed accounts are checked, so both are bound under one password.
		unbound.setItemChecked(0, true);
		unbound.setItemChecked(1, true);
		((EditText) bind.findViewById(R.id.tm_edt_new_pwd)).setText("246810");
		((EditText) bind.findViewById(R.id.tm_edt_confirm_pwd)).setText("246810");
		bind.findViewById(R.id.tm_btn_bind_complete).performClick();
		// Bindings are stored in the trade_bind_local shared preferences; there are two entries
		// after binding.
		assertEquals(2, TradeUtils.tradesQuerySharedPreferences2(activity, "trade_bind_local").size());

		// after exiting, the bound second account is picked from the quick switch sheet: protection password first
		exitTrading(second);
		TradeMainFragment main = login(find(TradeLoginFrameFragment.class), TRADER, "111111");
		main.displayHqTraderSwitch();
		ListView sheet = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.t_quick_trade_lv);
		// The test relies on the second account being at row 1 of the quick switch sheet.
		assertEquals(TRADER2, ((TradeMangerVO) sheet.getAdapter().getItem(1)).getTrade());
		// A null view is passed; the item click is resolved from position and id alone.
		sheet.performItemClick(null, 1, 1);
		enterProtectionPassword("135790");
		// A wrong protection password shows a toast and leaves the dialog up for the next try.
		assertEquals("保护密码有误", ShadowToast.getTextOfLatestToast());
		enterProtectionPassword("246810");
		TestServer.waitFor(() -> TRADER2.equals(text(main, R.id.tm_tv_bind_trade)));
		// The accepted protection password is kept in MemoryData.
		assertEquals("246810", MemoryData.getInstance().getProtectPwd());

		// protection password forgotten: the only way on is removing every binding
		exitTrading(main);
		TradeMainFragment again = login(find(TradeLoginFrameFragment.class), TRADER, "111111");
		again.getView().findViewById(R.id.tm_iv_trade_login_logo).performClick();
		View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView accounts = (ListView) window.findViewById(R.id.t_multi_acct_list);
		// The account order in the switch window is not fixed, so the row holding TRADER2 is
		// looked up.
		int position = TRADER2.equals(((TradeMangerVO) accounts.getAdapter().getItem(0)).getTrade()) ? 0 : 1;
		accounts.performItemClick(null, position, position);
		// The forgot-password link leads to a confirmation, and accepting it removes every
		// binding.
		protectionPasswordDialog().findViewById(R.id.t_unbind_forgetpwd).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Removal finishes asynchronously, hence the wait for the preferences to empty.
		TestServer.waitFor(() -> TradeUtils.tradesQuerySharedPreferences2(activity, "trade_bind_local").isEmpty());

		// 添加账户 from the switch window logs the second account in again and shows it
		again.getView().findViewById(R.id.tm_iv_trade_login_logo).performClick();
		window.findViewById(R.id.tm_btn_add_new_trade).performClick();
		TestServer.waitFor(() -> find(TradeMainAddTradeFragment.class) != null
				&& find(TradeMainAddTradeFragment.class).getView() != null);
		login(find(TradeMainAddTradeFragment.class), TRADER2, "222222");
		// Both accounts are logged in again after the add.
		assertEquals(2, MemoryData.getInstance().getLoginTradesMap().size());
	}

	@Test
	public void panelsOpenSaleAndTimeBargainScreens() {
		TradeMainFragment main = login(tradeView, TRADER, "111111");
		// The tab's child manager, where module screens are added under the tag ManagerFragment.
		FragmentManager frame = tradeView.getChildFragmentManager();

		// click() waits until the panel entry exists, since panels can fill in after login.
		click(main, R.id.tm_tv_issue_mr);
		TestServer.waitFor(() -> frame.findFragmentByTag("ManagerFragment")
				instanceof gnnt.MEBS.Sale.fragment.ManagerFragment
				&& gnnt.MEBS.Sale.MemoryData.getInstance().initIsFinish());
		assertEquals(TRADER, gnnt.MEBS.Sale.MemoryData.getInstance().getUserID());
		// The tab keeps the session as a string and Sale's MemoryData keeps it as a long, so the
		// string is parsed for the comparison.
		assertEquals(Long.parseLong(main.getCurrentTrade().getSessonId()),
				gnnt.MEBS.Sale.MemoryData.getInstance().getSessionID());

		// The Sale screen is popped synchronously, and the main screen must then be visible again.
		frame.popBackStackImmediate();
		assertTrue(main.isVisible());
		click(main, R.id.tm_tv_timer_mr);
		TestServer.waitFor(() -> frame.findFragmentByTag("ManagerFragment")
				instanceof gnnt.MEBS.TimeBargain.zhyh.fragment.ManagerFragment
				&& gnnt.MEBS.TimeBargain.zhyh.MemoryData.getInstance().initIsFinish());
		assertEquals(TRADER, gnnt.MEBS.TimeBargain.zhyh.MemoryData.getInstance().getUserID());

		// a contract picked in the search screen: the app's activity hands the result to the trade tab, which
		// hands it on to the module's screen
		Fragment tbMain = frame.findFragmentByTag("ManagerFragment").getChildFragmentManager()
				.findFragmentByTag(gnnt.MEBS.TimeBargain.zhyh.fragment.MainFragment.TAG);
		Spinner contract = (Spinner) tbMain.getChildFragmentManager().findFragmentByTag(OrderFragment.TAG).getView()
				.findViewById(gnnt.MEBS.TimeBargain.zhyh.R.id.spn_commodity);
		// The result goes to the trade tab's onActivityResult with OrderFragment.REQUEST; idling
		// lets the forwarded selection run.
		tradeView.onActivityResult(OrderFragment.REQUEST, Activity.RESULT_OK,
				new Intent().putExtra("COMMODITYID", "T002"));
		shadowOf(Looper.getMainLooper()).idle();
		// The selected spinner item's key must now be the returned contract.
		assertEquals("T002", ((SpinnerItem) contract.getSelectedItem()).getKey());
	}

	@Test
	public void leavingTimeBargainBeforeItHasLoaded() throws InterruptedException {
		TradeMainFragment main = login(tradeView, TRADER, "111111");
		click(main, R.id.tm_tv_timer_query);
		TestServer.waitFor(() -> tradeView.getChildFragmentManager().findFragmentByTag("ManagerFragment")
				instanceof gnnt.MEBS.TimeBargain.zhyh.fragment.ManagerFragment);
		// the module's loading ends while its screen is still up, then back is pressed before the UI thread takes it
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Threads whose class names match numbered inner classes of the TimeBargain
			// ManagerFragment are joined, up to 20 seconds each, so loading has ended before back
			// is pressed.
			if (thread.getClass().getName().matches(".*TimeBargain\\.zhyh\\.fragment\\.ManagerFragment\\$\\d+")) {
				thread.join(20000);
			}
		}
		// Popped after the load finished but before the looper delivered its result; after idling,
		// the main screen must still be visible.
		tradeView.getChildFragmentManager().popBackStackImmediate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isVisible());
	}

	@Test
	public void moreAccountLoginSwitchAndExitTrading() {
		TradeMainFragment first = login(tradeView, TRADER, "111111");
		// The first account's trade modes are kept now so their sessions can be checked after
		// exiting.
		List<TradeModeVO> firstModes = first.getCurrentTrade().getModeList();

		// 多账户登录: a second account in its own screen; the trade tab then shows that account
		TradeMainFragment second = moreAccountLogin(first, TRADER2, "222222");
		assertEquals(2, MemoryData.getInstance().getLoginTradesMap().size());

		// switch back to the first account from the switch window
		View switchIcon = second.getView().findViewById(R.id.tm_iv_trade_login_logo);
		assertEquals(View.VISIBLE, switchIcon.getVisibility());
		switchIcon.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView accounts = (ListView) popup.getContentView().findViewById(R.id.t_multi_acct_list);
		int position = TRADER.equals(((TradeMangerVO) accounts.getAdapter().getItem(0)).getTrade()) ? 0 : 1;
		accounts.performItemClick(null, position, position);
		TestServer.waitFor(() -> TRADER.equals(text(second, R.id.tm_tv_bind_trade)));
		// The current trade tag joins the market id and the trader with an underscore, for example
		// 10_910000000001.
		assertEquals("10_" + TRADER, MemoryData.getInstance().getCurrentTradeTag());

		// exit trading logs every account out, not only the first one, of each trade mode it logged in to
		exitTrading(second);
		// Both trade modes of market 10 were logged in for the first account.
		assertEquals(2, firstModes.size());
		for (TradeModeVO mode : firstModes) {
			assertTrue(mode.isStartLogin());
			CheckUserReqVO check = new CheckUserReqVO();
			check.setUserID(TRADER);
			check.setSessionID(mode.getSessionId());
			CheckUserRepVO rep = (CheckUserRepVO) new HTTPCommunicate(mode.getUrl()).getResponseVO(check);
			// Each mode's old session must now be answered with -101 by the user check.
			assertEquals(-101, rep.getResult().getRetcode());
		}
	}

	/**
	 * A test ends once its screen shows, while the trade tab's threads may still load an account (check users, trade
	 * modes); they read and clear the quote jump's market and mode in MemoryData, so they end before the next test.
	 */
	private static void waitForTradeTabThreads() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Every thread whose class is in the TransactionManagement package is joined; the 20 s
			// limit keeps a stuck thread from hanging setup.
			if (thread.getClass().getName().startsWith("gnnt.MEBS.TransactionManagement.")) {
				thread.join(20000);
			}
		}
	}

	/** 多账户登录: logs a further account in from its own screen, which closes on success. */
	private TradeMainFragment moreAccountLogin(TradeMainFragment main, String trader, String password) {
		main.getView().findViewById(R.id.tm_tv_trade_multiple_acct).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The click must start MoreAcctLoginActivity; the intent is then replayed into a built
		// instance.
		assertEquals(MoreAcctLoginActivity.class.getName(), intent.getComponent().getClassName());
		MoreAcctLoginActivity more = Robolectric.buildActivity(MoreAcctLoginActivity.class, intent).setup().get();
		TradeLoginFrameFragment form = (TradeLoginFrameFragment) more.getSupportFragmentManager()
				.findFragmentById(R.id.t_container);
		TradeMainFragment next = login(form, trader, password);
		// A successful login finishes the extra login activity.
		assertTrue(more.isFinishing());
		return next;
	}

	/** 退出交易 with its confirmation; waits for the trade login form. */
	private void exitTrading(TradeMainFragment main) {
		main.getView().findViewById(R.id.tm_btn_trade_exit).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Exiting is complete only when no account remains, no current tag is set and the login
		// form has a view again.
		TestServer.waitFor(() -> MemoryData.getInstance().getLoginTradesMap().isEmpty()
				&& MemoryData.getInstance().getCurrentTradeTag() == null
				&& find(TradeLoginFrameFragment.class) != null && find(TradeLoginFrameFragment.class).getView() != null);
	}

	/** The protection password dialog now showing (a dismissed one is gone once the looper ran). */
	private View protectionPasswordDialog() {
		TestServer.waitFor(() -> find(TradeMainInputProtectedFragment.class) != null
				&& find(TradeMainInputProtectedFragment.class).getView() != null);
		return find(TradeMainInputProtectedFragment.class).getView();
	}

	private void enterProtectionPassword(String password) {
		View dialog = protectionPasswordDialog();
		((EditText) dialog.findViewById(R.id.t_protc_pawd_2)).setText(password);
		dialog.findViewById(R.id.tm_btn_ok).performClick();
		// Idling runs the dialog's handling, so the toast or the dismissal is visible before the
		// caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the account into a login form, logs in and waits for its trade main screen. */
	private TradeMainFragment login(TradeLoginFrameFragment form, String trader, String password) {
		((EditText) form.getView().findViewById(R.id.tm_edt_trade_code)).setText(trader);
		((EditText) form.getView().findViewById(R.id.tm_edt_trade_pwd)).setText(password);
		form.getView().findViewById(R.id.tm_btn_login).performClick();
		// Waits on the trader code shown, because a TradeMainFragment for another account may
		// already exist when switching.
		TestServer.waitFor(() -> {
			TradeMainFragment main = find(TradeMainFragment.class);
			return main != null && main.getView() != null && trader.equals(text(main, R.id.tm_tv_bind_trade));
		});
		return find(TradeMainFragment.class);
	}

	@SuppressWarnings("unchecked")
	private <T extends Fragment> T find(Class<T> type) {
		for (Fragment f : tradeView.getChildFragmentManager().getFragments()) {
			// Fragments being removed are skipped, so a screen that was just closed does not count
			// as present.
			if (type.isInstance(f) && !f.isRemoving()) {
				return (T) f;
			}
		}
		return null;
	}

	private static String text(Fragment fragment, int id) {
		return ((TextView) fragment.getView().findViewById(id)).getText().toString();
	}

	private static void click(TradeMainFragment main, int id) {
		// Waits for the view, since panel entries can appear after the main screen does.
		TestServer.waitFor(() -> main.getView().findViewById(id) != null);
		main.getView().findViewById(id).performClick();
	}
}
