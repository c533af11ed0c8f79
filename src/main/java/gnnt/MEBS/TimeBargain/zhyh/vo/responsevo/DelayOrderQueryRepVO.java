/*
 * Holds a parsed delay order query reply. RESULT carries the return code, message, total record
 * count and update time. RESULTLIST wraps REC, a list of DelayOrderQueryInfo entries, one per
 * order. Field values stay strings, and getters convert the numeric ones through StrConvertTool on
 * each call. Entries compare by numeric order number, so a sort puts the largest number first.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class DelayOrderQueryRepVO extends RepVO{
	private DelayOrderQueryResult RESULT;
	private DelayOrderQueryInfoList RESULTLIST;
	public DelayOrderQueryResult getResult() {
		return RESULT;
	}

	public DelayOrderQueryInfoList getResultList() {
		return RESULTLIST;
	}
	
	public class DelayOrderQueryResult{
		private String MESSAGE;
		private String RETCODE;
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
	
	public class DelayOrderQueryInfoList{
		private ArrayList<DelayOrderQueryInfo> REC;
		
		public ArrayList<DelayOrderQueryInfo> getRecords() {
			return REC;
		}
	}
	
	public class DelayOrderQueryInfo implements Comparable<DelayOrderQueryInfo>{
		private String OR_N;//合同号
		private String TIME;//委托时间
		private String STA;//委托状态
		private String TYPE;//买卖标志
		private String SE_F;//委托种类
		private String TR_I;//交易账号
		private String CO_I;//商品代码
		private String QTY;//委托数量
		private String NO_QTY;//未成交数量
		
		public String getOrderNumber() {
			return OR_N;
		}

		public String getOrderTime() {
			return TIME;
		}

		public int getState() {
			return StrConvertTool.strToInt(STA);
		}

		public int getBSFlag() {
			return StrConvertTool.strToInt(TYPE);
		}

		public int getOrderType() {
			return StrConvertTool.strToInt(SE_F);
		}

		public String getTraderId() {
			return TR_I;
		}

		public String getCommodityId() {
			return CO_I;
		}

		public double getQuantity() {
			return StrConvertTool.strToDouble(QTY);
		}

		/**
		 * Reads NO_QTY, which its field comment marks as the unfilled quantity.
		 */
		public double getBalance() {
			return StrConvertTool.strToDouble(NO_QTY);
		}
		
		/**
		 * Parses both OR_N values with Long.parseLong and returns 1 when another's number is
		 * larger, so larger order numbers sort first: this 100 against another 205 gives 1, and
		 * this sorts after. A null argument gives -1. An OR_N that is null or not a decimal long
		 * throws NumberFormatException.
		 */
		@Override
		public int compareTo(DelayOrderQueryInfo another) {
            int value = -1;
            if(another !=null){
            	if(Long.parseLong(another.getOrderNumber())>Long.parseLong(getOrderNumber())){
            		value = 1;
            	}else if(Long.parseLong(another.getOrderNumber())==Long.parseLong(getOrderNumber())){
            		value = 0;
            	}else{
            		value = -1;
            	}            	
            }
            return value;
		}
	}
}
