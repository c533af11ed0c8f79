/*
 * Drives the bill-of-lading register screen under Robolectric against the test server, using the
 * shared SaleTestSupport for login, navigation and dialogs. openForm must run before the helpers,
 * since spinner, choose and units all read the form it stores. choose waits for the commodity and
 * warehouse lists to load before selecting, because both arrive from the server after the screen
 * opens. The third test changes server state directly over HTTPCommunicate before opening the
 * form, then pulls to refresh once a bill is logged off. tearDown closes the support after each
 * test.
 */
package gnnt.MEBS.Sale;

import static gnnt.MEBS.Sale.SaleTestSupport.assertMessage;
import static gnnt.MEBS.Sale.SaleTestSupport.click;
import static gnnt.MEBS.Sale.SaleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.requestvo.BillLoadingCancelReqVO;
import gnnt.MEBS.Sale.vo.requestvo.BillLoadingRegisterReqVO;
import gnnt.MEBS.Sale.vo.requestvo.OrderCancelReqVO;
import gnnt.MEBS.Sale.vo.requestvo.OrderQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.OrderQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;

/**
 * Registering a bill of lading and resetting the form. The trader holds S001 (500; 300 in
 * 上海一号仓, 200 in 天津二号仓; 10 bags a unit) and S002 (100 in 上海一号仓, 10 of them under a listing; 5 a unit).
 */
@RunWith(RobolectricTestRunner.class)
public class BillRegisterTest {
	/**
	 * JUnit 4 builds a new instance for every test, so each test gets its own support with its own
	 * session and url.
	 */
	private final SaleTestSupport sale = new SaleTestSupport();
	/**
	 * Set by openForm, or directly in the refresh test; the lookup helpers throw a
	 * NullPointerException if it is still null.
	 */
	private View form;

	@After
	public void tearDown() {
		// Runs after every test, including failed ones, so the support is released even when an
		// assertion stops a test early.
		sale.close();
	}

	private void openForm() {
		sale.login();
		// The register function opens as a tab found by its fragment tag; all later lookups start
		// from that fragment's root view.
		form = sale.tab(sale.open(E_SaleFunctionKey.BillManagement_Register), "BillLadingRegisterFragment").getView();
	}

	private Spinner spinner(int id) {
		return (Spinner) form.findViewById(id);
	}

	/** Chooses S001 (1) or S002 (2) and then its first warehouse, once that commodity's warehouses are listed. */
	private void choose(int commodity) {
		// Position 0 is the prompt, so 3 items means both S001 and S002 have arrived.
		TestServer.waitFor(() -> spinner(R.id.spn_commodity).getCount() == 3);
		select(R.id.spn_commodity, commodity);
		// S001 lies in two warehouses, S002 in one
		TestServer.waitFor(() -> spinner(R.id.spn_warehouse).getCount() == (commodity == 1 ? 3 : 2));
		select(R.id.spn_warehouse, 1);
	}

	/** Selects a spinner item and lets the selection be laid out and reported. */
	private void select(int spinner, int position) {
		spinner(spinner).setSelection(position, false);
		SaleTestSupport.idleFor(100);
	}

	/** Types the number of units (the field listens for changes once it has had the focus). */
	private EditText units(String text) {
		EditText units = (EditText) form.findViewById(R.id.et_delivery_number_of_units);
		// Without the focus, setting the text would not recompute the delivery sum, and the 30
		// checked after typing 3 would not appear.
		units.requestFocus();
		units.setText(text);
		return units;
	}

	@Test
	public void aBillIsRegisteredAndTheFormReset() {
		openForm();
		choose(1);
		assertEquals("东北大米", text(form, R.id.edt_commodity_name));
		assertEquals("袋", text(form, R.id.tv_unit));
		// Before any units are typed, the sum field shows the holding in the chosen warehouse, 300
		// in the first warehouse for S001.
		assertEquals("仓库持仓:300", text(form, R.id.edt_delivery_sum));
		units("3");
		// 3 units × 10 bags a unit = 30.
		assertEquals("30", text(form, R.id.edt_delivery_sum));
		click(form, R.id.btn_submit);
		assertEquals("交割件数：3\n交割数量：30", String.valueOf(shadowOf(SaleTestSupport.waitForMessage()).getMessage()));
		IssueSubscribeTest.confirm();
		assertMessage("提货单登记成功");
		SaleTestSupport.idleFor(100);
		// A successful registration puts the commodity spinner back on its prompt.
		assertEquals(0, spinner(R.id.spn_commodity).getSelectedItemPosition());
		assertEquals("", text(form, R.id.edt_commodity_name));
		// the reset puts the form back to its prompts and today's date
		choose(2);
		// Moves the date 3 days ahead so the reset has a date other than today to restore.
		IssueQueryTest.pickDate(form, R.id.tv_bill_date, 3);
		click(form, R.id.btn_reset);
		assertEquals(0, spinner(R.id.spn_commodity).getSelectedItemPosition());
		assertEquals(0, spinner(R.id.spn_warehouse).getSelectedItemPosition());
		assertEquals("", text(form, R.id.tv_unit));
		assertEquals(StrConvertTool.fmtDate(new java.util.Date()), text(form, R.id.tv_bill_date));
	}

