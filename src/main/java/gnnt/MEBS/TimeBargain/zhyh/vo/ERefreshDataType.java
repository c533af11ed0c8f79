package gnnt.MEBS.TimeBargain.zhyh.vo;

/**
 * 刷新数据的类型
 */
public enum ERefreshDataType {
	/**
	 * Each constant records what triggered a page refresh.
	 */
	REFRESHBTN,// 由按钮引起的页面刷新
	SHOW,// 由界面显示切换引起的页面刷新
	TRADE_DATA_CHANGE,// 由交易数据变化引起的页面刷新

}
