/*
 * Request for the "query_commodity" protocol with user, session and an optional commodity filter;
 * getRepVO pairs it with a new CommodityQueryRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CommodityQueryReqVO extends ReqVO {
	private String S_I;
	private String U;

	/**
	 * 商品ID 可选参数 不传则查询出所有的商品信息 传入则查询该商品的信息
	 */
	private String C_I;

	@Override
	protected void setProtocolName() {
		this.protocolName = "query_commodity";
	}

	@Override
	public RepVO getRepVO() {
		return new CommodityQueryRepVO();
	}

	public String getUserId() {
		return U;
	}

	public void setUserId(String userId) {
		this.U = userId;
	}

	public String getCommodityId() {
		return C_I;
	}

	/**
	 * Passing null leaves C_I null, the same as never calling this.
	 */
	public void setCommodityId(String commodityId) {
		this.C_I = commodityId;
	}

	public long getSessionId() {
		return StrConvertTool.strToLong(S_I);
	}

	/**
	 * Stored as decimal text, e.g. 77 becomes "77"; getSessionId parses it back with
	 * StrConvertTool.strToLong.
	 */
	public void setSessionId(long sessionId) {
		this.S_I = String.valueOf(sessionId);
	}

}
