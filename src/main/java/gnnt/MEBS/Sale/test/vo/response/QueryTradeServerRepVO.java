/*
 * Holds a trade-server query response. RESULT gives the return code and message, and RESULTLIST
 * wraps ServerInfo entries that each pair a TRADENAME with a TRADEURL. A caller checks
 * getResult().getRetcode() before reading getResultList().getREC().
 */
package gnnt.MEBS.Sale.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class QueryTradeServerRepVO extends RepVO {

	private TradeServerResult RESULT;
	private QueryResultList RESULTLIST;

	public QueryTradeServerRepVO(){
		
	}
	
	public TradeServerResult getResult() {
		return this.RESULT;
	}

	public QueryResultList getResultList() {
		return this.RESULTLIST;
	}

	public class TradeServerResult {
		private String RETCODE;
		private String MESSAGE;

		public TradeServerResult() {
			
		}

		/**
		 * RETCODE stays stored as text and is parsed through StrConvertTool on each call.
		 */
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public  class ServerInfo {
		private String TRADEURL;
		private String TRADENAME;

		public ServerInfo() {
		}

		public String getTRADENAME() {
			return TRADENAME;
		}

		public void setTRADENAME(String TRADENAME) {
			this.TRADENAME = TRADENAME;
		}

		public String getTRADEURL() {
			return TRADEURL;
		}

		public void setTRADEURL(String TRADEURL) {
			this.TRADEURL = TRADEURL;
		}
	}

	public class QueryResultList {
		private ArrayList<QueryTradeServerRepVO.ServerInfo> REC;

		public QueryResultList() {
		}

		/**
		 * Returns the stored list itself, so changes made through it change this object.
		 */
		public ArrayList<ServerInfo> getREC() {
			return REC;
		}
	}
}
