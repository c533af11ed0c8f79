/*
 * Holds the reply to a system-time query in a RESULT object: return code, message, trading day,
 * new-trade flag, trade total, last broadcast number, and two nested record lists for broadcasts
 * and trade messages. No setters are shown, so values reach the fields from outside this class.
 * Numeric fields are kept as text and converted through StrConvertTool on every read.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 系统时间查询返回VO。公告记录集(BCRS)和成交消息记录集(TDRP)都在 RESULT 里面
 */
public class SysTimeQueryRepVO extends RepVO
{
	/**
	 * Has no initializer or setter here, so getResult returns null until something fills it.
	 */
	private SysTimeQueryResult RESULT;

	public SysTimeQueryResult getResult()
	{
		return RESULT;
	}

	/**
	 * Non-static inner classes, so every instance belongs to an enclosing SysTimeQueryRepVO.
	 */
	public class SysTimeQueryResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息
		private String DAY; // 交易日
		private String NEW_T; // 是否有新成交 0:没有 1:有
		private String TD_TTL; // 成交总数
		private String L_ID; // 最后一条公告的编号
		private BroadcastList BCRS; // 公告记录集
		private TradeMessageList TDRP; // 成交消息记录集

		public SysTimeQueryResult()
		{
			super();
		}

		/**
		 * RETCODE is parsed on every call, so what an empty or non-numeric code gives is whatever
		 * StrConvertTool.strToLong returns for it.
		 */
		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}

		public String getTradeDay()
		{
			return DAY;
		}

		/**
		 * The parsed NEW_T; the field comment gives 0 for no new trades and 1 for new ones.
		 */
		public int getNewTrade()
		{
			return StrConvertTool.strToInt(NEW_T);
		}

		public long getTradeTotal()
		{
			return StrConvertTool.strToLong(TD_TTL);
		}

		public long getLastID()
		{
			return StrConvertTool.strToLong(L_ID);
		}

		public BroadcastList getBroadcastList()
		{
			return BCRS;
		}

		public TradeMessageList getTradeMessageList()
		{
			return TDRP;
		}
	}

	public class BroadcastList
	{
		/**
		 * Returned as the field itself, not a copy, and null when the reply has no broadcast list.
		 */
		private ArrayList<M_Broadcast> BCS;

		public ArrayList<M_Broadcast> getM_Broadcast()
		{
			return BCS;
		}
	}

	public class TradeMessageList
	{
		private ArrayList<M_TradeMessage> TDS;

		public ArrayList<M_TradeMessage> getM_TradeMessage()
		{
			return TDS;
		}
	}

	public class M_Broadcast
	{
		private String BC; // 公告内容

		public String getBCContent()
		{
			return BC;
		}
	}

	public class M_TradeMessage
	{
		private String OR_N; // 委托单号
		private String CO_I; // 商品代码
		private String TDQTY; // 成交数量
		private String OPT; // 委托类型 1:挂单 2:摘单

		public String getOrderNO()
		{
			return OR_N;
		}

		public String getCommodityID()
		{
			return CO_I;
		}

		public long getTradeQuatity()
		{
			return StrConvertTool.strToLong(TDQTY);
		}

		public int getOrderOperateType()
		{
			return StrConvertTool.strToInt(OPT);
		}
	}
}
