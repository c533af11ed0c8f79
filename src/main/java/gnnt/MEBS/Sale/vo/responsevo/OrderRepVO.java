/*
 * Holds the reply to placing an order: one RESULT with the return code, parsed to long on each
 * call, and the message text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 下单返回VO：只有返回码和返回信息
 */
public class OrderRepVO extends RepVO
{
	private OrderResult RESULT;

	public OrderResult getResult()
	{
		return RESULT;
	}

	public class OrderResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息

		/**
		 * Only calls super(); as a non-static inner class it cannot exist without an OrderRepVO.
		 */
		public OrderResult()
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
