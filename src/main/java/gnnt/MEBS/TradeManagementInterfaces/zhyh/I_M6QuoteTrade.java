package gnnt.MEBS.TradeManagementInterfaces.zhyh;

/**
 * M6报价交易接口
 */
public interface I_M6QuoteTrade {
}
