/*
 * Models a direct commodity query response. RESULT carries the return code and message, and
 * RESULTLIST wraps a list of Variety records that each expose only a BRDID string.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class QuerydirectcommodityinfoRepVo extends RepVO {
	
	private QuerydirectcommodityinfoRepResult RESULT;
	private QueryInfoResultList RESULTLIST;
	public QuerydirectcommodityinfoRepResult getResult() {
		return RESULT;
	}
	public QueryInfoResultList getResultList() {
		return RESULTLIST;
	}
	public class QueryInfoResultList{
		private ArrayList<Variety> REC;

		public ArrayList<Variety> getQueryInfoList() {
			return REC;
		}
		
	}
	public class Variety{
		private String BRDID;

		public String getBrdid() {
			return BRDID;
		}
	}
public class QuerydirectcommodityinfoRepResult{
		
		private String RETCODE;
		
		private String MESSAGE;

		/**
		 * Converts RETCODE through StrConvertTool on every call rather than storing a long.
		 */
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
		
	}

}
