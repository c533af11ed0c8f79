/*
 * Holds a parsed reply whose RESULT carries only a return code, converted to long through
 * StrConvertTool on each call, and a message string.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class DelayOrderWDRepVO extends RepVO{
	private DelayOrderWDResult RESULT;

	public DelayOrderWDResult getResult() {
		return RESULT;
	}
	
	public class DelayOrderWDResult{
		private String MESSAGE;
		private String RETCODE;
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
