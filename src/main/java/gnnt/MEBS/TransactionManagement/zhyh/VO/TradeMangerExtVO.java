/*
 * Wraps a stored account with everything a login produced. CommonLoginFragment builds one from the
 * TradeMangerVO being logged in, fills the mode list with each mode's server, then records the
 * session, the URL of the mode that gave it, and the trader's type, ID and name. The same object
 * is kept in MemoryData's login map under the account's unique tag, so the
 * NegativeBtnCustomListener and MoreAcctBindActivity reach the wrapped account through getTradeVO.
 * The report mode and the asset cache are only stored and returned here.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import gnnt.MEBS.TransactionManagement.zhyh.VO.response.MyAssetRepVO;

import java.util.List;

/**
 * 已登录的交易账户：账户、交易模式、登录得到的会话
 */
public class TradeMangerExtVO {

	/** 账户 */
	private TradeMangerVO tradeVO;
	/** 市场的交易模式 */
	private List<TradeModeVO> modeList;
	/** 交易会话ID */
	private String sessonId;
	/** 登录所用交易模式的通讯地址 */
	private String loginModeUrl;
	/** 交易员类型 */
	private String traderType;
	/** 登录返回的交易员ID */
	private String loginProtocolReturnTraderId;
	/** 登录返回的交易员名称 */
	private String loginProtocolReturnTraderNm;
	/** M6报表服务（资金查询） */
	private TradeModeVO reportModeVO;
	/** 账户各交易模式的资金账号（查询成功后缓存） */
	private MyAssetRepVO myAssetRepVO;

	/**
	 * The account is fixed at construction and has no setter, so the wrapped object stays the same
	 * one that other code holds; changing its password changes it for every holder.
	 */
	public TradeMangerExtVO(TradeMangerVO tradeVO) {
		this.tradeVO = tradeVO;
	}

	public TradeMangerVO getTradeVO() {
		return tradeVO;
	}

	public List<TradeModeVO> getModeList() {
		return modeList;
	}

	/**
	 * During login, modes whose server query failed are still in this list, with no communication
	 * object.
	 */
	public void setModeList(List<TradeModeVO> modeList) {
		this.modeList = modeList;
	}

	public String getSessonId() {
		return sessonId;
	}

	/**
	 * Login overwrites this once for every mode that succeeds, so it ends up as the session of the
	 * last successful mode; null means no mode logged in.
	 */
	public void setSessonId(String sessonId) {
		this.sessonId = sessonId;
	}

	public String getLoginModeUrl() {
		return loginModeUrl;
	}

	public void setLoginModeUrl(String loginModeUrl) {
		this.loginModeUrl = loginModeUrl;
	}

	public String getTraderType() {
		return traderType;
	}

	public void setTraderType(String traderType) {
		this.traderType = traderType;
	}

	public String getLoginProtocolReturnTraderId() {
		return loginProtocolReturnTraderId;
	}

	public void setLoginProtocolReturnTraderId(String loginProtocolReturnTraderId) {
		this.loginProtocolReturnTraderId = loginProtocolReturnTraderId;
	}

	public String getLoginProtocolReturnTraderNm() {
		return loginProtocolReturnTraderNm;
	}

	public void setLoginProtocolReturnTraderNm(String loginProtocolReturnTraderNm) {
		this.loginProtocolReturnTraderNm = loginProtocolReturnTraderNm;
	}

	public TradeModeVO getReportModeVO() {
		return reportModeVO;
	}

	public void setReportModeVO(TradeModeVO reportModeVO) {
		this.reportModeVO = reportModeVO;
	}

	public MyAssetRepVO getMyAssetRepVO() {
		return myAssetRepVO;
	}

	public void setMyAssetRepVO(MyAssetRepVO myAssetRepVO) {
		this.myAssetRepVO = myAssetRepVO;
	}
}
