/*
 * Carries the list of commodities a firm holds. A RESULT header holds the return code, the message
 * and a server-reported total. A RESULTLIST wraps REC, which has one record per commodity. The
 * header and the list are separate objects reached through getResult and getResultList. Numeric
 * fields are parsed on every getter call; the delivery unit and the early-delivery start date stay
 * text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Reply to "firm_holding_commodity_query": the commodities the firm holds and can register a bill
 * of lading for.
 */
public class FirmHoldingCommodityQueryRepVO extends RepVO
{
	/**
	 * No setter exists for either field; both stay null unless the reply data supplies them.
	 */
	private FirmHoldingCommodityQueryRepResult RESULT;
	private FirmHoldingCommodityQueryResultList RESULTLIST;

	public FirmHoldingCommodityQueryRepResult getResult()
	{
		return RESULT;
	}

	public FirmHoldingCommodityQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class FirmHoldingCommodityQueryRepResult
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
		 * Taken from TTLREC as the server sent it, not counted from REC, so the two can be read
		 * independently.
		 */
		public int getTotalRecords()
		{
			return StrConvertTool.strToInt(TTLREC);
		}
	}

	/**
	 * Extra wrapper level: the records sit one step below RESULTLIST, under its REC key.
	 */
	public class FirmHoldingCommodityQueryResultList
	{
		private ArrayList<FirmHoldingCommodityQueryInfo> REC;

		public ArrayList<FirmHoldingCommodityQueryInfo> getRecords()
		{
			return REC;
		}
	}

	public class FirmHoldingCommodityQueryInfo
	{
		private String C_I; // 商品代码
		private String C_N; // 商品名称
		private String M_D_U; // 最小交割单位
		private String D_U; // 交割单位
		private String S_E_D; // 提前交割开始日期 yyyy-MM-dd

		public String getCommodityID()
		{
			return C_I;
		}

		public String getCommodityName()
		{
			return C_N;
		}

		/**
		 * The minimum delivery unit is parsed to int, while the plain delivery unit from
		 * getDeliveryUnit is left as a string.
		 */
		public int getMinDeliveryUnit()
		{
			return StrConvertTool.strToInt(M_D_U);
		}

		public String getDeliveryUnit()
		{
			return D_U;
		}

		/**
		 * Returned as raw yyyy-MM-dd text; no date parsing happens here.
		 */
		public String getStartEarlyDate()
		{
			return S_E_D;
		}
	}
}
