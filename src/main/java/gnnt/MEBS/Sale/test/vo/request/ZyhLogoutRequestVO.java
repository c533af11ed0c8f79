/*
 * Request for the "logout" protocol carrying only a session ID, held as a string. getRepVO returns
 * a new ZyhLogoutResponseVO.
 */
package gnnt.MEBS.Sale.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.test.vo.response.ZyhLogoutResponseVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 清算登出 请求VO
 * 
 */
public class ZyhLogoutRequestVO extends ReqVO {
	/**
	 * session编号
	 */
	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		this.protocolName = "logout";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhLogoutResponseVO();
	}

	/**
	 * Pass a non-null value, since toString is applied to it. getSessionID parses the stored
	 * string back with StrConvertTool.
	 */
	public void setSessionID(Long sessionID) {
		this.SESSIONID = sessionID.toString();
	}

	public Long getSessionID() {
		return StrConvertTool.strToLong(SESSIONID);
	}
}
