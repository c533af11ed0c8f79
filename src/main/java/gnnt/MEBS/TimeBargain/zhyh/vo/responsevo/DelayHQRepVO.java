/*
 * Holds a parsed delayed-quote reply: a RESULT header with return code, message, record count and
 * update time, and a RESULTLIST whose REC list holds DelayHQInfo entries keyed by commodity id.
 * Nothing in these classes assigns the fields; they are only read. Numeric values stay as strings,
 * and StrConvertTool converts them on every getter call. DelayHQInfo is Comparable so that a
 * record list can be sorted by commodity id.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class DelayHQRepVO extends RepVO{
	private DelayHQResult RESULT;
	private DelayHQInfoList RESULTLIST;

	public DelayHQResult getResult() {
		return RESULT;
	}

	public DelayHQInfoList getResultList() {
		return RESULTLIST;
	}

	public class DelayHQInfoList{
		private ArrayList<DelayHQInfo> REC;
		
		public ArrayList<DelayHQInfo> getRecords() {
			return REC;
		}
	}

	public class DelayHQInfo implements Comparable<DelayHQInfo> {
		
		private String CO_I ;
		private String SQTY ;
		private String BQ ;
		private String SQ ;
		private String TTQ ;
		private String TQ;
		private String PR;
		private String N_F;
		
		public String getCommodityId() {
			return CO_I;
		}

		public double getQuantity(){
			return StrConvertTool.strToDouble(SQTY);
		}
		
		public double getBuyQuantity(){
			return StrConvertTool.strToDouble(BQ);
		}
		
		public double getSellQuantity(){
			return StrConvertTool.strToDouble(SQ);
		}
		
		public double getCurTradeQty(){
			return StrConvertTool.strToDouble(TTQ);
		}
		
		public double getHoldingQty(){
			return StrConvertTool.strToDouble(TQ);
		}
		
		public double getCurBalancePrice(){
			return StrConvertTool.strToDouble(PR);
		}
		
		public int getIs(){
			return StrConvertTool.strToInt(N_F);
		}
		
		/**
		 * Negating another's comparison gives the same sign as comparing this id with another's,
		 * so sorting is ascending: "A1" against "B2" gives -('B'-'A') = -1. A null argument gives
		 * -1, and a null CO_I on either side throws.
		 */
		@Override
		public int compareTo(DelayHQInfo another) {
            int value = -1;
            if(another != null){
                value = -another.getCommodityId().compareTo(getCommodityId());
            }
            
            return value;
		}		
	}

	public class DelayHQResult {
		private String RETCODE;
		private String MESSAGE;
		private String TTLREC;
		private String UT;
		
		public Long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public Long getTotalRecord() {
			return StrConvertTool.strToLong(TTLREC);
		}

		public long getUpdateTime(){
			return StrConvertTool.strToLong(UT);
		}
	}	
}
