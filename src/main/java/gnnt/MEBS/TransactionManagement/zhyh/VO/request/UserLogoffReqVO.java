/*
 * Request for user_logoff, which ends a trader's session on one trade server. It carries the
 * trader ID and that mode's session. The reply is read into UserLogoffRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLogoffRepVO;

/**
 * 交易员退出交易服务器，请求VO
 */
public class UserLogoffReqVO extends ReqVO {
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
		protocolName = "user_logoff";
	}

	@Override
	public RepVO getRepVO() {
		return new UserLogoffRepVO();
	}

	public void setUserID(String userID) {
		U = userID;
	}

	public void setSessionID(String sessionID) {
		S_I = sessionID;
	}
}
