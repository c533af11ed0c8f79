package gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TiaoQiTrade;

/**
 * M6调期模块的空实现：没有接入M6调期模块，交易管理界面不显示其功能区
 */
public class TiaoQiM6EmptyImplement implements I_TiaoQiTrade {
}
