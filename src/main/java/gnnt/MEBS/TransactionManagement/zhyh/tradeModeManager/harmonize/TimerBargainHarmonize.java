/*
 * Routes order-module calls by market. Each call builds a fresh manager, the M6 empty
 * implementation when isSupportM6 is true and otherwise a new TimeBargainManager, and passes the
 * arguments on unchanged. For M6 markets init therefore returns false and getFund returns a failed
 * FundVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TimeBargain.zhyh.TimeBargainManager;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TimebargainTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;

/**
 * 订单（交易模式4）：M3市场由订单模块TimeBargainManager处理，M6市场由TradeModeManagerM6的订单模块处理
 */
public class TimerBargainHarmonize {

	private boolean isSupportM6;

	public TimerBargainHarmonize(boolean isSupportM6) {

		this.isSupportM6 = isSupportM6;
	}

	/**
	 * Builds a new instance on every call; no manager is kept between getFund and init.
	 */
	private I_TimebargainTrade manager() {

		if (isSupportM6) {
			return new TradeModeManagerM6().timebargainManager();
		}
		return new TimeBargainManager();
	}

	/**
	 * 订单资金，须在非UI线程调用
	 */
	public FundVO getFund(TraderVO traderVO, String url) {

		return manager().getFund(traderVO, url);
	}

	/**
	 * 初始化订单模块
	 */
	public boolean init(TraderVO traderVO, String url, I_FrameworkInterface frameworkInterface) {

		return manager().init(traderVO, url, frameworkInterface);
	}
}
