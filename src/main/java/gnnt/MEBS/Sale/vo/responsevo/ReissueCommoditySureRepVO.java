/*
 * Holds the reply to confirming an additional placement: only RETCODE, parsed to long on each
 * call, and MESSAGE, passed through as text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Reply to "reissue_commodity_sure" (补单确认): only the RESULT header with the return code and message.
 */
public class ReissueCommoditySureRepVO extends RepVO
{
	private ReissueCommoditySureRepResult RESULT;

	public ReissueCommoditySureRepResult getResult()
	{
		return RESULT;
	}

	public class ReissueCommoditySureRepResult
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
