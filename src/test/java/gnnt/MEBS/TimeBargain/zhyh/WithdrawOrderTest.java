/*
 * Opens the withdraw screen for a seeded trader with three pending orders, checks the newest row's
 * quote jump, and cancels that order. It then checks that the order cache is updated
 * incrementally: after the one-second re-query, the cache keeps its size, its last update time
 * moves forward, and the first entry has state 5.
 */
package gnnt.MEBS.TimeBargain.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.TestServer;
import gnnt.MEBS.TimeBargain.zhyh.fragment.WithdrawOrderFragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;

/** The withdraw tab: cancellable orders, cancel one, go to its quote; the order cache grows by update time. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawOrderTest extends TbScreens {

	@Test
	public void cancelsAPendingOrderAndMergesOnlyTheChangedOne() {
		user = "001000000000011"; // three pending orders
		open(E_TimebargainFunctionKey.Trade_WithDrawOrder, framework(null));
		WithdrawOrderFragment screen = tab("WithDrawOrderFragment");
		ListView orders = list(screen.getView(), R.id.lv_commodity);
		TestServer.waitFor(() -> rows(orders) == 3);
		// The stored update time is positive once the first order query has answered.
		long firstTime = MemoryData.getInstance().getOrderLastUpdateTime();
		assertTrue(firstTime > 0);
		// The cache also holds the traded order that the withdraw list hides, so its size is
		// larger than the three rows.
		int cached = MemoryData.getInstance().getOrderInfoList().size(); // the traded order as well
		View newest = row(orders, 0);
		assertEquals("T002", text(newest, R.id.tv_commodity_id));
		assertEquals("卖", text(newest, R.id.tv_type));
		newest.findViewById(R.id.tv_quotation).performClick();
		assertEquals("T002", quotes.get(0).getCommodityId());

		int before = shown();
		newest.findViewById(R.id.tv_cancel).performClick();
		// Confirms the cancel dialog; the success message is the dialog after that one, hence
		// before + 1.
		lastAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(activity.getString(R.string.t_order_cancel_success), messageAfter(before + 1));
		// The screen re-queries one second after a change, so advancing the looper clock triggers
		// the second query.
		aSecondLater();
		TestServer.waitFor(() -> rows(orders) == 2);
		// the second query sent the stored time and got back only the cancelled order
		assertEquals(cached, MemoryData.getInstance().getOrderInfoList().size());
		assertTrue(MemoryData.getInstance().getOrderLastUpdateTime() > firstTime);
		// The cancelled order, now first in the cache, carries state 5 from the reply.
		assertEquals(5, MemoryData.getInstance().getOrderInfoList().get(0).getState());
	}
}
