/*
 * Carries the code, market ID and session number, with the two numbers stored as decimal text; for
 * example, market 3 becomes "3". The fields stay null until set, and getRepVO returns a new reply
 * object on each call.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetAboutUsInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 关于我们请求，协议名 "aboutusinfo"，回复 ZyhGetAboutUsInfoResponseVO
 */
public class ZyhGetAboutUsInfoRequestVO extends ReqVO {

	private String PINSCODE; // 验证码
	private String MARKETID; // 市场ID
	private String SESSIONID; // 会话ID

	@Override
	protected void setProtocolName() {
		this.protocolName = "aboutusinfo";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhGetAboutUsInfoResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}

	public void setSessionID(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}
}
