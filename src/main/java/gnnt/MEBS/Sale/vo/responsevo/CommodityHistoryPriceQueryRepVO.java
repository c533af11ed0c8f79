package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 商品历史价格查询返回VO：RESULTLIST 中每个交易日一条 REC（日期、价格、成交量）
 */
public class CommodityHistoryPriceQueryRepVO extends RepVO
{
	private CommodityHistoryPriceQueryResult RESULT;
	private CommodityHistoryPriceQueryResultList RESULTLIST;

	public CommodityHistoryPriceQueryResult getResult()
	{
		return RESULT;
	}

	public CommodityHistoryPriceQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class CommodityHistoryPriceQueryResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息
		/**
		 * Not sent by the server: CommunicateTask writes the request's tag (the commodity ID) here.
		 */
		private String TAG;

		public CommodityHistoryPriceQueryResult()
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

		public String getTag()
		{
			return TAG;
		}
	}

	public class CommodityHistoryPriceQueryResultList
	{
		private ArrayList<HistoryPrice> REC; // 历史价格明细

		public CommodityHistoryPriceQueryResultList()
		{
			super();
		}

		/**
		 * Returns the held list itself; callers remove entries from it.
		 */
		public ArrayList<HistoryPrice> getHistoryPriceList()
		{
			return REC;
		}
	}

	public class HistoryPrice
	{
		private String DATE; // 日期 yyyy-MM-dd
		private String PR; // 价格
		private String QTY; // 成交量

		public String getDate()
		{
			return DATE;
		}

		public double getPrice()
		{
			return StrConvertTool.strToDouble(PR);
		}

		public double getQuantity()
		{
			return StrConvertTool.strToDouble(QTY);
		}
	}
}
