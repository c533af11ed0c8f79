package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;

/**
 * 绑定账户输入保护密码后的回调
 */
public interface IBindTraderViewsRefresh {

	/**
	 * 保护密码有误时重新显示输入框
	 *
	 * @param tradeUnique 账户唯一标识
	 */
	void againDisplayProtectedFragment(String tradeUnique);

	/**
	 * 刷新绑定账户
	 */
	void refreshBindTraders();

	/**
	 * 保护密码正确，用解密后的交易密码登录
	 *
	 * @param vo 账户（交易密码已解密）
	 * @param protectPwd 保护密码
	 */
	void bindTradeLoginInputPwdLogin(TradeMangerVO vo, String protectPwd);
}
