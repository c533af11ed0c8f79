/*
 * Request for the "directfirmbreed_query" protocol with only user and session; getRepVO pairs it
 * with a new DirectfirmbreedQueryRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DirectfirmbreedQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class DirectfirmbreedQueryReqVO extends ReqVO {

	private String S_I;
	private String U;

	@Override
	protected void setProtocolName() {
		this.protocolName = "directfirmbreed_query";
	}

	@Override
	public RepVO getRepVO() {
		return new DirectfirmbreedQueryRepVO();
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
	 * 用户访问令牌
	 * 
	 * @return long
	 */
	public long getSessionId() {
		// Parses the stored text back, so a value set as 12 reads back as 12.
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionId(long sessionId) {
		// Stored via String.valueOf, so negative values keep their sign, e.g. -1 becomes "-1".
		this.S_I = String.valueOf(sessionId);
	}

}
