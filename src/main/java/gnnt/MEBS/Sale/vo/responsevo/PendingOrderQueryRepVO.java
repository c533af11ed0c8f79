/*
 * Carries one page of the listings for one commodity. The header fields say whether the data
 * changed since the snapshot, what the overall listing total is, and at which 1-based position
 * this page starts. DATA holds the listings as unparsed JSON array text, which the caller must
 * decode itself. The counts and flags are parsed to int on each call.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 挂牌信息查询返回VO。挂牌明细在 DATA 中，是一个JSON数组，每个元素的键为
 * ON(挂牌单号) OP(挂牌价) OQ(挂牌数量) SQ(剩余数量) BI(卖家代码) OT(挂牌时间)
 */
public class PendingOrderQueryRepVO extends RepVO
{
	private PendingOrderQueryResult RESULT;

	public PendingOrderQueryResult getResult()
	{
		return RESULT;
	}

	public class PendingOrderQueryResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息
		private String CHG; // 数据是否有变化 0:没有 1:有
		private String ST; // 快照时间
		private String TTL; // 挂牌总条数
		/**
		 * Example: SN "21" means the first element of DATA is the 21st listing overall, which is
		 * index 20 in zero-based terms.
		 */
		private String SN; // 本次数据的起始序号（从1开始）
		private String COI; // 商品代码
		private String CON; // 商品名称
		private String DATA; // 挂牌明细（JSON数组）
		/**
		 * Not sent by the server: CommunicateTask writes the request's tag here by reflection, so
		 * the screen can tell which request a reply answers.
		 */
		private String TAG;

		public PendingOrderQueryResult()
		{
			super();
		}

		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}

		/**
		 * Despite the is- prefix this returns an int, not a boolean. Per the CHG comment, 1 means
		 * changed and 0 unchanged, so compare the result with 1.
		 */
		public int isChange()
		{
			return StrConvertTool.strToInt(CHG);
		}

		public String getSnapshotTime()
		{
			return ST;
		}

		/**
		 * TTL counts all listings, not just the elements in this page's DATA.
		 */
		public int getTotalRecordNum()
		{
			return StrConvertTool.strToInt(TTL);
		}

		public int getStartNO()
		{
			return StrConvertTool.strToInt(SN);
		}

		public String getCommodityID()
		{
			return COI;
		}

		public String getCommodityName()
		{
			return CON;
		}

		/**
		 * Returned as raw JSON text; nothing in this class parses it.
		 */
		public String getData()
		{
			return DATA;
		}

		public String getTag()
		{
			return TAG;
		}
	}
}
