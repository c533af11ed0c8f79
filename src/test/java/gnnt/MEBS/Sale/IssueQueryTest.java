/*
 * Covers the issue query menu and its date-bounded queries. openQuery switches the module's main
 * screen to its query tab, clicks a button on the menu fragment, and returns the screen that
 * button pushes on top. pickDate is also used by the bill and subscribe tests to set any date
 * field to an offset from today.
 */
package gnnt.MEBS.Sale;

import static gnnt.MEBS.Sale.SaleTestSupport.click;
import static gnnt.MEBS.Sale.SaleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gnnt.MEBS.Sale.fragment.IssueOrderFragment;
import gnnt.MEBS.Sale.fragment.IssueTradeFragment;
import gnnt.MEBS.Sale.fragment.ManagerFragment;
import gnnt.MEBS.Sale.view.HideKBDatePickerDialog;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;

/** The issue query menu and the queries by date, with their date checks. */
@RunWith(RobolectricTestRunner.class)
public class IssueQueryTest {
	private final SaleTestSupport sale = new SaleTestSupport();

	@After
	public void tearDown() {
		sale.close();
	}

	/** Taps a date field and sets its picker to today plus the given days; returns the picker. */
	static DatePickerDialog pickDate(View screen, int field, int days) {
		click(screen, field);
		// The click has just opened a picker, so the latest dialog is it; the cast fails if the
		// field opened anything else.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls over month and year boundaries, so -15 from the 10th lands in the
		// previous month.
		c.add(Calendar.DAY_OF_MONTH, days);
		// Calendar.MONTH is zero-based, as updateDate expects, so the value passes through
		// unchanged.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the posted callbacks, so the field shows the new date before
		// the picker is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return picker;
	}

	private View openQuery(ManagerFragment manager, int button, Class<? extends Fragment> type) {
		// The menu is a tab of the main fragment, and the chosen screen is then found on top of
		// the manager's fragments.
		click(sale.main(manager).getView(), R.id.rdBtn_query);
		click(sale.tab(manager, "IssueQueryMainFragment").getView(), button);
		return sale.top(manager, type).getView();
	}

	@Test
	public void issueTradesAreListedForTheChosenDates() {
		sale.login();
		View trades = openQuery(sale.open(E_SaleFunctionKey.Business_Query), R.id.btn_issue_trade, IssueTradeFragment.class);
		// The default range returns nothing, and the empty view marks that its reply has landed.
		TestServer.waitFor(() -> trades.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
		// Fifteen days back brings the seeded S003 trade into the range.
		pickDate(trades, R.id.tv_start_date, -15);
		click(trades, R.id.btn_query);
		View row = SaleTestSupport.row((ListView) trades.findViewById(R.id.lv_commodity), 1, 0);
		assertEquals("S003", text(row, R.id.tv_commodity_id));
		assertEquals("100", text(row, R.id.tv_issue_qty));
		assertEquals("50.00", text(row, R.id.tv_trade_price));
	}

	/** A start after the end, or an end after today, is refused with a toast and nothing is asked. */
	@Test
	public void dateRangesAreChecked() {
		sale.login();
		View orders = openQuery(sale.open(E_SaleFunctionKey.Business_Query), R.id.btn_issue_order, IssueOrderFragment.class);
		// Also checks that the field opens a HideKBDatePickerDialog. A start one day ahead lies
		// after the end, which is still unset by the test.
		assertTrue(pickDate(orders, R.id.tv_start_date, 1) instanceof HideKBDatePickerDialog);
		click(orders, R.id.btn_query);
		assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
		// The end now follows the start, so the start check passes and the end-after-today check
		// answers instead.
		pickDate(orders, R.id.tv_end_date, 2);
		click(orders, R.id.btn_query);
		assertEquals("结束日期不能大于当前日期", ShadowToast.getTextOfLatestToast());
	}
}
