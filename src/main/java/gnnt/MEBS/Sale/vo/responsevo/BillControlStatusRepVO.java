/*
 * Maps the bill control reply onto tag-named fields. The return code is parsed to long on read,
 * and STATUS is kept as raw text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Reply to "bill_control_stauts": STATUS lists the operations allowed on the bill as comma-separated
 * codes (1 注销, 2 设置密码, 3 出库, 4 宅配, 5 确认宅配, 6 取消宅配, 7 选号).
 */
public class BillControlStatusRepVO extends RepVO
{
	private BillControlStatusRepResult RESULT;

	public BillControlStatusRepResult getResult()
	{
		return RESULT;
	}

	public class BillControlStatusRepResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息
		private String STATUS; // 可操作状态

		/**
		 * Converted on each call rather than cached.
		 */
		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}

		/**
		 * Raw text, not split or parsed here. For example, "1,3,7" allows 注销, 出库 and 选号, and a
		 * missing tag gives null.
		 */
		public String getStatus()
		{
			return STATUS;
		}
	}
}
