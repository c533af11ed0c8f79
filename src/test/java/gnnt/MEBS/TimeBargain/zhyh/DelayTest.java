/*
 * Covers the delay tabs: the quote list, delivery and neutral-warehouse applications, withdrawal,
 * and the day's application query. Some tests change server data directly through apply rather
 * than the UI. They then either wait for the quote updates to reach the list, or call
 * refreshDataChangeTime with TRADE_DATA_CHANGE so an open tab reloads. Popups and dialogs are read
 * back through lastPopup and lastAlert, and success is read from the message shown after a counted
 * point.
 */
package gnnt.MEBS.TimeBargain.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import gnnt.MEBS.TestServer;
import gnnt.MEBS.TimeBargain.zhyh.fragment.DelayHQFragment;
import gnnt.MEBS.TimeBargain.zhyh.fragment.DelayOrderQueryFragment;
import gnnt.MEBS.TimeBargain.zhyh.fragment.WithdrawDelayOrderFragment;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.DelayOrderReqVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;

/** The delay (deferred delivery) tabs: quotes with their pushed updates, applications, withdrawal, query. */
@RunWith(RobolectricTestRunner.class)
public class DelayTest extends TbScreens {

	/** A delivery application (type 1) for a buy holding, sent as the popup sends it. */
	private void apply(long quantity) {
		// Built and sent directly to the server, so the server state changes without any screen
		// taking part. BSFlag 1 is buy and order type 1 is delivery.
		DelayOrderReqVO req = new DelayOrderReqVO();
		req.setUserId(USER);
		req.setSessionId(session);
		req.setCommodityId("T001");
		req.setBSFlag(1);
		req.setQuantity(quantity);
		req.setOrderType(1);
		send(url, req);
	}

	private ListView quotes() {
		DelayHQFragment hq = tab(DelayHQFragment.TAG);
		ListView list = list(hq.getView(), R.id.lv_commodity);
		// The seed state has two delay contracts, so two rows mean the quote list has loaded.
		TestServer.waitFor(() -> rows(list) == 2);
		return list;
	}

