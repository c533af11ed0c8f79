/*
 * Wraps a get-number reply whose RESULT holds a return code, message and phone number as strings,
 * which are read through converting getters.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 获取手机号码响应实体类
 */
public class GetNumberResponseVO extends RepVO {
	private GetNumberResult RESULT;

	public GetNumberResult getResult() {
		return RESULT;
	}

	public class GetNumberResult {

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
		 * 返回手机号码，无号码或号码为"0"时返回null
		 * 
		 * @return
		 */
		public String getNumber() {
			// Unlike the user-check reply, a missing or "0" number yields null here, so callers
			// must null-check the result before using it.
			return ((NUM != null) && (!NUM.equals("0"))) ? NUM : null;
		}

		/**
		 * 返回手机号码的类型（号码首位数字），无号码时返回-1
		 * 
		 * @return
		 */
		public int getNumberType() {
			return (NUM == null) ? -1
					: StrConvertTool.strToInt(NUM.substring(0, 1));
		}

		public long getNumberN() {
			// Only null maps to -1; "0" is not filtered out as it is in getNumber, so it goes on
			// to strToLong.
			return (NUM == null) ? -1 : StrConvertTool.strToLong(NUM);
		}
	}

}
