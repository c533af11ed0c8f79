package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;

/**
 * 交易员校验失败时的处理
 */
public interface ICheckUser {

	/**
	 * 校验返回失败
	 *
	 * @param checkRep 校验返回
	 * @param currentTrade 被校验的账户
	 * @param modeVO 被校验的交易模式
	 * @return 校验结果返回的交易模式，null表示校验失败
	 */
	TradeModeVO checkUserFail(CheckUserRepVO checkRep, TradeMangerExtVO currentTrade, TradeModeVO modeVO);

	/**
	 * 交易模式没有通讯地址
	 *
	 * @param message 提示信息
	 */
	void getTradeUrlFail(String message);
}
