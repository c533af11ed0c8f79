/*
 * Maps the transfer detail reply. Unlike the list replies, the one bill's fields sit in RESULT
 * beside the return code, so the reply has no RESULTLIST. Text fields are returned as is, and
 * quantities are parsed to double on each call.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Reply to "change_bill_loading_detail": the bill to be transferred sits in RESULT itself.
 */
public class ChangeBillLoadingDetailRepVO extends RepVO
{
	/**
	 * Stays null unless the reply parser fills it.
	 */
	private ChangeBillLoadingDetailRepResult RESULT;

	public ChangeBillLoadingDetailRepResult getResult()
	{
		return RESULT;
	}

	public class ChangeBillLoadingDetailRepResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息
		/**
		 * BILL_ID keeps its full tag name while the other fields use short tags; each field name
		 * must match its tag exactly.
		 */
		private String BILL_ID; // 提货单号
		private String W_N; // 仓库名称
		private String C_I; // 商品代码
		private String C_N; // 商品名称
		private String F_I; // 交易商代码
		private String F_N; // 交易商名称
		private String D_Q; // 交割数量
		private String D_R; // 交割件数
		private String UNIT; // 交割单位

		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}

		public String getBillID()
		{
			return BILL_ID;
		}

		public String getWareHouseName()
		{
			return W_N;
		}

		public String getCommodityID()
		{
			return C_I;
		}

		public String getCommodityName()
		{
			return C_N;
		}

		/**
		 * F_I and F_N describe the firm on the bill.
		 */
		public String getFirmID()
		{
			return F_I;
		}

		public String getFirmName()
		{
			return F_N;
		}

		/**
		 * double here, while BillLoadingQueryRepVO reads the same D_Q and D_R tags as long.
		 */
		public double getDeliveryQuantity()
		{
			return StrConvertTool.strToDouble(D_Q);
		}

		public double getDeliveryRate()
		{
			return StrConvertTool.strToDouble(D_R);
		}

		/**
		 * Raw unit text, to show next to the quantities.
		 */
		public String getUnit()
		{
			return UNIT;
		}
	}
}
