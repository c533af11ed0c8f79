/*
 * Models a trade query response in two parts. RESULT gives the return code, the message, a total
 * record count and a result-range flag, while RESULTLIST wraps a list of per-trade records. Each
 * record stores its values as strings, and its numeric getters convert them with StrConvertTool on
 * each call. Records can be sorted so the highest trade number comes first, using compareTo.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class QueryTradeRepVO extends RepVO{
	private QueryTradeResult RESULT;
	private QueryTradeInfoList RESULTLIST;
	
	public QueryTradeResult getResult(){
		return this.RESULT;
	}
	
	public QueryTradeInfoList getResultList(){
		return this.RESULTLIST;
	}
	
	public class QueryTradeResult{
        /**
         * 错误码
         */
        private String RETCODE;
        
        /**
         * 错误消息
         */
        private String MESSAGE; 
        
        /**
         * 总记录数
         */
        private String TTLREC;
        
        /**
         * 查询到的结果集范围
         */
        private String REW;

        public long getRetcode(){
        	return StrConvertTool.strToLong(RETCODE);
        }
       
        public String getRetMessage(){
        	return MESSAGE;
        }
        
        /**
         * Converts the total record count to int on each call; REW, returned below by
         * getQueryFlag, describes which range of the results was returned.
         */
        public int getTTLREC(){
        	return StrConvertTool.strToInt(TTLREC);
        }
        
        public int getQueryFlag(){
        	return StrConvertTool.strToInt(REW);
        }
	}
	
	public class QueryTradeInfoList{
		private ArrayList<QueryTradeInfo> REC;
		
		public ArrayList<QueryTradeInfo> getRecords(){
			return REC;
		}
	}
	
	
	/**
	 * Non-static inner class, so each instance belongs to an enclosing QueryTradeRepVO; numeric
	 * getters convert the stored strings anew on every call.
	 */
	public class QueryTradeInfo implements Comparable<QueryTradeInfo>{
		private String TR_N;//成交号
		private String OR_N;//委托号
		private String TI;//成交时间
		private String TY;//买卖类型
		private String SE_F;//成交类别（开仓/平仓）
		private String TR_I;//交易者编号
		private String CO_I;//商品编号
		private String PR;//成交价
		private String QTY;//成交量
		private String O_PR;//原价（客户价格）
		private String LIQPL;//平仓盈亏（客户价格方式）
		private String COMM;//手续费（客户价格方式）
		private String S_TR_N;//平仓与之对应的成交号,多个合并成一个
		private String A_TR_N;//与之对应的成交号（同一个订单ID产生的成交号，其中包含了自己）
		private String TR_T;//成交方式(1自营;2代理)
	
        
        public String getTradeNumber(){
        	return TR_N;
        }
        
        public String getOrderNumber(){
        	return OR_N;
        }
        
        public String getTime(){
        	return TI;
        }
        
        public int getType(){
        	return StrConvertTool.strToInt(TY);
        }
        
        public int getOrderType(){
        	return StrConvertTool.strToInt(SE_F);
        }
        
        public String getTradePersonId(){
        	return TR_I;
        }
        
        public String getCommodityId(){
        	return CO_I;
        }
        
        public double getPrice(){
        	return StrConvertTool.strToDouble(PR);
        }
        
        public double getQuantity(){
        	return StrConvertTool.strToDouble(QTY);
        }
        
        public String getTrasferPrice(){
        	return O_PR;
        }
        
        public double getCloseUpDown(){
        	return StrConvertTool.strToDouble(LIQPL);
        }
        
        public double getTraderPoundage(){
        	return StrConvertTool.strToDouble(COMM);
        }
        
        public String getClosedTradeNumber(){
        	return S_TR_N;
        }
        
        public String getMarketOrTradeNmuber(){
        	return A_TR_N;
        }
        
        public int getTradeType(){
        	return StrConvertTool.strToInt(TR_T);
        }
        
		// Sorts by trade number, descending
		@Override
		public int compareTo(QueryTradeInfo another) {
			// Starts at 0 so a null argument compares as equal; trade numbers are parsed with
			// Long.parseLong on every comparison, so a null or non-numeric trade number throws
			// NumberFormatException.
			int value=0;
			if(another!=null){
		        // Order is reversed: a larger number on the other record gives 1, so with this=100
		        // and another=200 the result is 1 and a sort places 200 before 100.
		        if(Long.parseLong(another.getTradeNumber())>Long.parseLong(getTradeNumber())){
		        	value=1;
		        }else if(Long.parseLong(another.getTradeNumber())==Long.parseLong(getTradeNumber())){
		    		value=0;
		    	}else{
		    		value=-1;
		    	}
		     }
			return value;
		}
		
	}
}
