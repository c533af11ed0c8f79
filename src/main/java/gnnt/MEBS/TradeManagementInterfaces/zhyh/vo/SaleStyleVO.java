/*
 * Flags for the features a spot client supports, as returned by a style query. All of them are
 * false until set.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 现货客户端风格
 */
public class SaleStyleVO {

	/** 是否支持买挂牌 */
	private boolean supportBuyPendingOrder;
	/** 是否支持门店提货 */
	private boolean supportStorePickUpGoods;
	/** 提单管理是否使用网页 */
	private boolean billManagementWeb;

	public boolean isSupportBuyPendingOrder() {
		return supportBuyPendingOrder;
	}

	public void setSupportBuyPendingOrder(boolean supportBuyPendingOrder) {
		this.supportBuyPendingOrder = supportBuyPendingOrder;
	}

	public boolean isSupportStorePickUpGoods() {
		return supportStorePickUpGoods;
	}

	public void setSupportStorePickUpGoods(boolean supportStorePickUpGoods) {
		this.supportStorePickUpGoods = supportStorePickUpGoods;
	}

	/**
	 * Per the field comment, true means bill management is shown as a web page.
	 */
	public boolean isBillManagementWeb() {
		return billManagementWeb;
	}

	public void setBillManagementWeb(boolean billManagementWeb) {
		this.billManagementWeb = billManagementWeb;
	}
}
