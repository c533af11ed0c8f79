/*
 * Holds a parsed holding-by-price reply. RESULT has the return code, message and record count.
 * RESULTLIST wraps REC, one HoldPositionByPriceInfo per line with commodity, trader, side, price,
 * quantity, margin and date fields. Numeric fields are converted by StrConvertTool at each getter
 * call, while DEADLINE, REMAINDAY and HOLDDATE stay strings. Entries compare by commodity id, but
 * the list getter returns REC unsorted.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class HoldPositionByPriceRepVO extends RepVO{

	private HoldPositionByPriceResult RESULT;
	
	private HoldPositionByPriceInfoList RESULTLIST;
	
	public HoldPositionByPriceResult getResult() {
		return RESULT;
	}

	public HoldPositionByPriceInfoList getHoldPositionByPriceInfoList() {
		return RESULTLIST;
	}

	public class HoldPositionByPriceResult{
		
		private String RETCODE; 
		private String MESSAGE; 
		private String TTLREC;
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage() {
			return MESSAGE;
		}
		public int getTtlrec() {
			return StrConvertTool.strToInt(TTLREC);
		}
		
	}
	
	public class HoldPositionByPriceInfoList{
		private ArrayList<HoldPositionByPriceInfo> REC;

		public ArrayList<HoldPositionByPriceInfo> getHoldPositionByPriceInfoList() {
			return REC;
		}
		
	}
	
	public class HoldPositionByPriceInfo implements Comparable<HoldPositionByPriceInfo>
	{
		private String CO_I; //商品代码
		private String CU_I; //交易员代码
		private String BS; //买卖标志
		private String PRC; //价格
		private String QTY; //数量
		private String GO_Q; //货源数量
		private String MAR; //保证金
		private String DEADLINE; //到期日
		private String REMAINDAY; //距到期天数
		private String HOLDDATE; //持仓日期
		
		public String getCommodityId() {
			return CO_I;
		}
		public String getCommodityUserId() {
			return CU_I;
		}
		public int getBSFlag() {
			return StrConvertTool.strToInt(BS);
		}
		public double getPrice() {
			return StrConvertTool.strToDouble(PRC);
		}
		public double getQuantity() {
			return StrConvertTool.strToDouble(QTY);
		}
		public double getGoQty() {
			return StrConvertTool.strToDouble(GO_Q);
		}
		public double getMargin() {
			return StrConvertTool.strToDouble(MAR);
		}
		public String getDeadDate() {
			return DEADLINE;
		}
		public String getRemainDay() {
			return REMAINDAY;
		}
		public String getHoldDate() {
			return HOLDDATE;
		}
		
		/**
		 * Compares this commodity id with another's, so sorting is ascending: "A1" against "B2"
		 * gives 'A'-'B' = -1. A null argument gives -1, and a null CO_I on either side throws
		 * NullPointerException.
		 */
		@Override
		public int compareTo(HoldPositionByPriceInfo another) {
			
            int value = -1;
            if(another !=null){
                value= getCommodityId().compareTo(another.getCommodityId());
                
            }
            return value;
		}

		
		
	}
}
