package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 关于我们响应实体类
 */
public class ZyhGetAboutUsInfoResponseVO extends RepVO {
	private ZyhGetAboutUsInfoResult RESULT;

	public ZyhGetAboutUsInfoResult getResult() {
		return RESULT;
	}

	public class ZyhGetAboutUsInfoResult {
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息
		private String WEBSITE; // 网址
		private String EMAIL; // 邮箱
		private String CUSTPHONE; // 客服电话
		private String PUBLISHDATE; // 发布日期
		private String COPYRIGHT; // 版权信息
		private String ADPHONE; // 招商电话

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

		/**
		 * 网址
		 * 
		 * @return
		 */
		public String getWebSite() {
			return WEBSITE;
		}

		/**
		 * 邮箱
		 * 
		 * @return
		 */
		public String getEmail() {
			return EMAIL;
		}

		/**
		 * 客服电话
		 * 
		 * @return
		 */
		public String getCustPhone() {
			return CUSTPHONE;
		}

		/**
		 * 发布日期
		 * 
		 * @return
		 */
		public String getPublishDate() {
			// Returned as raw text; no date parsing happens here.
			return PUBLISHDATE;
		}

		/**
		 * 版权信息
		 * 
		 * @return
		 */
		public String getCopyRight() {
			return COPYRIGHT;
		}

		/**
		 * 招商电话
		 * 
		 * @return
		 */
		public String getADPhone() {
			return ADPHONE;
		}
	}

}
