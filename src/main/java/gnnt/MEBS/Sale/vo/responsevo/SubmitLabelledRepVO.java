/*
 * Holds the reply to submitting chosen numbers: only RETCODE, parsed to long on each call, and
 * MESSAGE, passed through as text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Reply to "submit_labelled" (提交选号): only the RESULT header with the return code and message.
 */
public class SubmitLabelledRepVO extends RepVO
{
	private SubmitLabelledRepResult RESULT;

	public SubmitLabelledRepResult getResult()
	{
		return RESULT;
	}

	public class SubmitLabelledRepResult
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
