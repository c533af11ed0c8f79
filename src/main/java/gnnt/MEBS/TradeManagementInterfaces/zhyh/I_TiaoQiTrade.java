package gnnt.MEBS.TradeManagementInterfaces.zhyh;

/**
 * 调期交易接口
 */
public interface I_TiaoQiTrade {
}
