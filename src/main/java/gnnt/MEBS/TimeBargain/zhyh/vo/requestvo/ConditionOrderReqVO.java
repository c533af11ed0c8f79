/*
 * Request for the "conditionorder" protocol that places a conditional order: the order part (side,
 * commodity, price, quantity, type) plus the trigger part (commodity, trigger type, operator,
 * trigger price, expiry). Every field is a String; numeric setters write String.valueOf of their
 * argument and getters parse back through StrConvertTool, so values round-trip through their
 * decimal text. getRepVO pairs the request with a new ConditionOrderRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.ConditionOrderRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 请求VO
 */
public class ConditionOrderReqVO extends ReqVO {
	private String S_I;
	private String U;

	/**
	 * 买卖标志
	 */
	private String BUY_SELL;
	/**
	 * 商品ID
	 */
	private String C_I;
	/**
	 * 挂单价格
	 */
	private String PRICE;
	/**
	 * 挂单量
	 */
	private String QTY;
	/**
	 * 挂单方式
	 */
	private String SETTLE_BASIS;

	/**
	 * 条件单合约ID
	 */
	private String CONCOMMODITYID;
	/**
	 * 条件单触发方式
	 */
	private String CONTYPE;
	/**
	 * 条件单触发动作
	 */
	private String CONOPERATOR;
	/**
	 * 条件单触发价格
	 */
	private String CONPRICE;
	/**
	 * 截至日期
	 */
	private String CONEXPIRE;

	@Override
	protected void setProtocolName() {
		this.protocolName = "conditionorder";
	}

	@Override
	public RepVO getRepVO() {
		return new ConditionOrderRepVO();
	}

	/**
	 * 用户编号
	 * 
	 * @return String
	 */
	public String getUserId() {
		return U;
	}

	public void setUserId(String userId) {
		this.U = userId;
	}

	/**
	 * 买卖标志
	 * 
	 * @return int
	 */
	public int getBSFlag() {
		// setBSFlag(1) stores "1" and this reads it back as 1 via strToInt.
		return StrConvertTool.strToInt(BUY_SELL);
	}

	public void setBSFlag(int flag) {
		this.BUY_SELL = String.valueOf(flag);
	}

	/**
	 * 商品代码
	 * 
	 * @return String
	 */
	public String getCommodityId() {
		return C_I;
	}

	public void setCommodityId(String commodityId) {
		this.C_I = commodityId;
	}

	/**
	 * 订单价格
	 * 
	 * @return double
	 */
	public double getOrderPrice() {
		return StrConvertTool.strToDouble(PRICE);
	}

	public void setOrderPrice(double price) {
		// String.valueOf on a double keeps a decimal point for ordinary values, so 1234.5 becomes
		// "1234.5" and 100 becomes "100.0"; values of ten million or more switch to E notation,
		// e.g. 12345678.0 becomes "1.2345678E7".
		this.PRICE = String.valueOf(price);
	}

	/**
	 * 订单数量
	 * 
	 * @return double
	 */
	public double getOrderQty() {
		return StrConvertTool.strToDouble(QTY);
	}

	public void setOrderQty(double qty) {
		// Quantity is a double, so setOrderQty(3) stores "3.0", not "3".
		this.QTY = String.valueOf(qty);
	}

	/**
	 * 订单类型
	 * 
	 * @return int
	 */
	public int getOrderType() {
		return StrConvertTool.strToInt(SETTLE_BASIS);
	}

	public void setOrderType(int type) {
		this.SETTLE_BASIS = String.valueOf(type);
	}

	/**
	 * 用户访问令牌
	 * 
	 * @return long
	 */
	public long getSessionId() {
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionId(long id) {
		this.S_I = String.valueOf(id);
	}

	/**
	 * 条件单合约ID
	 * 
	 * @return String
	 */
	public String getConCommodityId() {
		return CONCOMMODITYID;
	}

	public void setConCommodityId(String commodityId) {
		this.CONCOMMODITYID = commodityId;
	}

	/**
	 * 条件单触发方式
	 * 
	 * @return int
	 */
	public int getConType() {
		return StrConvertTool.strToInt(CONTYPE);
	}

	public void setConType(int type) {
		this.CONTYPE = String.valueOf(type);
	}

	/**
	 * 条件单触发动作
	 * 
	 * @return int
	 */
	public int getConOperator() {
		return StrConvertTool.strToInt(CONOPERATOR);
	}

	public void setConOperator(int type) {
		this.CONOPERATOR = String.valueOf(type);
	}

	/**
	 * 条件单触发价格
	 * 
	 * @return double
	 */
	public double getConPrice() {
		return StrConvertTool.strToDouble(CONPRICE);
	}

	public void setConPrice(double price) {
		// The same double-to-text rule as the order price applies to the trigger price.
		this.CONPRICE = String.valueOf(price);
	}

	/**
	 * 条件单截止日期
	 * 
	 * @return String
	 */
	public String getDeadDate() {
		return CONEXPIRE;
	}

	public void setDeadDate(String date) {
		// The date text is stored unchanged; no format is checked here.
		this.CONEXPIRE = date;
	}

}
