/*
 * Lists the caller's current additional placements. The RESULT header has only a code and a
 * message. Each REC in RESULTLIST carries quantities, a price, amounts, deposits and three dates.
 * Quantities and amounts are parsed to double on each call, the state is parsed to int, and the
 * dates stay text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * Reply to "reissue_commodity": the current additional placements (补单) of the caller.
 */
public class ReissueCommodityRepVO extends RepVO
{
	private ReissueCommodityRepResult RESULT;
	private ReissueCommodityResultList RESULTLIST;

	public ReissueCommodityRepResult getResult()
	{
		return RESULT;
	}

	public ReissueCommodityResultList getResultList()
	{
		return RESULTLIST;
	}

	public class ReissueCommodityRepResult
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

	public class ReissueCommodityResultList
	{
		private ArrayList<ReissueCommodityInfo> REC;

		/**
		 * Named getReissueCommodityInfoList rather than getRecords; the list comes from REC.
		 */
		public ArrayList<ReissueCommodityInfo> getReissueCommodityInfoList()
		{
			return REC;
		}
	}

	/**
	 * Carries deposit fields (A_R_B, R_B), where HReissueCommodityRepVO's record carries fee
	 * fields (A_R_F, R_F); the remaining keys are the same.
	 */
	public class ReissueCommodityInfo
	{
		private String C_I; // 商品代码
		private String R_Q; // 补单数量
		private String R_P; // 补单价格
		private String A_R_Q; // 可补单数量
		private String R_QTY; // 已补单数量
		private String A_R_M; // 预补单货款
		private String R_M; // 补单货款
		private String A_R_B; // 预补单保证金
		private String R_B; // 补单保证金
		private String REG_D; // 登记日期
		private String R_D; // 补单日期
		private String L_D; // 上市日期
		private String R_T; // 补单状态 0:可补单

		public String getCommodityID()
		{
			return C_I;
		}

		/**
		 * Reads R_Q. Do not confuse it with getReissueQTY, which reads the already-placed quantity
		 * R_QTY, or with getAdvanceReissueQuantity, which reads the available quantity A_R_Q.
		 */
		public double getReissueQuantity()
		{
			return StrConvertTool.strToDouble(R_Q);
		}

		public double getReissuePrice()
		{
			return StrConvertTool.strToDouble(R_P);
		}

		public double getAdvanceReissueQuantity()
		{
			return StrConvertTool.strToDouble(A_R_Q);
		}

		public double getReissueQTY()
		{
			return StrConvertTool.strToDouble(R_QTY);
		}

		public double getAdvanceReissueMoney()
		{
			return StrConvertTool.strToDouble(A_R_M);
		}

		public double getReissueMoney()
		{
			return StrConvertTool.strToDouble(R_M);
		}

		/**
		 * Pairs with getReissueBail: A_R_B is the deposit expected before placement, and R_B is
		 * the deposit actually taken.
		 */
		public double getAdvanceReissueBail()
		{
			return StrConvertTool.strToDouble(A_R_B);
		}

		public double getReissueBail()
		{
			return StrConvertTool.strToDouble(R_B);
		}

		public String getRegisterDate()
		{
			return REG_D;
		}

		public String getReissueDate()
		{
			return R_D;
		}

		public String getListedDate()
		{
			return L_D;
		}

		/**
		 * Parsed from R_T to int; according to the field comment, 0 means placement is still
		 * possible.
		 */
		public int getReissueType()
		{
			return StrConvertTool.strToInt(R_T);
		}
	}
}
