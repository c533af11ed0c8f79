/*
 * Maps the bill-of-lading list reply: a RESULT header plus one BillLoadingQueryInfo per REC. Each
 * getter converts its tag's text when called, with quantities as long and status and selection
 * flag as short.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Reply to "bill_loading_query": the firm's bills of lading.
 */
public class BillLoadingQueryRepVO extends RepVO
{
	private BillLoadingQueryRepResult RESULT;
	/**
	 * Stays null unless the reply includes a RESULTLIST element.
	 */
	private BillLoadingQueryResultList RESULTLIST;

	public BillLoadingQueryRepResult getResult()
	{
		return RESULT;
	}

	public BillLoadingQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class BillLoadingQueryRepResult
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

	public class BillLoadingQueryResultList
	{
		/**
		 * Returned directly, not copied.
		 */
		private ArrayList<BillLoadingQueryInfo> REC;

		public ArrayList<BillLoadingQueryInfo> getRecords()
		{
			return REC;
		}
	}

	public class BillLoadingQueryInfo
	{
		private String B_I; // 提货单号
		/**
		 * C_I and C_N repeat per bill, so a list can mix commodities.
		 */
		private String C_I; // 商品代码
		private String C_N; // 商品名称
		private String W_N; // 仓库名称
		private String D_Q; // 交割数量
		private String D_R; // 交割件数
		private String D_D; // 提货日期
		private String R_D; // 登记日期
		private String B_S; // 提单状态
		private String I_N; // 是否已选号 1:是

		public String getBillLoadingID()
		{
			return B_I;
		}

		public String getCommodityID()
		{
			return C_I;
		}

		public String getCommodityName()
		{
			return C_N;
		}

		public String getWarehouseName()
		{
			return W_N;
		}

		/**
		 * Parsed as long here, while ChangeBillLoadingDetailRepVO reads the same D_Q tag as
		 * double.
		 */
		public long getDeliveryQuantity()
		{
			return StrConvertTool.strToLong(D_Q);
		}

		public long getDeliveryRate()
		{
			return StrConvertTool.strToLong(D_R);
		}

		/**
		 * D_D and R_D stay raw text and are not parsed as dates.
		 */
		public String getDeliveryDate()
		{
			return D_D;
		}

		public String getRegisterDate()
		{
			return R_D;
		}

		/**
		 * Parsed to short on each call, unlike the int fee status of BillLoadingCostQueryRepVO.
		 */
		public short getBillLoadingStatue()
		{
			return StrConvertTool.strToShort(B_S);
		}

		/**
		 * 1 means a number has been selected for this bill; compare to 1 rather than treating
		 * non-zero as true.
		 */
		public short getIsNot()
		{
			return StrConvertTool.strToShort(I_N);
		}
	}
}
