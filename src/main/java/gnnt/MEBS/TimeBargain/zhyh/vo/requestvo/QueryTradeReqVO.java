package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.QueryTradeRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 *成交查询请求VO
 * 
 */
public class QueryTradeReqVO extends ReqVO {

	//用户ID
	private String U;
	//上次更新ID
	private String LAST_TRADE_ID;
	//最大返回记录数
	private String RECCNT;
	//Session Id
	private String S_I;
	@Override
	protected void setProtocolName() {
		// This name pairs with the QueryTradeRepVO returned by getRepVO, so change the two
		// together.
		this.protocolName="query_trade";
	}

	@Override
	public RepVO getRepVO() {
		return new QueryTradeRepVO();
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return U;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.U = userId;
	}
	/**
	 * @return the last trade id
	 */
	public String getLastTradeId() {
		return LAST_TRADE_ID;
	}
	/**
	 * @param id the last trade id to set
	 */
	public void setLastTradeId(String id) {
		// The id is kept as given text, with no parsing or check.
		LAST_TRADE_ID = id;
	}
	/**
	 * @return the record count
	 */
	public int getRecordAmount() {
		return StrConvertTool.strToInt(RECCNT);
	}
	/**
	 * @param amount the record count to set
	 */
	public void setRecordAmount(int amount) {
		// The count is kept as decimal text, e.g. 50 becomes "50".
		RECCNT = String.valueOf(amount);
	}
	/**
	 * This parses S_I back into a long. The setter below only ever writes decimal text.
	 */
	public long getSessionId() {
		return StrConvertTool.strToLong(S_I);
	}
	public void setSessionId(long sessionId) {
		this.S_I = String.valueOf(sessionId);
	}

	
}
