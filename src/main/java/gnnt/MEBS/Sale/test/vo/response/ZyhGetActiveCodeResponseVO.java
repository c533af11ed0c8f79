/*
 * Maps the reply to the activation-code request onto tag-named fields. The code is parsed on read
 * and the message is kept as text.
 */
package gnnt.MEBS.Sale.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 获取激活码 返回VO
 */
public class ZyhGetActiveCodeResponseVO extends RepVO {

	private GetActiveCodeResult RESULT;

	public GetActiveCodeResult getResult() {
		return RESULT;
	}

	public class GetActiveCodeResult {
		private String RETCODE;
		private String MESSAGE;

		/**
		 * 返回码，0为已发送
		 */
		public long getRetCode() {
			// Converted on every call; keep the result if it is tested more than once.
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
