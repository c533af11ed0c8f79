/*
 * Covers the listed-commodity tabs, the self-selection list and the commodity search. Each test
 * logs in and opens the all-commodities function; the manager's main fragment then switches tabs
 * or opens the search on top. Rows are read through SaleTestSupport helpers by commodity id or
 * position. Self-selection and the commodity map are also checked in MemoryData.
 */
package gnnt.MEBS.Sale;

import static gnnt.MEBS.Sale.SaleTestSupport.click;
import static gnnt.MEBS.Sale.SaleTestSupport.row;
import static gnnt.MEBS.Sale.SaleTestSupport.rowWith;
import static gnnt.MEBS.Sale.SaleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gnnt.MEBS.Sale.fragment.CommoditySearchFragment;
import gnnt.MEBS.Sale.fragment.ManagerFragment;
import gnnt.MEBS.Sale.fragment.PendingOrderMainFragment;
import gnnt.MEBS.Sale.fragment.SellCommodityFragment;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;

/** Listed commodities, self-selection and the commodity search. */
@RunWith(RobolectricTestRunner.class)
public class ListedCommodityTest {
	private final SaleTestSupport sale = new SaleTestSupport();

	@After
	public void tearDown() {
		sale.close();
	}

	private static ListView list(SellCommodityFragment f) {
		return (ListView) f.getView().findViewById(R.id.lv_commodity);
	}

	@Test
	public void allListedCommoditiesShowTheirBookSortedByID() {
		ManagerFragment manager = sale.login().open(E_SaleFunctionKey.PickBill_AllCommodity);
		ListView list = list(sale.tab(manager, "SellCommodityFragment_All"));
		View s001 = rowWith(list, R.id.tv_commodity_id, "S001");
		// Per the seed: the lowest sell is 100.50, the highest 101.00, and the pending quantity is
		// 50 + 30 = 80.
		assertEquals("100.50", text(s001, R.id.tv_sell_lowest));
		assertEquals("101.00", text(s001, R.id.tv_sell_highest));
		assertEquals("80", text(s001, R.id.tv_sell_pending_qty));
		assertEquals("99.00", text(s001, R.id.tv_buy_highest));
		// S003 has no sell listings, so its lowest-sell column shows the dash.
		assertEquals("--", text(rowWith(list, R.id.tv_commodity_id, "S003"), R.id.tv_sell_lowest));
		List<String> ids = new ArrayList<>();
		// Collects the ids in displayed order and compares them with a sorted copy, so any row out
		// of order fails the check.
		for (int i = 0; i < SaleTestSupport.rows(list); i++) {
			ids.add(text(row(list, 1, i), R.id.tv_commodity_id));
		}
		List<String> sorted = new ArrayList<>(ids);
		Collections.sort(sorted);
		assertEquals(sorted, ids);
		// One row for each commodity held in MemoryData.
		assertEquals(MemoryData.getInstance().getCommodityMap().size(), ids.size());
	}

	@Test
	public void aCommodityAddedToTheSelectionIsListedThereUntilRemoved() {
		ManagerFragment manager = sale.login().open(E_SaleFunctionKey.PickBill_AllCommodity);
		click(rowWith(list(sale.tab(manager, "SellCommodityFragment_All")), R.id.tv_commodity_id, "S002"),
				R.id.imgBtn_add_or_remove);
		assertEquals("已添加自选", ShadowToast.getTextOfLatestToast());

		click(sale.main(manager).getView(), R.id.rdBtn_selected_commodity);
		ListView selected = list(sale.tab(manager, "SellCommodityFragment_Selected"));
		View s002 = row(selected, 1, 0);
		assertEquals("S002", text(s002, R.id.tv_commodity_id));
		// Only S002 was added, so it is the single selected row.
		assertEquals(1, SaleTestSupport.rows(selected));

		click(s002, R.id.imgBtn_add_or_remove);
		assertEquals("已删除自选", ShadowToast.getTextOfLatestToast());
		// Removing empties both the visible list and MemoryData's selection.
		assertEquals(0, SaleTestSupport.rows(selected));
		assertTrue(MemoryData.getInstance().getSelfSelectionList().isEmpty());
	}

	@Test
	public void theSearchFindsByPinyinInitialsOpensTheListingsAndKeepsHistory() {
		ManagerFragment manager = sale.login().open(E_SaleFunctionKey.PickBill_AllCommodity);
		rowWith(list(sale.tab(manager, "SellCommodityFragment_All")), R.id.tv_commodity_id, "S001");
		click(sale.main(manager).getView(), R.id.btn_search);
		CommoditySearchFragment search = sale.top(manager, CommoditySearchFragment.class);
		View screen = search.getView();
		((EditText) screen.findViewById(R.id.edt_search)).setText("pecb");
		ListView found = (ListView) screen.findViewById(R.id.lv_search);
		View s002 = row(found, 1, 0);
		assertEquals("S002", text(s002, R.id.tv_commodity_id));
		assertEquals(1, SaleTestSupport.rows(found));
		// Clicking a result opens that commodity's listing page on top of the manager.
		s002.performClick();
		PendingOrderMainFragment page = sale.top(manager, PendingOrderMainFragment.class);
		assertEquals("S002", text(page.getView(), R.id.tv_commodity_id));

		// back on the list, the search offers the pick as history
		click(page.getView(), R.id.imgBtn_back);
		// Back pops the listing page, and the wait is until the main fragment shows again.
		TestServer.waitFor(() -> sale.main(manager).isVisible());
		click(sale.main(manager).getView(), R.id.btn_search);
		View again = sale.top(manager, CommoditySearchFragment.class).getView();
		// With an empty query, the history label shows and the earlier pick is listed.
		assertEquals(View.VISIBLE, again.findViewById(R.id.tv_history).getVisibility());
		assertEquals("S002", text(row((ListView) again.findViewById(R.id.lv_search), 1, 0), R.id.tv_commodity_id));
	}
}
