/*
 * Maps the reply for cancelling home delivery: a return code parsed to long on read and a message
 * kept as text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Reply to "cancle_online_distribution" (取消宅配): only the RESULT header with the return code and message.
 */
public class CancelOnlineDistributionRepVO extends RepVO
{
	private CancelOnlineDistributionRepResult RESULT;

	public CancelOnlineDistributionRepResult getResult()
	{
		return RESULT;
	}

	public class CancelOnlineDistributionRepResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息

		/**
		 * Converted on each call; keep the value if it is tested more than once.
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
