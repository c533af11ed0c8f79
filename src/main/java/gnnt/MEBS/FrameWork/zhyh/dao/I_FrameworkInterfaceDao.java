/*
 * Lazily created singleton through which other modules reach framework services. It returns the
 * trade-management and quotation singletons directly. It also hands out a trade keyboard that the
 * main page must set first, and builds notification icon settings that use the app logo for both
 * sizes.
 */
package gnnt.MEBS.FrameWork.zhyh.dao;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NotificationLogoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.Widget.TradeKeyBoard;

/**
 * 框架提供给行情、交易管理和各交易模块的接口
 */
public class I_FrameworkInterfaceDao implements I_FrameworkInterface {

	private static I_FrameworkInterfaceDao instance;

	// 主页的交易键盘
	private TradeKeyBoard tradeKeyBoard;

	private I_FrameworkInterfaceDao() {
	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized I_FrameworkInterfaceDao getInstance() {
		if (instance == null) {
			instance = new I_FrameworkInterfaceDao();
		}
		return instance;
	}

	/**
	 * Replaces any keyboard set before; getTradeKeyboard returns null until this has been called.
	 */
	public void setTradeKeyBoard(TradeKeyBoard tradeKeyBoard) {
		this.tradeKeyBoard = tradeKeyBoard;
	}

	@Override
	public I_TradeManagementInterface getTradeManagementInterfaceDao() {
		return TradeManagementInterface.getInstance();
	}

	@Override
	public I_QuotationInterface getQuotationInterfaceDao() {
		return QuotationManager.getInstance();
	}

	@Override
	public TradeKeyBoard getTradeKeyboard() {
		return tradeKeyBoard;
	}

	@Override
	public NotificationLogoVO tradeSysNotificationLogo() {
		// A new VO is built on every call, with the same drawable for the small and the large
		// icon.
		NotificationLogoVO notificationLogoVO = new NotificationLogoVO();
		notificationLogoVO.setSmallIcon(R.drawable.appzyh_logo);
		notificationLogoVO.setLargeIcon(R.drawable.appzyh_logo);
		return notificationLogoVO;
	}
}
