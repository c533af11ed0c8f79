/*
 * Maps the login reply's RESULT element onto private fields named as the reply tags. The return
 * code is converted from text to long on each read.
 */
package gnnt.MEBS.Sale.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交易用户登录 返回VO；成功时返回码即交易会话ID
 */
public class UserLoginRepVO extends RepVO {

	/**
	 * Stays null unless the reply parser fills it; check before calling its getters.
	 */
	private UserLoginResult RESULT;

	public UserLoginResult getResult() {
		return RESULT;
	}

	public class UserLoginResult {
		private String RETCODE;
		private String MESSAGE;

		/**
		 * 返回码，大于0时为交易会话ID
		 */
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getMessage() {
			return MESSAGE;
		}
	}
}
