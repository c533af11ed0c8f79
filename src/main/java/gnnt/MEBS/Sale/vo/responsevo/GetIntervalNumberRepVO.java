/*
 * Carries the number ranges that a bill's numbers may be picked from. The RESULT header has only a
 * code and a message, with no total. Each REC in RESULTLIST is one interval, and both bounds are
 * parsed to long. The numbers that are already taken come from GetLabelledRepVO.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Reply to "get_interval_number": the number intervals (SN to EN, both included) the bill's
 * numbers can be chosen from.
 */
public class GetIntervalNumberRepVO extends RepVO
{
	private GetIntervalNumberRepResult RESULT;
	private GetIntervalNumberResultList RESULTLIST;

	public GetIntervalNumberRepResult getResult()
	{
		return RESULT;
	}

	public GetIntervalNumberResultList getResultList()
	{
		return RESULTLIST;
	}

	public class GetIntervalNumberRepResult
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

	public class GetIntervalNumberResultList
	{
		private ArrayList<IntervalNumberInfo> REC;

		public ArrayList<IntervalNumberInfo> getRecords()
		{
			return REC;
		}
	}

	/**
	 * One interval per record; SN and EN are both inclusive bounds.
	 */
	public class IntervalNumberInfo
	{
		private String SN; // 起始号码
		private String EN; // 结束号码

		/**
		 * Example: SN "1000" and EN "1099" give 1000 here and 1099 from getEndNo. With both ends
		 * included, that is 1099 - 1000 + 1 = 100 numbers.
		 */
		public long getStartNo()
		{
			return StrConvertTool.strToLong(SN);
		}

		public long getEndNo()
		{
			return StrConvertTool.strToLong(EN);
		}
	}
}
