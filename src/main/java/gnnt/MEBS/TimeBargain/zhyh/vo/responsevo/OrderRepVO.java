/*
 * Holds a parsed order reply whose RESULT carries only the return code, converted through
 * StrConvertTool on each call, and the message string.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class OrderRepVO extends RepVO {
	
	private OrderRepResult RESULT;

	public OrderRepResult getResult() {
		return RESULT;
	}
	
	public class OrderRepResult{
		
		private String RETCODE;
		private String MESSAGE;
		
		public Long getRetcode(){
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage(){
			return MESSAGE;
		}
	}
		

}
