/*
 * Maps the transfer reply: a return code parsed to long on read and a message kept as text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Reply to "change_bill_loading" (提货单过户): only the RESULT header with the return code and message.
 */
public class ChangeBillLoadingRepVO extends RepVO
{
	private ChangeBillLoadingRepResult RESULT;

	public ChangeBillLoadingRepResult getResult()
	{
		return RESULT;
	}

	public class ChangeBillLoadingRepResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息

		/**
		 * Converted each call rather than cached.
		 */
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
