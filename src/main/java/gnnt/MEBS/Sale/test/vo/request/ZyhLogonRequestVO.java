/*
 * Request for the "logon" protocol carrying a user ID, password, logon way, logon type, device and
 * market. Logon type and market are given as ints and stored as strings. getRepVO returns a new
 * ZyhLogonResponseVO.
 */
package gnnt.MEBS.Sale.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.test.vo.response.ZyhLogonResponseVO;

/**
 * 清算登录 请求VO
 * 
 */
public class ZyhLogonRequestVO extends ReqVO {
	/**
	 * 用户账号
	 */
	private String USERID;
	/**
	 * 密码
	 */
	private String PASSWORD;
	/**
	 * 登录方式
	 */
	private String LOGONWAY = "2";
	/**
	 * 登录类型
	 */
	private String LOGONTYPE;
	/**
	 * 机器码
	 */
	private String DEVICEID;
	/**
	 * 市场编号
	 */
	private String MARKETID;

	@Override
	protected void setProtocolName() {
		protocolName = "logon";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhLogonResponseVO();
	}

	public String getUserID() {
		return USERID;
	}

	public void setUserID(String userID) {
		this.USERID = userID;
	}

	public String getPassword() {
		return PASSWORD;
	}

	public void setPassword(String password) {
		this.PASSWORD = password;
	}

	/**
	 * LOGONWAY starts as "2" and has no setter, so every request built from this class reports
	 * that value.
	 */
	public String getLogonWay() {
		return LOGONWAY;
	}

	public String getLogonType() {
		return LOGONTYPE;
	}

	/**
	 * setLogonType(1) stores "1", which getLogonType then returns as a string.
	 */
	public void setLogonType(int logonType) {
		this.LOGONTYPE = String.valueOf(logonType);
	}

	public String getDeviceID() {
		return DEVICEID;
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}

	public String getMarketID() {
		return MARKETID;
	}

	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}
}
