/*
 * Request for the "getactivecode" protocol carrying a user, market, phone and session. Market and
 * session are set as numbers and stored as strings. getSessionID parses the string back with
 * StrConvertTool, and getRepVO returns a new ZyhGetActiveCodeResponseVO.
 */
package gnnt.MEBS.Sale.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.test.vo.response.ZyhGetActiveCodeResponseVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 获取激活码，请求VO对象
 * 
 */
public class ZyhGetActiveCodeRequestVO extends ReqVO {
	/**
	 * 用户账号
	 */
	private String USERID;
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

	@Override
	protected void setProtocolName() {
		protocolName = "getactivecode";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhGetActiveCodeResponseVO();
	}

	public String getUserID() {
		return USERID;
	}

	public void setUserID(String userID) {
		this.USERID = userID;
	}

	/**
	 * A null sessionID fails here because toString is called on it. For example, 1001L becomes
	 * "1001".
	 */
	public void setSessionID(Long sessionID) {
		this.SESSIONID = sessionID.toString();
	}

	public Long getSessionID() {
		return StrConvertTool.strToLong(SESSIONID);
	}

	public String getPhone() {
		return PHONE;
	}

	public void setPhone(String phone) {
		this.PHONE = phone;
	}

	public String getMarketID() {
		return MARKETID;
	}

	/**
	 * String.valueOf keeps zero or negative IDs as written; for example, 0 becomes "0".
	 */
	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}
}
