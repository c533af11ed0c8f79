package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 交易登录获取加密串，返回VO
 */
public class TradeLoginGetEncryptionRepVO extends RepVO {

	private EncryptionResult RESULT;

	public EncryptionResult getResult() {
		return RESULT;
	}

	public class EncryptionResult {
		private String RETCODE;
		private String MESSAGE;
		/** 登录加密串，以gnnt开头时为编码后的串 */
		private String ENCRYPTION;

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getEncryption() {
			return ENCRYPTION;
		}
	}
}
