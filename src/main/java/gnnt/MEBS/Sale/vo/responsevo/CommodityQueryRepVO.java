/*
 * Maps the commodity list reply. RESULT holds the code, message and a total count, and RESULTLIST
 * holds one M_CommodityInfo per commodity. Getters convert tag text on each call: prices and fees
 * to double, volumes to long, status to int and fee type to short. Field names match the reply
 * tags exactly, so renaming one leaves it unfilled.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 商品查询返回VO：RESULT 头部加 RESULTLIST 中每个商品一条 REC
 */
public class CommodityQueryRepVO extends RepVO
{
	private CommodityQueryResult RESULT;
	/**
	 * Stays null unless the reply includes a RESULTLIST element.
	 */
	private CommodityInfoResultList RESULTLIST;

	public CommodityQueryResult getResult()
	{
		return RESULT;
	}

	public CommodityInfoResultList getResultList()
	{
		return RESULTLIST;
	}

	public class CommodityQueryResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息
		/**
		 * The count the server states, read separately from the size of the REC list.
		 */
		private String TTLREC; // 总记录数

		public CommodityQueryResult()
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
		 * Parsed to int on each call.
		 */
		public int getTotalRecords()
		{
			return StrConvertTool.strToInt(TTLREC);
		}
	}

	public class CommodityInfoResultList
	{
		/**
		 * Returned directly; callers share this list with the VO.
		 */
		private ArrayList<M_CommodityInfo> REC; // 商品信息明细

		public CommodityInfoResultList()
		{
			super();
		}

		public ArrayList<M_CommodityInfo> getCommodityList()
		{
			return REC;
		}
	}

	public class M_CommodityInfo
	{
		private String CO_I; // 商品代码
		private String CO_N; // 商品名称
		private String PR_C; // 昨结算价
		private String CT_S; // 交易单位（合约单位）
		/**
		 * The value decides how BOC, SCB and the other fees are read: 1 means a ratio, 2 an
		 * absolute amount.
		 */
		private String C_T; // 手续费类型 1:按比例 2:按绝对值
		private String SPREAD; // 最小变动价位
		/**
		 * SP_U and SP_D are limit prices per the field comments, not offsets from PR_C.
		 */
		private String SP_U; // 涨停价
		private String SP_D; // 跌停价
		private String BRF; // 注册提货单手续费
		private String BURF; // 注销提货单手续费
		private String BOC; // 买方手续费
		private String SCB; // 卖方手续费
		private String ISF; // 认购（补单）手续费
		private String QTY; // 发行量
		private String O_QTY; // 流通量
		private String STA; // 挂牌状态
		private String L_SET; // 交收日期

		public String getCommodityID()
		{
			return CO_I;
		}

		public String getCommodityName()
		{
			return CO_N;
		}

		/**
		 * Yesterday's settlement price as a double.
		 */
		public double getPrevClear()
		{
			return StrConvertTool.strToDouble(PR_C);
		}

		/**
		 * Units per contract as a double, so non-integer sizes survive.
		 */
		public double getCtrtSize()
		{
			return StrConvertTool.strToDouble(CT_S);
		}

		/**
		 * Assigned to a short by its callers, so it is parsed as one.
		 */
		public short getCommType()
		{
			return StrConvertTool.strToShort(C_T);
		}

		/**
		 * The minimum price step as a double.
		 */
		public double getSpread()
		{
			return StrConvertTool.strToDouble(SPREAD);
		}

		public double getSpreadUp()
		{
			return StrConvertTool.strToDouble(SP_U);
		}

		public double getSpreadDown()
		{
			return StrConvertTool.strToDouble(SP_D);
		}

		/**
		 * BRF and BURF are the register and cancel fees for bills of lading; 1 or 2 in C_T says
		 * whether each is a ratio or an amount.
		 */
		public double getBillRegisterFees()
		{
			return StrConvertTool.strToDouble(BRF);
		}

		public double getBillUnRegisterFees()
		{
			return StrConvertTool.strToDouble(BURF);
		}

		public double getBOpenComm()
		{
			return StrConvertTool.strToDouble(BOC);
		}

		/**
		 * Returns SCB, the seller's fee, despite the getter name.
		 */
		public double getSellChangeBail()
		{
			return StrConvertTool.strToDouble(SCB);
		}

		/**
		 * ISF is the subscription fee, read the same way as the other fees.
		 */
		public double getIssueServiceFees()
		{
			return StrConvertTool.strToDouble(ISF);
		}

		/**
		 * QTY and O_QTY are whole numbers, so they are parsed as long.
		 */
		public long getQuantity()
		{
			return StrConvertTool.strToLong(QTY);
		}

		public long getOQuantity()
		{
			return StrConvertTool.strToLong(O_QTY);
		}

		/**
		 * Listing status parsed to int on each call.
		 */
		public int getStatus()
		{
			return StrConvertTool.strToInt(STA);
		}

		/**
		 * L_SET is returned as raw text and not parsed as a date.
		 */
		public String getDeliveryDate()
		{
			return L_SET;
		}
	}
}
