/*
 * Collects the protocol name strings for requests to the trading server, with one constant for
 * each kind of request. Login, commodity and market data come first, then ordinary orders, trades
 * and positions, account actions, delayed delivery, condition orders and the price-based position
 * query. Callers share one spelling through these constants.
 */
package gnnt.MEBS.TimeBargain.zhyh.util;

/**
 * Every field is a compile-time String constant, so the value is copied into each class that uses
 * it, and a changed value needs those classes recompiled.
 */
public class ProtocolName {
	
	public final static String sys_time_query="sys_time_query"; //系统时间
    public final static String check_user_login="check_user_login"; //检查用户是否登录
    public final static String check_user="check_user";
    public final static String user_login="user_login";//登录
    public final static String query_commodity="query_commodity";//详细品种信息
    public final static String user_logoff="user_logoff";//退出
    public final static String commodity_data_query="commodity_data_query"; //最新成交价，当日最高最低价
    
    /**
     * The only constant here whose field name differs from its value, so match server traffic by
     * the value order_submit.
     */
    public static final String order="order_submit"; //委托申报
    public static final String my_order_query="my_order_query"; //订单查询
    public static final String order_cancel="order_cancel";     //撤单
    public static final String query_trade="query_trade"; //成交查询
    public static final String query_buy_or_sell_quantity="query_buy_or_sell_quantity";//委托单剩余量查询
    
    public final static String holding_query="holding_query"; //持仓查询
   
    public final static String change_password="change_password"; //修改密码
    public final static String firm_info="firm_info"; //会员信息
    
    public final static String directfirmbreed_query="directfirmbreed_query"; //直接交易品种查询
	
	public final static String delay_tradestatus_query="delay_tradestatus_query"; //查询延时交收开市状态
	
    public final static String delayorder="delayorder"; //延时报单
    public final static String delayorder_query="delayorder_query"; //延时订单查询
    public final static String delayorder_wd="delayorder_wd"; //延时撤单
    
    public final static String conditionorder="conditionorder"; //条件报单
    public final static String conditionorder_query="conditionorder_query"; //条件订单查询
    public final static String conditionorder_cancle="conditionorder_cancle"; //条件单撤单
    
    public final static String holdpositionbyprice="holdpositionbyprice";//透仓——按价格查询协议
    
    public final static String delay_hq="delay_hq"; //延时行情
}
