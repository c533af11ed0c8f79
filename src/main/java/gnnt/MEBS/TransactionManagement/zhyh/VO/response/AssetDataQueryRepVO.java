/*
 * Reply to asset_data_query. The inner result holds a return code, a message, and equity, total
 * profit and loss and total loan. All three amounts stay as strings, so callers convert them.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * M6资产查询，返回VO
 */
public class AssetDataQueryRepVO extends RepVO {

	/**
	 * Stays null if the reply had no RESULT, so getResult can return null.
	 */
	private AssetDataQueryResult RESULT;

	public AssetDataQueryResult getResult() {
		return RESULT;
	}

	public class AssetDataQueryResult {
		private String RETCODE;
		private String MESSAGE;
		/** 权益 */
		private String EQT;
		/** 总盈亏 */
		private String PL;
		/** 总贷款（占用） */
		private String LOAN;

		/**
		 * RETCODE arrives as a string and is converted with StrConvertTool.strToLong.
		 */
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getEquity() {
			return EQT;
		}

		public String getTotalProfitLoss() {
			return PL;
		}

		public String getTotalLoan() {
			return LOAN;
		}
	}
}
