/*
 * Holds a parsed order-undo reply: RESULT gives the return code, returned as Long from
 * StrConvertTool, and the message string, both read on demand.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class OrderUndoRepVO extends RepVO{

	private OrderUndoRepResult RESULT;

	public OrderUndoRepResult getResult() {
		return RESULT;
	}
	
	public class OrderUndoRepResult{
		private String RETCODE;
		private String MESSAGE;
		
		public Long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
