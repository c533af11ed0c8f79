/*
 * Maps the selected-numbers reply. RESULT carries the return code and message, and RESULTLIST
 * holds one BillLabelledInfo per REC element.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Reply to "bill_labelled_query": the numbers chosen for a bill, one REC each.
 */
public class BillLabelledQueryRepVO extends RepVO
{
	private BillLabelledQueryRepResult RESULT;
	/**
	 * Stays null unless the reply includes a RESULTLIST element, so check before calling
	 * getRecords.
	 */
	private BillLabelledQueryResultList RESULTLIST;

	public BillLabelledQueryRepResult getResult()
	{
		return RESULT;
	}

	public BillLabelledQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class BillLabelledQueryRepResult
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

	public class BillLabelledQueryResultList
	{
		/**
		 * A list because the reply repeats REC once per number. The list held here is returned
		 * directly, not copied.
		 */
		private ArrayList<BillLabelledInfo> REC;

		public ArrayList<BillLabelledInfo> getRecords()
		{
			return REC;
		}
	}

	public class BillLabelledInfo
	{
		private String LD; // 号码

		/**
		 * LD is returned as text, so a number with leading zeros keeps them.
		 */
		public String getLabelled()
		{
			return LD;
		}
	}
}
