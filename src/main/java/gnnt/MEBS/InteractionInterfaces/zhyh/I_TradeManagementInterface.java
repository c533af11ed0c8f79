package gnnt.MEBS.InteractionInterfaces.zhyh;

/**
 * 交易管理模块提供给各交易模块的接口
 */
public interface I_TradeManagementInterface {

	/**
	 * 显示重新登录对话框
	 *
	 * @param retCode 错误码
	 * @param message 错误信息
	 */
	void displayReLoginDialog(int retCode, String message);
}
