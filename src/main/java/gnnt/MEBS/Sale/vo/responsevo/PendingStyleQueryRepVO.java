/*
 * Reports which trading features the market offers. Four flags are each true only when the key
 * holds exactly "1", and two web addresses are passed through as text.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * Reply to "pending_style_query": the trading style of the market. The flags are "1" for on; an
 * empty URL means the web page is not offered.
 */
public class PendingStyleQueryRepVO extends RepVO
{
	private PendingStyleQueryResult RESULT;

	public PendingStyleQueryResult getResult()
	{
		return RESULT;
	}

	public class PendingStyleQueryResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息
		private String S_B; // 是否支持买
		private String H_Q; // 是否有行情
		private String N_F; // 是否南方模式
		private String B_P; // 是否支持批量摘牌
		private String S_URL; // 商城提货地址
		private String D_URL; // 单据管理地址

		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}

		/**
		 * "1".equals also gives false when S_B is null, so a missing key reads as not supported,
		 * as does "0" or any other text. The other flag getters behave the same way.
		 */
		public boolean isSupportBuy()
		{
			return "1".equals(S_B);
		}

		public boolean isHaveQuotation()
		{
			return "1".equals(H_Q);
		}

		public boolean isNanFangMode()
		{
			return "1".equals(N_F);
		}

		public boolean isSupportBatchPicking()
		{
			return "1".equals(B_P);
		}

		/**
		 * Returned unchanged; an empty string means the page is not offered.
		 */
		public String getStoreURL()
		{
			return S_URL;
		}

		public String getDeliveryURL()
		{
			return D_URL;
		}
	}
}
