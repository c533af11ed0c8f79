/*
 * Request for the "delayorder_query" protocol; it has the same user, session and timestamp fields
 * as the delay_hq request but pairs with a new DelayOrderQueryRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DelayOrderQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 请求VO
 */
public class DelayOrderQueryReqVO extends ReqVO {
	private String S_I;
	private String U;
	private String UT;

	@Override
	protected void setProtocolName() {
		this.protocolName = "delayorder_query";
	}

	@Override
	public RepVO getRepVO() {
		return new DelayOrderQueryRepVO();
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
		// A session of 9 becomes "9"; getSessionId turns it back into a long.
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
		// Passing 0 stores "0", which the getter's note names as a full query.
		this.UT = String.valueOf(number);
	}

}
