/*
 * Maps the cancel reply: a return code parsed to long on read and a message kept as text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Reply to "bill_loading_cancel" (提货单注销): only the RESULT header with the return code and message.
 */
public class BillLoadingCancelRepVO extends RepVO
{
	private BillLoadingCancelRepResult RESULT;

	public BillLoadingCancelRepResult getResult()
	{
		return RESULT;
	}

	public class BillLoadingCancelRepResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息

		/**
		 * Converted on each call, so store the value if it is tested repeatedly.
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
