/*
 * Covers the bill transfer screen and the bill cost query. The transfer test logs in a second
 * trader directly over HTTP and reads a bill id that trader holds. It queries that bill on the
 * transfer form with its password, takes it over, and then checks that the main trader now holds
 * it. The cost tests wait for the first, empty query to finish before moving the start date, so
 * the later query is the one whose result is checked.
 */
package gnnt.MEBS.Sale;

import static gnnt.MEBS.Sale.SaleTestSupport.assertMessage;
import static gnnt.MEBS.Sale.SaleTestSupport.click;
import static gnnt.MEBS.Sale.SaleTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gnnt.MEBS.TestServer;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;

/** Taking over another firm's bill of lading, and the bill costs by date. */
@RunWith(RobolectricTestRunner.class)
public class BillTransferCostTest {
	private final SaleTestSupport sale = new SaleTestSupport();

	@After
	public void tearDown() {
		sale.close();
	}

	@Test
	public void aBillIsTransferredWithItsPassword() {
		sale.login();
		// The second trader's session is used only to read a bill id it holds.
		long other = SaleTestSupport.userLogin(sale.url, "910000000002", "222222", "ic0002");
		String bill = BillQueryTest.billId(sale.url, "910000000002", other);
		View form = sale.tab(sale.open(E_SaleFunctionKey.BillManagement_Transfer), "ChangeBillLoadingFragment").getView();
		EditText billId = (EditText) form.findViewById(R.id.edt_bill_loading_no);
		click(form, R.id.btn_query);
		// An empty bill number is refused with a field error before any query is sent.
		assertEquals("不能为空", String.valueOf(billId.getError()));
		billId.setText(bill);
		((EditText) form.findViewById(R.id.edt_bill_loading_pwd)).setText("pass1234");
		click(form, R.id.btn_query);
		// The detail panel appears only once the query reply has filled it, so the wait comes
		// before the detail checks.
		TestServer.waitFor(() -> form.findViewById(R.id.sv_detail).getVisibility() == View.VISIBLE);
		assertEquals(bill, text(form, R.id.tv_bill_id));
		assertEquals("9100002", text(form, R.id.tv_user_id));
		// Quantity, then units with the unit name: 30 bags in 3 units.
		assertEquals("30/3袋", text(form, R.id.tv_delivery_quantity_and_sum));
		click(form, R.id.btn_change);
		IssueSubscribeTest.confirm(); // s_change_bill_confirm
		assertMessage("提货单过户成功");
		// After the transfer, the form clears the bill number and hides the details.
		assertEquals("", text(form, R.id.edt_bill_loading_no));
		assertEquals(View.GONE, form.findViewById(R.id.sv_detail).getVisibility());
		// Reading the bill id with the main trader's session confirms the ownership change on the
		// server.
		assertEquals(bill, BillQueryTest.billId(sale.url, SaleTestSupport.TRADER, sale.session));
	}

	@Test
	public void billCostsAreListedForTheChosenDates() {
		sale.login();
		View costs = sale.tab(sale.open(E_SaleFunctionKey.BillManagement_FeeQuery), "BillLadingCostQueryFragment").getView();
		// The empty view shows that the default query has been answered before the dates are
		// changed.
		TestServer.waitFor(() -> costs.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
		IssueQueryTest.pickDate(costs, R.id.tv_start_date, -7);
		click(costs, R.id.btn_query);
		ListView list = (ListView) costs.findViewById(R.id.lv_commodity);
		// newest delivery date first: the S001 bill (20 bags, 2 per bag to register)
		View first = SaleTestSupport.row(list, 2, 0);
		assertEquals("40.00", text(first, R.id.tv_bill_loading_fee));
		// This bill has no changing firm, so the column shows the dash placeholder.
		assertEquals("--", text(first, R.id.tv_change_firm));
		assertEquals("10.00", text(SaleTestSupport.row(list, 2, 1), R.id.tv_bill_loading_fee));
		assertEquals("已结算", text(SaleTestSupport.row(list, 2, 1), R.id.tv_bill_statue)); // outbound
	}

	@Test
	public void aStartAfterTheEndIsRefused() {
		sale.login();
		View costs = sale.tab(sale.open(E_SaleFunctionKey.BillManagement_FeeQuery), "BillLadingCostQueryFragment").getView();
		TestServer.waitFor(() -> costs.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
		// A start one day ahead is after the end date, so the query is refused with a toast.
		IssueQueryTest.pickDate(costs, R.id.tv_start_date, 1);
		click(costs, R.id.btn_query);
		assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
	}
}
