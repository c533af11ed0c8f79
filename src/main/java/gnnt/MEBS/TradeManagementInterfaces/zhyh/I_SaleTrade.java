package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 现货（挂牌）交易模块接口
 */
public interface I_SaleTrade {

	/**
	 * 初始化交易模块
	 */
	boolean init(TraderVO traderVO, String communicationURL, I_FrameworkInterface frameworkInterface);

	/**
	 * 查询资金
	 */
	FundVO getFund(TraderVO traderVO, String communicationURL);

	/** 按功能键进入交易页面 */
	Fragment gotoMainTradeViewByFunctionKey(E_SaleFunctionKey functionKey);

	/** 按功能键进入发行业务页面 */
	Fragment gotoIssueSubscribeViewByIssueFunctionKey(E_SaleFunctionKey functionKey);

	/** 按功能键进入提单管理页面 */
	Fragment gotoBillManagementViewByBillFunctionKey(E_SaleFunctionKey functionKey);

	/** 快捷下单页面 */
	Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVO, String communicationURL,
			I_FrameworkInterface frameworkInterface);

	/** 进入指定商品的交易页面 */
	Fragment gotoTradeViewByTradeVO(IssueTradeVO tradeVO);

	/** 进入指定商品的申购页面 */
	Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO issueSubscribeVO);

	/** 查询客户端风格 */
	SaleStyleVO getSaleStyle(String communicationURL);

	/** 提单管理网页 */
	Fragment gotoBillManagementWeb(String moduleID);

	/** 门店提货网页 */
	Fragment gotoStorePickUpGoodsWeb();

	/** 销毁交易模块 */
	void destroy();
}
