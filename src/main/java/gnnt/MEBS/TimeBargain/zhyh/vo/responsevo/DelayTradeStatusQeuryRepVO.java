/*
 * Holds a parsed delay trade status reply: RESULT gives the return code and message plus STA,
 * which getStatus converts to int through StrConvertTool on every call.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class DelayTradeStatusQeuryRepVO extends RepVO {
	private DelayTradeStatusQeuryResult RESULT;

	public DelayTradeStatusQeuryResult getResult() {
		return RESULT;
	}
	
	public class DelayTradeStatusQeuryResult{
		private String RETCODE;
		private String MESSAGE;
		private String STA;
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public int getStatus() {
			return StrConvertTool.strToInt(STA);
		}
	}
}
