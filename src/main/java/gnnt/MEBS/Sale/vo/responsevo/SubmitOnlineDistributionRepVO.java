/*
 * Holds the reply to applying for home delivery: only a return code, parsed to long on each call,
 * and a message, returned unchanged.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Reply to "submit_online_distribution" (申请宅配): only the RESULT header with the return code and message.
 */
public class SubmitOnlineDistributionRepVO extends RepVO
{
	private SubmitOnlineDistributionRepResult RESULT;

	public SubmitOnlineDistributionRepResult getResult()
	{
		return RESULT;
	}

	public class SubmitOnlineDistributionRepResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息

		/**
		 * Nothing else in the reply reports whether the application was accepted.
		 */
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
