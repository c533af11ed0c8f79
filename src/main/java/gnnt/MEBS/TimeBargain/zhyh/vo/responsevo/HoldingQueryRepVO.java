/*
 * Holds a parsed holding reply. RESULT carries the return code, message and record count.
 * RESULTLIST wraps REC, one M_holdingInfo per commodity with holdings, average prices, margin and
 * profit figures. Numbers stay strings and are converted to Double by StrConvertTool on every
 * getter call. Reading the list through getRec first sorts it in place by commodity id.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Collections;

public class HoldingQueryRepVO extends RepVO{

	private HoldingQueryRepResult RESULT;
	
	private HoldingQueryInfoResultList RESULTLIST;
	
	public HoldingQueryRepVO(){
		
	}
	
	public HoldingQueryRepResult getResult() {
		return RESULT;
	}
	
	public HoldingQueryInfoResultList getResultList(){
		return RESULTLIST;
	}
	
	public class HoldingQueryRepResult{
		private String RETCODE;
		private String MESSAGE;
		private String TTLREC;
		
		public Long getRetcode(){
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage(){
			return MESSAGE;
		}
		
		public int getTotalrecodes(){
			return StrConvertTool.strToInt(TTLREC);
		}
	}
	
	public class HoldingQueryInfoResultList{
		private ArrayList<M_holdingInfo> REC;

		/**
		 * Sorts REC in place with Collections.sort before returning it, so every caller gets it
		 * ascending by commodity id and any reference already held is reordered too. REC must be
		 * non-null or the sort throws.
		 */
		public ArrayList<M_holdingInfo> getRec() {
			Collections.sort(REC);
			return REC;
		}
	}
	
	public class M_holdingInfo implements Comparable<M_holdingInfo>{
		private String CO_I;
		private String CU_I;
		private String BU_H;
		private String SE_H;
		private String B_V_H;
		private String S_V_H;
		private String BU_A;
		private String SE_A;
		private String GO_Q;
		private String FL_P;
		private String MAR;
		private String NP_PF;
		
		
		
		public String getCommodityId() {
			return CO_I;
		}
		public String getCustomerId() {
			return CU_I;
		}
		public Double getBuyCount(){
			return StrConvertTool.strToDouble(BU_H);
		}
		public Double getSellCount(){
			return StrConvertTool.strToDouble(SE_H);
		}
		public Double getSettlementBuyCount(){
			return StrConvertTool.strToDouble(B_V_H);
		}
		public Double getSettlementSellCount(){
			return StrConvertTool.strToDouble(S_V_H);
		}
		public Double getBuyAveragePrice(){
			return StrConvertTool.strToDouble(BU_A);
		}
		public Double getSellAveragePrice(){
			return StrConvertTool.strToDouble(SE_A);
		}
		public Double getGoTopQuantity(){
			return StrConvertTool.strToDouble(GO_Q);
		}
		public Double getPlaceProfitLoss(){
			return StrConvertTool.strToDouble(FL_P);
		}
		public Double getMargin(){
			return StrConvertTool.strToDouble(MAR);
		}
		public Double getNewPriceAccount(){
			return StrConvertTool.strToDouble(NP_PF);
		}
		
		/**
		 * Gives the same sign as comparing this id with another's, so the order is ascending by
		 * commodity id. There is no null check here, so a null argument throws
		 * NullPointerException.
		 */
		@Override
		public int compareTo(M_holdingInfo another) {
			return -another.getCommodityId().compareTo(getCommodityId());
		}
		
	}
}
