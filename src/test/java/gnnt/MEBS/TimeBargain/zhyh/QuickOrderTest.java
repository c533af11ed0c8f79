/*
 * Builds the quick-order panel straight from a TimebargainTradeVO rather than through open():
 * quickOrder logs in, fills the VO, asks TimeBargainManager for the fragment and hosts it in a
 * plain FragmentActivity. One test loads a contract, checks price clamping and the quarter-lots
 * key, then places an order and sees the panel remove itself. Two tests pass an empty or unknown
 * commodity and expect a message whose OK button removes the panel.
 */
package gnnt.MEBS.TimeBargain.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;

/** The quick order panel the quotation screen opens (TimeBargainManager.getQuickTradeViewByTradeVO). */
@RunWith(RobolectricTestRunner.class)
public class QuickOrderTest extends TbScreens {

	private Fragment quickOrder(String commodity) {
		// The session returned by login is stored and also placed in the VO.
		session = login(USER, "111111", "ic0001");
		TimebargainTradeVO vo = new TimebargainTradeVO();
		vo.setTraderId(USER);
		vo.setSessionID(session);
		vo.setMarketName("模拟环境");
		vo.setCommodityId(commodity);
		vo.setBuyOrSell(1);
		vo.setOpenOrClose(1);
		// Set above the upper limit on purpose; the panel is expected to clamp it.
		vo.setPrice(9999);
		Fragment quick = new TimeBargainManager().getQuickTradeViewByTradeVO(vo, url, framework(null));
		controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		activity = controller.get();
		// commitNow builds the view synchronously, so the callers can read quick.getView() right
		// away.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, quick).commitNow();
		return quick;
	}

	@Test
	public void loadsTheContractAndPlacesAQuickOrder() {
		Fragment quick = quickOrder("T001");
		View v = quick.getView();
		// The commodity name appears once the contract has loaded; fields read earlier could still
		// be empty.
		TestServer.waitFor(() -> "白银1608".equals(text(v, R.id.tv_commodity_name)));
		assertEquals("4400.00", text(v, R.id.edt_price)); // 9999 is clamped to the upper limit
		assertEquals(USER, text(v, R.id.tv_trader_id));
		assertEquals("14000.1234567", typedAroundALongFraction((EditText) v.findViewById(R.id.edt_price)));
		((I_Fragment) quick).setTradePrice("4000");
		assertEquals("4000.00", text(v, R.id.edt_price));
		TestServer.waitFor(() -> text(v, R.id.tv_able_quantity).length() > 0);
		// The panel carries its own keyboard, so the key is looked up inside its view.
		key(v.findViewById(R.id.keyBoard), "1/4");
		assertEquals(String.valueOf(Long.parseLong(text(v, R.id.tv_able_quantity)) / 4), text(v, R.id.edt_sum));
		((EditText) v.findViewById(R.id.edt_sum)).setText("1");
		click(v, R.id.btn_order);
		// Counted after the order click, so only dialogs from the confirm click are searched.
		int before = shown();
		lastAlert().findViewById(R.id.btn_confirm).performClick();
		assertEquals(activity.getString(R.string.t_dialog_success), messageAfter(before));
		// A successful order removes the panel from the activity.
		assertFalse(quick.isAdded());
	}

	@Test
	public void aMissingContractIsReportedAndClosesThePanel() {
		reportedAndClosed("");
	}

	@Test
	public void anUnknownContractIsReportedAndClosesThePanel() {
		reportedAndClosed("T999");
	}

	private void reportedAndClosed(String commodity) {
		// Counted before the panel is built, because the missing-contract message can appear while
		// it loads.
		int before = shown();
		Fragment quick = quickOrder(commodity);
		assertEquals(activity.getString(R.string.t_commodity_no_exist), messageAfter(before));
		lastAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the removal that the OK button starts run before isAdded is checked.
		idle();
		assertFalse(quick.isAdded());
	}
}
