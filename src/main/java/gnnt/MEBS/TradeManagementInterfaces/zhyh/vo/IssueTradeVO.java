/*
 * Parameters for opening a spot quick-trade or trade screen: market, trader and session, which
 * identify the account, plus the commodity and the buy/sell direction.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 现货快捷交易参数
 */
public class IssueTradeVO {

	private String marketId;
	private String marketName;
	private String traderId;
	/**
	 * 0 until set.
	 */
	private long sessionID;
	/** 商品代码 */
	private String commodityId;
	/** 买卖方向：1买 2卖 */
	private int buyOrSell;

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

	public String getTraderId() {
		return traderId;
	}

	public void setTraderId(String traderId) {
		this.traderId = traderId;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public int getBuyOrSell() {
		return buyOrSell;
	}

	/**
	 * The value is not checked. The field comment gives 1 for buy and 2 for sell, and the default
	 * of 0 is neither.
	 */
	public void setBuyOrSell(int buyOrSell) {
		this.buyOrSell = buyOrSell;
	}
}
