/*
 * Holds a buy-or-sell quantity query response. The RESULT object carries a return code, a message
 * and a quantity, all stored as strings. Each getter converts its string to a long or double
 * through StrConvertTool every time it is called.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class QueryBuyOrSellQuantityRepVO extends RepVO{
	private QueryBuyOrSellQuantityRepResult RESULT;
	
	public QueryBuyOrSellQuantityRepResult getResult(){
		return this.RESULT;
	}
	
	public class QueryBuyOrSellQuantityRepResult{
		/**
         * 错误码
         */
        private String RETCODE;    
        
        
        /**
         * 错误消息
         */
        private String MESSAGE;
        
        private String QUANTITY;

        public long getRetcode(){
        	return StrConvertTool.strToLong(RETCODE);
        }
       
        public String getRetMessage(){
        	return MESSAGE;
        }
        
        public double getQuantity(){
        	return StrConvertTool.strToDouble(QUANTITY);
        }
	}
}
