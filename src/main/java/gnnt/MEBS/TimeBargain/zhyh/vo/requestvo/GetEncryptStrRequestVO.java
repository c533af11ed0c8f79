/*
 * Request for the "encryptstr" protocol carrying market, trader, session, password and
 * verification code as strings; getRepVO pairs it with a new GetEncryptStrResponseVO.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.GetEncryptStrResponseVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetEncryptStrRequestVO extends ReqVO {

	private String MARKETID;// 市场代码
	private String TRADERID;
	private String SESSIONID;
	private String PASSWORD;
	private String PINSCODE;

	@Override
	protected void setProtocolName() {
		this.protocolName = "encryptstr";
	}

	@Override
	public RepVO getRepVO() {
		return new GetEncryptStrResponseVO();
	}

	public int getMarketID() {
		return StrConvertTool.strToInt(MARKETID);
	}

	public void setMarketID(Integer marketID) {
		// Takes a boxed Integer and calls toString on it, so a null argument throws
		// NullPointerException.
		MARKETID = marketID.toString();
	}

	public String getPassword() {
		return PASSWORD;
	}

	public void setPassword(String password) {
		// Stored as given; nothing here transforms it.
		PASSWORD = password;
	}

	public String getPinsCode() {
		return PINSCODE;
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public void setSessionID(Long sessionID) {
		// Same for the boxed Long: null throws, and 123L is stored as "123".
		SESSIONID = sessionID.toString();
	}

	public Long getSessionID() {
		return StrConvertTool.strToLong(SESSIONID);
	}

	public String getTraderID() {
		return TRADERID;
	}

	public void setTraderID(String traderID) {
		TRADERID = traderID;
	}

}
