/*
 * Models a holding query reply with the same shape as the holding-detail reply. RESULT gives
 * return code, message and total record count, and RESULTLIST wraps the per-commodity holdings.
 * Each holding exposes sell and sell-V holdings as ints, and average price, bail, getNewPriceLP
 * and getMV as doubles, all parsed from stored strings by StrConvertTool. The nested classes are
 * inner, so each instance needs an enclosing HoldingQueryRepVO.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import android.support.annotation.NonNull;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class HoldingQueryRepVO extends RepVO
{
	private HoldingQueryRepResult RESULT;
	private HoldingInfoResultList RESULTLIST;

	public HoldingQueryRepResult getResult()
	{
		return RESULT;
	}

	public HoldingInfoResultList getResultList()
	{
		return RESULTLIST;
	}

	public class HoldingQueryRepResult
	{
		private String RETCODE; 
		private String MESSAGE; 
		private String TTLREC; // 总记录数

		public HoldingQueryRepResult()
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

	public class HoldingInfoResultList
	{
		private ArrayList<M_HoldingInfo> REC;

		public HoldingInfoResultList()
		{
			super();
		}

		public ArrayList<M_HoldingInfo> getHoldingInfoList()
		{
			return REC;
		}
	}

	public class M_HoldingInfo implements Comparable<M_HoldingInfo>
	{
		private String CO_I;
		private String SE_H;
		private String S_V_H;
		private String BU_A;
		private String NP_PF;
		private String MAR;
		private String MV;

		public String getCommodityID()
		{
			return CO_I;
		}

		public int getSellHolding()
		{
			return StrConvertTool.strToInt(SE_H);
		}

		public int getSellVHolding()
		{
			return StrConvertTool.strToInt(S_V_H);
		}

		public double getBuyAverage()
		{
			return StrConvertTool.strToDouble(BU_A);
		}

		public double getBail()
		{
			return StrConvertTool.strToDouble(MAR);
		}

		public double getNewPriceLP()
		{
			return StrConvertTool.strToDouble(NP_PF);
		}

		public double getMV()
		{
			return StrConvertTool.strToDouble(MV);
		}

		/**
		 * Lexicographic by commodity ID, so sorting a holding list puts "A10" before "A9"; the
		 * sign follows String.compareTo.
		 */
		@Override
		public int compareTo(@NonNull M_HoldingInfo another) {
			return this.getCommodityID().compareTo(another.getCommodityID());
		}
	}
}
