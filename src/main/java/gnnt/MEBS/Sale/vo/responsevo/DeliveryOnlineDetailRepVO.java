/*
 * Holds the reply for one bill's home-delivery details in a single RESULT object with no list
 * part. Every value arrives as a string. The return code, delivery fee and delivery status are
 * parsed by StrConvertTool each time their getter is called; the name, address, phone, date and
 * other text fields are handed back exactly as they were received.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Reply to "delivery_online_detail": the home-delivery details of one bill sit in RESULT itself.
 */
public class DeliveryOnlineDetailRepVO extends RepVO
{
	/**
	 * Nothing in the class assigns this field, so getResult returns null unless the reply was
	 * filled in from outside.
	 */
	private DeliveryOnlineDetailResult RESULT;

	public DeliveryOnlineDetailResult getResult()
	{
		return RESULT;
	}

	/**
	 * Non-static inner class, so an instance can only exist together with an enclosing
	 * DeliveryOnlineDetailRepVO.
	 */
	public class DeliveryOnlineDetailResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息
		private String D_N; // 收货人姓名
		private String C_E; // 收货单位
		private String SEX; // 性别
		private String ID; // 身份证号
		private String P; // 联系手机
		private String O_D; // 申请日期
		private String P_C; // 邮编
		private String A_D; // 送货地址
		private String F; // 配送费
		private String S_S; // 配送状态

		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}

		public String getSHName()
		{
			return D_N;
		}

		public String getConsignee()
		{
			return C_E;
		}

		public String getSex()
		{
			return SEX;
		}

		public String getIDCard()
		{
			return ID;
		}

		public String getPhone()
		{
			return P;
		}

		public String getOrderDate()
		{
			return O_D;
		}

		public String getPostCode()
		{
			return P_C;
		}

		public String getAddress()
		{
			return A_D;
		}

		public double getFreight()
		{
			return StrConvertTool.strToDouble(F);
		}

		/**
		 * S_S is converted to an int on each call rather than cached, so the string field remains
		 * the only stored copy of the status.
		 */
		public int getSStatue()
		{
			return StrConvertTool.strToInt(S_S);
		}
	}
}
