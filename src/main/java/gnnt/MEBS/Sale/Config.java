/*
 * Shared constants for the sale module: page size, cache-size thresholds, polling intervals in
 * milliseconds, and server return codes.
 */
package gnnt.MEBS.Sale;

/**
 * 配置
 */
public class Config {
    /**
     * 分页时 一页的数量
     */
    public static final int PERPAGECOUNT = 20;
    public static final int MAX_ORDERCOUNT = 5;
    public static final int MAX_TRADECOUNT = 5;
    /**
     * 行情查询间隔
     */
    public static long QUOTATIONQUERY_TIMESPACE = 3000;
    public static final int SYSTIMEQUERY_TIMESPACE = 10000;
    /**
     * MemoryData.showFailDialog sends these three codes to a re-login prompt instead of a plain
     * message dialog.
     */
    public static final int SESSION_ILLEGAL = -101;
    public static final int SESSION_FAIL = -1008;
    public static final int KICKED = -103;
    /**
     * 刷新数据间隔
     */
    public static final int FRAGMENT_TIMESPACE = 20;
}
