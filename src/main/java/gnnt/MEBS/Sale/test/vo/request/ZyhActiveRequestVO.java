/*
 * Request for the "active" protocol carrying a user, device, market, phone, session and activation
 * code. Session and market are passed in as numbers but kept as strings. The setters convert them,
 * and getSessionID parses the session back through StrConvertTool. getRepVO returns a new
 * ZyhActiveResponseVO.
 */
package gnnt.MEBS.Sale.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.test.vo.response.ZyhActiveResponseVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 激活请求VO
 * 
 */
public class ZyhActiveRequestVO extends ReqVO {
	/**
	 * 用户账号
	 */
	private String USERID;
	/**
	 * 机器码
	 */
	private String DEVICEID;
	/**
	 * 市场编号
	 */
	private String MARKETID;
	/**
	 * 手机号码
	 */
	private String PHONE;
	/**
	 * Session编号
	 */
	private String SESSIONID;
	/**
	 * 激活码
	 */
	private String ACTIVECODE;

	@Override
	protected void setProtocolName() {
		protocolName = "active";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhActiveResponseVO();
	}

	public String getUserID() {
		return USERID;
	}

	public void setUserID(String userID) {
		this.USERID = userID;
	}

	public String getDeviceID() {
		return DEVICEID;
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}

	public void setActiveCode(String activeCode) {
		this.ACTIVECODE = activeCode;
	}

	public String getActiveCode() {
		return ACTIVECODE;
	}

	/**
	 * sessionID must not be null because toString is called on it. For example, 42L is stored as
	 * "42".
	 */
	public void setSessionID(Long sessionID) {
		this.SESSIONID = sessionID.toString();
	}

	public Long getSessionID() {
		return StrConvertTool.strToLong(SESSIONID);
	}

	public String getMarketID() {
		return MARKETID;
	}

	/**
	 * The int is turned into text, so after setMarketID(7), getMarketID returns the string "7".
	 */
	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}

	public String getPhone() {
		return PHONE;
	}

	public void setPhone(String phone) {
		this.PHONE = phone;
	}
}
