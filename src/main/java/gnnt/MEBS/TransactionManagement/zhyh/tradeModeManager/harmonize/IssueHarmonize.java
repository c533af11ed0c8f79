/*
 * Routes the issue module's fund query, bill-view check and init by market type. For M6 markets
 * each method returns a fixed no-module value; otherwise a new SaleManager does the work.
 * switchTradeSystem in TradeUtils calls init before it asks SaleManager for a trade view.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.Sale.SaleManager;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 投资品（交易模式1、8）：M3市场由现货模块SaleManager处理；M6投资品模块为空实现，没有资金和界面
 */
public class IssueHarmonize {

	private boolean isSupportM6;

	public IssueHarmonize(boolean isSupportM6) {

		this.isSupportM6 = isSupportM6;
	}

	/**
	 * 投资品资金，须在非UI线程调用
	 *
	 * @return M6市场返回null
	 */
	public FundVO getFund(TraderVO traderVO, String url) {

		// An M6 fund query gives null, not a failed FundVO, so callers must check for null.
		if (isSupportM6) {
			return null;
		}
		return new SaleManager().getFund(traderVO, url);
	}

	/**
	 * 投资品的单据管理是否使用网页，须在非UI线程调用
	 */
	public boolean isBillManagementWebURL(TraderVO traderVO, String url) {

		if (isSupportM6) {
			return false;
		}
		// A null sale style counts as not web-based, so a failed style query gives false.
		SaleStyleVO saleStyleVO = new SaleManager().getSaleStyle(url);
		return saleStyleVO != null && saleStyleVO.isBillManagementWeb();
	}

	/**
	 * 初始化投资品模块
	 *
	 * @param ip 交易服务器的协议、主机和端口（M6模块使用）
	 * @return 是否初始化成功
	 */
	public boolean init(TraderVO traderVO, String url, String ip, I_FrameworkInterface frameworkInterface) {

		if (isSupportM6) {
			return false;
		}
		return new SaleManager().init(traderVO, url, frameworkInterface);
	}
}
