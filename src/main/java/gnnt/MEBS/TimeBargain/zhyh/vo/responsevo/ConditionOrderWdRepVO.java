package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 条件委托返回VO
 * 
 */
public class ConditionOrderWdRepVO extends RepVO {

	// 返回内容类
	private ConditionOrderWdResult RESULT;

	/**
	 * @return the result
	 */
	public ConditionOrderWdResult getResult() {
		// Nothing in this class assigns RESULT, so it may be null. Check it before reading the
		// retcode.
		return RESULT;
	}

	/**
	 * 返回具体的信息
	 */
	public class ConditionOrderWdResult {
		// 错误码
		private String RETCODE;
		// 返回消息
		private String MESSAGE;

		/**
		 * @return the retcode
		 */
		public long getRetcode() {
			// RETCODE is parsed from text on each call.
			return StrConvertTool.strToLong(RETCODE);
		}

		/**
		 * @return the message
		 */
		public String getRetMessage() {
			return MESSAGE;
		}
	}
}
