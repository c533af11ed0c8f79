/*
 * Request for the "user_login" protocol carrying user, password, device IC code and random key as
 * strings; getRepVO pairs it with a new LogonRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.LogonRepVO;

public class LogonReqVO extends ReqVO {

	/**
	 * 用户编号
	 */
	private String U;

	/**
	 * 用户密码
	 */
	private String PASSWORD;


	/**
	 * 用户设备IC编码
	 */
	private String IC;

	/**
	 * 随机密匙
	 */
	private String RANDOM_KEY;

	/**
	 * Declared public here, where the other requests keep setProtocolName protected, so code
	 * outside the class hierarchy can call it.
	 */
	@Override
	public void setProtocolName() {
		this.protocolName = "user_login";
	}

	@Override
	public RepVO getRepVO() {
		return new LogonRepVO();
	}

	/**
	 * 用户编号 String
	 */
	public String getUserID() {
		return U;
	}

	/**
	 * 用户编号 String
	 */
	public void setUserID(String userID) {
		this.U = userID;
	}

	/**
	 * 用户密码 String
	 */
	public String getPassword() {
		return PASSWORD;
	}

	/**
	 * 用户密码 String
	 */
	public void setPassword(String password) {
		this.PASSWORD = password;
	}

	/**
	 * 用户设备IC编码 String
	 */
	public String getIC() {
		return IC;
	}

	/**
	 * 用户设备IC编码 String
	 */
	public void setICd(String value) {
		// setICd is the setter for IC, paired with getIC.
		this.IC = value;
	}

	/**
	 * 随机密匙 String
	 * 
	 */
	public String getRandomKey() {
		return RANDOM_KEY;
	}

	public void setRandomKey(String randomKey) {
		RANDOM_KEY = randomKey;
	}

}
