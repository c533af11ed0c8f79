/*
 * Gives the M6 entry point for each trade module. Every method builds a new empty implementation
 * on each call, so a caller gets an object that satisfies the interface but has no module behind
 * it. TimerBargainHarmonize calls timebargainManager when the account's market supports M6; that
 * order implementation's init returns false and its getFund reports failure.
 */
package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TiaoQiTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TimebargainTrade;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.FundM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.IssueM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.QuoteM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.TiaoQiM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.TimerBargainM6EmptyImplement;

/**
 * M6市场各交易模块的入口。本程序没有接入M6模块，各入口返回空实现
 */
public class TradeModeManagerM6 {

	public I_M6IssueTrade issueManager() {
		return new IssueM6EmptyImplement();
	}

	public I_M6QuoteTrade quoteManager() {
		return new QuoteM6EmptyImplement();
	}

	public I_TimebargainTrade timebargainManager() {
		return new TimerBargainM6EmptyImplement();
	}

	public I_TiaoQiTrade tiaoQiManager() {
		return new TiaoQiM6EmptyImplement();
	}

	public I_M6FundsManagement fundsManagement() {
		return new FundM6EmptyImplement();
	}
}
