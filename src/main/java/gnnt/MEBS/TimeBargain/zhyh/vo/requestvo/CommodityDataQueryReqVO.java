/*
 * Request for the "commodity_data_query" protocol naming a user, a session and a commodity;
 * getRepVO pairs it with a new CommodityDataQueryRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.CommodityDataQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 请求VO
 */
public class CommodityDataQueryReqVO extends ReqVO {
	private String S_I;
	private String U;

	private String C_I;

	@Override
	protected void setProtocolName() {
		this.protocolName = "commodity_data_query";
	}

	@Override
	public RepVO getRepVO() {
		return new CommodityDataQueryRepVO();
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
	 * 商品代码
	 * 
	 * @return String
	 */
	public String getCommodityId() {
		return C_I;
	}

	/**
	 * Kept as given; no check is made on the code.
	 */
	public void setCommodityId(String commodityId) {
		this.C_I = commodityId;
	}

	/**
	 * 用户访问令牌
	 * 
	 * @return long
	 */
	public long getSessionId() {
		// The session is held as decimal text and parsed back on read, so setSessionId(1024)
		// stores "1024" and this returns 1024.
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionId(long sessionId) {
		this.S_I = String.valueOf(sessionId);
	}

}
