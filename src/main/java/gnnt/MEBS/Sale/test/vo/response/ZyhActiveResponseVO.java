/*
 * Maps the activation reply's RESULT onto tag-named fields. The code is converted to long on each
 * read, while the message and PinsCode stay as text.
 */
package gnnt.MEBS.Sale.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 激活 返回VO；成功时带回PinsCode
 */
public class ZyhActiveResponseVO extends RepVO {

	private ActiveResult RESULT;

	public ActiveResult getResult() {
		return RESULT;
	}

	public class ActiveResult {
		private String RETCODE;
		private String MESSAGE;
		private String PINSCODE;

		/**
		 * 返回码，0为成功
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * Returned as the raw text, so any leading zeros survive. It holds nothing unless the code
		 * signals success.
		 */
		public String getPinCode() {
			return PINSCODE;
		}
	}
}
