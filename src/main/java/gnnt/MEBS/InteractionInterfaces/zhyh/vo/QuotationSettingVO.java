/*
 * Carries the quotation settings as one value object. Two integers hold the style and the request
 * interval, and two strings hold JSON for the chosen commodities and the market order. Fields stay
 * 0 or null until set, and nothing here parses the JSON.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 行情设置
 */
public class QuotationSettingVO {

	/** 行情风格 */
	private int style;
	/** 行情数据请求间隔 */
	private int askDataForTimeSpace;
	/** 自选商品（JSON） */
	private String myCommodity;
	/** 市场排序（JSON） */
	private String marketSort;

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getAskDataForTimeSpace() {
		return askDataForTimeSpace;
	}

	public void setAskDataForTimeSpace(int askDataForTimeSpace) {
		this.askDataForTimeSpace = askDataForTimeSpace;
	}

	public String getMyCommodity() {
		return myCommodity;
	}

	public void setMyCommodity(String myCommodity) {
		this.myCommodity = myCommodity;
	}

	public String getMarketSort() {
		return marketSort;
	}

	public void setMarketSort(String marketSort) {
		this.marketSort = marketSort;
	}
}
