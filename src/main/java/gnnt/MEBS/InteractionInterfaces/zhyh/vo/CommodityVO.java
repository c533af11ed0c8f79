/*
 * Identifies a commodity when trading code opens quotes through I_QuotationInterface: a code plus
 * a market ID and a trade mode.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 商品信息（交易模块跳转行情时使用）
 */
public class CommodityVO {

	/** 商品代码 */
	private String commodityId;
	/** 行情市场ID，为null时由行情模块按交易市场查找 */
	private String hqMarketId;
	/** 交易市场ID */
	private int marketId;
	/** 交易模式 */
	private int tradeMode;

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public String getHqMarketId() {
		return hqMarketId;
	}

	/**
	 * marketId and tradeMode read 0 until their setters are called.
	 */
	public int getMarketId() {
		return marketId;
	}

	public void setMarketId(int marketId) {
		this.marketId = marketId;
	}

	public int getTradeMode() {
		return tradeMode;
	}

	public void setTradeMode(int tradeMode) {
		this.tradeMode = tradeMode;
	}
}
