/*
 * Holds a parsed reply whose RESULT carries the return code (converted to long on each call), the
 * message, and the ENCRYPTION string, which getEnCryptin returns unchanged.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetEncryptStrResponseVO extends RepVO {

	private GetEncryptStrResult RESULT;

	public GetEncryptStrResult getResult() {
		return RESULT;
	}
	
	public class GetEncryptStrResult{
		private String RETCODE;
		private String MESSAGE;
		private String ENCRYPTION;
		
		public long getRetCode(){
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage(){
			return MESSAGE;
		}
		public String getEnCryptin(){
			return ENCRYPTION;
		}
		
	}


}
