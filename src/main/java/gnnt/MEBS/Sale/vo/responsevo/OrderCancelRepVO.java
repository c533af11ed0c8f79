/*
 * Holds the reply to cancelling an order: a single RESULT with the return code, parsed to long on
 * each call, and the message text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 撤单返回VO：只有返回码和返回信息
 */
public class OrderCancelRepVO extends RepVO
{
	private OrderCancelResult RESULT;

	public OrderCancelResult getResult()
	{
		return RESULT;
	}

	public class OrderCancelResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息

		/**
		 * Only calls super(); it still requires an enclosing OrderCancelRepVO.
		 */
		public OrderCancelResult()
		{
			super();
		}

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
