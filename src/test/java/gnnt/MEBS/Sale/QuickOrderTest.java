/*
 * Builds the quick order panel for a buy of S001 from an IssueTradeVO and attaches it to the host
 * activity. It then runs the panel through the order page's price and quantity checks and a
 * confirmed order. A direct order query to the server proves the order was stored. sale.login must
 * run first, since the panel takes the session and URL from the support object.
 */
package gnnt.MEBS.Sale;

import static gnnt.MEBS.Sale.SaleTestSupport.click;
import static gnnt.MEBS.Sale.SaleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.Sale.vo.requestvo.OrderQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.OrderQueryRepVO;
import gnnt.MEBS.TestServer;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;

/** The quick order panel SaleManager.getQuickTradeViewByTradeVO returns: one commodity, one side. */
@RunWith(RobolectricTestRunner.class)
public class QuickOrderTest {
	private final SaleTestSupport sale = new SaleTestSupport();

	@After
	public void tearDown() {
		sale.close();
	}

	@Test
	public void aQuickBuyIsCheckedConfirmedAndPlaced() {
		sale.login();
		IssueTradeVO trade = new IssueTradeVO();
		trade.setMarketName("挂牌测试市场");
		trade.setTraderId(SaleTestSupport.TRADER);
		trade.setSessionID(sale.session);
		trade.setCommodityId("S001");
		// 1 selects the buy side, which the panel title and the final query both check.
		trade.setBuyOrSell(1);
		Fragment panel = sale.manager.getQuickTradeViewByTradeVO(trade, sale.url, null);
		sale.activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commit();
		// Idling the main looper runs the commit, so the panel's view exists afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		View view = panel.getView();
		TestServer.waitFor(() -> "东北大米".equals(text(view, R.id.tv_commodity_name)));
		assertEquals("买入", text(view, R.id.tv_title));
		assertEquals("110.00", text(view, R.id.tv_limit_up));
		EditText price = (EditText) view.findViewById(R.id.edt_price);
		EditText sum = (EditText) view.findViewById(R.id.edt_sum);
		// A 1 inserted before the dot is kept, turning 4000 into 14000, while the appended 8 is
		// refused because the fraction is already longer than allowed.
		assertEquals("14000.1234567", SaleTestSupport.typedAroundALongFraction(price));
		// the order page's checks
		price.setText("100.005");
		sum.setText("5");
		click(view, R.id.btn_order);
		// 100.005 is not a whole multiple of the 0.01 tick, so the price field is flagged.
		assertEquals("价格须为最小变动价位的整数倍", String.valueOf(price.getError()));
		price.setText("100");
		sum.setText("0");
		click(view, R.id.btn_order);
		assertEquals("数量必须大于0", String.valueOf(sum.getError()));
		// the focused quantity fetched the available amount; typing is checked against it (no key events here)
		TestServer.waitFor(() -> text(view, R.id.tv_able_quantity).length() > 0);
		sum.setText("5");
		click(view, R.id.btn_order);
		Dialog confirm = SaleTestSupport.waitForViewDialog(R.id.btn_confirm);
		assertEquals("买入委托确认", text(confirm.getWindow().getDecorView(), R.id.tv_title));
		click(confirm.getWindow().getDecorView(), R.id.btn_confirm);
		SaleTestSupport.assertMessage("委托成功");
		// After success the panel removes itself, or has already been removed.
		assertTrue(panel.isRemoving() || !panel.isAdded());
		// the listing is on the stand-in: a buy of 5 at 100
		OrderQueryReqVO query = new OrderQueryReqVO();
		query.setUserID(SaleTestSupport.TRADER);
		query.setSessionID(sale.session);
		OrderQueryRepVO orders = (OrderQueryRepVO) new HTTPCommunicate(sale.url).getResponseVO(query);
		boolean found = false;
		for (OrderQueryRepVO.M_OrderInfo o : orders.getResultList().getOderInfoList()) {
			// found becomes true for any S001 buy order with price 100 and quantity 5.
			found |= "S001".equals(o.getCommodityID()) && o.getBuySell() == 1 && o.getOrderPrice() == 100 && o.getOrderQuantity() == 5;
		}
		assertTrue(found);
	}
}
