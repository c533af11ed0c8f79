/*
 * Lists the numbers within a requested interval that are already taken. The RESULT header holds
 * only a code and a message. Each REC in RESULTLIST holds one taken number, in the single LD
 * field.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Reply to "get_labelled": the numbers of the requested interval that are already taken, one REC
 * each.
 */
public class GetLabelledRepVO extends RepVO
{
	private GetLabelledRepResult RESULT;
	private GetLabelledResultList RESULTLIST;

	public GetLabelledRepResult getResult()
	{
		return RESULT;
	}

	public GetLabelledResultList getResultList()
	{
		return RESULTLIST;
	}

	public class GetLabelledRepResult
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

	public class GetLabelledResultList
	{
		private ArrayList<LabelledInfo> REC;

		public ArrayList<LabelledInfo> getRecords()
		{
			return REC;
		}
	}

	public class LabelledInfo
	{
		private String LD; // 已被选号码

		/**
		 * Parsed to long, the same type as getStartNo and getEndNo in GetIntervalNumberRepVO, so a
		 * taken number can be checked directly against an interval's bounds.
		 */
		public long getLabelled()
		{
			return StrConvertTool.strToLong(LD);
		}
	}
}
