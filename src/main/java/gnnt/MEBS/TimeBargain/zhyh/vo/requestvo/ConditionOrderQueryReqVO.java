/*
 * Request for the "conditionorder_query" protocol with user, session and an update timestamp, each
 * numeric value held as text; getRepVO pairs it with a new ConditionOrderQueryRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.ConditionOrderQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 请求VO
 */
public class ConditionOrderQueryReqVO extends ReqVO {
	private String S_I;
	private String U;
	private String UT;

	@Override
	protected void setProtocolName() {
		this.protocolName = "conditionorder_query";
	}

	@Override
	public RepVO getRepVO() {
		return new ConditionOrderQueryRepVO();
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
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionId(long sessionId) {
		// Kept as text so every field of this request is a string.
		this.S_I = String.valueOf(sessionId);
	}

	/**
	 * 从客户端更新的时间戳 0 全量查询
	 * 
	 * @return long
	 */
	public long getUpdateTime() {
		return StrConvertTool.strToLong(UT);
	}

	public void setUpdateTime(long number) {
		// setUpdateTime(0) stores "0", the full-query value; a later timestamp such as 1500 is
		// stored as "1500".
		this.UT = String.valueOf(number);
	}

}
