package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.GetTradeModelRepVO;

/**
 * 查询市场的所有交易模式，请求VO
 */
public class GetTradeModelReqVO extends ReqVO {
	/**
	 * 身份识别码
	 */
	private String PINSCODE;
	/**
	 * 市场编号
	 */
	private String MARKETID;
	/**
	 * 众易汇会话ID
	 */
	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		protocolName = "ztrademodelinfo";
	}

	@Override
	public RepVO getRepVO() {
		return new GetTradeModelRepVO();
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public void setMarketID(String marketID) {
		MARKETID = marketID;
	}

	public void setSessionID(String sessionID) {
		SESSIONID = sessionID;
	}
}
