/*
 * Reply to user_login. The result carries the return code, message, trader name and trader type.
 * CommonLoginFragment treats a code above zero as success and as the session ID.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交易员登录，返回VO；成功时返回码即交易会话ID
 */
public class UserLoginRepVO extends RepVO {

	private UserLoginResult RESULT;

	public UserLoginResult getResult() {
		return RESULT;
	}

	public class UserLoginResult {
		private String RETCODE;
		private String MESSAGE;
		/** 交易员名称 */
		private String NAME;
		/** 交易员类型 */
		private String TYPE;

		/**
		 * Example: RETCODE 58231 gives 58231, which login stores as the session string 58231; zero
		 * or negative means login failed.
		 */
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getName() {
			return NAME;
		}

		public String getType() {
			return TYPE;
		}
	}
}
