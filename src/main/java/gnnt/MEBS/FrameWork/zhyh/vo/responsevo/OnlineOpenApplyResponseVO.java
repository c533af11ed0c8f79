package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 在线开户申请响应实体类
 */
public class OnlineOpenApplyResponseVO extends RepVO {
	private OnlineOpenApplyResult RESULT;

	public OnlineOpenApplyResult getResult() {
		return RESULT;
	}

	public class OnlineOpenApplyResult {
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息


		/**
		 * 返回错误码
		 * 
		 * @return
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		/**
		 * 返回错误信息
		 * 
		 * @return
		 */
		public String getRetMessage() {
			return MESSAGE;
		}
	}

}
