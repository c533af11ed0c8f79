package gnnt.MEBS.Sale.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.fragment.DeliveryWebFragment;
import gnnt.MEBS.Sale.fragment.StorePickUpGoodsWebFragment;
import gnnt.MEBS.Sale.test.activity.TestLoginActivity;
import gnnt.MEBS.Sale.test.activity.TestMainActivity;
import gnnt.MEBS.Sale.test.fragment.ManagerFragment;
import gnnt.MEBS.Sale.test.fragment.OrderTradeFragment;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;

/** The Sale launcher's main screen, reached through the login chain: tabs, trade tab, quick order. */
@RunWith(RobolectricTestRunner.class)
public class TestMainActivityTest {
	private ActivityController<TestMainActivity> controller;
	private TestMainActivity main;

	/** Logs in on TestLoginActivity (zhangsan, trade account 910000000001) and opens the screen it starts. */
	@Before
	public void login() {
		TestServer.start();
		final TestLoginActivity login = Robolectric.buildActivity(TestLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_name)).setText("zhangsan");
		((EditText) login.findViewById(R.id.edt_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		TestServer.waitFor(() -> login.findViewById(R.id.ll_trade_login).isShown());
		((EditText) login.findViewById(R.id.edt_user)).setText("910000000001");
		((EditText) login.findViewById(R.id.edt_pwd)).setText("111111");
		login.findViewById(R.id.btn_login_trade).performClick();
		TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent intent = shadowOf(login).getNextStartedActivity();
		controller = Robolectric.buildActivity(TestMainActivity.class, intent).setup();
		main = controller.get();
	}

	private FragmentManager trade() {
		return main.getSupportFragmentManager().findFragmentByTag(ManagerFragment.TAG).getChildFragmentManager();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Each tab shows its own fragment and hides the others; the trade tab is shown first. */
	@Test
	public void tabsShowTheirFragments() {
		TestServer.waitFor(() -> trade().findFragmentByTag(OrderTradeFragment.TAG) != null);
		int[] tabs = {R.id.rdBtn_home, R.id.rdBtn_quotation, R.id.rdBtn_my_commodity, R.id.rdBtn_trade, R.id.rdBtn_news};
		String[] tags = {"HomeFragment", "QuotationFragment", "MyCommodityFragment", ManagerFragment.TAG, "NewsFragment"};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			TestServer.waitFor(() -> true);
			for (int j = 0; j < tags.length; j++) {
				Fragment f = main.getSupportFragmentManager().findFragmentByTag(tags[j]);
				assertEquals(tags[j], i == j, f != null && f.isVisible());
			}
		}
	}

	/** The fund summary of the trade account shows on the first visit; each button opens its function key's screen. */
	@Test
	public void tradeTabShowsFundsAndOpensEachScreen() {
		TestServer.waitFor(() -> !"--".equals(text(R.id.tv_cur_capital)));
		Double.parseDouble(text(R.id.tv_cur_capital));
		Double.parseDouble(text(R.id.tv_total_pl));
		assertEquals("910000000001", MemoryData.getInstance().getUserID());

		int[] buttons = {R.id.btn_buy, R.id.btn_sell, R.id.btn_order_cancel, R.id.btn_holding, R.id.btn_order_query,
				R.id.btn_all_commodity, R.id.btn_selected_commodity, R.id.btn_issue_all, R.id.btn_additional_placement,
				R.id.btn_issueQuery, R.id.btn_bl_register, R.id.btn_bl_change, R.id.btn_bl_query, R.id.btn_bl_cost_query};
		E_SaleFunctionKey[] keys = {E_SaleFunctionKey.Trade_Buy, E_SaleFunctionKey.Trade_Sell,
				E_SaleFunctionKey.Trade_WithDrawOrder, E_SaleFunctionKey.Trade_Inventory, E_SaleFunctionKey.Trade_Query,
				E_SaleFunctionKey.PickBill_AllCommodity, E_SaleFunctionKey.PickBill_SelectedCommodity,
				E_SaleFunctionKey.Business_Subscribe, E_SaleFunctionKey.Business_SPO, E_SaleFunctionKey.Business_Query,
				E_SaleFunctionKey.BillManagement_Register, E_SaleFunctionKey.BillManagement_Transfer,
				E_SaleFunctionKey.BillManagement_BillQuery, E_SaleFunctionKey.BillManagement_FeeQuery};
		for (int i = 0; i < buttons.length; i++) {
			Fragment opened = open(buttons[i]);
			assertTrue(opened instanceof gnnt.MEBS.Sale.fragment.ManagerFragment);
			assertEquals(keys[i], opened.getArguments().getSerializable("functionKey"));
			// The module screen loads its data from the stand-in with the session that init stored.
			TestServer.waitFor(() -> MemoryData.getInstance().initIsFinish());
			// let the screen's own queries answer before it is left, as a user reading it would
			long loaded = System.currentTimeMillis() + 500;
			TestServer.waitFor(() -> System.currentTimeMillis() > loaded);
			back(opened);
		}
		// The sale style of the stand-in offers both web pages.
		assertTrue(main.findViewById(R.id.btn_store_web).isShown());
		assertTrue(main.findViewById(R.id.btn_delivery_web).isShown());
		assertFalse(main.findViewById(R.id.btn_bl_register).isShown());
		assertTrue(open(R.id.btn_store_web) instanceof StorePickUpGoodsWebFragment);
		trade().popBackStackImmediate();
		Fragment web = open(R.id.btn_delivery_web);
		assertTrue(web instanceof DeliveryWebFragment);
		assertEquals("10", web.getArguments().getString("moduleID"));
		assertNotNull(web.getArguments().getString("URL"));
	}

	/** Turning the device recreates the screen and keeps the trader's session. */
	@Test
	public void turningTheScreenKeepsTheSession() {
		TestServer.waitFor(() -> "910000000001".equals(MemoryData.getInstance().getUserID()));
		controller.recreate();
		assertEquals("910000000001", MemoryData.getInstance().getUserID());
	}

	/** The back key as the module screen handles it: stores and clears its data, then returns to the buttons. */
	private void back(Fragment screen) {
		screen.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		TestServer.waitFor(() -> trade().getBackStackEntryCount() == 0);
	}

	private Fragment open(int button) {
		int before = trade().getFragments().size();
		main.findViewById(button).performClick();
		TestServer.waitFor(() -> trade().getFragments().size() > before);
		return trade().getFragments().get(before);
	}

	/** The quotation tab's button opens the quick order panel once. */
	@Test
	public void quotationTabOpensQuickOrder() {
		main.findViewById(R.id.rdBtn_quotation).performClick();
		TestServer.waitFor(() -> main.findViewById(R.id.btn_quick_order) != null);
		Fragment quotation = main.getSupportFragmentManager().findFragmentByTag("QuotationFragment");
		main.findViewById(R.id.btn_quick_order).performClick();
		TestServer.waitFor(() -> quotation.getChildFragmentManager().findFragmentByTag("QuickOrderFragment") != null);
		main.findViewById(R.id.btn_quick_order).performClick();
		TestServer.waitFor(() -> true);
		assertEquals(1, quotation.getChildFragmentManager().getFragments().size());
		Fragment quick = quotation.getChildFragmentManager().findFragmentByTag("QuickOrderFragment");
		assertEquals("910000000001", quick.getArguments().getString("userID"));
		assertTrue(quick.isVisible());
	}
}
