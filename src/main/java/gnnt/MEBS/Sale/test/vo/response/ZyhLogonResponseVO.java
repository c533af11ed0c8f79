/*
 * Holds a logon response. Its LogonResult exposes the return code, the message, and the user's id,
 * name, phone, mail and PINSCODE as stored in its fields.
 */
package gnnt.MEBS.Sale.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ZyhLogonResponseVO extends RepVO {

	private LogonResult RESULT;

	public ZyhLogonResponseVO(){

	}
	
	public LogonResult getResult() {
		return RESULT;
	}

	public class LogonResult {

		private String MESSAGE;
		private String RETCODE;
		private String USERID;
		private String MAIL;
		private String NAME;
		private String PHONE;
		private String PINSCODE;

		public LogonResult() {

		}

		/**
		 * Only RETCODE is converted, to a long through StrConvertTool; the other getters return
		 * their strings unchanged.
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getUserID() {
			return USERID;
		}

		public String getName() {
			return NAME;
		}

		public String getPhone() {
			return PHONE;
		}

		public String getMail() {
			return MAIL;
		}

		public String getPinsCode() {
			return this.PINSCODE;
		}

		public void setPinsCode(String pinsCode) {
			this.PINSCODE = pinsCode;
		}
	}
}
