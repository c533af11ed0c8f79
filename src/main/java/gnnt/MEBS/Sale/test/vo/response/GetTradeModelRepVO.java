/*
 * Holds a trade-model response. RESULT carries a return code and a message. RESULTLIST wraps a
 * list of TradeModelInfo records, each with an id, name, icon path and module id. A caller reads
 * getResult() to check the outcome and then walks getResultList().getTradeModelInfoList(). String
 * fields are converted to numbers or paths only when read, through StrConvertTool.
 */
package gnnt.MEBS.Sale.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class GetTradeModelRepVO extends RepVO {

	private TradeModelInfoResult RESULT;
	private TradeModelInfoResultList RESULTLIST;

	public GetTradeModelRepVO(){
	
	}

	public TradeModelInfoResult getResult() {
		return RESULT;
		
	}

	public TradeModelInfoResultList getResultList() {
		return RESULTLIST;
	}

	/**
	 * Each record keeps raw strings. getTradeModelID and getIcoURL convert the text on every call,
	 * while getTRADEMODELID and getICOURL return the stored text unchanged.
	 */
	public class TradeModelInfo {
		private String TRADEMODELID;
		private String NAME;
		private String ICOURL;
		private String MODULEID;

		public TradeModelInfo() {
		}

		public int getTradeModelID() {
			return StrConvertTool.strToInt(TRADEMODELID);
		}

		public String getName() {
			return NAME;
		}

		public String getIcoURL() {
			return StrConvertTool.strToPath(ICOURL);
		}

		public String getTRADEMODELID() {
			return TRADEMODELID;
		}

		public void setTRADEMODELID(String TRADEMODELID) {
			this.TRADEMODELID = TRADEMODELID;
		}

		public String getICOURL() {
			return this.ICOURL;
		}

		public void setICOURL(String ICOURL) {
			this.ICOURL = ICOURL;
		}

		public String getMODULEID() {
			return MODULEID;
		}

		public void setMODULEID(String MODULEID) {
			this.MODULEID = MODULEID;
		}
	}

	public class TradeModelInfoResultList {
		/**
		 * getTradeModelInfoList returns this list object itself, not a copy, so edits made through
		 * it change this response.
		 */
		private ArrayList<GetTradeModelRepVO.TradeModelInfo> REC;

		public TradeModelInfoResultList(){
			
		}
		
		public ArrayList<GetTradeModelRepVO.TradeModelInfo> getTradeModelInfoList() {
			return REC;
		}
	}

	public class TradeModelInfoResult {
		private String RETCODE;
		private String MESSAGE;

		public TradeModelInfoResult() {

		}

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
