/*
 * Holds the reply to confirming a home delivery, which carries only a return code parsed to long
 * on each call and a message passed through as text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Reply to "makesure_online_distribution" (确认宅配): only the RESULT header with the return code and message.
 */
public class MakesureOnlineDistributionRepVO extends RepVO
{
	private MakesureOnlineDistributionRepResult RESULT;

	public MakesureOnlineDistributionRepResult getResult()
	{
		return RESULT;
	}

	public class MakesureOnlineDistributionRepResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息

		/**
		 * Nothing else in the reply tells whether the confirmation was accepted.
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
