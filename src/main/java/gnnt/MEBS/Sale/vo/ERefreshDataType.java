/*
 * Tells a page why it is being refreshed. The values carry no data, only their identity.
 */
package gnnt.MEBS.Sale.vo;

/**
 * 刷新数据的类型
 */
public enum ERefreshDataType {
	REFRESH,// 数据重新加载（如交易日变化、商品重新加载）引起的页面刷新
	SHOW,// 由界面显示切换引起的页面刷新
	TRADE_DATA_CHANGE,// 由交易数据变化引起的页面刷新
	ISSUE_DATA_CHANGE,// 由认购数据变化引起的页面刷新
	BILLLOADING_DATA_CHANGE,// 由提货单数据变化引起的页面刷新
}
