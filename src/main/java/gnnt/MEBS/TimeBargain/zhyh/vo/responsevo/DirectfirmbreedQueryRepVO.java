/*
 * Holds a parsed reply in two parts. RESULT carries only the return code and message. RESULTLIST
 * wraps REC, whose entries each hold a single BRDID string, the variety code according to its
 * field comment. The entries are not Comparable, and getRecords returns REC as it arrived,
 * unsorted.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class DirectfirmbreedQueryRepVO extends RepVO{

	private DirectfirmbreedQueryResult RESULT;
	
	private DirectfirmbreedQueryInfoList RESULTLIST;

	public DirectfirmbreedQueryResult getResult() {
		return RESULT;
	}

	public DirectfirmbreedQueryInfoList getResultList() {
		return RESULTLIST;
	}

	public class DirectfirmbreedQueryResult{
		private String RETCODE;
		private String MESSAGE;

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
	
	public class DirectfirmbreedQueryInfoList{
		private ArrayList<DirectfirmbreedQueryInfo> REC;

		public ArrayList<DirectfirmbreedQueryInfo> getRecords() {
			return REC;
		}
	}
	
	public class DirectfirmbreedQueryInfo{
		private String BRDID; //品种代码

		public String getBreedId() {
			return BRDID;
		}
		
	}
}
