/*
 * Lists the commodities that are open for subscription. The TTLREC total comes from the header,
 * and the records come from RESULTLIST.REC, one per commodity. Only price and issue quantity are
 * numeric; they are parsed to double on each call. The subscription dates stay text. Limits such
 * as minimum and maximum quantities appear only in IssueCommodityDetailRepVO.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Reply to "issue_commodity": a RESULT header with the record count and a RESULTLIST of the
 * commodities open for subscription.
 */
public class IssueCommodityRepVO extends RepVO
{
	private IssueCommodityRepResult RESULT;
	private IssueCommodityResultList RESULTLIST;

	public IssueCommodityRepResult getResult()
	{
		return RESULT;
	}

	public IssueCommodityResultList getResultList()
	{
		return RESULTLIST;
	}

	public class IssueCommodityRepResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息
		private String TTLREC; // 总记录数

		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}

		/**
		 * Named getTotalRecord, singular, unlike getTotalRecords in the firm-holding replies; it
		 * returns TTLREC parsed to int.
		 */
		public int getTotalRecord()
		{
			return StrConvertTool.strToInt(TTLREC);
		}
	}

	public class IssueCommodityResultList
	{
		private ArrayList<M_IssueInfo> REC;

		/**
		 * Named getIssueInfoList rather than getRecords; the list comes from REC.
		 */
		public ArrayList<M_IssueInfo> getIssueInfoList()
		{
			return REC;
		}
	}

	/**
	 * Shares the simple name M_IssueInfo with the record types of IssueOrderQueryRepVO and
	 * IssueTradeQueryRepVO, but it is a different type with fewer fields, so refer to it through
	 * its enclosing class.
	 */
	public class M_IssueInfo
	{
		private String C_I; // 商品代码
		private String C_N; // 商品名称
		private String I_P; // 发行价
		private String I_Q; // 发行量
		private String S_D; // 认购开始日期
		private String E_D; // 认购结束日期

		public String getCommodityID()
		{
			return C_I;
		}

		public String getCommodityName()
		{
			return C_N;
		}

		public double getIssuePrice()
		{
			return StrConvertTool.strToDouble(I_P);
		}

		public double getIssueQTY()
		{
			return StrConvertTool.strToDouble(I_Q);
		}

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
