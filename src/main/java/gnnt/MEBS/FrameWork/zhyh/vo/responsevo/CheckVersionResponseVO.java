/*
 * Wraps a version-check reply whose RESULT carries the return code, message, latest frame version,
 * download path, force flag and version name, all as strings. Each getter converts or normalizes
 * one of them when read.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 检查版本信息响应实体类
 */
public class CheckVersionResponseVO extends RepVO {
	private VersionInfoResult RESULT;
	public VersionInfoResult getResult() {
		return RESULT;
	}
	
	public class VersionInfoResult {
		private String RETCODE; // 返回值
		private String MESSAGE; // 返回信息
		private String FRAMEVERSIONNO; // 框架最新版本号
		private String FRAMEUPDATEPATH; // 框架更新地址
		private String FORCEDUPDATE; // 是否强制更新
		private String VERSIONNAME;
		/**
		 * 返回错误码
		 * @return
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		/**
		 * 返回错误信息
		 * @return
		 */
		public String getRetMessage() {
			return MESSAGE;
		}
		/**
		 * 框架最新版本号
		 * @return
		 */
		public int getFrameVersionNO() {
			return StrConvertTool.strToInt(FRAMEVERSIONNO);
		}
		/**
		 * 框架更新地址（".apk" 替换为 "-new.apk"）
		 * @return
		 */
		public String getFrameUpdatePath() {
			// replace changes every ".apk" in the path, so "app.apk" becomes "app-new.apk". A null
			// path gives an empty string rather than null.
			return FRAMEUPDATEPATH != null ? FRAMEUPDATEPATH.replace(".apk", "-new.apk") : "";
		}
		/**
		 * 是否强制更新
		 * @return
		 */
		public boolean getForcedUpdate() {
			// Only an exact upper-case "Y" means forced; "y", "N", null or any other value gives
			// false.
			return "Y".equals(FORCEDUPDATE);
		}
		/**
		 * 版本名称
		 * @return
		 */
		public String getVersionName() {
			return VERSIONNAME;
		}
	}

}
