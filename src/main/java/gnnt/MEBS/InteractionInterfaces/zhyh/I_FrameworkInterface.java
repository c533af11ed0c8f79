package gnnt.MEBS.InteractionInterfaces.zhyh;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NotificationLogoVO;
import gnnt.MEBS.Widget.TradeKeyBoard;

/**
 * 框架提供给各模块的接口
 */
public interface I_FrameworkInterface {

	/**
	 * 交易管理接口（会话失效时重新登录）
	 */
	I_TradeManagementInterface getTradeManagementInterfaceDao();

	/**
	 * 行情接口
	 */
	I_QuotationInterface getQuotationInterfaceDao();

	/**
	 * 框架共用的交易键盘，可能为null
	 */
	TradeKeyBoard getTradeKeyboard();

	/**
	 * 交易系统通知栏图标，可能为null
	 */
	NotificationLogoVO tradeSysNotificationLogo();
}
