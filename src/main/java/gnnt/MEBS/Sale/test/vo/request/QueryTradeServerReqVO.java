/*
 * Request for the "tradeserverinfo" protocol, identified by a pins code, session, market and trade
 * model ID. All four fields are strings that their setters store verbatim. getRepVO creates a new
 * QueryTradeServerRepVO on each call to hold the reply.
 */
package gnnt.MEBS.Sale.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.test.vo.response.QueryTradeServerRepVO;

/**
 * 查询交易服务器，请求VO
 * 
 */
public class QueryTradeServerReqVO extends ReqVO {
	/**
	 * 随机验证码
	 */
	private String PINSCODE;
	/**
	 * Session编号
	 */
	private String SESSIONID;
	/**
	 * 市场编号
	 */
	private String MARKETID;
	/**
	 * 交易模式id
	 */
	private String TRADEMODELID;

	@Override
	protected void setProtocolName() {
		protocolName = "tradeserverinfo";
	}

	@Override
	public RepVO getRepVO() {
		return new QueryTradeServerRepVO();
	}

	public String getPINSCODE() {
		return PINSCODE;
	}

	public void setPINSCODE(String pINSCODE) {
		PINSCODE = pINSCODE;
	}

	public String getSESSIONID() {
		return SESSIONID;
	}

	public void setSESSIONID(String sESSIONID) {
		SESSIONID = sESSIONID;
	}

	public String getMARKETID() {
		return MARKETID;
	}

	public void setMARKETID(String mARKETID) {
		MARKETID = mARKETID;
	}

	public String getTRADEMODELID() {
		return TRADEMODELID;
	}

	/**
	 * The trade model ID is the one field this request adds to the pins code, market and session
	 * set used by the trade-model query.
	 */
	public void setTRADEMODELID(String tRADEMODELID) {
		TRADEMODELID = tRADEMODELID;
	}
}
