/*
 * Reply to change_password: a result with a return code, converted to long from its string form,
 * and a message.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 修改交易密码，返回VO
 */
public class ChangePasswordRepVO extends RepVO {

	private ChangePasswordResult RESULT;

	public ChangePasswordResult getResult() {
		return RESULT;
	}

	public class ChangePasswordResult {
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
