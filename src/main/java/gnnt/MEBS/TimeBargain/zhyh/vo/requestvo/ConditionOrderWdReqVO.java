/*
 * Request for the "conditionorder_cancle" protocol that names one conditional order by its number
 * along with user and session; getRepVO pairs it with a new ConditionOrderWdRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.ConditionOrderWdRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ConditionOrderWdReqVO extends ReqVO {
	private String S_I;
	private String U;

	/**
	 * 条件单号
	 */
	private String ORDER_NO;

	@Override
	protected void setProtocolName() {
		this.protocolName = "conditionorder_cancle";
	}

	@Override
	public RepVO getRepVO() {
		return new ConditionOrderWdRepVO();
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
	 * 条件单号
	 * 
	 * @return String
	 */
	public String getOrderNumber() {
		return ORDER_NO;
	}

	/**
	 * The order number stays a String, stored unchanged, unlike the session which is converted.
	 */
	public void setOrderNumber(String number) {
		this.ORDER_NO = number;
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
		// e.g. 42 is stored as "42" and getSessionId parses it back to 42.
		this.S_I = String.valueOf(sessionId);
	}

}
