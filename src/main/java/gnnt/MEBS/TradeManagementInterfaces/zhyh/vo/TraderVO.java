/*
 * Describes a trader: market, session, an internal trader ID with a separate ID and name for
 * display, and a trader type. The trade interfaces take it for module init and fund queries.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 交易员信息
 */
public class TraderVO {

	/** 市场ID */
	private String marketId;
	/** 市场名称 */
	private String marketName;
	/**
	 * 0 until set.
	 */
	private long sessionID;
	/** 交易员ID */
	private String traderId;
	/** 显示用的交易员ID */
	private String traderIDForDisplay;
	/** 显示用的交易员名称 */
	private String traderNameForDisplay;
	/** 交易员类型 */
	private String traderType;

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public String getTraderId() {
		return traderId;
	}

	/**
	 * Independent of traderIDForDisplay, so setting one leaves the other unchanged.
	 */
	public void setTraderId(String traderId) {
		this.traderId = traderId;
	}

	public String getTraderIDForDisplay() {
		return traderIDForDisplay;
	}

	public void setTraderIDForDisplay(String traderIDForDisplay) {
		this.traderIDForDisplay = traderIDForDisplay;
	}

	public String getTraderNameForDisplay() {
		return traderNameForDisplay;
	}

	public void setTraderNameForDisplay(String traderNameForDisplay) {
		this.traderNameForDisplay = traderNameForDisplay;
	}

	public String getTraderType() {
		return traderType;
	}

	/**
	 * Stored as free text with no check against any fixed set of types.
	 */
	public void setTraderType(String traderType) {
		this.traderType = traderType;
	}
}
