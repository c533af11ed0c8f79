package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 验证PIN返回VO
 * 
 */
public class CheckPinsResponseVO extends RepVO {

	// 返回结果
	private CheckPinsResult RESULT;

	/**
	 * @return the result
	 */
	public CheckPinsResult getResult() {
		// Nothing in this class assigns RESULT, so it stays null unless it is filled from outside.
		// Check it before calling getRetCode on it.
		return RESULT;
	}

	/**
	 * 验证PIN返回信息内部类
	 * 
	 * 
	 */
	public class CheckPinsResult {

		// 错误码
		private String RETCODE;
		// 返回消息
		private String MESSAGE;
		// 用户ID
		private String USERID;
		// 姓名
		private String NAME;
		// 电话
		private String PHONE;
		// 邮箱
		private String MAIL;

		/**
		 * @return the retcode
		 */
		public long getRetCode() {
			// RETCODE is parsed from text on each call, not cached.
			return StrConvertTool.strToLong(RETCODE);
		}

		/**
		 * @return the message
		 */
		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * @return the user id
		 */
		public String getUserID() {
			return USERID;
		}

		/**
		 * @return the name
		 */
		public String getName() {
			return NAME;
		}

		/**
		 * @return the phone
		 */
		public String getPhone() {
			return PHONE;
		}

		/**
		 * @return the mail
		 */
		public String getMail() {
			return MAIL;
		}
	}
}
