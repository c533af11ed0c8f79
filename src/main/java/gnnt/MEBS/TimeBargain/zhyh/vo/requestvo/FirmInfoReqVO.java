/*
 * Request for the "firm_info" protocol with user and session; getRepVO pairs it with a new
 * FirmInfoRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.FirmInfoRepVO;

public class FirmInfoReqVO extends ReqVO {

	/**
	 * 用户编号
	 */
	private String U;

	/** 用户访问令牌 **/
	private String S_I;

	@Override
	protected void setProtocolName() {
		this.protocolName = "firm_info";
	}

	/**
	 * 用户编号 String
	 */
	public String getUserID() {
		return U;
	}

	/**
	 * 用户编号 String
	 */
	public void setUserID(String userId) {
		this.U = userId;
	}

	/**
	 * 用户访问令牌
	 */
	public String getSessionId() {
		// Returns the stored text unparsed, so a session set as 88 reads back as "88", not 88.
		return S_I;
	}

	public void setSessionId(long sessionId) {
		this.S_I = String.valueOf(sessionId);
	}

	@Override
	public RepVO getRepVO() {
		return new FirmInfoRepVO();
	}

}
