/*
 * Exercises the QuotationManager singleton after init with two markets: hq3 (framework trade type
 * 8, market id 3) and hq5 (11, 5). The tests cover how init rewrites trade types and which
 * fragments are handed out with and without start info. They also cover the jump from a commodity
 * to its quote screen, the settings stored through a context, and the K-line cache. tearDown calls
 * destory so each test starts from its own init.
 */
package gnnt.MEBS.QuotationF.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.fragment.EmptyFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MultiQuoteFragment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class QuotationManagerTest {
	private Application context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		QuotationStartInfoVO info = new QuotationStartInfoVO();
		info.setIp("127.0.0.1");
		ArrayList<QuotationStartInfoVO.FrameMarketInfo> markets = new ArrayList<QuotationStartInfoVO.FrameMarketInfo>();
		markets.add(market(8, 3, "hq3", "现货市场"));
		markets.add(market(11, 5, "hq5", "订单市场"));
		info.setMarketList(markets);
		QuotationManager.getInstance().init(null, info);
	}

	@After
	public void tearDown() {
		// The singleton outlives each test, so its state is dropped here before the next setUp.
		QuotationManager.getInstance().destory();
	}

	private static QuotationStartInfoVO.FrameMarketInfo market(int tradeType, int marketId, String hqMarketId, String name) {
		QuotationStartInfoVO.FrameMarketInfo market = new QuotationStartInfoVO.FrameMarketInfo();
		market.tradeType = tradeType;
		market.marketID = marketId;
		market.hqMarketID = hqMarketId;
		market.marketName = name;
		return market;
	}

	@Test
	public void initMapsTradeTypesAndKeepsTheFrameworkOnes() {
		QuotationStartInfoVO.FrameMarketInfo market = QuotationManager.getInstance().getMarketInfoById("hq5");
		// init replaced hq5's trade type 11 with 3 and kept the original value in
		// frameworkTradeType.
		assertEquals(3, market.tradeType);
		assertEquals(11, market.frameworkTradeType);
		// 3 and 8 are hq3's market id and framework trade type. With 1 in place of 8 nothing
		// matches, and the result is an empty string, not null.
		assertEquals("hq3", QuotationManager.getInstance().getHqMarketIdByMarketId(3, 8));
		assertEquals("", QuotationManager.getInstance().getHqMarketIdByMarketId(3, 1));
		assertTrue(QuotationManager.getInstance().getQuoteView() instanceof MultiQuoteFragment);

		// Re-initialising with no start info makes the views fall back to EmptyFragment.
		QuotationManager.getInstance().init(null, null);
		assertTrue(QuotationManager.getInstance().getMyCommodityView() instanceof EmptyFragment);
	}

	@Test
	public void holdingRowOpensTheQuoteOfItsCommodity() {
		CommodityVO commodity = new CommodityVO();
		commodity.setMarketId(5);
		commodity.setTradeMode(11);
		commodity.setCommodityId("C01");
		Activity holdingScreen = Robolectric.buildActivity(Activity.class).setup().get();
		// Market id 5 with trade mode 11 picks hq5, which is why the detail screen shows 订单市场.
		QuotationManager.getInstance().gotoCommodityQuote(holdingScreen, commodity);

		Intent intent = shadowOf(holdingScreen).getNextStartedActivity();
		assertEquals(CommodityDetailActivity.class.getName(), intent.getComponent().getClassName());
		CommodityDetailActivity activity = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup().get();
		// The first child of the content root holds the market name, commodity id and MINLINE as
		// its first three TextViews.
		ViewGroup shown = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("订单市场", ((TextView) shown.getChildAt(0)).getText().toString());
		assertEquals("C01", ((TextView) shown.getChildAt(1)).getText().toString());
		assertEquals("MINLINE", ((TextView) shown.getChildAt(2)).getText().toString());
	}

	@Test
	public void unknownMarketShowsNotFound() {
		CommodityVO commodity = new CommodityVO();
		commodity.setMarketId(99);
		// No market has id 99, so no activity is started and only a toast is shown.
		QuotationManager.getInstance().gotoCommodityQuote(context, commodity);
		assertNull(shadowOf(context).getNextStartedActivity());
		assertEquals(context.getString(R.string.hq_market_not_find), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsRoundTripAndMyCommodity() {
		// Nothing has been saved yet, so there is no my-commodity entry.
		assertFalse(QuotationManager.getInstance().isHasMyCommodity(context));
		QuotationSettingVO setting = new QuotationSettingVO();
		setting.setStyle(2);
		setting.setAskDataForTimeSpace(5);
		setting.setMarketSort("[{\"tradeType\":\"1\",\"selectedMarketList\":[\"hq5\"]}]");
		setting.setMyCommodity("[{\"marketList\":[{\"marketID\":\"hq3\",\"commodityIdList\":[]}]}]");
		QuotationManager.getInstance().setQuotationSettingVO(context, setting);

		QuotationSettingVO read = QuotationManager.getInstance().getQuotationSettings(context);
		assertEquals(2, read.getStyle());
		assertEquals(5, read.getAskDataForTimeSpace());
		assertEquals(setting.getMarketSort(), read.getMarketSort());
		// A market entry with an empty commodityIdList does not count as having one.
		assertFalse(QuotationManager.getInstance().isHasMyCommodity(context));

		setting.setMyCommodity("[{\"marketList\":[{\"marketID\":\"hq3\",\"commodityIdList\":[\"C01\"]}]}]");
		QuotationManager.getInstance().setQuotationSettingVO(context, setting);
		// One commodity id under hq3 is enough.
		assertTrue(QuotationManager.getInstance().isHasMyCommodity(context));
	}

	@Test
	public void destroyDropsTheStartInfo() {
		QuotationManager.getInstance().destory();
		assertTrue(QuotationManager.getInstance().getQuoteView() instanceof EmptyFragment);
	}

	@Test
	public void clearCacheDeletesTheKLineHistory() throws Exception {
		// With no KLineHistory directory in place, clearCache returns false.
		assertFalse(QuotationManager.getInstance().clearCache(context));
		File history = new File(context.getCacheDir(), "KLineHistory/hq3");
		assertTrue(history.mkdirs());
		assertTrue(new File(history, "C01").createNewFile());
		assertTrue(QuotationManager.getInstance().clearCache(context));
		// The whole KLineHistory directory is removed, not only hq3.
		assertFalse(history.getParentFile().exists());
	}
}
