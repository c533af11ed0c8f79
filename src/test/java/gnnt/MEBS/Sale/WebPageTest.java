/*
 * Checks that the bill-management and store pick-up fragments from SaleManager load the addresses
 * the server's sale style reports, given as the server root plus a stub path. show adds each page
 * to the host activity's content, checks its title and returns the WebView's last loaded url; the
 * back button must empty the host back stack before the second page is shown.
 */
package gnnt.MEBS.Sale;

import static gnnt.MEBS.Sale.SaleTestSupport.click;
import static gnnt.MEBS.Sale.SaleTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;

/** The bill-management and store pick-up pages, at the addresses getSaleStyle reports. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
	private final SaleTestSupport sale = new SaleTestSupport();

	@After
	public void tearDown() {
		sale.close();
	}

	/** Shows a page in the host and returns the address its WebView loaded. */
	private String show(Fragment page, String title) {
		// Added to android.R.id.content rather than the support container, with a back-stack entry
		// that the page's back button later pops.
		sale.activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).addToBackStack(null).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(title, text(page.getView(), R.id.tv_title));
		return shadowOf((WebView) page.getView().findViewById(R.id.wv_delivery)).getLastLoadedUrl();
	}

	@Test
	public void theSaleStyleAddressesAreShownInTheWebPages() {
		sale.login();
		SaleStyleVO style = sale.manager.getSaleStyle(sale.url);
		assertTrue(style.isBillManagementWeb());
		assertTrue(style.isSupportStorePickUpGoods());
		// Server root: the url up to the first segment of the servlet path.
		String base = sale.url.substring(0, sale.url.indexOf("/Issue4ariesMobileServer"));
		Fragment delivery = sale.manager.gotoBillManagementWeb("module1");
		assertEquals(base + "/stub/delivery.html", show(delivery, "单据管理"));
		// Back leaves the page (no framework parent here, so the host's back stack is popped)
		FragmentManager host = sale.activity.getSupportFragmentManager();
		click(delivery.getView(), R.id.imgBtn_back);
		// Zero entries shows the page's own back handling popped the host back stack.
		assertEquals(0, host.getBackStackEntryCount());
		assertEquals(base + "/stub/store.html", show(sale.manager.gotoStorePickUpGoodsWeb(), "商城提货"));
	}
}
