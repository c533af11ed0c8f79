/*
 * Contract that a quotation module implements for the framework. init hands it the framework
 * interface and startup info. The Fragment getters supply its pages, and the goto methods open one
 * commodity's quotes. Other methods read and write its settings and clear its cache.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;

/**
 * 行情模块提供的接口
 */
public interface I_QuotationInterface {

	/**
	 * 分时图控件
	 */
	interface IMinLineWidget {
	}

	/**
	 * Receives the framework's interface, through which the module reaches trade management, the
	 * shared trading keyboard and the notification logo.
	 */
	void init(I_FrameworkInterface frameworkInterface, QuotationStartInfoVO quotationStartInfoVO);

	/** 行情页面 */
	Fragment getQuoteView();

	/** 自选页面 */
	Fragment getMyCommodityView();

	/** 排行榜页面 */
	Fragment getMarketSortView();

	void gotoCommodityQuoteSpecial(Context context, CommodityVO commodityVO);

	void gotoCommodityQuoteSpecial(Context context, CommodityVO commodityVO, E_KLineOrMin type);

	/** 跳转到商品行情 */
	void gotoCommodityQuote(Context context, CommodityVO commodityVO);

	void gotoCommodityQuote(Context context, CommodityVO commodityVO, E_KLineOrMin type);

	/**
	 * The fullest navigation overload. changeInfo may be null, and the chart type chooses between
	 * the K-line and time-sharing views.
	 */
	void gotoCommodityQuote(Context context, CommodityVO commodityVO, E_KLineOrMin type,
			@Nullable QuotationStartInfoVO.ChangeInfo changeInfo, boolean isShowShare);

	/** 商品的分时图控件 */
	IMinLineWidget getTimeLineViewByCommodityVO(CommodityVO commodityVO);

	QuotationSettingVO getQuotationSettings(Context context);

	void setQuotationSettingVO(Context context, QuotationSettingVO quotationSettingVO);

	void destory();

	/** 清除行情缓存 */
	boolean clearCache(Context context);
}
