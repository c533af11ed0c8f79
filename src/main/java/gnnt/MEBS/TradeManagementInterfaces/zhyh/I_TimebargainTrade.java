package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 订单（中远期）交易模块接口
 */
public interface I_TimebargainTrade {

	/**
	 * 初始化交易模块
	 */
	boolean init(TraderVO traderVO, String url, I_FrameworkInterface frameworkInterface);

	/**
	 * 查询资金
	 */
	FundVO getFund(TraderVO traderVO, String url);

	/** 销毁交易模块 */
	void destory();

	/** 快捷下单页面 */
	Fragment getQuickTradeViewByTradeVO(TimebargainTradeVO tradeVO, String url, I_FrameworkInterface frameworkInterface);

	/** 按功能键进入交易页面 */
	Fragment gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey functionKey);

	/** 按功能键进入指定商品的交易页面 */
	Fragment gotoTradeViewByTradeVO(E_TimebargainFunctionKey functionKey, TimebargainTradeVO tradeVO);
}
