package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6IssueTrade;

/**
 * M6投资品模块的空实现：没有接入M6投资品模块，交易管理界面不显示其功能区
 */
public class IssueM6EmptyImplement implements I_M6IssueTrade {
}
