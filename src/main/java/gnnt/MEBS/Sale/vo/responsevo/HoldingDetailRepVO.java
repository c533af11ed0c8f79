/*
 * Models a holding-detail reply: a RESULT block with return code, message and total record count,
 * and a RESULTLIST that wraps the per-commodity detail records. Fields are only read here, through
 * getters that parse the stored strings with StrConvertTool; nothing in this class assigns them.
 * The nested classes are inner (non-static), so each instance belongs to an enclosing
 * HoldingDetailRepVO.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import android.support.annotation.NonNull;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class HoldingDetailRepVO extends RepVO
{
	private HoldingDetailRepResult RESULT;
	private HoldingDetailInfoResultList RESULTLIST;

	public HoldingDetailRepResult getResult()
	{
		return RESULT;
	}

	public HoldingDetailInfoResultList getResultList()
	{
		return RESULTLIST;
	}

	public class HoldingDetailRepResult
	{
		private String RETCODE; 
		private String MESSAGE; 
		private String TTLREC; // 总记录数

		public HoldingDetailRepResult()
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

		public int getTotalRecord()
		{
			return StrConvertTool.strToInt(TTLREC);
		}
	}

	public class HoldingDetailInfoResultList
	{
		private ArrayList<M_HoldingDetailInfo> REC;

		public HoldingDetailInfoResultList()
		{
			super();
		}

		public ArrayList<M_HoldingDetailInfo> getHoldingDetailInfoList()
		{
			return REC;
		}
	}

	public class M_HoldingDetailInfo implements Comparable<M_HoldingDetailInfo>
	{
		private String CO_I;
		private String SE_H;
		private String BU_A;
		private String MAR;

		public String getCommodityID()
		{
			return CO_I;
		}

		public double getBail()
		{
			return StrConvertTool.strToDouble(MAR);
		}

		public long getHoldingSum()
		{
			return StrConvertTool.strToLong(SE_H);
		}

		public double getPrice()
		{
			return StrConvertTool.strToDouble(BU_A);
		}

		/**
		 * Sorts by commodity ID as a string, so "10" comes before "9"; a null ID on this record
		 * throws NullPointerException from String.compareTo.
		 */
		@Override
		public int compareTo(@NonNull M_HoldingDetailInfo another) {
			return this.getCommodityID().compareTo(another.getCommodityID());
		}
	}
}
