/*
 * Maps the PinsCode check reply, whose RESULT carries only a return code that doubles as the
 * session ID.
 */
package gnnt.MEBS.Sale.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 检测PinsCode 返回VO；返回码不小于0时即会话ID
 */
public class ZyhCheckPinsResponseVO extends RepVO {

	private CheckPinsResult RESULT;

	public CheckPinsResult getResult() {
		return RESULT;
	}

	public class CheckPinsResult {
		private String RETCODE;

		public long getRetCode() {
			// Parsed again on each call; with no message tag, this number is the whole outcome.
			return StrConvertTool.strToLong(RETCODE);
		}
	}
}
