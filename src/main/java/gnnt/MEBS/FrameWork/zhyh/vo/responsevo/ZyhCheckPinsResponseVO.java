/*
 * Holds the reply to the code check: status, message, and the user's ID, name, phone, mail and
 * source. Every value stays as received text except the return code, which getRetCode converts to
 * a long. getResult is null when RESULT was never set.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 验证码校验响应实体类（RETCODE不小于0时为会话ID）
 */
public class ZyhCheckPinsResponseVO extends RepVO {
	private ZyhCheckPinsResult RESULT;

	public ZyhCheckPinsResult getResult() {
		return RESULT;
	}

	public class ZyhCheckPinsResult {
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息
		private String USERID; // 用户名
		private String NAME; // 姓名
		private String PHONE; // 手机号
		private String MAIL; // 邮箱
		private String SOURCE; // 用户来源

		/**
		 * 返回错误码
		 * 
		 * @return
		 */
		public long getRetCode() {
			// The long result has the same type as the sessionID field in LogonUserInfo.
			return StrConvertTool.strToLong(RETCODE);
		}

		/**
		 * 返回错误信息
		 * 
		 * @return
		 */
		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * 用户名
		 * 
		 * @return
		 */
		public String getUserID() {
			return USERID;
		}

		/**
		 * 姓名
		 * 
		 * @return
		 */
		public String getName() {
			return NAME;
		}

		/**
		 * 手机号
		 * 
		 * @return
		 */
		public String getPhone() {
			return PHONE;
		}

		/**
		 * 邮箱
		 * 
		 * @return
		 */
		public String getMail() {
			return MAIL;
		}

		/**
		 * 用户来源
		 * 
		 * @return
		 */
		public String getSource() {
			return SOURCE;
		}
	}

}
