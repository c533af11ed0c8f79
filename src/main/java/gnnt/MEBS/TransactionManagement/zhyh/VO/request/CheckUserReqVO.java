/*
 * Request for check_user, sending a trader ID and a session to check them against one trade mode's
 * server. getRepVO gives CheckUserRepVO as the reply type.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;

/**
 * 校验交易员在某交易模式的会话和权限，请求VO
 */
public class CheckUserReqVO extends ReqVO {
	/**
	 * 交易员ID
	 */
	private String U;
	/**
	 * 交易会话ID
	 */
	private String S_I;

	@Override
	protected void setProtocolName() {
		protocolName = "check_user";
	}

	@Override
	public RepVO getRepVO() {
		return new CheckUserRepVO();
	}

	public void setUserID(String userID) {
		U = userID;
	}

	public void setSessionID(String sessionID) {
		S_I = sessionID;
	}
}