	@Test
	public void pushedDelayQuotesReachTheScreen() {
		open(E_TimebargainFunctionKey.Delay_HQ, null);
		ListView list = quotes();
		assertEquals("50", text(row(list, 0), R.id.tv_buy_quantity));
		// Counting onChanged calls proves the adapter was notified, not just that a row's text
		// happens to match.
		AtomicInteger redraws = new AtomicInteger();
		adapter(list).registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redraws.incrementAndGet();
			}
		});
		// A 2-lot buy application raises the seed buy quantity from 50 to the 52 waited for below.
		apply(2);
		// the polling thread pushes the changed quote through the observable to the rows
		TestServer.waitFor(() -> redraws.get() > 0 && "52".equals(text(row(list, 0), R.id.tv_buy_quantity)));
	}

	@Test
	public void appliesForDeliveryAndForANeutralWarehouse() {
		open(E_TimebargainFunctionKey.Delay_HQ, null);
		ListView list = quotes();
		row(list, 0).findViewById(R.id.tv_delay).performClick();
		// The popup opens asynchronously after the click.
		TestServer.waitFor(() -> lastPopup() != null);
		PopupWindow popup = lastPopup();
		View p = popup.getContentView();
		assertEquals("T001", text(p, R.id.tv_commodity_id));
		// T001 takes delivery applications, so the buy/sell choice is shown.
		assertEquals(View.VISIBLE, p.findViewById(R.id.ll_buy_sell).getVisibility());
		((EditText) p.findViewById(R.id.edt_order_quality)).setText("2");
		click(p, R.id.btn_submit);
		View confirm = lastAlert().getWindow().getDecorView();
		assertEquals(activity.getString(R.string.t_dialog_delay_buy_affirm), text(confirm, R.id.tv_title));
		int before = shown();
		confirm.findViewById(R.id.btn_confirm).performClick();
		assertEquals(activity.getString(R.string.t_delay_order_success), messageAfter(before));

		// T002 takes neutral-warehouse applications only (status 1)
		row(list, 1).findViewById(R.id.tv_delay).performClick();
		// The T001 popup object may still be the last one, so the wait also checks that the popup
		// now shows T002.
		TestServer.waitFor(() -> lastPopup().isShowing()
				&& "T002".equals(text(lastPopup().getContentView(), R.id.tv_commodity_id)));
		p = lastPopup().getContentView();
		assertEquals(View.GONE, p.findViewById(R.id.ll_buy_sell).getVisibility());
		((EditText) p.findViewById(R.id.edt_order_quality)).setText("5");
		click(p, R.id.btn_submit);
		confirm = lastAlert().getWindow().getDecorView();
		assertEquals(activity.getString(R.string.t_neutral_warehouse_confirm), text(confirm, R.id.tv_title));
		before = shown();
		confirm.findViewById(R.id.btn_confirm).performClick();
		assertEquals(activity.getString(R.string.t_delay_order_success), messageAfter(before));
	}

	@Test
	public void aDeliveryPopupAfterANeutralWarehouseOneOffersBothDirections() {
		open(E_TimebargainFunctionKey.Delay_HQ, null);
		ListView list = quotes();
		// Each popup is closed before the next row is tapped. This checks that a T001 popup opened
		// after a neutral-warehouse one shows the buy/sell choice, cancel and the buy label again,
		// not the hidden state.
		for (int r : new int[] { 0, 1, 0 }) { // T001 delivery, T002 neutral warehouse, T001 again
			if (lastPopup() != null) {
				click(lastPopup().getContentView(), R.id.iv_close1);
			}
			row(list, r).findViewById(R.id.tv_delay).performClick();
			TestServer.waitFor(() -> lastPopup() != null && lastPopup().isShowing());
		}
		View p = lastPopup().getContentView();
		assertEquals(View.VISIBLE, p.findViewById(R.id.ll_buy_sell).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.btn_cancel).getVisibility());
		assertEquals(activity.getString(R.string.t_buy), text(p, R.id.btn_submit));
	}

	@Test
	public void withdrawsADeliveryApplication() {
		open(E_TimebargainFunctionKey.Delay_WithDraw, null);
		// The application is sent after the tab is open. The data-change call then makes the tab
		// re-query, so it finds one row.
		apply(1);
		MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
		WithdrawDelayOrderFragment screen = tab("WithdrawDelayOrderFragment");
		ListView list = list(screen.getView(), R.id.lv_commodity);
		TestServer.waitFor(() -> rows(list) == 1);
		View row = row(list, 0);
		assertEquals(activity.getString(R.string.t_delay_order_type1), text(row, R.id.tv_order_type));
		int before = shown();
		row.findViewById(R.id.tv_cancel).performClick();
		lastAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Shown count + 1 passes over the withdraw confirmation to reach the result message.
		assertEquals(activity.getString(R.string.t_delay_order_cancel_success), messageAfter(before + 1));
		aSecondLater();
		TestServer.waitFor(() -> rows(list) == 0);
	}

	@Test
	public void listsTheDaysApplications() {
		open(E_TimebargainFunctionKey.Delay_Query, null);
		apply(1);
		apply(2);
		// Two applications are sent, then a refresh is forced, so the query tab must list two rows
		// in state 1.
		MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
		DelayOrderQueryFragment screen = tab("DelayOrderQueryFragment");
		ListView list = list(screen.getView(), R.id.lv_commodity);
		TestServer.waitFor(() -> rows(list) == 2);
		assertEquals(activity.getString(R.string.t_order_state1), text(row(list, 0), R.id.tv_state));
		// Running the query records when the delay orders were last updated.
		assertTrue(MemoryData.getInstance().getDelayOrderLastUpdateTime() > 0);
	}
}
