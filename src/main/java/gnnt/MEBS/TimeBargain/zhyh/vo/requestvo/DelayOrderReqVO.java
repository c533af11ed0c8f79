/*
 * Request for the "delayorder" protocol that places a delayed order for one commodity with
 * quantity, order type and buy/sell side; numbers are kept as text and parsed back by the getters,
 * and getRepVO pairs it with a new DelayOrderRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DelayOrderRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 请求VO
 */
public class DelayOrderReqVO extends ReqVO {
	private String S_I;
	private String U;

	/**
	 * 商品代码
	 */
	private String C_I;
	/**
	 * 挂单量
	 */
	private String Q;
	/**
	 * 挂单方式
	 */
	private String S_B;
	/**
	 * 买卖标志
	 */
	private String B_S;

	@Override
	protected void setProtocolName() {
		this.protocolName = "delayorder";
	}

	@Override
	public RepVO getRepVO() {
		return new DelayOrderRepVO();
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
	 * 商品代码
	 * 
	 * @return String
	 */
	public String getCommodityId() {
		return C_I;
	}

	public void setCommodityId(String commodityid) {
		this.C_I = commodityid;
	}

	/**
	 * 订单数量
	 * 
	 * @return double
	 */
	public double getQuantity() {
		return StrConvertTool.strToDouble(Q);
	}

	public void setQuantity(double qty) {
		// Quantity is a double, so setQuantity(2) stores "2.0" rather than "2".
		this.Q = String.valueOf(qty);
	}

	/**
	 * 订单类型
	 * 
	 * @return int
	 */
	public int getOrderType() {
		return StrConvertTool.strToInt(S_B);
	}

	public void setOrderType(int type) {
		// Order type and side are ints, so setOrderType(1) stores "1" with no decimal part.
		this.S_B = String.valueOf(type);
	}

	/**
	 * 买卖标志
	 * 
	 * @return int
	 */
	public int getBSFlag() {
		return StrConvertTool.strToInt(B_S);
	}

	public void setBSFlag(int flag) {
		// Stored via String.valueOf and parsed back with strToInt.
		this.B_S = String.valueOf(flag);
	}

	/**
	 * 用户访问令牌
	 * 
	 * @return long
	 */
	public long getSessionId() {
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionId(long sessionId) {
		this.S_I = String.valueOf(sessionId);
	}

}
