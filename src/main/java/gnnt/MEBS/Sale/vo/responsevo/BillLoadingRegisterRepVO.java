/*
 * Maps the bill registration reply: a return code parsed to long on read and a message kept as
 * text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Reply to "bill_loading_register" (提货单登记): only the RESULT header with the return code and message.
 */
public class BillLoadingRegisterRepVO extends RepVO
{
	private BillLoadingRegisterRepResult RESULT;

	public BillLoadingRegisterRepResult getResult()
	{
		return RESULT;
	}

	public class BillLoadingRegisterRepResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息

		/**
		 * Converted on every call rather than stored.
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
