/*
 * Drives the Sale module's bill-of-lading screens through SaleTestSupport against TestServer. Each
 * test logs in, opens the bill query tab of ManagerFragment and works on row 0's action panel.
 * expand clicks a row and waits for its panel, shown reads which actions are visible, and again
 * re-reads row 0 after an action. Actions that change a bill end in a confirmation through ok and
 * a message checked with assertMessage. Some setup skips the UI and sends request VOs straight
 * through HTTPCommunicate with a logged-in session.
 */
package gnnt.MEBS.Sale;

import static gnnt.MEBS.Sale.SaleTestSupport.assertMessage;
import static gnnt.MEBS.Sale.SaleTestSupport.click;
import static gnnt.MEBS.Sale.SaleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.Sale.fragment.BillLadingDeliveryInfoFragment;
import gnnt.MEBS.Sale.fragment.ChooseNoFragment;
import gnnt.MEBS.Sale.fragment.ManagerFragment;
import gnnt.MEBS.Sale.fragment.OnlineDistributionFragment;
import gnnt.MEBS.Sale.vo.requestvo.BillLoadingQueryReqVO;
import gnnt.MEBS.Sale.vo.requestvo.SubmitLabelledReqVO;
import gnnt.MEBS.Sale.vo.requestvo.SubmitOnlineDistributionReqVO;
import gnnt.MEBS.Sale.vo.responsevo.BillLoadingQueryRepVO;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;

/**
 * My bills of lading, their actions and the choose-numbers screen. Row 0 is the seed bill of
 * 20 bags of S001 (numbered goods, 1000–1999) registered three days ago; row 1 is an S002 bill already outbound.
 */
@RunWith(RobolectricTestRunner.class)
public class BillQueryTest {
	/**
	 * This order fixes the digit positions in shown's string, for example position 1 is log off, 5
	 * is confirm delivery and 9 is delivery info.
	 */
	private static final int[] ACTIONS = {R.id.tv_logoff, R.id.tv_set_pwd, R.id.tv_out, R.id.tv_online, R.id.tv_ok,
			R.id.tv_cancel, R.id.tv_choose_no, R.id.tv_choose_no_info, R.id.tv_delivery_info};
	private final SaleTestSupport sale = new SaleTestSupport();
	private ManagerFragment manager;
	private ListView list;

	@After
	public void tearDown() {
		sale.close();
	}

	private void openBills() {
		sale.login();
		manager = sale.open(E_SaleFunctionKey.BillManagement_BillQuery);
		View screen = sale.tab(manager, "BillLadingQueryFragment").getView();
		// The row helpers need the ListView that PullToRefreshListView wraps, not the wrapper
		// itself.
		list = ((PullToRefreshListView) screen.findViewById(R.id.lv_commodity)).getRefreshableView();
	}

	/** Expands a row and returns the action panel once it is built. */
	private View expand(int position) {
		View row = SaleTestSupport.dataRow(list, 2, position);
		row.performClick();
		LinearLayout buttons = (LinearLayout) row.findViewById(R.id.ll_btn);
		// The panel is filled only after the click, so this waits instead of reading it at once.
		TestServer.waitFor(() -> buttons.getChildCount() > 0);
		return buttons.getChildAt(0);
	}

	/**
	 * Row 0's panel after an action: another row is expanded first, since re-expanding the row expanded last
	 * keeps its panel until the list reloads.
	 */
	private View again() {
		expand(1);
		return expand(0);
	}

