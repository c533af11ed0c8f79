package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.QueryTradeServerRepVO;

/**
 * 查询交易模式的交易服务器，请求VO
 */
public class QueryTradeServerReqVO extends ReqVO {
	/**
	 * 身份识别码
	 */
	private String PINSCODE;
	/**
	 * 众易汇会话ID
	 */
	private String SESSIONID;
	/**
	 * 市场编号
	 */
	private String MARKETID;
	/**
	 * 交易模式ID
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

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public void setSessionID(String sessionID) {
		SESSIONID = sessionID;
	}

	public void setMarketID(String marketID) {
		MARKETID = marketID;
	}

	public void setTradeModelID(String tradeModelID) {
		TRADEMODELID = tradeModelID;
	}
}
