/*
 * Parameters for an order (forward) quick-trade or trade screen: trader, session and market name,
 * which identify the account, plus commodity, direction, price and open/close.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 订单快捷交易参数
 */
public class TimebargainTradeVO {

	private String traderId;
	private long sessionID;
	private String marketName;
	/** 商品代码 */
	private String commodityId;
	/** 买卖方向：1买 2卖 */
	private int buyOrSell;
	/** 价格 */
	private double price;
	/** 开平：1开仓 2平仓 */
	private int openOrClose;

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

	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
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

	public void setBuyOrSell(int buyOrSell) {
		// The value is not checked. The field comment gives 1 for buy and 2 for sell, and the
		// default of 0 is neither.
		this.buyOrSell = buyOrSell;
	}

	public double getPrice() {
		return price;
	}

	/**
	 * 0.0 until set; no range is checked here.
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	public int getOpenOrClose() {
		return openOrClose;
	}

	/**
	 * Defaults to 0, which is neither 1 (open) nor 2 (close) as given in the field comment.
	 */
	public void setOpenOrClose(int openOrClose) {
		this.openOrClose = openOrClose;
	}
}
