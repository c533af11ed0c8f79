/*
 * Holds a parsed order query reply. RESULT carries the return code, message, total record count
 * and update time. RESULTLIST wraps REC, one M_OrderInfo per order. Numeric fields are converted
 * through StrConvertTool on each getter call, while TIME and WD_T stay strings. Reading the list
 * through getRecords sorts it in place, largest order number first.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Collections;

public class OrderQueryRepVo extends RepVO{

	private OrderQueryResult RESULT;
	
	private OrderInfoResultList RESULTLIST;
	
	public OrderQueryRepVo(){
		
	}
	
	public OrderQueryResult getResult() {
		return RESULT;
	}
	
	public OrderInfoResultList getResultList(){
		return RESULTLIST;
	}
	
	public class OrderQueryResult{
		private String RETCODE;
		private String MESSAGE;
		private String TTLREC;
		private String UT;
		
		public Long getRetcode(){
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage(){
			return MESSAGE;
		}
		
		public Long getTotalRecord() {
			return StrConvertTool.strToLong(TTLREC);
		}
		
		public long getUpdateTime(){
			return StrConvertTool.strToLong(UT);
		}
	}
	
	public class OrderInfoResultList{
		private ArrayList<M_OrderInfo> REC;

		/**
		 * Collections.sort reorders REC in place on each call, so references already handed out
		 * see the new order too. A null REC makes the sort throw, and so does any order number
		 * that Long.parseLong rejects.
		 */
		public ArrayList<M_OrderInfo> getRecords() {
			Collections.sort(REC);
			return REC;
		}
	}
	
	public class M_OrderInfo implements Comparable<M_OrderInfo>{
		private String OR_N;
		private String C_F;
		private String TIME;
		private String STA;
		private String TYPE;
		private String SE_F;
		private String TR_I;
		private String CO_I;
		private String L_P;
		private String PRI;
		private String QTY;
		private String BAL;
		private String WD_T;
		
		public String getOrderNumber() {
			return OR_N;
		}
		
		public String getTime() {
			return TIME;
		}
		
		public int getState() {
			return StrConvertTool.strToInt(STA);
		}
		
		public int getType() {
			return StrConvertTool.strToInt(TYPE);
		}
		
		public int getOrderCategory() {
			return StrConvertTool.strToInt(SE_F);
		}
		
		public String getTradeId() {
			return TR_I;
		}
		
		public String getCommodityId() {
			return CO_I;
		}
		
		public Double getPrice() {
			return StrConvertTool.strToDouble(PRI);
		}
		
		public Double getQuantity() {
			return StrConvertTool.strToDouble(QTY);
		}
		
		public Double getBalance() {
			return StrConvertTool.strToDouble(BAL);
		}
		
		public Double getLimitPrice() {
			return StrConvertTool.strToDouble(L_P);
		}
		
		public String getWithdrawOrderTime() {
			return WD_T;
		}
		
		public int getCloseFlag() {
			return StrConvertTool.strToInt(C_F);
		}

		/**
		 * Parses both OR_N values as long and returns 1 when another's is larger, so larger
		 * numbers sort first: this 100 against another 205 gives 1, placing this after. A null
		 * argument gives 0, while DelayOrderQueryInfo gives -1 for the same case.
		 */
		@Override
		public int compareTo(M_OrderInfo another) {
            int value = 0;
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
