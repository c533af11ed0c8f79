/*
 * Request for change_password, carrying the trader ID, the session, and the old and new password.
 * getRepVO supplies ChangePasswordRepVO as the reply type. Every field must be set through its
 * setter before the request is sent.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ChangePasswordRepVO;

/**
 * 修改交易密码，请求VO
 */
public class ChangePasswordReqVO extends ReqVO {
	/**
	 * 交易员ID
	 */
	private String U;
	/**
	 * 交易会话ID
	 */
	private String S_I;
	/**
	 * 原交易密码
	 */
	private String OLD_PASSWORD;
	/**
	 * 新交易密码
	 */
	private String NEW_PASSWORD;

	@Override
	protected void setProtocolName() {
		protocolName = "change_password";
	}

	@Override
	public RepVO getRepVO() {
		// A fresh reply object is made on each call, so no reply state carries over from one
		// request to the next.
		return new ChangePasswordRepVO();
	}

	public void setUserID(String userID) {
		U = userID;
	}

	public void setSessionID(String sessionID) {
		S_I = sessionID;
	}

	public void setOldPassword(String oldPassword) {
		OLD_PASSWORD = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		NEW_PASSWORD = newPassword;
	}
}