	/** The actions the panel offers, as a string of 0/1 in the order of ACTIONS. */
	private static String shown(View panel) {
		StringBuilder b = new StringBuilder();
		for (int id : ACTIONS) {
			b.append(panel.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
		}
		return b.toString();
	}

	private static void ok() {
		IssueSubscribeTest.confirm();
	}

	@Test
	public void expandingABillShowsItsActionsAndLogOffCancelsIt() {
		openBills();
		View first = SaleTestSupport.dataRow(list, 2, 0);
		assertEquals("东北大米", text(first, R.id.tv_commodity_name));
		assertEquals("20/2", text(first, R.id.tv_delivery_quantity_and_rate));
		assertEquals("000000000", shown(expand(1))); // outbound: nothing left to do
		View panel = expand(0);
		// log off, password, outbound, online delivery, choose numbers
		assertEquals("111100100", shown(panel));
		click(panel, R.id.tv_logoff);
		ok();
		assertMessage("提货单注销成功");
		assertEquals("000000000", shown(again()));
	}

	@Test
	public void confirmingOutboundEndsTheBillsActions() {
		openBills();
		click(expand(0), R.id.tv_out);
		ok();
		assertMessage("出库成功");
		assertEquals("000000000", shown(again()));
	}

	@Test
	public void pickupPasswordRulesAreCheckedBeforeItIsSet() {
		openBills();
		click(expand(0), R.id.tv_set_pwd);
		View popup = IssueSubscribeTest.popup();
		// Each case is a password, its confirmation and the expected toast. The pickup rule needs
		// at least 8 characters, letters and digits only, with both present, so a hyphen fails
		// even at full length.
		String[][] cases = {{"", "", "不能为空"}, {"ab12", "", "密码至少8位，须同时包含字母和数字"},
				{"abcdefgh", "", "密码至少8位，须同时包含字母和数字"}, {"abcd-1234", "", "密码至少8位，须同时包含字母和数字"},
				{"abcd1234", "", "请再次输入密码"}, {"abcd1234", "abcd4321", "两次输入的密码不一致"}};
		for (String[] c : cases) {
			((EditText) popup.findViewById(R.id.edt_password)).setText(c[0]);
			((EditText) popup.findViewById(R.id.edt_confirm)).setText(c[1]);
			click(popup, R.id.btn_ok);
			assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
		}
		((EditText) popup.findViewById(R.id.edt_confirm)).setText("abcd1234");
		click(popup, R.id.btn_ok);
		assertMessage("提货密码设置成功");
	}

	@Test
	public void onlineDeliveryIsAppliedForViewedAndConfirmed() {
		openBills();
		click(expand(0), R.id.tv_online);
		View form = sale.top(manager, OnlineDistributionFragment.class).getView();
		((EditText) form.findViewById(R.id.edt_sh_name)).setText("张三");
		((EditText) form.findViewById(R.id.edt_phone)).setText("13800000000");
		((EditText) form.findViewById(R.id.edt_address)).setText("上海市浦东新区1号");
		((EditText) form.findViewById(R.id.edt_post_code)).setText("200000");
		click(form, R.id.btn_ok);
		ok();
		assertMessage("申请宅配成功");
		// Waits until the form is popped off the manager's child back stack and the bill list is
		// on top again.
		TestServer.waitFor(() -> manager.getChildFragmentManager().getBackStackEntryCount() == 0);
		View panel = again();
		// confirm or cancel delivery, delivery info
		assertEquals("000011001", shown(panel));
		click(panel, R.id.tv_delivery_info);
		View info = sale.top(manager, BillLadingDeliveryInfoFragment.class).getView();
		TestServer.waitFor(() -> "张三".equals(text(info, R.id.tv_shr_name)));
		assertEquals("已申请", text(info, R.id.tv_distribution_statue));
		assertEquals("--", text(info, R.id.tv_receiving_unit));
		assertEquals("60.00", text(info, R.id.tv_distribution_fee));
		click(info, R.id.imgBtn_back);
		// The panel read before opening the info screen is still in place and is used here to
		// confirm.
		click(panel, R.id.tv_ok);
		ok();
		assertMessage("确认宅配成功");
	}

	@Test
	public void onlineDeliveryCanBeCancelled() {
		openBills();
		SubmitOnlineDistributionReqVO apply = new SubmitOnlineDistributionReqVO();
		apply.setUserID(SaleTestSupport.TRADER);
		apply.setSessionID(sale.session);
		// The delivery is applied over HTTP with the logged-in session, so cancel is already
		// offered when row 0 is expanded.
		apply.setBillID(billId(sale.url, SaleTestSupport.TRADER, sale.session));
		apply.setDeliveryName("张三");
		apply.setPhone("13800000000");
		apply.setAddress("上海");
		new HTTPCommunicate(sale.url).getResponseVO(apply);
		click(expand(0), R.id.tv_cancel);
		ok();
		assertMessage("取消宅配成功");
		// Cancelling returns the bill to its initial set of actions.
		assertEquals("111100100", shown(again()));
	}

	@Test
	public void numbersAreChosenAutomaticallyAndShownAfterwards() {
		openBills();
		click(expand(0), R.id.tv_choose_no);
		View choose = sale.top(manager, ChooseNoFragment.class).getView();
		Spinner areas = (Spinner) choose.findViewById(R.id.spn_manual_code);
		// The spinner is filled asynchronously, so this waits until all 11 entries have loaded.
		TestServer.waitFor(() -> areas.getCount() == 11);
		click(choose, R.id.btn_auto_submit);
		ok();
		assertMessage("选号成功");
		TestServer.waitFor(() -> manager.getChildFragmentManager().getBackStackEntryCount() == 0);
		View panel = again();
		// After choosing, the choose-numbers action gives way to viewing the chosen numbers, while
		// the other four actions stay.
		assertEquals("111100010", shown(panel));
		click(panel, R.id.tv_choose_no_info);
		// The automatic choice took the lowest 20 numbers, 1000 to 1019.
		assertMessage("已选号码：\n1000,1001,1002,1003,1004,1005,1006,1007,1008,1009,1010,1011,1012,1013,1014,1015,1016,1017,1018,1019");
	}

	/**
	 * Manual choice: taken numbers cannot be chosen, at most the bill's quantity can be, and a short choice is confirmed;
	 * the automatic choice then takes only the numbers still missing.
	 */
	@Test
	public void numbersAreChosenByHandWithinTheRules() {
		openBills();
		// the other trader takes 1000 and 1001 for his bill of S001
		long other = SaleTestSupport.userLogin(sale.url, "910000000002", "222222", "ic0002");
		SubmitLabelledReqVO taken = new SubmitLabelledReqVO();
		taken.setUserID("910000000002");
		taken.setSessionID(other);
		taken.setBillID(billId(sale.url, "910000000002", other));
		taken.setInputNumber("1000,1001");
		new HTTPCommunicate(sale.url).getResponseVO(taken);
		click(expand(0), R.id.tv_choose_no);
		View choose = sale.top(manager, ChooseNoFragment.class).getView();
		click(choose, R.id.rdBtn_manual_choose);
		// Submitting before any number is picked is refused with a toast.
		click(choose, R.id.btn_manual_submit);
		assertEquals("请选择号码区间并选取号码", ShadowToast.getTextOfLatestToast());
		Spinner areas = (Spinner) choose.findViewById(R.id.spn_manual_code);
		TestServer.waitFor(() -> areas.getCount() == 11);
		// In the area at spinner index 1, grid position i is number 1000 + i, as the chosen list
		// below confirms.
		areas.setSelection(1);
		GridView grid = (GridView) choose.findViewById(R.id.gridview);
		TestServer.waitFor(() -> grid.getAdapter().getCount() == 100);
		// Position 0 is 1000, which the other trader has taken.
		grid.performItemClick(null, 0, 0);
		assertEquals("该号码已被选取", ShadowToast.getTextOfLatestToast());
		// Twenty-one clicks cover 1002 to 1022; the first twenty are accepted, and 1022 is refused
		// because the bill's quantity is 20.
		for (int i = 2; i <= 22; i++) {
			grid.performItemClick(null, i, i);
		}
		assertEquals("已选够20个号码", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(null, 2, 2); // 1002 is given back
		assertEquals("已选号码(19/20)：1003,1004,1005,1006,1007,1008,1009,1010,1011,1012,1013,1014,1015,1016,1017,1018,1019,1020,1021",
				text(choose, R.id.tv_choose_no));
		click(choose, R.id.btn_manual_submit);
		// Nineteen of twenty asks for confirmation before the choice is submitted.
		assertTrue(String.valueOf(shadowOf(SaleTestSupport.waitForMessage()).getMessage()).startsWith("已选19个号码，少于提货数量20"));
		ok();
		assertMessage("选号成功");
		TestServer.waitFor(() -> manager.getChildFragmentManager().getBackStackEntryCount() == 0);
		click(again(), R.id.tv_choose_no);
		View rest = sale.top(manager, ChooseNoFragment.class).getView();
		// Reopening shows 0 of 1, so only the one missing number is left and the automatic choice
		// takes just that.
		TestServer.waitFor(() -> text(rest, R.id.tv_choose_no).equals("已选号码(0/1)："));
		click(rest, R.id.btn_auto_submit);
		ok();
		assertMessage("选号成功");
	}

	/** The id of a trader's (newest) bill of S001. */
	static String billId(String url, String trader, long session) {
		BillLoadingQueryReqVO query = new BillLoadingQueryReqVO();
		query.setUserID(trader);
		query.setSessionID(session);
		BillLoadingQueryRepVO rep = (BillLoadingQueryRepVO) new HTTPCommunicate(url).getResponseVO(query);
		for (BillLoadingQueryRepVO.BillLoadingQueryInfo bill : rep.getResultList().getRecords()) {
			if ("S001".equals(bill.getCommodityID())) {
				return bill.getBillLoadingID();
			}
		}
		// Null when the trader has no S001 bill.
		return null;
	}
}
