/*
 * Lists the caller's subscription orders between the requested dates. The RESULT header holds only
 * a code and a message, and each order is one REC in RESULTLIST. The order quantity is parsed to
 * long, while the money amounts and the price are parsed to double. The order number, times, dates
 * and allotment numbers stay text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Reply to "issue_order_query": the caller's subscription orders between the requested dates.
 */
public class IssueOrderQueryRepVO extends RepVO
{
	private IssueOrderQueryRepResult RESULT;
	private IssueOrderQueryResultList RESULTLIST;

	public IssueOrderQueryRepResult getResult()
	{
		return RESULT;
	}

	public IssueOrderQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class IssueOrderQueryRepResult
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

	public class IssueOrderQueryResultList
	{
		private ArrayList<M_IssueInfo> REC;

		public ArrayList<M_IssueInfo> getIssueInfoList()
		{
			return REC;
		}
	}

	/**
	 * Another type named M_IssueInfo, unrelated to the ones in IssueCommodityRepVO and
	 * IssueTradeQueryRepVO; it carries order state, refunds and allotment numbers.
	 */
	public class M_IssueInfo
	{
		private String C_I; // 商品代码
		private String C_N; // 商品名称
		private String I_Q; // 认购数量
		private String I_P; // 发行价
		private String STA; // 委托状态
		private String IC; // 认购货款
		private String B_IC; // 退还货款
		private String ICF; // 认购手续费
		private String B_ICF; // 退还手续费
		private String O_N; // 委托号
		private String TIME; // 委托时间
		private String B_D; // 结算日期
		private String S_N; // 起始配号
		private String E_N; // 结束配号

		public String getCommodityID()
		{
			return C_I;
		}

		public String getCommodityName()
		{
			return C_N;
		}

		/**
		 * I_Q is parsed to long here, while the trade reply parses its I_Q to double, so the same
		 * key name gives different types.
		 */
		public long getIssueQTY()
		{
			return StrConvertTool.strToLong(I_Q);
		}

		public double getIssuePrice()
		{
			return StrConvertTool.strToDouble(I_P);
		}

		/**
		 * STA is parsed to int; this class does not map the numbers to names.
		 */
		public int getState()
		{
			return StrConvertTool.strToInt(STA);
		}

		public double getIC()
		{
			return StrConvertTool.strToDouble(IC);
		}

		/**
		 * Pairs with getIC: IC is the amount paid for the subscription and B_IC the amount
		 * returned. getICF and getBackICF follow the same pattern for fees.
		 */
		public double getBackIC()
		{
			return StrConvertTool.strToDouble(B_IC);
		}

		public double getICF()
		{
			return StrConvertTool.strToDouble(ICF);
		}

		public double getBackICF()
		{
			return StrConvertTool.strToDouble(B_ICF);
		}

		/**
		 * This order number matches getOrderNO in IssueTradeQueryRepVO's records, which links
		 * trades back to this order.
		 */
		public String getOrderNO()
		{
			return O_N;
		}

		public String getTime()
		{
			return TIME;
		}

		public String getBalanceDate()
		{
			return B_D;
		}

		/**
		 * The start and end allotment numbers stay strings, unlike the long interval bounds in
		 * GetIntervalNumberRepVO.
		 */
		public String getStartNumber()
		{
			return S_N;
		}

		public String getEndNumber()
		{
			return E_N;
		}
	}
}
