/*
 * Request for user_login on a trade mode's server. It carries the trader ID, the password and the
 * IC string. CommonLoginFragment fills IC from the decoded encryption string and reads back a
 * UserLoginRepVO.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;

/**
 * 交易员登录交易服务器，请求VO
 */
public class UserLoginReqVO extends ReqVO {
	/**
	 * 交易员ID
	 */
	private String U;
	/**
	 * 交易密码
	 */
	private String PASSWORD;
	/**
	 * 加密串（encryptstr返回）
	 */
	private String IC;

	@Override
	protected void setProtocolName() {
		protocolName = "user_login";
	}

	@Override
	public RepVO getRepVO() {
		return new UserLoginRepVO();
	}

	public void setUserID(String userID) {
		U = userID;
	}

	public void setPassword(String password) {
		PASSWORD = password;
	}

	/**
	 * Login passes the value returned by decodeEncryption here, not the raw encryption string.
	 */
	public void setIC(String iC) {
		IC = iC;
	}
}
