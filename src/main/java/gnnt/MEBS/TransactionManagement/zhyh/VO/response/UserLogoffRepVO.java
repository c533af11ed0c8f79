/*
 * Reply to user_logoff: a result with a return code, converted from string to long, and a message.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交易员退出，返回VO
 */
public class UserLogoffRepVO extends RepVO {

	private UserLogoffResult RESULT;

	public UserLogoffResult getResult() {
		return RESULT;
	}

	public class UserLogoffResult {
		private String RETCODE;
		private String MESSAGE;

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
