/*
 * Asks for the quotation server list using the code and the session number. The session number is
 * stored as decimal text through String.valueOf, so 42 becomes "42". Each getRepVO call returns a
 * new reply object.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 行情服务器信息请求，协议名 "quotationserverinfo"，回复 QuotationServerInfoResponseVO
 */
public class QuotationServerInfoRequestVO extends ReqVO {

	private String PINSCODE; // 验证码
	private String SESSIONID; // 会话ID

	@Override
	protected void setProtocolName() {
		this.protocolName = "quotationserverinfo";
	}

	@Override
	public RepVO getRepVO() {
		return new QuotationServerInfoResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public void setSessionID(long sessionID) {
		this.SESSIONID = String.valueOf(sessionID);
	}
}
