/*
 * Holds the parsed logon reply. RESULT gives the return code, converted to long on each call, and
 * the message. It also carries module id, last logon time and IP, the CHG_PWD value and the name,
 * all returned as raw strings.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class LogonRepVO extends RepVO{
	private LogonRepResult RESULT;

	public LogonRepResult getResult() {
		return RESULT;
	}
	
	public class LogonRepResult{
		private String MESSAGE;
		private String RETCODE;
		private String MODULE_ID;
		private String LAST_TIME;
		private String LAST_IP;
		private String CHG_PWD;
		private String NAME;
		
		public long getRetcode(){
			return StrConvertTool.strToLong(RETCODE);
		}
		public String getRetMessage() {
			return MESSAGE;
		}
		
		public String getModuleID() {
			return MODULE_ID;
		}
		public String getLastTime() {
			return LAST_TIME;
		}
		
		public String getLastIP() {
			return LAST_IP;
		}
		
		public String getChangePwd() {
			return CHG_PWD;
		}
		
		public String getName() {
			return NAME;
		}
		
	}
}
