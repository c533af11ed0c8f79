package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;

/**
 * M6出入金模块的空实现：没有接入M6出入金模块，交易管理界面不显示其功能区
 */
public class FundM6EmptyImplement implements I_M6FundsManagement {
}
