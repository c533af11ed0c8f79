/*
 * Sends only the session number, and returns a new reply object from each getRepVO call.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhLogoutResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 退出登录请求，协议名 "logout"，回复 ZyhLogoutResponseVO
 */
public class ZyhLogoutRequestVO extends ReqVO {

	private String SESSIONID; // 会话ID

	@Override
	protected void setProtocolName() {
		this.protocolName = "logout";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhLogoutResponseVO();
	}

	/**
	 * The argument is a boxed Long, so String.valueOf(Object) is used, and a null argument stores
	 * the text "null".
	 */
	public void setSessionID(Long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}
}
