/*
 * Request for the asset_data_query protocol, carrying a trader ID and a trade session ID. getRepVO
 * names AssetDataQueryRepVO as the reply type to read the answer into.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.AssetDataQueryRepVO;

/**
 * M6资产查询（报表服务），请求VO
 */
public class AssetDataQueryReqVO extends ReqVO {
	/**
	 * 交易员ID
	 */
	private String U;
	/**
	 * 交易会话ID
	 */
	private String S_I;

	@Override
	protected void setProtocolName() {
		// The protocol name is set by overriding the ReqVO hook rather than in a constructor.
		protocolName = "asset_data_query";
	}

	@Override
	public RepVO getRepVO() {
		return new AssetDataQueryRepVO();
	}

	public void setUserId(String userId) {
		U = userId;
	}

	public void setSessionId(String sessionId) {
		S_I = sessionId;
	}
}
