package gnnt.MEBS.InteractionInterfaces.zhyh;

/**
 * 框架与模块交互的功能键
 */
public class FunctionKey {

	/**
	 * 行情详情打开K线图还是分时图
	 */
	public enum E_KLineOrMin {
		/** K线 */
		KLINE,
		/** 分时 */
		MINLINE
	}
}
