package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 条件委托查询返回VO
 * 
 */
public class ConditionOrderQueryRepVO extends RepVO {

	/** 成功结果 */
	private ConditionOrderQueryResult RESULT;
	
	/** 返回记录集*/
	private ConditionOrderQueryInfoList RESULTLIST;

	/** ================getter方法==================== */
	/**
	 * @return the result
	 */
	public ConditionOrderQueryResult getResult() {
		// Nothing in this class assigns RESULT, so it may be null. Check it before use.
		return RESULT;
	}

	
	
	/**
	 * @return the result list
	 */
	public ConditionOrderQueryInfoList getConditionOrderQueryInfoList() {
		// The getter name differs from getResultList in the other response VOs, so callers must
		// use this name.
		return RESULTLIST;
	}



	/**
	 * This is a non-static inner class, so every instance holds a reference to an enclosing
	 * ConditionOrderQueryRepVO.
	 */
	public class ConditionOrderQueryInfoList{
		/** 条件委托记录*/
		private ArrayList<ConditionOrderQueryInfo> REC;

		/**
		 * @return the records
		 */
		public ArrayList<ConditionOrderQueryInfo> getRecords() {
			return REC;
		}
	}

	/**
	 * The natural order is descending by numeric order number, so Collections.sort puts the
	 * largest number first.
	 */
	public class ConditionOrderQueryInfo implements Comparable<ConditionOrderQueryInfo>{

	   private String OR_N;
	   private String TIME;
	   private String STA;
	   private String TYPE;
	   private String SE_F;
	   private String CO_I;
	   private String PRI;
	   private String QTY;
	   private String EMDATE;
	   private String CONCO_I;
	   private String CONPRICE;
	   private String CONEXPIRE;
	   private String CONTYPE;
	   private String CONOPERATOR;
	   
	   
	   /**
	 * @return the orderNumber
	 */
	public String getOrderNumber() {
		return OR_N;
	}
	
	

	/**
	 * @return the orderDate
	 */
	public String getOrderDate() {
		// TIME is returned as raw text, with no date parsing.
		return TIME;
	}



	/**
	 * @return the orderState
	 */
	public int getOrderState() {
		return  StrConvertTool.strToInt(STA);
	}


	/**
	 * @return the bsFlag
	 */
	public int getBSFlag() {
		return  StrConvertTool.strToInt(TYPE);
	}


	/**
	 * @return the orderType
	 */
	public int getOrderType() {
		return  StrConvertTool.strToInt(SE_F);
	}


	/**
	 * @return the commodityId
	 */
	public String getCommodityId() {
		return CO_I;
	}


	/**
	 * @return the orderPrice
	 */
	public double getOrderPrice() {
		return  StrConvertTool.strToDouble(PRI);
	}


	/**
	 * @return the quantity
	 */
	public double getQuantity() {
		return  StrConvertTool.strToDouble(QTY);
	}


	/**
	 * @return the emDate
	 */
	public String getEMDate() {
		return EMDATE;
	}


	/**
	 * @return the conexpire
	 */
	public String getConexpire() {
		return CONEXPIRE;
	}


	/**
	 * @return the conCommodityId
	 */
	public String getConCommodityId() {
		return CONCO_I;
	}


	/**
	 * @return the conPrice
	 */
	public double getConPrice() {
		return  StrConvertTool.strToDouble(CONPRICE);
	}


	/**
	 * @return the conType
	 */
	public int getConType() {
		return  StrConvertTool.strToInt(CONTYPE);
	}


	/**
	 * @return the conOperator
	 */
	public int getConOperator() {
		return  StrConvertTool.strToInt(CONOPERATOR);
	}


	/**
	 * Example: this="5" and another="9" give 1, so 9 sorts ahead of 5. Both order numbers must be
	 * decimal text within long range, or Long.parseLong throws NumberFormatException. A null
	 * argument compares as equal and returns 0.
	 */
	@Override
	public int compareTo(ConditionOrderQueryRepVO.ConditionOrderQueryInfo another) {
		// 按委托号降序排列
		 int value = 0;
		   if (another != null) {
			   // Both numbers are parsed again in each branch, so values that won't parse fail
			   // here on the first comparison.
			   if (Long.parseLong(another.getOrderNumber()) > Long.parseLong(this.getOrderNumber())) {
					value = 1;      
				} else if (Long.parseLong(another.getOrderNumber()) == Long.parseLong(this.getOrderNumber())) {
					value = 0;
				} else { 
					value = -1;
				} 
		   }
		return value;
	}

	}
	

	/**
	 * 返回Result内部类
	 * 
	 * 
	 */
	public class ConditionOrderQueryResult {
		/** 记录总数 */
		private String TTLREC;
		/** 更新时间*/
		private String UT;
		/** 成功结果 */
		private String RETCODE;
		/** 成功消息*/
		private String MESSAGE;
		
		/**
		 * TOTALQTY is read as a double through getTotalQty.
		 */
		private  String TOTALQTY;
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
		/**
		 * @return the updateTime
		 */
		public long getUpdateTime() {
			// UT is parsed as a long on each call.
			return StrConvertTool.strToLong(UT);
		}
		/**
		 * @return the total record count
		 */
		public int getTTLREC() {
			return StrConvertTool.strToInt(TTLREC);
		}
		/**
		 * @return the total quantity
		 */
		public double getTotalQty() {
			return StrConvertTool.strToDouble(TOTALQTY);
		}
		
		
		
	}

}
