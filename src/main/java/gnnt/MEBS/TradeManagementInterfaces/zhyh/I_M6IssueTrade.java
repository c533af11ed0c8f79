package gnnt.MEBS.TradeManagementInterfaces.zhyh;

/**
 * M6发行交易接口
 */
public interface I_M6IssueTrade {
}
