/*
 * Covers subscribing to an issue and making an additional placement, then finds each through the
 * query menu. purchasePopup and the placement test open a bottom popup from a list row and read it
 * through popup(), which takes the latest popup window the shadow application recorded. confirm
 * waits for the next message dialog and presses its positive button; it is shared with the bill
 * tests. After each submit the dialogs come in order: first confirm, then the success message.
 */
package gnnt.MEBS.Sale;

import static gnnt.MEBS.Sale.SaleTestSupport.assertMessage;
import static gnnt.MEBS.Sale.SaleTestSupport.click;
import static gnnt.MEBS.Sale.SaleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gnnt.MEBS.Sale.fragment.CurrentAdditionalPlacementFragment;
import gnnt.MEBS.Sale.fragment.HistoryAdditionalPlacementFragment;
import gnnt.MEBS.Sale.fragment.IssueCommodityFragment;
import gnnt.MEBS.Sale.fragment.IssueOrderFragment;
import gnnt.MEBS.Sale.fragment.IssueTradeFragment;
import gnnt.MEBS.Sale.fragment.ManagerFragment;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;

/** Subscribing to an issue and making an additional placement, then finding both by date. */
@RunWith(RobolectricTestRunner.class)
public class IssueSubscribeTest {
	private final SaleTestSupport sale = new SaleTestSupport();

	@After
	public void tearDown() {
		sale.close();
	}

	/** Opens the subscription popup of the only open issue (S003: 10 to 1000, steps of 10) once its limits are in. */
	private View purchasePopup(ManagerFragment manager) {
		// The issue list is a tab found by its fragment tag.
		IssueCommodityFragment issue = sale.tab(manager, "IssueCommodityFragment");
		// The pull-to-refresh widget wraps the real ListView, which holds the rows.
		ListView list = ((PullToRefreshListView) issue.getView().findViewById(R.id.lv_commodity)).getRefreshableView();
		View row = SaleTestSupport.dataRow(list, 1, 0);
		assertEquals("S003", text(row, R.id.tv_commodity_id));
		click(row, R.id.tv_issue);
		View popup = popup();
		// The limits load after the popup opens, so the wait ensures the checks run against the
		// loaded 10 to 1000 limits.
		TestServer.waitFor(() -> "1000".equals(text(popup, R.id.tv_max_issue_qty)));
		return popup;
	}

	/** The content of the newest bottom popup. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static void confirm() {
		AlertDialog dialog = SaleTestSupport.waitForMessage();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the confirmed request be sent and its reply dialog shown before the caller
		// continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void subscribingPlacesAnOrderFoundInTheIssueOrderQuery() {
		sale.login();
		ManagerFragment manager = sale.open(E_SaleFunctionKey.Business_Subscribe);
		View popup = purchasePopup(manager);
		assertEquals("新米预售", text(popup, R.id.tv_commodity_name));
		((EditText) popup.findViewById(R.id.edt_issue_sum)).setText("100");
		click(popup, R.id.btn_submit);
		confirm(); // s_issue_confirm, after the open-issue pre-check
		assertMessage("认购成功");
		// the query menu opens the order screen inside the module; today's order is listed
		click(sale.main(manager).getView(), R.id.rdBtn_query);
		View menu = sale.tab(manager, "IssueQueryMainFragment").getView();
		click(menu, R.id.btn_issue_order);
		IssueOrderFragment orders = sale.top(manager, IssueOrderFragment.class);
		View row = SaleTestSupport.row((ListView) orders.getView().findViewById(R.id.lv_commodity), 1, 0);
		assertEquals("新米预售", text(row, R.id.tv_commodity_name));
		assertEquals("100", text(row, R.id.tv_issue_qty));
		// The first subscription starts at number 1.
		assertEquals("1", text(row, R.id.tv_start_number));
		// Back returns to the menu and leaves the module's session in place
		click(orders.getView(), R.id.imgBtn_back);
		// Back pops the order screen off the manager's child back stack; the wait is for the stack
		// to empty.
		TestServer.waitFor(() -> manager.getChildFragmentManager().getBackStackEntryCount() == 0);
		assertTrue(MemoryData.getInstance().initIsFinish());
		click(menu, R.id.btn_issue_trade);
		// The menu still opens another query after the back, with the same session.
		sale.top(manager, IssueTradeFragment.class);
	}

	/** The submit checks: each wrong amount is answered with its dialog and nothing is ordered. */
	@Test
	public void issueQuantityOutsideTheLimitsIsRefused() {
		sale.login();
		View popup = purchasePopup(sale.open(E_SaleFunctionKey.Business_Subscribe));
		// Order matters: 5 is also not a multiple of 10, but the minimum check answers first. 2000
		// is over the 1000 maximum, and 15 passes both limits but not the step of 10.
		String[][] cases = {{"", "不能为空"}, {"0", "认购数量必须大于0"}, {"5", "认购数量不能小于最小认购量"},
				{"2000", "认购数量不能大于最大认购量"}, {"15", "认购数量须为最小变动量的整数倍"}};
		for (String[] c : cases) {
			((EditText) popup.findViewById(R.id.edt_issue_sum)).setText(c[0]);
			click(popup, R.id.btn_submit);
			assertMessage(c[1]);
		}
	}

	@Test
	public void anAdditionalPlacementIsConfirmedAndFoundInTheHistory() {
		sale.login();
		ManagerFragment manager = sale.open(E_SaleFunctionKey.Business_SPO);
		CurrentAdditionalPlacementFragment current = sale.tab(manager, "CurrentAdditionalPlacementFragment");
		ListView list = ((PullToRefreshListView) current.getView().findViewById(R.id.lv_commodity)).getRefreshableView();
		View row = SaleTestSupport.dataRow(list, 1, 0);
		assertEquals("S002", text(row, R.id.tv_commodity_id));
		click(row, R.id.tv_placement);
		View popup = popup();
		// Up to 50 can be placed.
		assertEquals("50", text(popup, R.id.tv_placement_sum));
		// 10 × 240 × 1, fee 2 per unit (commodity type 2)
		((EditText) popup.findViewById(R.id.edt_placement_sum)).setText("10");
		assertEquals("2400.00", text(popup, R.id.tv_placement_money));
		// 10 units × fee 2 = 20.00.
		assertEquals("20.00", text(popup, R.id.tv_placement_fees));
		// more than the available 50 is refused with the "too large" message
		((EditText) popup.findViewById(R.id.edt_placement_sum)).setText("60");
		click(popup, R.id.btn_ok);
		// This check answers with a toast, not a dialog.
		assertEquals("补单数量不能大于可补单数量", ShadowToast.getTextOfLatestToast());
		((EditText) popup.findViewById(R.id.edt_placement_sum)).setText("10");
		click(popup, R.id.btn_ok);
		confirm(); // s_placement_confirm
		assertMessage("补单成功");
		// After the placement, the current list shows its empty view.
		TestServer.waitFor(() -> current.getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
		// registered yesterday, so the history shows it once the start date is moved back
		click(sale.main(manager).getView(), R.id.rdBtn_query);
		click(sale.tab(manager, "IssueQueryMainFragment").getView(), R.id.btn_history_add_placement);
		View history = sale.top(manager, HistoryAdditionalPlacementFragment.class).getView();
		IssueQueryTest.pickDate(history, R.id.tv_start_date, -1);
		click(history, R.id.btn_query);
		View placed = SaleTestSupport.row((ListView) history.findViewById(R.id.lv_commodity), 1, 0);
		assertEquals("10", text(placed, R.id.tv_reissue_qty));
		assertEquals("20.00", text(placed, R.id.tv_reissue_fees));
	}
}
