package gnnt.MEBS.TimeBargain.zhyh.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import gnnt.MEBS.TestServer;
import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;

/** The TimeBargain launcher against the stand-in: its five tabs, and the trade tab's login and eight screens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void start() {
		TestServer.start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	/** Each tab shows its own fragment and hides the others; the home tab is shown first. */
	@Test
	public void tabsShowTheirFragments() {
		int[] tabs = {R.id.rdBtn_quotation, R.id.rdBtn_my_commodity, R.id.rdBtn_trade, R.id.rdBtn_news, R.id.rdBtn_home};
		String[] tags = {"QuotationFragment", "MyCommodityFragment", ManagerFragment.TAG, "NewsFragment", "HomeFragment"};
		TestServer.waitFor(() -> true);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("HomeFragment").isVisible());
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			TestServer.waitFor(() -> true);
			for (int j = 0; j < tags.length; j++) {
				Fragment f = main.getSupportFragmentManager().findFragmentByTag(tags[j]);
				assertEquals(tags[j], i == j, f != null && f.isVisible());
			}
		}
	}

	/** The trade tab logs the first user in (user_login); then each button opens its function key's screen. */
	@Test
	public void tradeTabLogsInAndOpensEachScreen() {
		main.findViewById(R.id.rdBtn_trade).performClick();
		TestServer.waitFor(() -> main.findViewById(R.id.btnBuy) != null);
		final FragmentManager trade = main.getSupportFragmentManager().findFragmentByTag(ManagerFragment.TAG)
				.getChildFragmentManager();
		int[] buttons = {R.id.btnBuy, R.id.btnSell, R.id.btnOrderCancel, R.id.btnTiaojian, R.id.btnOrderQuery,
				R.id.btnJSSB, R.id.btnCXSB, R.id.btnSBQuery};
		E_TimebargainFunctionKey[] keys = {E_TimebargainFunctionKey.Trade_Buy, E_TimebargainFunctionKey.Trade_Sell,
				E_TimebargainFunctionKey.Trade_WithDrawOrder, E_TimebargainFunctionKey.Trade_ConditionOrder,
				E_TimebargainFunctionKey.Trade_Query, E_TimebargainFunctionKey.Delay_HQ,
				E_TimebargainFunctionKey.Delay_WithDraw, E_TimebargainFunctionKey.Delay_Query};
		for (int i = 0; i < buttons.length; i++) {
			final int button = buttons[i];
			// Until user_login has answered, a click only asks the user to wait.
			TestServer.waitFor(() -> {
				main.findViewById(button).performClick();
				TestServer.waitFor(() -> true);
				return trade.getBackStackEntryCount() == 1;
			});
			Fragment opened = trade.findFragmentById(R.id.sub_container);
			assertTrue(opened instanceof gnnt.MEBS.TimeBargain.zhyh.fragment.ManagerFragment);
			assertEquals(keys[i], opened.getArguments().getSerializable("functionKey"));
			assertEquals("001000000000006", MemoryData.getInstance().getUserID());
			// The screen loads its data from the stand-in with the session of that login.
			TestServer.waitFor(() -> MemoryData.getInstance().initIsFinish());
			// Left open a moment, as a user does, so its first queries land before the next init clears the data.
			final long shown = System.currentTimeMillis() + 300;
			TestServer.waitFor(() -> System.currentTimeMillis() > shown);
			trade.popBackStackImmediate();
		}
		// turning the device recreates the screen and keeps the user's session
		controller.recreate();
		assertEquals("001000000000006", MemoryData.getInstance().getUserID());
	}
}
