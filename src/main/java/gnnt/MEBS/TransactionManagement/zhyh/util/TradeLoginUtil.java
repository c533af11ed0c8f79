/*
 * Decides whether a server return code means the trader's session has expired, using a code list
 * chosen by module. It also logs an account out of every trade mode it started logging into.
 * tradeExit reads the account from MemoryData's login map, so it must run before that entry is
 * removed, which is the order TradeManagementInterface.onDestroy keeps.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLogoffReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLogoffRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 交易员登录状态相关的处理
 */
public class TradeLoginUtil {

	private static final String tag = TradeLoginUtil.class.getName();

	/** 投资品（现货）模块的会话失效返回码：会话非法、被踢出、会话失效 */
	private static final long[] ISSUE_INVALID_CODES = { -101, -103, -1008 };
	/** 订单模块的会话失效返回码：会话失效、被踢出、会话非法 */
	private static final long[] TIMEBARGAIN_INVALID_CODES = { -101, -103, -108 };
	/** 其他交易模式及M6市场的会话失效返回码 */
	private static final long[] COMMON_INVALID_CODES = { -101, -103 };

	/**
	 * 返回码是否表示交易员会话已失效（需要重新登录）
	 *
	 * @param retCode 返回码
	 * @param tradeModeId 返回该码的交易模式
	 * @param isSupportM6 是否M6市场（M6各模式共用一个会话）
	 */
	public static boolean isTraderUserInvalid(long retCode, String tradeModeId, boolean isSupportM6) {

		// Example: -108 from mode 4 in a non-M6 market is in the order list and gives true, while
		// the same code from mode 3 falls back to the common list and gives false.
		long[] codes = COMMON_INVALID_CODES;

		// M6 markets always use the common list, whatever the mode.
		if (!isSupportM6) {

			if ("1".equals(tradeModeId) || "8".equals(tradeModeId)) {
				codes = ISSUE_INVALID_CODES;
			} else if ("4".equals(tradeModeId)) {
				codes = TIMEBARGAIN_INVALID_CODES;
			}
		}

		for (long code : codes) {
			if (code == retCode) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 账户退出：在已登录的每个交易模式发送退出请求，须在非UI线程调用
	 *
	 * @param tradeTag 账户唯一标识
	 */
	public static void tradeExit(String tradeTag) {

		// An account with no login-map entry or no mode list gets no requests at all.
		TradeMangerExtVO trade = MemoryData.getInstance().getLoginTradesMap().get(tradeTag);

		if (trade == null || trade.getModeList() == null) {
			return;
		}

		for (TradeModeVO modeVO : trade.getModeList()) {

			HTTPCommunicate httpCommunicate = modeVO.getHttpCommunicateMode();

			// Only modes where login was started and a communicator exists get a logoff; the rest
			// are skipped.
			if (!modeVO.isStartLogin() || httpCommunicate == null) {
				continue;
			}

			UserLogoffReqVO reqVO = new UserLogoffReqVO();
			reqVO.setUserID(trade.getTradeVO().getTrade());
			// Each mode's own session ID is sent here, not the account-level one that CheckUser
			// sends.
			reqVO.setSessionID(modeVO.getSessionId());

			UserLogoffRepVO repVO = (UserLogoffRepVO) httpCommunicate.getResponseVO(reqVO);

			// A failed logoff is only logged, and the loop goes on to the next mode.
			if (repVO.getResult().getRetcode() < 0) {
				GnntLog.w(tag, "交易员" + trade.getTradeVO().getTrade() + "退出交易模式"
						+ modeVO.getTradeModeId() + "失败：" + repVO.getResult().getRetMessage());
			}
		}
	}
}
