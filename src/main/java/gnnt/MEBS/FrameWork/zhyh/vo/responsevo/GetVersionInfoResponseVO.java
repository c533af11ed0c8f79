package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 获取版本信息响应实体类
 */
public class GetVersionInfoResponseVO extends RepVO {
	private GetVersionInfoResult RESULT;

	public GetVersionInfoResult getResult() {
		return RESULT;
	}

	public class GetVersionInfoResult {
		private String RETCODE; // 返回值
		private String MESSAGE; // 返回信息
		private String NO; // 版本序号
		private String SFQZGX; // 是否强制更新(Y/N) Y：需要强制更新，N：不需要强制更新
		private String BBMC; // 版本名称
		private String GXLJ; // 更新地址
		private String SJNR; // 升级内容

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
		 * 是否强制更新
		 * 
		 * @return
		 */
		public boolean getIsUpdate() {
			// Only exact uppercase "Y" means forced update; null gives false.
			return "Y".equals(SFQZGX);
		}

		/**
		 * 设置是否强制更新
		 * 
		 * @param isShow
		 */
		public void setIsShow(String isShow) {
			// Writes the same field getIsUpdate reads, so passing "Y" makes getIsUpdate true and
			// anything else false.
			this.SFQZGX = isShow;
		}

		/**
		 * 获取版本号
		 * 
		 * @return
		 */
		public int getVersionNo() {
			return StrConvertTool.strToInt(NO);
		}

		/**
		 * 获取版本名
		 * 
		 * @return
		 */
		public String getVersionName() {
			return BBMC;
		}

		/**
		 * 获取更新地址（".apk" 替换为 "-new.apk"）
		 * 
		 * @return
		 */
		public String getUpdateURL() {
			// Every ".apk" is rewritten, e.g. "v2.apk" becomes "v2-new.apk"; null gives "" rather
			// than null.
			return GXLJ != null ? GXLJ.replace(".apk", "-new.apk") : "";
		}

		/**
		 * 获取升级内容
		 * 
		 * @return
		 */
		public String getUpdateContent() {
			return SJNR;
		}
	}

}
