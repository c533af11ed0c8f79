/*
 * Request for the "encryptstr" protocol, carrying a pins code, member, market, trader, password,
 * session and a value A. Most accessors have names that differ from the fields they touch, so
 * match each pair by its field rather than its name. getRepVO returns a new
 * TradeLoginGetEncryptionRepVO.
 */
package gnnt.MEBS.Sale.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.test.vo.response.TradeLoginGetEncryptionRepVO;

/**
 * 交易登录获取加密密钥，请求VO
 * 
 */
public class TradeLoginGetEncryptionReqVO extends ReqVO {
	/**
	 * 随机验证码
	 */
	private String PINSCODE;
	/**
	 * 交易会员ID
	 */
	private String MEMBERID;
	/**
	 * 市场编号
	 */
	private String MARKETID;
	/**
	 * 交易员ID
	 */
	private String TRADERID;
	/**
	 * 交易密码
	 */
	private String PASSWORD;
	/**
	 * 登录成功返回的sessionID
	 */
	private String SESSIONID;
	/**
	 * 应答
	 */
	private String A;

	@Override
	public void setProtocolName() {
		protocolName = "encryptstr";
	}

	@Override
	public RepVO getRepVO() {
		return new TradeLoginGetEncryptionRepVO();
	}

	/**
	 * getSFSBM and setSFSBM read and write PINSCODE.
	 */
	public String getSFSBM() {
		return PINSCODE;
	}

	public void setSFSBM(String sFSBM) {
		PINSCODE = sFSBM;
	}

	public String getSESSIONID() {
		return SESSIONID;
	}

	public void setSESSIONID(String sESSIONID) {
		SESSIONID = sESSIONID;
	}

	/**
	 * HYBH maps to MEMBERID, SCBH maps to MARKETID, JYZH maps to TRADERID and JYMM maps to
	 * PASSWORD.
	 */
	public String getHYBH() {
		return MEMBERID;
	}

	public void setHYBH(String hYBH) {
		MEMBERID = hYBH;
	}

	public String getSCBH() {
		return MARKETID;
	}

	public void setSCBH(String sCBH) {
		MARKETID = sCBH;
	}

	public String getJYZH() {
		return TRADERID;
	}

	public void setJYZH(String jYZH) {
		TRADERID = jYZH;
	}

	public String getJYMM() {
		return PASSWORD;
	}

	public void setJYMM(String jYMM) {
		PASSWORD = jYMM;
	}

	/**
	 * A has only a setter here, so its value can be written through this class but not read back.
	 */
	public void setAnswer(String answer) {
		A = answer;
	}
}
