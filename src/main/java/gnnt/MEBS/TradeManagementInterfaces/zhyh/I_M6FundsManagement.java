package gnnt.MEBS.TradeManagementInterfaces.zhyh;

/**
 * M6资金管理接口
 */
public interface I_M6FundsManagement {
}
