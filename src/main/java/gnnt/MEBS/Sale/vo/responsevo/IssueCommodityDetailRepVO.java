/*
 * Holds the full detail of one issue commodity directly in RESULT, with no RESULTLIST. It adds the
 * minimum, maximum, step and maximum-available subscription quantities to the fields in
 * IssueCommodityRepVO's list records. Every price and quantity is parsed to double on each call;
 * the subscription start and end dates stay text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Reply to "issue_commodity_detail": the detail of one issue commodity sits in RESULT itself.
 */
public class IssueCommodityDetailRepVO extends RepVO
{
	private IssueCommodityDetailRepResult RESULT;

	public IssueCommodityDetailRepResult getResult()
	{
		return RESULT;
	}

	public class IssueCommodityDetailRepResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息
		private String C_I; // 商品代码
		private String C_N; // 商品名称
		private String I_P; // 发行价
		private String I_Q; // 发行量
		private String MIN_Q; // 最小认购量
		private String MAX_Q; // 最大认购量
		private String MIN_C_Q; // 最小变动量
		private String MAX_A_Q; // 最大可认购量
		private String S_D; // 认购开始日期
		private String E_D; // 认购结束日期

		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}

		public String getCommodityID()
		{
			return C_I;
		}

		public String getCommodityName()
		{
			return C_N;
		}

		/**
		 * Parsed to double on each call, as are all the quantity limits below, including the
		 * minimum change step.
		 */
		public double getIssuePrice()
		{
			return StrConvertTool.strToDouble(I_P);
		}

		public double getIssueQTY()
		{
			return StrConvertTool.strToDouble(I_Q);
		}

		public double getMinQuantity()
		{
			return StrConvertTool.strToDouble(MIN_Q);
		}

		public double getMaxQuantity()
		{
			return StrConvertTool.strToDouble(MAX_Q);
		}

		public double getMinChangeQuantity()
		{
			return StrConvertTool.strToDouble(MIN_C_Q);
		}

		/**
		 * MAX_A_Q, the largest quantity that can still be subscribed, is separate from MAX_Q, the
		 * per-subscription maximum read by getMaxQuantity.
		 */
		public double getMaxAbleQuantity()
		{
			return StrConvertTool.strToDouble(MAX_A_Q);
		}

		/**
		 * The start and end of the subscription window are passed through as text; no comparison
		 * or parsing happens here.
		 */
		public String getStartDate()
		{
			return S_D;
		}

		public String getEndDate()
		{
			return E_D;
		}
	}
}
