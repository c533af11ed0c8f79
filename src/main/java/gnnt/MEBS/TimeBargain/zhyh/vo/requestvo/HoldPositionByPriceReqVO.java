/*
 * Request for the "holdpositionbyprice" protocol with user, session and a commodity ID; getRepVO
 * pairs it with a new HoldPositionByPriceRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.HoldPositionByPriceRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 请求VO
 */
public class HoldPositionByPriceReqVO extends ReqVO {
	private String S_I;
	private String U;

	/**
	 * 商品ID
	 */
	private String C_I;

	@Override
	protected void setProtocolName() {
		this.protocolName = "holdpositionbyprice";
	}

	@Override
	public RepVO getRepVO() {
		return new HoldPositionByPriceRepVO();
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

	public void setCommodityId(String commodityId) {
		// The commodity ID is kept as given; no check on null or empty.
		this.C_I = commodityId;
	}

	/**
	 * 用户访问令牌
	 * 
	 * @return long
	 */
	public long getSessionId() {
		// Parses the stored decimal text, so a session set as 2048 reads back as 2048.
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionId(long sessionId) {
		this.S_I = String.valueOf(sessionId);
	}

}
