/*
 * Holds the reply to confirming an outbound shipment, which carries only RETCODE, parsed to long
 * on each call, and MESSAGE, passed through as text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Reply to "makesure_outbound" (确认出库): only the RESULT header with the return code and message.
 */
public class MakesureOutboundRepVO extends RepVO
{
	private MakesureOutboundRepResult RESULT;

	public MakesureOutboundRepResult getResult()
	{
		return RESULT;
	}

	public class MakesureOutboundRepResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息

		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}
	}
}
