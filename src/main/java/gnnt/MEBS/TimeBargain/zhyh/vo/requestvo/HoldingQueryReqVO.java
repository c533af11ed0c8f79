/*
 * Request for the "holding_query" protocol with user, session and an optional commodity ID;
 * getRepVO pairs it with a new HoldingQueryRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.HoldingQueryRepVO;

public class HoldingQueryReqVO extends ReqVO {
	private String S_I;
	private String U;

	/**
	 * 商品ID 可选参数 不传则查询出所有商品分仓汇总的信息 传入则查询该商品分仓信息
	 */
	private String C_I;

	@Override
	protected void setProtocolName() {
		this.protocolName = "holding_query";
	}

	@Override
	public RepVO getRepVO() {
		return new HoldingQueryRepVO();
	}

	/**
	 * 用户编号 String
	 */
	public String getUserId() {
		return U;
	}

	public void setUserId(String userId) {
		this.U = userId;
	}

	/**
	 * 商品ID
	 */
	public String getCommodityId() {
		return C_I;
	}

	public void setCommodityId(String commodityId) {
		this.C_I = commodityId;
	}

	/**
	 * 用户访问令牌
	 */
	public String getSessionId() {
		// Returns the stored text without parsing, unlike the long-returning getters of most other
		// requests; a session set as 7 reads back as "7".
		return S_I;
	}

	public void setSessionId(long sessionId) {
		this.S_I = String.valueOf(sessionId);
	}

}
