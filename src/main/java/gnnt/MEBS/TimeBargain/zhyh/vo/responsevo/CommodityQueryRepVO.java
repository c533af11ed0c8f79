package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 商品查询返回VO
 * 
 */
public class CommodityQueryRepVO extends RepVO {

	/** 成功结果 */
	private CommodityQueryResult RESULT;
	
	/** 返回记录集*/
	private CommodityInfoList RESULTLIST;

	/** ================getter方法==================== */
	/**
	 * @return the result
	 */
	public CommodityQueryResult getResult() {
		// Nothing in this class assigns RESULT, so it may be null. Check it before use.
		return RESULT;
	}
	
	
	/**
	 * @return the result list
	 */
	public CommodityInfoList getResultList() {
		return RESULTLIST;
	}



	/**
	 * 返回Result内部类
	 * 
	 * 
	 */
	public class CommodityQueryResult {
		/** 成功结果 */
		private String RETCODE;
		/** 成功消息*/
		private String MESSAGE;
		
		/**
		 * @return the retcode
		 */
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		/**
		 * @return the message
		 */
		public String getRetMessage() {
			return MESSAGE;
		}
		
		
	}
	
	/**
	 * 商品信息list
	 * 
	 *
	 */
	public class CommodityInfoList{
		/** 商品信息记录*/
		private ArrayList<CommodityInfo> REC;
		/**
		 * @return the records
		 */
		public ArrayList<CommodityInfo> getRecords() {
			// This returns the live list, not a copy. The list may be null when no records came
			// back.
			return REC;
		}
	}

	/**
	 * 返回商品信息内部类
	 * 
	 * 
	 */
	public class CommodityInfo {

		/**
		 * Each field is read only by one getter below, and several getter names differ from their
		 * field: getMinPrice reads SPREAD, getTradeCountMethod reads FE_A and getYesBalancePrice
		 * reads PR_C. No getter reads the fields not named in those getters.
		 */
		private String B_I;
		private String MA_I;
		private String CO_I;
		private String CO_N;
		private String L_SET;
		private String CT_S;
		private String FE_A;
		private String SPREAD;
		private String MQ;
		private String SP_U;
		private String SP_D;
		private String MA_A;
		private String BMA;
		private String SMA;
		private String BAS;
		private String SAS;
		private String PR_C;
		private String TE_T;
		private String STE_T;
		private String BCHFE;
		private String SCHFE;
		private String BCTFE;
		private String SCTFE;
		private String BCFFE;
		private String SCFFE;
		private String SFE_A;
		private String TM_SET;
		private String STM_SET;
		private String B_T_M;
		private String STA;
		private String INW;
		
		

		/**
		 * @return the breedID
		 */
		public String getBreedID() {
			return B_I;
		}

		/**
		 * @return the marketId
		 */
		public String getMarketId() {
			return MA_I;
		}

		/**
		 * @return the commodityId
		 */
		public String getCommodityId() {
			return CO_I;
		}

		/**
		 * @return the commodityName
		 */
		public String getCommodityName() {
			return CO_N;
		}

		/**
		 * @return the deliveryDate
		 */
		public String getDeliveryDate() {
			// The date is returned as raw text, with no date parsing.
			return L_SET;
		}

		/**
		 * @return the state
		 */
		public int getState() {
			// STA is parsed from text on each call.
			return StrConvertTool.strToInt(STA);
		}

		/**
		 * @return the tradeUnit
		 */
		public String getTradeUnit() {
			return CT_S;
		}

		/**
		 * @return the minPrice
		 */
		public double getMinPrice() {
			// This reads SPREAD, despite the getter's name.
			return StrConvertTool.strToDouble(SPREAD);
		}

		/**
		 * @return the minQuality
		 */
		public double getMinQuality() {
			return StrConvertTool.strToDouble(MQ);
		}

		/**
		 * @return the spreadUp
		 */
		public double getSpreadUp() {
			return StrConvertTool.strToDouble(SP_U);
		}

		/**
		 * @return the spreadDown
		 */
		public double getSpreadDown() {
			return StrConvertTool.strToDouble(SP_D);
		}

		/**
		 * @return the marginArithmeric
		 */
		public int getMarginArithmeric() {
			return StrConvertTool.strToInt(MA_A);
		}

		/**
		 * @return the buyMargin
		 */
		public double getBuyMargin() {
			return StrConvertTool.strToDouble(BMA);
		}

		/**
		 * @return the sellMargin
		 */
		public double getSellMargin() {
			return StrConvertTool.strToDouble(SMA);
		}

		/**
		 * @return the buyAS
		 */
		public double getBuyAS() {
			return StrConvertTool.strToDouble(BAS);
		}
		

		/**
		 * @return the sellAS
		 */
		public double getSellAS() {
			return StrConvertTool.strToDouble(SAS);
		}
		

		/**
		 * @return the yesBalancePrice
		 */
		public double getYesBalancePrice() {
			return StrConvertTool.strToDouble(PR_C);
		}

		/**
		 * @return the tradeCountMethod
		 */
		public int getTradeCountMethod() {
			// This reads FE_A. The delivery counterpart below reads SFE_A, so don't swap the two.
			return StrConvertTool.strToInt(FE_A);
		}

		/**
		 * @return the buyTradePoundage
		 */
		public double getBuyTradePoundage() {
			return StrConvertTool.strToDouble(TE_T);
		}

		/**
		 * @return the sellTradePoundage
		 */
		public double getSellTradePoundage() {
			return StrConvertTool.strToDouble(STE_T);
		}

		/**
		 * @return the buyHistoryPoundage
		 */
		public double getBuyHistoryPoundage() {
			return StrConvertTool.strToDouble(BCHFE);
		}
		

		/**
		 * @return the sellHistoryPoundage
		 */
		public double getSellHistoryPoundage() {
			return StrConvertTool.strToDouble(SCHFE);
		}

		/**
		 * @return the buyCurPoundage
		 */
		public double getBuyCurPoundage() {
			return StrConvertTool.strToDouble(BCTFE);
		}

		/**
		 * @return the sellCurPoundage
		 */
		public double getSellCurPoundage() {
			return StrConvertTool.strToDouble(SCTFE);
		}

		/**
		 * @return the buyForcePoundage
		 */
		public double getBuyForcePoundage() {
			return StrConvertTool.strToDouble(BCFFE);
		}

		/**
		 * @return the sellForcePoundage
		 */
		public double getSellForcePoundage() {
			return StrConvertTool.strToDouble(SCFFE);
		}

		/**
		 * @return the deliveryPoundageMethod
		 */
		public int getDeliveryPoundageMethod() {
			// This reads SFE_A, not FE_A.
			return StrConvertTool.strToInt(SFE_A);
		}

		/**
		 * @return the buyDeliveryPoundage
		 */
		public double getBuyDeliveryPoundage() {
			// Buy reads TM_SET and sell reads STM_SET, the same S-prefix pattern as the poundage
			// fields above.
			return StrConvertTool.strToDouble(TM_SET);
		}

		/**
		 * @return the sellDeliveryPoundage
		 */
		public double getSellDeliveryPoundage() {
			return StrConvertTool.strToDouble(STM_SET);
		}

		/**
		 * @return the tradeMode
		 */
		public int getTradeMode() {
			return StrConvertTool.strToInt(B_T_M);
		}
		
		/**
		 * @return the isSupportNeutral
		 */
		public int getIsSupportNeutral() {
			// INW is read as an int flag through strToInt.
			return StrConvertTool.strToInt(INW);
		}

	}
}
