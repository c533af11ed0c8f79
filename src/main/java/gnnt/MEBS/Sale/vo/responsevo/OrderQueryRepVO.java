/*
 * Models the order query reply. RESULT gives return code, message, total record count and an
 * update time parsed as a long, and RESULTLIST wraps M_OrderInfo records. Each record exposes
 * time, order number and withdraw time as raw strings, state and buy/sell type as shorts, price,
 * quantity and balance as doubles, and an operate type as an int. Records sort by numeric order
 * number through compareTo.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class OrderQueryRepVO extends RepVO
{
	private OderQueryRepResult RESULT;
	private OderInfoResultList RESULTLIST;

	public OderQueryRepResult getResult()
	{
		return RESULT;
	}

	public OderInfoResultList getResultList()
	{
		return RESULTLIST;
	}

	public class OderQueryRepResult
	{
		private String RETCODE;
		private String MESSAGE;
		private String UT; // 更新时间
		private String TTLREC; // 记录总数

		public OderQueryRepResult()
		{
			super();
		}

		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}

		public int getTotalRecord()
		{
			return StrConvertTool.strToInt(TTLREC);
		}

		public long getUpdateTime()
		{
			return StrConvertTool.strToLong(UT);
		}
	}

	public class OderInfoResultList
	{
		private ArrayList<M_OrderInfo> REC; // 委托信息列表

		public OderInfoResultList()
		{
			super();
		}

		public ArrayList<M_OrderInfo> getOderInfoList()
		{
			return REC;
		}
		
	}

	public class M_OrderInfo implements Comparable<M_OrderInfo>
	{
		private String TIME;
		private String OR_N;
		private String STA;
		private String CO_I;
		private String TYPE;
		private String PRI;
		private String QTY;
		private String BAL;
		private String WD_T;
		private String OPT;

		public String getOrderNO()
		{
			return OR_N;
		}

		public String getTime()
		{
			return TIME;
		}

		public short getState()
		{
			return StrConvertTool.strToShort(STA);

		}

		public short getBuySell()
		{
			return StrConvertTool.strToShort(TYPE);
		}

		public String getCommodityID()
		{
			return CO_I;
		}

		public double getOrderPrice()
		{
			return StrConvertTool.strToDouble(PRI);
		}

		/**
		 * Quantity is parsed as a double here, unlike the int quantities in the order-list and
		 * quote replies.
		 */
		public double getOrderQuantity()
		{
			return StrConvertTool.strToDouble(QTY);
		}

		public double getBalance()
		{
			return StrConvertTool.strToDouble(BAL);
		}

		public String getWithDrawTime()
		{
			return WD_T;
		}

		public int getOrderOperateType()
		{
			return StrConvertTool.strToInt(OPT);
		}

		/**
		 * Sorts by order number descending: with this "100" and another "250" it returns 1, which
		 * places this record after the other, so larger numbers come first.
		 */
		@Override
		public int compareTo(M_OrderInfo another)
		{
			int value = 0;
			// A null argument leaves value at 0; order numbers that are not valid long digits make
			// Long.parseLong throw NumberFormatException.
			if (another != null) {
				if (Long.parseLong(another.getOrderNO()) > Long.parseLong(this.getOrderNO())) {
					value = 1;
				} else if (Long.parseLong(another.getOrderNO()) == Long.parseLong(this.getOrderNO())) {
					value = 0;
				} else {
					value = -1;
				}
			}
			return value;
		}

	}

}
