/*
 * Carries the commodity code and quantity used to open the subscription screen for one commodity;
 * the quantity is 0 until set.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 申购参数
 */
public class IssueSubscribeVO {

	/** 商品代码 */
	private String commodityId;
	/** 申购数量 */
	private int quantity;

	/**
	 * Null until set.
	 */
	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
