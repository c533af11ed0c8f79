/*
 * Stands for the fund-transfer module among the harmonize classes; init returns false whatever it
 * is given, so callers always see this module as not started.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

import java.util.List;

/**
 * 出入金（交易模式6）：本程序没有接入出入金模块（M6为空实现），初始化不成功
 */
public class FundHarmonize {

	private boolean isSupportM6;

	public FundHarmonize(boolean isSupportM6) {

		this.isSupportM6 = isSupportM6;
	}

	/**
	 * @param tradeModeIds 出入金外的交易模式，多于一种时为null
	 * @return 没有出入金模块，返回false
	 */
	public boolean init(TraderVO traderVO, String url, I_FrameworkInterface frameworkInterface,
			List<String> tradeModeIds) {

		return false;
	}
}
