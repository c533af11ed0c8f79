/*
 * Request for the "user_login" protocol holding a user ID in U, a password, an IC value and a
 * random key. getRepVO returns a new UserLoginRepVO.
 */
package gnnt.MEBS.Sale.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.test.vo.response.UserLoginRepVO;

/**
 * 用于展示/仓单转让客户端用户登录的请求对象
 * 
 */
public class UserLoginReqVO extends ReqVO {
	/**
	 * 用户ID
	 */
	private String U;
	/**
	 * 登录密码
	 */
	private String PASSWORD;
	/**
	 * USB KEY密码
	 */
	private String IC;

	private String RANDOM_KEY;

	@Override
	public void setProtocolName() {
		protocolName = "user_login";
	}

	@Override
	public RepVO getRepVO() {
		return new UserLoginRepVO();
	}

	public String getUserID() {
		return U;
	}

	public void setUserID(String userID) {
		U = userID;
	}

	public String getPassword() {
		return PASSWORD;
	}

	public void setPassword(String password) {
		this.PASSWORD = password;
	}

	public String getIC() {
		return IC;
	}

	public void setIC(String ic) {
		IC = ic;
	}

	/**
	 * RANDOM_KEY has a setter but no getter in this class, so it can only be written here.
	 */
	public void setRandomKey(String randomKey) {
		RANDOM_KEY = randomKey;
	}
}
