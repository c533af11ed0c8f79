/*
 * Lists the caller's subscription trades between the requested dates. The RESULT header holds only
 * a code and a message, and each trade is one REC in RESULTLIST. Quantity, price, fee and amount
 * are parsed to double, and the quotation method is parsed to int. Times, dates, the order number
 * and the trade number stay text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Reply to "issue_trade_query": the caller's subscription trades between the requested dates.
 */
public class IssueTradeQueryRepVO extends RepVO
{
	private IssueTradeQueryRepResult RESULT;
	private IssueTradeQueryResultList RESULTLIST;

	public IssueTradeQueryRepResult getResult()
	{
		return RESULT;
	}

	public IssueTradeQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class IssueTradeQueryRepResult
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

	public class IssueTradeQueryResultList
	{
		private ArrayList<M_IssueInfo> REC;

		public ArrayList<M_IssueInfo> getIssueInfoList()
		{
			return REC;
		}
	}

	/**
	 * A third type named M_IssueInfo, separate from the ones in IssueCommodityRepVO and
	 * IssueOrderQueryRepVO, so qualify it by its enclosing class.
	 */
	public class M_IssueInfo
	{
		private String C_I; // 商品代码
		private String C_N; // 商品名称
		private String I_Q; // 成交数量
		private String T_P; // 成交价
		private String ICF; // 手续费
		private String IC; // 货款
		private String S_C; // 报价方式
		private String TIME; // 成交时间
		private String B_D; // 结算日期
		private String O_N; // 委托号
		private String T_N; // 成交号

		public String getCommodityID()
		{
			return C_I;
		}

		public String getCommodityName()
		{
			return C_N;
		}

		/**
		 * Parsed to double here, whereas the order reply parses its I_Q to long.
		 */
		public double getIssueQTY()
		{
			return StrConvertTool.strToDouble(I_Q);
		}

		public double getTradePrice()
		{
			return StrConvertTool.strToDouble(T_P);
		}

		public double getICF()
		{
			return StrConvertTool.strToDouble(ICF);
		}

		public double getIC()
		{
			return StrConvertTool.strToDouble(IC);
		}

		/**
		 * S_C, the quotation method, is returned as an int; the numbers are not mapped to names in
		 * this class.
		 */
		public int getSECategory()
		{
			return StrConvertTool.strToInt(S_C);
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
		 * O_N links this trade to the order with the same number in IssueOrderQueryRepVO, and T_N
		 * identifies the trade itself.
		 */
		public String getOrderNO()
		{
			return O_N;
		}

		public String getTradeNo()
		{
			return T_N;
		}
	}
}
