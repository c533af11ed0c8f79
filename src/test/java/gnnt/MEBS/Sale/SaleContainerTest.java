/*
 * Checks the module shell: opening it on a function key loads the session and shows that key's
 * group of tabs, tabs show one screen at a time, and back leaves the module and clears its session
 * data. It also checks BaseFragment's refresh-on-show rules with Recorder, a bare screen that logs
 * every refresh type asked of it. Fragment transactions finish asynchronously, so state changes
 * are awaited with TestServer.waitFor.
 */
package gnnt.MEBS.Sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.Sale.fragment.BaseFragment;
import gnnt.MEBS.Sale.fragment.HoldingFragment;
import gnnt.MEBS.Sale.fragment.MainFragment;
import gnnt.MEBS.Sale.fragment.ManagerFragment;
import gnnt.MEBS.Sale.fragment.OrderFragment;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;

/** Opening the module, its tabs, leaving it, and the refresh-on-show rules. */
@RunWith(RobolectricTestRunner.class)
public class SaleContainerTest {
	private final SaleTestSupport sale = new SaleTestSupport();

	@Before
	public void setUp() {
		// Every test here starts logged in.
		sale.login();
	}

	@After
	public void tearDown() {
		sale.close();
	}

	@Test
	public void openingATradeKeyLoadsTheSessionAndShowsItsGroupOfTabs() {
		ManagerFragment manager = sale.open(E_SaleFunctionKey.Trade_Buy);
		View main = sale.main(manager).getView();
		RadioGroup nav = (RadioGroup) main.findViewById(R.id.rg_nav);
		for (int i = 0; i < nav.getChildCount(); i++) {
			// Only tabs 0 to 3 and tab 8 belong to the buy key's group; all other tabs must be
			// hidden.
			assertEquals("tab " + i, i <= 3 || i == 8, nav.getChildAt(i).getVisibility() == View.VISIBLE);
		}
		assertEquals(SaleTestSupport.TRADER, SaleTestSupport.text(main, R.id.tv_user_id));
		assertEquals("挂牌测试市场", SaleTestSupport.text(main, R.id.tv_market));
		// Opening the module loads the commodity map and the current trade day.
		assertFalse(MemoryData.getInstance().getCommodityMap().isEmpty());
		assertNotNull(MemoryData.getInstance().getCurTradeDay());
		OrderFragment buy = sale.tab(manager, OrderFragment.TAG_BUY);
		assertTrue(buy.isVisible());
	}

	@Test
	public void aTabShowsItsScreenOnceAndHidesTheOthers() {
		ManagerFragment manager = sale.open(E_SaleFunctionKey.Trade_Buy);
		OrderFragment buy = sale.tab(manager, OrderFragment.TAG_BUY);
		SaleTestSupport.click(sale.main(manager).getView(), R.id.rdBtn_holding);
		HoldingFragment holding = sale.tab(manager, "HoldingFragment");
		// Switching tabs runs asynchronously, so the wait covers both the shown and the hidden
		// screen.
		TestServer.waitFor(() -> holding.isVisible() && buy.isHidden());
		SaleTestSupport.click(sale.main(manager).getView(), R.id.rdBtn_buy);
		TestServer.waitFor(() -> buy.isVisible() && holding.isHidden());
		// The buy screen is reused rather than rebuilt, and MemoryData records it as the current
		// screen.
		assertEquals(buy, sale.main(manager).getChildFragmentManager().findFragmentByTag(OrderFragment.TAG_BUY));
		assertEquals(buy, MemoryData.getInstance().getCurFragment());
	}

	@Test
	public void backLeavesTheModuleAndEmptiesItsSessionData() {
		ManagerFragment manager = sale.open(E_SaleFunctionKey.Trade_Inventory);
		SaleTestSupport.click(sale.main(manager).getView(), R.id.imgBtn_back);
		TestServer.waitFor(() -> manager.isRemoving() || manager.getActivity() == null);
		// Leaving the module clears its session data, so initialisation reads as unfinished again.
		assertFalse(MemoryData.getInstance().initIsFinish());
		assertEquals(0, sale.activity.getSupportFragmentManager().getBackStackEntryCount());
	}

	/** BaseFragment: a first show refreshes SHOW; a quick re-show refreshes each kind of data changed since. */
	@Test
	public void showingAScreenRefreshesWhatChangedWhileItWasHidden() throws Exception {
		MainFragment host = sale.main(sale.open(E_SaleFunctionKey.Trade_Inventory));
		Recorder screen = new Recorder();
		// commitNow attaches the screen at once, before its hidden state is changed.
		host.getChildFragmentManager().beginTransaction().add(R.id.fl_content, screen).commitNow();
		// never hidden before: a full SHOW refresh
		screen.onHiddenChanged(false);
		assertEquals("[SHOW]", screen.types.toString());

		screen.types.clear();
		screen.onHiddenChanged(true);
		// The pause makes the change times below strictly later than the moment the screen was
		// hidden.
		Thread.sleep(5);
		MemoryData.getInstance().getPreDataChangeTimeMap().put(ERefreshDataType.TRADE_DATA_CHANGE, System.currentTimeMillis());
		MemoryData.getInstance().getPreDataChangeTimeMap().put(ERefreshDataType.ISSUE_DATA_CHANGE, System.currentTimeMillis());
		screen.onHiddenChanged(false);
		// A TreeSet sorts the types in enum order, so the check does not depend on the order the
		// refreshes ran.
		assertEquals("[TRADE_DATA_CHANGE, ISSUE_DATA_CHANGE]", new TreeSet<>(screen.types).toString());

		screen.types.clear();
		screen.onHiddenChanged(true);
		// Nothing changed while hidden, so a quick re-show asks for no refresh.
		screen.onHiddenChanged(false);
		assertEquals("[]", screen.types.toString());
		// initData ran, and the Recorder override calls super first.
		assertTrue(screen.initialised);
	}

	/** A bare screen that records the refreshes BaseFragment asks of it. */
	public static class Recorder extends BaseFragment {
		/**
		 * Every type passed to refresh, in the order BaseFragment asked.
		 */
		final List<ERefreshDataType> types = new ArrayList<>();
		boolean initialised;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// An empty view is enough, as only the refresh calls are checked.
			return new View(getActivity());
		}

		@Override
		public void refresh(ERefreshDataType refreshDataType) {
			types.add(refreshDataType);
		}

		@Override
		public void initData() {
			super.initData();
			initialised = true;
		}
	}
}
