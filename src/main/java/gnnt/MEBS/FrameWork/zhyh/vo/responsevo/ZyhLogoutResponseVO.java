/*
 * Holds only a return code and a message for signing out. getResult is null when RESULT was never
 * set, and getRetCode converts RETCODE to a long on each call.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 退出登录响应实体类
 */
public class ZyhLogoutResponseVO extends RepVO {
	private ZyhLogoutResult RESULT;

	public ZyhLogoutResult getResult() {
		return RESULT;
	}

	public class ZyhLogoutResult {
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息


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
	}

}
