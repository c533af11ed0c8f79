/*
 * Stands for the roll-over module with fixed answers: getFund returns null and init returns false
 * for any trader or URL. Callers must therefore treat the module as having no funds and as never
 * started.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 调期（交易模式9）：本程序没有接入调期模块（M6为空实现），取不到资金，初始化不成功
 */
public class TiaoQiHarmonize {

	private boolean isSupportM6;

	public TiaoQiHarmonize(boolean isSupportM6) {

		this.isSupportM6 = isSupportM6;
	}

	/**
	 * @return 没有调期模块，返回null
	 */
	public FundVO getFund(TraderVO traderVO, String url) {

		return null;
	}

	/**
	 * @return 没有调期模块，返回false
	 */
	public boolean init(TraderVO traderVO, String url, I_FrameworkInterface frameworkInterface) {

		return false;
	}
}