	/** The submit checks, in their order, each stopping the registration. */
	@Test
	public void registerChecksStopWrongInput() {
		openForm();
		// Waits for the list but chooses nothing, so the first submit meets the commodity check.
		TestServer.waitFor(() -> spinner(R.id.spn_commodity).getCount() == 3);
		click(form, R.id.btn_submit);
		assertMessage("请选择商品");
		// A commodity is chosen but the warehouse is still on its prompt, so the warehouse check
		// fires next.
		select(R.id.spn_commodity, 1);
		click(form, R.id.btn_submit);
		assertMessage("请选择仓库");
		choose(1);
		// 31 units × 10 bags = 310, more than the 300 held in the first warehouse. The input goes
		// first in each assertion, so a failure names the case.
		String[][] cases = {{"", "不能为空"}, {"0", "交割件数必须大于0"}, {"31", "仓库持仓数量不足"}};
		for (String[] c : cases) {
			EditText units = units(c[0]);
			click(form, R.id.btn_submit);
			// These checks put an error on the units field instead of opening a dialog.
			assertEquals(c[0], c[1], String.valueOf(units.getError()));
		}
		// a date before today
		units("3");
		// Units are valid here, so only the date check can stop the submit.
		IssueQueryTest.pickDate(form, R.id.tv_bill_date, -1);
		click(form, R.id.btn_submit);
		assertMessage("提货日期不能小于当前日期");
		// S002: 95 is within the warehouse's 100 but above the 90 not under a listing
		IssueQueryTest.pickDate(form, R.id.tv_bill_date, 0);
		choose(2);
		// 19 units × 5 a unit = 95.
		EditText units = units("19");
		click(form, R.id.btn_submit);
		assertEquals("持仓数量不足", String.valueOf(units.getError()));
		// No dialog is shown; the only answer is the field error.
		assertEquals(null, SaleTestSupport.message());
	}

	/** After a reply with no holdings the commodity list is usable again once a refresh brings holdings. */
	@Test
	public void aRefreshWithHoldingsMakesTheCommodityListUsableAgain() {
		// Logs in without opening the form, so server state can be changed before the screen loads
		// its holdings.
		sale.login();
		// free S002 from its listing and register all stock, so nothing is left to register
		OrderQueryReqVO orders = new OrderQueryReqVO();
		orders.setUserID(SaleTestSupport.TRADER);
		orders.setSessionID(sale.session);
		OrderQueryRepVO mine = (OrderQueryRepVO) new HTTPCommunicate(sale.url).getResponseVO(orders);
		OrderCancelReqVO cancel = new OrderCancelReqVO();
		cancel.setUserID(SaleTestSupport.TRADER);
		cancel.setSessionID(sale.session);
		// Takes the first order returned for the trader and cancels it by its order number.
		cancel.setOrderNO(mine.getResultList().getOderInfoList().get(0).getOrderNO());
		send(cancel);
		// Units × bags a unit must equal the quantity: 30 × 10 = 300 and 20 × 10 = 200 for S001,
		// and 20 × 5 = 100 for S002, which empties every warehouse.
		send(register("S001", "W01", 30, 300));
		send(register("S001", "W02", 20, 200));
		send(register("S002", "W01", 20, 100));
		// Assigned directly, because openForm would log in again.
		form = sale.tab(sale.open(E_SaleFunctionKey.BillManagement_Register), "BillLadingRegisterFragment").getView();
		// With no holdings, the list holds only this placeholder item.
		TestServer.waitFor(() -> spinner(R.id.spn_commodity).getCount() == 1
				&& "没有持仓商品".equals(spinner(R.id.spn_commodity).getItemAtPosition(0)));
		assertFalse(spinner(R.id.spn_commodity).isClickable());
		// one bill is logged off, which brings its goods back
		BillLoadingCancelReqVO logoff = new BillLoadingCancelReqVO();
		logoff.setUserID(SaleTestSupport.TRADER);
		logoff.setSessionID(sale.session);
		// BillQueryTest.billId looks up a bill the trader holds; logging that bill off returns its
		// goods.
		logoff.setBillID(BillQueryTest.billId(sale.url, SaleTestSupport.TRADER, sale.session));
		send(logoff);
		// Pulls down to refresh the holdings; the form is not reopened.
		SaleTestSupport.pull((PullToRefreshScrollView) form.findViewById(R.id.sv_refresh), true);
		// Two items: the prompt and the one commodity whose goods came back.
		TestServer.waitFor(() -> spinner(R.id.spn_commodity).getCount() == 2);
		assertTrue(spinner(R.id.spn_commodity).isClickable());
	}

	/**
	 * Builds a register request dated today. Units and quantity are sent as separate strings, so
	 * the caller keeps the quantity equal to units × bags a unit.
	 */
	private BillLoadingRegisterReqVO register(String commodity, String warehouse, int units, int qty) {
		BillLoadingRegisterReqVO req = new BillLoadingRegisterReqVO();
		req.setUserID(SaleTestSupport.TRADER);
		req.setSessionID(sale.session);
		req.setCommodityID(commodity);
		req.setWarehouseID(warehouse);
		req.setDeliveryRecords(String.valueOf(units));
		req.setDeliveryQuantity(String.valueOf(qty));
		req.setDeliveryDate(StrConvertTool.fmtDate(new java.util.Date()));
		return req;
	}

	private void send(ReqVO req) {
		// The reply is discarded; whether the request succeeded is seen only through later screen
		// state.
		new HTTPCommunicate(sale.url).getResponseVO(req);
	}
}
