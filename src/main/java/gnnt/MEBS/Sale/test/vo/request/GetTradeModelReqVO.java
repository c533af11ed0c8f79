/*
 * Request for the "ztrademodelinfo" protocol that carries a pins code, a market ID and a session
 * ID as plain strings. Each setter stores its value unchanged. getRepVO returns a new
 * GetTradeModelRepVO to receive the reply.
 */
package gnnt.MEBS.Sale.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.test.vo.response.GetTradeModelRepVO;

/**
 * 查询同一个PinsCode对应的所有交易模式
 * 
 */
public class GetTradeModelReqVO extends ReqVO {
	/**
	 * 随机验证码
	 */
	private String PINSCODE;
	/**
	 * 市场编号
	 */
	private String MARKETID;
	/**
	 * Session编号
	 */
	private String SESSIONID;

	/**
	 * Only assigns the inherited protocolName field and touches no other state.
	 */
	@Override
	public void setProtocolName() {
		protocolName = "ztrademodelinfo";
	}

	@Override
	public RepVO getRepVO() {
		return new GetTradeModelRepVO();
	}

	public String getPINSCODE() {
		return PINSCODE;
	}

	public void setPINSCODE(String pINSCODE) {
		this.PINSCODE = pINSCODE;
	}

	public String getMARKETID() {
		return MARKETID;
	}

	public void setMARKETID(String mARKETID) {
		this.MARKETID = mARKETID;
	}

	public String getSESSIONID() {
		return SESSIONID;
	}

	public void setSESSIONID(String sESSIONID) {
		this.SESSIONID = sESSIONID;
	}
}
