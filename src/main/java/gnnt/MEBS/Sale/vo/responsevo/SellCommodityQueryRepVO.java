/*
 * Models the reply to the sell-commodity query request. RESULT carries return code, message, a
 * counter parsed as a long and the RP string unchanged, and RESULTLIST wraps SellCommodityInfo
 * quote records. Each record holds sell-side and buy-side highest and lowest prices, quantities
 * and quote quantities as strings, parsed to double or int on read by StrConvertTool. Records sort
 * by commodity ID.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import android.support.annotation.NonNull;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class SellCommodityQueryRepVO extends RepVO
{
	private SellCommodityQueryResult RESULT;
	private SellCommodityQueryResultList RESULTLIST;

	public SellCommodityQueryResult getResult()
	{
		return RESULT;
	}

	public SellCommodityQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class SellCommodityQueryResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息
		private String C;
		private String RP;

		public SellCommodityQueryResult()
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
		 * Parsed as a long, the same type that the request's setCounter accepts.
		 */
		public long getCounter()
		{
			return StrConvertTool.strToLong(C);
		}

		/**
		 * Returned as the raw string, unlike the counter.
		 */
		public String getReload()
		{
			return RP;
		}

	}

	public class SellCommodityQueryResultList
	{
		private ArrayList<SellCommodityInfo> REC; // 定义存放商品信息明细数组

		public SellCommodityQueryResultList()
		{
			super();
		}

		public ArrayList<SellCommodityInfo> getSellCommodityInfoList()
		{
			return REC;
		}
	}

	public class SellCommodityInfo implements Comparable<SellCommodityInfo>
	{
		private String COI; // 商品代码
		private String CON; // 商品名称
		private String HP; // 卖方最高价
		private String BHP; // 买方最高价
		private String LP; // 卖方最低价
		private String BLP; // 买方最低价
		private String Q; // 卖方数量
		private String BQ; // 买方数量
		private String MQ; // 卖方最低挂牌量
		private String SLPC; // 卖方最低价挂牌量
		private String BHPC; // 买方最高挂牌量

		public String getCommodityID()
		{
			return COI;
		}

		public String getCommodityName()
		{
			return CON;
		}

		public double getSellLowestPrice()
		{
			return StrConvertTool.strToDouble(LP);
		}

		public double getSellHighestPrice()
		{
			return StrConvertTool.strToDouble(HP);
		}

		public int getSellQuantity()
		{
			return StrConvertTool.strToInt(Q);
		}

		/**
		 * Reads MQ, not SLPC; getSellLowestQuoteQTY reads SLPC, so the two must not be swapped.
		 */
		public int getMinChangeQTY()
		{
			return StrConvertTool.strToInt(MQ);
		}

		public double getBuyLowestPrice()
		{
			return StrConvertTool.strToDouble(BLP);
		}

		public double getBuyHighestPrice()
		{
			return StrConvertTool.strToDouble(BHP);
		}

		public int getBuyQuantity()
		{
			return StrConvertTool.strToInt(BQ);
		}

		public int getBuyHighestQuoteQTY()
		{
			return StrConvertTool.strToInt(BHPC);
		}

		public int getSellLowestQuoteQTY()
		{
			return StrConvertTool.strToInt(SLPC);
		}

		/**
		 * Plain string order on commodity ID, so "C2" sorts after "C10"; a null ID on this record
		 * throws NullPointerException.
		 */
		@Override
		public int compareTo(@NonNull SellCommodityInfo another)
		{
			return this.getCommodityID().compareTo(another.getCommodityID());
		}
	}
}
