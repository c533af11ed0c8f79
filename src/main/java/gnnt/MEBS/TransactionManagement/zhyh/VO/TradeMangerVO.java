/*
 * Describes one trading account, identified by market and trader, and keeps it between launches as
 * JSON in the login and bind stores. The transient fields hold runtime state only: whether it came
 * from the bind store, and the result of the last failed check, written by setRetCodeMessage and
 * reset by clearRetCodeMessage. getTradeUniqueTag builds the key that the stores and MemoryData's
 * login map both use.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

/**
 * 交易账户（市场、会员、交易员），以JSON保存在 trade_login_local / trade_bind_local 中
 */
public class TradeMangerVO {

	/** 市场ID */
	private String marketId;
	/** 市场名称 */
	private String marketNm;
	/** 市场图标地址 */
	private String marketImgPath;
	/** 会员ID，无会员时为-1 */
	private String memberId;
	/** 会员名称 */
	private String memberNm;
	/** 会员图标地址 */
	private String memberImgPath;
	/** 交易员ID */
	private String trade;
	/** 交易密码；绑定账户保存的是用保护密码DES加密后的串 */
	private String tradePwd;
	/** 是否M6市场（市场信息中没有时为false） */
	private boolean supportM6;

	/** 是否绑定（读出后按所在的存储设置，不保存） */
	private transient boolean isBind;
	/** 最近一次校验失败的返回码 */
	private transient long retCode;
	/** 最近一次校验失败的交易模式 */
	private transient String chekcTradeModeId;
	/** 最近一次校验失败的信息，为null表示账户有效 */
	private transient String invalidMessage;

	/**
	 * 账户唯一标识：市场ID_交易员ID
	 */
	public String getTradeUniqueTag() {
		// Example: marketId 12 and trade 1001 give 12_1001; a null part appears as the text null.
		return marketId + "_" + trade;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getMarketNm() {
		return marketNm;
	}

	public void setMarketNm(String marketNm) {
		this.marketNm = marketNm;
	}

	public String getMarketImgPath() {
		return marketImgPath;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberNm() {
		return memberNm;
	}

	public void setMemberNm(String memberNm) {
		this.memberNm = memberNm;
	}

	public String getMemberImgPath() {
		return memberImgPath;
	}

	public String getTrade() {
		return trade;
	}

	public void setTrade(String trade) {
		this.trade = trade;
	}

	public String getTradePwd() {
		return tradePwd;
	}

	public void setTradePwd(String tradePwd) {
		this.tradePwd = tradePwd;
	}

	public boolean isSupportM6() {
		return supportM6;
	}

	public void setSupportM6(boolean supportM6) {
		this.supportM6 = supportM6;
	}

	public boolean getIsBind() {
		return isBind;
	}

	public void setIsBind(boolean isBind) {
		this.isBind = isBind;
	}

	/**
	 * 记录校验失败的结果
	 *
	 * @param retCode 返回码
	 * @param tradeModeId 校验的交易模式
	 * @param message 失败信息
	 */
	public void setRetCodeMessage(long retCode, String tradeModeId, String message) {
		// All three values are replaced together, so the mode and message always belong to the
		// same failed check.
		this.retCode = retCode;
		this.chekcTradeModeId = tradeModeId;
		this.invalidMessage = message;
	}

	/**
	 * 清除校验失败的结果，账户恢复为有效
	 */
	public void clearRetCodeMessage() {
		// Setting the message back to null is what marks the account valid again, and the return
		// code returns to 0.
		this.retCode = 0;
		this.chekcTradeModeId = null;
		this.invalidMessage = null;
	}

	public long getRetCode() {
		return retCode;
	}

	public String getChekcTradeModeId() {
		return chekcTradeModeId;
	}

	public String getInvalidMessage() {
		return invalidMessage;
	}
}
