package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 市场的所有交易模式，返回VO
 */
public class GetTradeModelRepVO extends RepVO {

	private TradeModelResult RESULT;
	private TradeModelResultList RESULTLIST;

	public TradeModelResult getResult() {
		return RESULT;
	}

	public TradeModelResultList getResultList() {
		return RESULTLIST;
	}

	public class TradeModelResult {
		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class TradeModelResultList {
		private ArrayList<TradeModelInfo> REC;

		/**
		 * 无记录时返回空列表
		 */
		public ArrayList<TradeModelInfo> getTradeModelInfoList() {
			return REC == null ? new ArrayList<TradeModelInfo>() : REC;
		}
	}

	public class TradeModelInfo {
		private String TRADEMODELID;
		private String NAME;
		/** 模块ID（单据管理网页使用） */
		private String MODULEID;

		public String getTradeModelID() {
			return TRADEMODELID;
		}

		public String getName() {
			return NAME;
		}

		public String getModuleID() {
			return MODULEID;
		}
	}
}
