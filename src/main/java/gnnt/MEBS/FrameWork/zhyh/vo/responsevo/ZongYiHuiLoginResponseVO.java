/*
 * Wraps the reply to the code-based sign-in: a return code, a message and a code string. getResult
 * is null when RESULT was never set. Only the return code is converted, to a long through
 * StrConvertTool, and the rest is returned as received.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 总译汇验证码登录响应实体类
 */
public class ZongYiHuiLoginResponseVO extends RepVO {
	private ZongYiHuiLoginResult RESULT;

	public ZongYiHuiLoginResult getResult() {
		return RESULT;
	}

	public class ZongYiHuiLoginResult {
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息
		private String PINSCODE; // 验证码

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
		 * 验证码
		 * 
		 * @return
		 */
		public String getPinsCode() {
			return PINSCODE;
		}
	}

}
