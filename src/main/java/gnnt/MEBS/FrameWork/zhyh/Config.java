/*
 * Holds app-wide constants: a success code, the default quotation market ID, trade-type codes
 * grouped into an array, intervals in milliseconds, and a mutable K-line calculation flag.
 */
package gnnt.MEBS.FrameWork.zhyh;

public class Config {

	public static final String SUCCESS = "0";

	public static final String DEFAULT_HQ_MARKETID = "99992";
	
	public static final int A = 0;
	public static final int B = 0;
	public static final String SECRET_JSON = "[{\"marketID\":\"0\",\"a\":0,\"b\":0}]";
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, a 30-minute interval.
	 */
	public static final int CHECKLOGON_TIMESPACE = 30 * 60 * 1000;
	public static final int TYPE_ISSUE = 1; // 发行
	public static final int TYPE_QUOTE = 3; // 报价
	public static final int TYPE_ORDER = 4; // 订单
	/**
	 * Order is issue, quote, order (1, 3, 4).
	 */
	public static final int[] TRADE_TYPE = { TYPE_ISSUE, TYPE_QUOTE, TYPE_ORDER };
	public static final int NEW_PURCHASE = 6000;/* 新购 */
	public static final long RANKLISTTOP5 = 60 * 1000L;/* 所有市场的活跃会员TOP5 */
	/**
	 * Not final, so it can be reassigned at runtime.
	 */
	public static String SCHEME = "1";// 行情日线和分时线图的K线计算类型标示

}
