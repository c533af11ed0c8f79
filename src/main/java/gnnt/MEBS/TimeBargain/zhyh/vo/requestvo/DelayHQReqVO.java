/*
 * Request for the "delay_hq" protocol with user, session and an update timestamp, all stored as
 * text; getRepVO pairs it with a new DelayHQRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DelayHQRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 请求VO
 */
public class DelayHQReqVO extends ReqVO {
	private String S_I;
	private String U;
	private String UT;

	@Override
	protected void setProtocolName() {
		this.protocolName = "delay_hq";
	}

	@Override
	public RepVO getRepVO() {
		return new DelayHQRepVO();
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
	 * 从客户端更新的时间戳 0 全量查询
	 * 
	 * @return long
	 */
	public long getUpdateTime() {
		return StrConvertTool.strToLong(UT);
	}

	public void setUpdateTime(long number) {
		// e.g. 0 is stored as "0" and read back by getUpdateTime as 0 through strToLong.
		this.UT = String.valueOf(number);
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
		// Same long-to-text storage as the timestamp.
		this.S_I = String.valueOf(sessionId);
	}

}
