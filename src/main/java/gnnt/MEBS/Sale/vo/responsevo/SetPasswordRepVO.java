/*
 * Holds the reply to setting the pick-up password: only RETCODE, parsed to long on each call, and
 * MESSAGE, returned as text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Reply to "change_bill_password" (设置提货密码): only the RESULT header with the return code and message.
 */
public class SetPasswordRepVO extends RepVO
{
	private SetPasswordRepResult RESULT;

	public SetPasswordRepResult getResult()
	{
		return RESULT;
	}

	public class SetPasswordRepResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息

		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}
	}
}
