/*
 * Request for the "delay_tradestatus_query" protocol with user, session and an optional commodity
 * code; getRepVO pairs it with a new DelayTradeStatusQeuryRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DelayTradeStatusQeuryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 请求VO
 */
public class DelayTradeStatusQeuryReqVO extends ReqVO {
	private String S_I;
	private String U;

	/**
	 * 品种代码，可选
	 */
	private String C_I;

	@Override
	protected void setProtocolName() {
		this.protocolName = "delay_tradestatus_query";
	}

	@Override
	public RepVO getRepVO() {
		return new DelayTradeStatusQeuryRepVO();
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
	 * 品种代码
	 * 
	 * @return String
	 */
	public String getCommodityId() {
		return C_I;
	}

	public void setCommodityId(String commodityId) {
		// Leaving this unset or passing null leaves C_I null, the same as never setting it.
		this.C_I = commodityId;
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
		// Stored as decimal text, e.g. 300 becomes "300", and parsed back by getSessionId.
		this.S_I = String.valueOf(sessionId);
	}

}
