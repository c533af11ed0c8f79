/*
 * Reply to check_user: a result holding a return code as a string, read back as a long, and a
 * message.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 校验交易员会话和权限，返回VO
 */
public class CheckUserRepVO extends RepVO {

	private CheckUserResult RESULT;

	public CheckUserResult getResult() {
		return RESULT;
	}

	public class CheckUserResult {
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
