package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.QuerydirectcommodityinfoRepVo;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 单边品种信息请求VO
 * 
 */
public class QuerydirectcommodityinfoReqVo extends ReqVO {
	
	//用户id
	private String U;
	
	//session id
	private String S_I;
	
	
	@Override
	protected void setProtocolName() {
		// 单边品种查询请求code
		this.protocolName="directfirmbreed_query";
	}

	@Override
	public RepVO getRepVO() {
		// This name pairs with the QuerydirectcommodityinfoRepVo returned by getRepVO.
		return new QuerydirectcommodityinfoRepVo();
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return U;
	}

	/**
	 * @param value the userId to set
	 */
	public void setUserId(String value) {
		this.U = value;
	}

	/**
	 * @return the sessionId
	 */
	public long getSessionId() {
		// The value round-trips through the decimal text written by setSessionId, e.g. 42, then
		// "42", then 42.
		return StrConvertTool.strToLong(this.S_I);
	}

	/**
	 * @param value the sessionId to set
	 */
	public void setSessionId(long value) {
		this.S_I = String.valueOf(value);
	}
}
