/*
 * Holds a login response that carries encryption values. Besides the return code and message,
 * UserLoginResult keeps the ENCRYPTION and VALIDATEENCRYPT strings.
 */
package gnnt.MEBS.Sale.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class TradeLoginGetEncryptionRepVO extends RepVO {

	private UserLoginResult RESULT;

	public TradeLoginGetEncryptionRepVO(){
		
	}
	
	public UserLoginResult getResult() {
		return this.RESULT;
	}

	public class UserLoginResult {
		private String RETCODE;
		private String MESSAGE;
		private String ENCRYPTION;
		private String VALIDATEENCRYPT;

		public UserLoginResult() {
			
		}

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getMessage() {
			return this.MESSAGE;
		}

		public String getRETCODE() {
			return this.RETCODE;
		}

		public void setRETCODE(String rETCODE) {
			this.RETCODE = rETCODE;
		}

		/**
		 * The DLJMC accessors read and write ENCRYPTION, and the JYJMC accessors read and write
		 * VALIDATEENCRYPT. The field and method names differ, so keep each pair matched when
		 * renaming.
		 */
		public String getDLJMC() {
			return this.ENCRYPTION;
		}

		public void setDLJMC(String dLJMC) {
			this.ENCRYPTION = dLJMC;
		}

		public String getJYJMC() {
			return this.VALIDATEENCRYPT;
		}

		public void setJYJMC(String jYJMC) {
			this.VALIDATEENCRYPT = jYJMC;
		}
	}
}
