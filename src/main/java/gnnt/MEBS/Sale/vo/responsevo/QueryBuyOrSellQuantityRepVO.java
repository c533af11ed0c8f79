/*
 * Holds the reply giving how much can be bought or sold. The quantity is parsed to double on each
 * call, next to the return code and message.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 可买可卖数量查询返回VO
 */
public class QueryBuyOrSellQuantityRepVO extends RepVO
{
	private QueryBuyOrSellQuantityResult RESULT;

	public QueryBuyOrSellQuantityResult getResult()
	{
		return RESULT;
	}

	public class QueryBuyOrSellQuantityResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息
		private String QUANTITY; // 可买（卖）数量

		/**
		 * Only calls super(); it still requires an enclosing QueryBuyOrSellQuantityRepVO.
		 */
		public QueryBuyOrSellQuantityResult()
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

		/**
		 * Parsed to double, so fractional quantities are kept.
		 */
		public double getQuantity()
		{
			return StrConvertTool.strToDouble(QUANTITY);
		}
	}
}
