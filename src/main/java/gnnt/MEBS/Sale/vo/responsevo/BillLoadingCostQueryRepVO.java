/*
 * Maps the bill fee reply: a RESULT header plus one BillLoadingCostQueryInfo per REC. Each getter
 * converts its tag's text on every call, with fees as double and status as int.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Reply to "bill_loading_cost_query": the fees of the firm's bills of lading.
 */
public class BillLoadingCostQueryRepVO extends RepVO
{
	private BillLoadingCostQueryRepResult RESULT;
	/**
	 * Stays null unless the reply includes a RESULTLIST element.
	 */
	private BillLoadingCostQueryResultList RESULTLIST;

	public BillLoadingCostQueryRepResult getResult()
	{
		return RESULT;
	}

	public BillLoadingCostQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class BillLoadingCostQueryRepResult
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

	public class BillLoadingCostQueryResultList
	{
		/**
		 * The held list is returned as is; changes made by callers are visible through this VO.
		 */
		private ArrayList<BillLoadingCostQueryInfo> REC;

		public ArrayList<BillLoadingCostQueryInfo> getRecords()
		{
			return REC;
		}
	}

	public class BillLoadingCostQueryInfo
	{
		/**
		 * Field names are the reply's tag names. Renaming one stops it from being filled and
		 * leaves it null.
		 */
		private String B_I; // 提货单号
		private String B_S; // 费用状态
		private String B_L_F; // 提单费
		private String I_F; // 保险费
		private String CU_F; // 托管费
		private String S_C; // 仓储费
		private String D_D; // 提货日期
		private String R_D; // 登记日期
		private String C_F_I; // 过户交易商代码
		private String C_F_N; // 过户交易商名称

		public String getBillID()
		{
			return B_I;
		}

		/**
		 * Parsed to int on each call, unlike the short status of BillLoadingQueryRepVO.
		 */
		public int getBillStatue()
		{
			return StrConvertTool.strToInt(B_S);
		}

		/**
		 * Fees are double, so sums of many amounts carry binary rounding; format them for display.
		 */
		public double getBillLoadingFee()
		{
			return StrConvertTool.strToDouble(B_L_F);
		}

		public double getInsuranceFees()
		{
			return StrConvertTool.strToDouble(I_F);
		}

		public double getCustodianFees()
		{
			return StrConvertTool.strToDouble(CU_F);
		}

		public double getStorageCharges()
		{
			return StrConvertTool.strToDouble(S_C);
		}

		/**
		 * Returned as raw text with no date parsing.
		 */
		public String getDDate()
		{
			return D_D;
		}

		public String getRegisterDate()
		{
			return R_D;
		}

		/**
		 * The transferee firm's code; C_F_N holds its name.
		 */
		public String getChangeFirmID()
		{
			return C_F_I;
		}

		public String getChangeFirmName()
		{
			return C_F_N;
		}
	}
}
