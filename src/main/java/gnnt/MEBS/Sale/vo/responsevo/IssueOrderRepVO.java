/*
 * Holds the reply to a subscription order, which carries only a return code parsed to long and a
 * message passed through as text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Reply to "issue_order" (认购下单): only the RESULT header with the return code and message.
 */
public class IssueOrderRepVO extends RepVO
{
	private IssueOrderRepResult RESULT;

	public IssueOrderRepResult getResult()
	{
		return RESULT;
	}

	public class IssueOrderRepResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息

		/**
		 * Parsed from RETCODE on each call; nothing else in the reply reports the outcome.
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
