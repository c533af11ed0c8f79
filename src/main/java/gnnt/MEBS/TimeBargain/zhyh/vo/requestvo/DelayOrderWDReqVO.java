/*
 * Request for the "delayorder_wd" protocol that names one delayed order by its number with user
 * and session; getRepVO pairs it with a new DelayOrderWDRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DelayOrderWDRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 请求VO
 */
public class DelayOrderWDReqVO extends ReqVO {
	private String S_I;
	private String U;

	/**
	 * 递延单号
	 */
	private String O_N;

	@Override
	protected void setProtocolName() {
		this.protocolName = "delayorder_wd";
	}

	@Override
	public RepVO getRepVO() {
		return new DelayOrderWDRepVO();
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
	 * 递延单号
	 * 
	 * @return String
	 */
	public String getOrderNumber() {
		return O_N;
	}

	public void setOrderNumber(String number) {
		// The number is stored as the caller gives it, with no parsing.
		this.O_N = number;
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
		// e.g. 5 is stored as "5".
		this.S_I = String.valueOf(sessionId);
	}

}
