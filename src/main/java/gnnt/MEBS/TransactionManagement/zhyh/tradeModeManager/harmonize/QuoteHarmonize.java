/*
 * Stands for the quote module with fixed answers: getFund returns null and init returns false for
 * any trader, session or communicator. Callers must therefore treat the quote module as having no
 * funds and as never started.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 报价（交易模式3）：本程序没有接入报价模块（M6为空实现），取不到资金，初始化不成功
 */
public class QuoteHarmonize {

	private boolean isSupportM6;

	public QuoteHarmonize(boolean isSupportM6) {

		this.isSupportM6 = isSupportM6;
	}

	/**
	 * @return 没有报价模块，返回null
	 */
	public FundVO getFund(String traderId, long sessionID, String url) {

		return null;
	}

	/**
	 * @return 没有报价模块，返回false
	 */
	public boolean init(TraderVO traderVO, HTTPCommunicate httpCommunicate, I_FrameworkInterface frameworkInterface) {

		return false;
	}
}
