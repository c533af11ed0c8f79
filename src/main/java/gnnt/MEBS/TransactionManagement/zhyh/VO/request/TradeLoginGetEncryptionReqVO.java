package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.TradeLoginGetEncryptionRepVO;

/**
 * 交易登录获取加密串，请求VO
 */
public class TradeLoginGetEncryptionReqVO extends ReqVO {
	/**
	 * 身份识别码
	 */
	private String PINSCODE;
	/**
	 * 众易汇会话ID
	 */
	private String SESSIONID;
	/**
	 * 会员ID，无会员为-1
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
	 * 应答（由getnum得到的随机数计算）
	 */
	private String A;

	@Override
	protected void setProtocolName() {
		protocolName = "encryptstr";
	}

	@Override
	public RepVO getRepVO() {
		return new TradeLoginGetEncryptionRepVO();
	}

	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public void setSessionID(String sessionID) {
		SESSIONID = sessionID;
	}

	public void setMemberID(String memberID) {
		MEMBERID = memberID;
	}

	public void setMarketID(String marketID) {
		MARKETID = marketID;
	}

	public void setTraderID(String traderID) {
		TRADERID = traderID;
	}

	public void setPassword(String password) {
		PASSWORD = password;
	}

	public void setAnswer(String answer) {
		A = answer;
	}
}
