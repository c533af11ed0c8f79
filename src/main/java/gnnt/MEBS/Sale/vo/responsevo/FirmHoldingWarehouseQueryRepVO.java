/*
 * Carries, for one commodity, the warehouses that hold the firm's goods. The layout matches the
 * other list replies: a RESULT header with the return code, the message and the TTLREC total, plus
 * RESULTLIST.REC with one record per warehouse. Identifiers and names are passed through as text.
 * The two holding figures are parsed to long on every call.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Reply to "firm_holding_warehouse_query": the warehouses that hold the firm's goods of one
 * commodity.
 */
public class FirmHoldingWarehouseQueryRepVO extends RepVO
{
	private FirmHoldingWarehouseQueryRepResult RESULT;
	private FirmHoldingWarehouseQueryResultList RESULTLIST;

	public FirmHoldingWarehouseQueryRepResult getResult()
	{
		return RESULT;
	}

	public FirmHoldingWarehouseQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class FirmHoldingWarehouseQueryRepResult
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

		public int getTotalRecords()
		{
			// This is the server's TTLREC figure; it is not derived from the length of REC.
			return StrConvertTool.strToInt(TTLREC);
		}
	}

	public class FirmHoldingWarehouseQueryResultList
	{
		private ArrayList<FirmHoldingWarehouseQueryInfo> REC;

		public ArrayList<FirmHoldingWarehouseQueryInfo> getRecords()
		{
			return REC;
		}
	}

	/**
	 * Each record pairs a warehouse's code and name with two quantities: H, the holding, and W_Q,
	 * the holding in that warehouse.
	 */
	public class FirmHoldingWarehouseQueryInfo
	{
		private String W_I; // 仓库代码
		private String W_N; // 仓库名称
		private String H; // 持仓数量
		private String W_Q; // 仓库持仓数量

		public String getWareHouseID()
		{
			return W_I;
		}

		public String getWareHouseName()
		{
			return W_N;
		}

		/**
		 * Parsed to long on each call, the same type as getWareHouseQuantity, so the two figures
		 * can be compared directly.
		 */
		public long getHolding()
		{
			return StrConvertTool.strToLong(H);
		}

		public long getWareHouseQuantity()
		{
			return StrConvertTool.strToLong(W_Q);
		}
	}
}
