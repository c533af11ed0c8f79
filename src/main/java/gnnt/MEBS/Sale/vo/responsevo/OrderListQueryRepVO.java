/*
 * Models the order-list reply: a RESULT block with return code, message and commodity ID, and a
 * RESULTLIST that wraps OrderInfo records of customer, order number, quantity and price. OrderInfo
 * is a static nested class, so it can be created without an enclosing reply, unlike the two inner
 * result classes.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import android.support.annotation.NonNull;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class OrderListQueryRepVO extends RepVO
{
	private OrderListQueryResult RESULT;
	private OrderListQueryResultList RESULTLIST;

	public OrderListQueryResult getResult()
	{
		return RESULT;
	}

	public OrderListQueryResultList getResultList()
	{
		return RESULTLIST;
	}

	public class OrderListQueryResult
	{
		private String RETCODE; 
		private String MESSAGE; // 返回信息
		private String CO_I; // 品种代码

		public OrderListQueryResult()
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


		public String getCommodityID()
		{
			return CO_I;
		}
	}

	public class OrderListQueryResultList
	{
		private ArrayList<OrderInfo> REC; // 定义存放商品信息明细数组

		public OrderListQueryResultList()
		{
			super();
		}

		public ArrayList<OrderInfo> getOderInfoList()
		{
			return REC;
		}
	}

	public static class OrderInfo implements Comparable<OrderInfo>
	{
		private String CI; // 委托者编号
		private String CN; // 委托者姓名
		private String NO; // 委托号
		private String C; // 数量
		private String P; // 成交价格

		public String getCustomerID()
		{
			return CI;
		}

		public String getCustomerName()
		{
			return CN;
		}

		public String getOrderNO()
		{
			return NO;
		}

		public double getPrice()
		{
			return StrConvertTool.strToDouble(P);
		}

		public int getQuantity()
		{
			return StrConvertTool.strToInt(C);
		}

		/**
		 * Orders by price ascending, then by order number as a string: prices 10.5 against 10.0
		 * give 1, and equal prices compare "0012" with "012" lexicographically. If either price is
		 * NaN the != test passes but neither < nor > holds, so the result is 0.
		 */
		@Override
		public int compareTo(@NonNull OrderInfo another) {
			if (this.getPrice() != another.getPrice())
				return this.getPrice() > another.getPrice() ? 1
						: (this.getPrice() < another.getPrice()) ? -1 : 0;
			else
				return this.getOrderNO().compareTo(another.getOrderNO());
		}
	}
}
