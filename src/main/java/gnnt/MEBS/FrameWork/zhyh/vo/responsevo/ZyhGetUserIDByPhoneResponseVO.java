/*
 * Wraps the reply to the user-name lookup by phone: a return code, a message and the found user
 * name. getResult is null when RESULT was never set. The return code is converted to a long on
 * each call, and the user name is returned as received.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 根据手机号找回用户名响应实体类
 */
public class ZyhGetUserIDByPhoneResponseVO extends RepVO {
	private ZyhGetUserIDByPhoneResult RESULT;

	public ZyhGetUserIDByPhoneResult getResult() {
		return RESULT;
	}

	public class ZyhGetUserIDByPhoneResult {
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息
		private String USERID; // 用户名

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
		 * 用户名
		 * 
		 * @return
		 */
		public String getUserID() {
			return USERID;
		}
	}

}
