package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 交易模式的交易服务器，返回VO
 */
public class QueryTradeServerRepVO extends RepVO {

	private TradeServerResult RESULT;
	private TradeServerResultList RESULTLIST;

	public TradeServerResult getResult() {
		return RESULT;
	}

	public TradeServerResultList getResultList() {
		return RESULTLIST;
	}

	public class TradeServerResult {
		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}
	}

	public class TradeServerResultList {
		private ArrayList<ServerInfo> REC;

		/**
		 * 无记录时返回空列表
		 */
		public ArrayList<ServerInfo> getServerInfoList() {
			return REC == null ? new ArrayList<ServerInfo>() : REC;
		}
	}

	public class ServerInfo {
		private String TRADEURL;

		public String getTradeURL() {
			return TRADEURL;
		}
	}
}
