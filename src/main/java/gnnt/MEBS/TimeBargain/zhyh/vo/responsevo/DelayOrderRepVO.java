/*
 * Holds the parsed reply of a delay order request: RESULT gives the return code, converted to long
 * by StrConvertTool on each call, and the message text.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class DelayOrderRepVO extends RepVO{

	private DelayOrderResult RESULT;

	public DelayOrderResult getResult() {
		return RESULT;
	}
	
	/**
	 * Wraps a REC list typed by CommodityQueryRepVO.CommodityInfo, which getRecords returns as is.
	 */
	public class CommodityInfoList{
		private ArrayList<CommodityQueryRepVO.CommodityInfo> REC;
		
		public ArrayList<CommodityQueryRepVO.CommodityInfo> getRecords() {
			return REC;
		}
	}
	
	public class DelayOrderResult{
		private String MESSAGE;
		private String RETCODE;

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
