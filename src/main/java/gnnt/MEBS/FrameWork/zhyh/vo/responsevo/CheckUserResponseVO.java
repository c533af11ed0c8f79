/*
 * Wraps a user-check reply whose RESULT holds a return code, message and phone number, all kept as
 * strings; the getters turn them into numbers or normalized text when read. The fields have no
 * setters here, so their values come from outside this class.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 登录User响应实体类
 */
public class CheckUserResponseVO extends RepVO {

	private CheckUserResult RESULT;

	public CheckUserResult getResult() {
		return RESULT;
	}

	public class CheckUserResult {

		private String RETCODE;
		private String MESSAGE;
		private String NUM;

		/**
		 * 返回错误码
		 * 
		 * @return
		 */
		public long getRetCode() {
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
		 * 返回手机号码，无号码或号码为"0"时返回空串
		 * 
		 * @return
		 */
		public String getNumber() {
			// Null and "0" both count as no number and give an empty string, so callers can test
			// for an empty string instead of null.
			return ((NUM != null) && (!NUM.equals("0"))) ? NUM : "";
		}

		/**
		 * 返回手机号码的类型（号码首位数字），无号码时返回-1
		 * 
		 * @return
		 */
		public int getNumberType() {
			// Only null is caught here, so "0" still gets parsed; for example, "138…" passes "1"
			// to strToInt.
			return (NUM == null) ? -1
					: StrConvertTool.strToInt(NUM.substring(0, 1));
		}

		public long getNumberN() {
			return (NUM == null) ? -1 : StrConvertTool.strToLong(NUM);
		}
	}

}
