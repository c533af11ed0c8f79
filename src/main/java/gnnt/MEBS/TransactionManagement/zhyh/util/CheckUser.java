/*
 * Asks a trade mode's own server whether the account's session is valid there, sending the trader
 * ID and the account session ID over the mode's HTTPCommunicate. On success the mode is returned
 * unchanged. A missing communicator, or a negative return code, goes to the optional ICheckUser,
 * and the result of checkUserFail becomes the answer.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.CheckUserReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ICheckUser;

/**
 * 校验交易员在某交易模式的会话和权限（check_user），须在非UI线程调用
 */
public class CheckUser {

	private ICheckUser iCheckUser;

	/**
	 * @param iCheckUser 校验失败时的处理，为null时失败只返回null
	 */
	public CheckUser(ICheckUser iCheckUser) {

		this.iCheckUser = iCheckUser;
	}

	/**
	 * 校验
	 *
	 * @param modeVO 交易模式
	 * @param trade 已登录的账户
	 * @return 校验成功返回该交易模式；失败时返回ICheckUser.checkUserFail的结果，无ICheckUser时返回null
	 */
	public TradeModeVO checkUser(TradeModeVO modeVO, TradeMangerExtVO trade) {

		HTTPCommunicate httpCommunicate = modeVO.getHttpCommunicateMode();

		// A mode without a communicator has no server address, so no request can be sent; the
		// listener gets a message built from the mode name.
		if (httpCommunicate == null) {

			if (iCheckUser != null) {
				iCheckUser.getTradeUrlFail("未取得" + modeVO.getTradeModeNm() + "的交易服务器地址");
			}
			return null;
		}

		CheckUserReqVO reqVO = new CheckUserReqVO();
		reqVO.setUserID(trade.getTradeVO().getTrade());
		reqVO.setSessionID(trade.getSessonId());

		CheckUserRepVO repVO = (CheckUserRepVO) httpCommunicate.getResponseVO(reqVO);

		// Any non-negative code counts as success, 0 included; for example -201 goes to
		// checkUserFail.
		if (repVO.getResult().getRetcode() >= 0) {

			return modeVO;
		}

		if (iCheckUser != null) {

			return iCheckUser.checkUserFail(repVO, trade, modeVO);
		}
		return null;
	}
}
