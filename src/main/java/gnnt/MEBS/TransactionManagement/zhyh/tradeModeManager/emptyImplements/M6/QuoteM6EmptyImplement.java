package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6QuoteTrade;

/**
 * M6报价模块的空实现：没有接入M6报价模块，交易管理界面不显示其功能区
 */
public class QuoteM6EmptyImplement implements I_M6QuoteTrade {
}
