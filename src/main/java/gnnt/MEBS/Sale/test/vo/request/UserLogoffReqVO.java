/*
 * Request for the "user_logoff" protocol carrying the user ID in U and the session ID in S_I.
 * getRepVO returns a new UserLogoffRepVO.
 */
package gnnt.MEBS.Sale.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.test.vo.response.UserLogoffRepVO;

/**
 * 用于登出/仓单转让客户端的请求对象
 * 
 */
public class UserLogoffReqVO extends ReqVO {
	/**
	 * 用户ID
	 */
	private String U;
	/**
	 * session编号
	 */
	private String S_I;

	@Override
	public void setProtocolName() {
		protocolName = "user_logoff";
	}

	@Override
	public RepVO getRepVO() {
		return new UserLogoffRepVO();
	}

	public String getUserID() {
		return U;
	}

	public void setUserID(String u) {
		U = u;
	}

	public String getSessionID() {
		return S_I;
	}

	/**
	 * The session value is stored in S_I exactly as given, with no conversion.
	 */
	public void setSessionID(String sessionID) {
		S_I = sessionID;
	}
}
