/*
 * Holds a parsed funds reply for one firm: a single RESULT with return code, message, the FI and
 * FN strings, and a set of amounts. Each amount is kept as a string and turned into a double by
 * StrConvertTool every time its getter runs. Getters are declared in a different order from the
 * fields, and several read fields whose letters do not echo the getter name. Check the mapping
 * before adding or renaming one.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class FirmInfoRepVO extends RepVO{
	
	private FirmInfoResult RESULT;
	
	public FirmInfoResult getResult() {
		return RESULT;
	}

	public class FirmInfoResult{
		private String RETCODE;
		private String MESSAGE;
		private String FI;
		private String FN;
		private String IF;
		private String CF;
		private String CM;
		private String RF;
		private String RM;
		private String HPF;
		private String EQT;
		private String OC;
		private String PGF;
		private String FEE;
		private String UF;
		private String IOF;
		private String PL;
		private String OR_F;
		private String OT_F;
		
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
		
		public String getTraderId(){
			return FI;
		}
		
		public String getDealersName(){
			return FN;
		}
		
		public double getBeginningBalance(){
			return StrConvertTool.strToDouble(IF);
		}
		
		/**
		 * getShangdailyMargin reads CM and getShangdailyNegative reads CF, while getDayMargin
		 * reads RM and getDayNegative reads RF; swapping these pairs would silently cross the
		 * values. getBeginningBalance reads IF, getCurrentFunds reads UF, getOrderingGoodsProfit
		 * reads HPF.
		 */
		public double getShangdailyMargin(){
			return StrConvertTool.strToDouble(CM);
		}
		
		public double getShangdailyNegative(){
			return StrConvertTool.strToDouble(CF);
		}
		
		public double getDayMargin(){
			return StrConvertTool.strToDouble(RM);
		}
		
		public double getDayNegative(){
			return StrConvertTool.strToDouble(RF);
		}
		
		public double getOrderFreezeFounds(){
			return StrConvertTool.strToDouble(OR_F);
		}
		
		public double getOtherFreezeFounds(){
			return StrConvertTool.strToDouble(OT_F);
		}
		
		public double getCurrentFunds(){
			return StrConvertTool.strToDouble(UF);
		}
		
		public double getFee(){
			return StrConvertTool.strToDouble(FEE);
		}
		
		public double getTransferProfitandloss(){
			return StrConvertTool.strToDouble(PL);
		}
		
		public double getEquity(){
			return StrConvertTool.strToDouble(EQT);
		}
		
		public double getInOutFunds(){
			return StrConvertTool.strToDouble(IOF);
		}
		
		public double getOrderingGoodsProfit(){
			return StrConvertTool.strToDouble(HPF);
		}
		
		public double getOtherChange(){
			return StrConvertTool.strToDouble(OC);
		}
		
		public double getPledgeFunds(){
			return StrConvertTool.strToDouble(PGF);
		}
	}
}
