/*
 * Satisfies the order-module interface for M6 markets with no module behind it. init always
 * reports failure, getFund returns a fresh FundVO flagged as unsuccessful, and every view method
 * returns null. It is reached through TradeModeManagerM6.timebargainManager, which
 * TimerBargainHarmonize uses when isSupportM6 is true.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TimebargainTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * M6订单模块的空实现：没有接入M6订单模块，初始化不成功、取不到资金、没有交易界面
 */
public class TimerBargainM6EmptyImplement implements I_TimebargainTrade {

	@Override
	public boolean init(TraderVO traderVO, String url, I_FrameworkInterface frameworkInterface) {
		return false;
	}

	@Override
	public FundVO getFund(TraderVO traderVO, String url) {
		// A non-null FundVO with isSuccess set to false, not null, so a caller reading the flag
		// sees a failure.
		FundVO fundVO = new FundVO();
		fundVO.setIsSuccess(false);
		return fundVO;
	}

	@Override
	public void destory() {
		// 没有初始化过的内容需要释放
	}

	@Override
	public Fragment getQuickTradeViewByTradeVO(TimebargainTradeVO tradeVO, String url,
			I_FrameworkInterface frameworkInterface) {
		// All three view methods return null, so a caller must check the result before showing it.
		return null;
	}

	@Override
	public Fragment gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey functionKey) {
		return null;
	}

	@Override
	public Fragment gotoTradeViewByTradeVO(E_TimebargainFunctionKey functionKey, TimebargainTradeVO tradeVO) {
		return null;
	}
}
