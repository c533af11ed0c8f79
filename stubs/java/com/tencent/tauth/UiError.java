// Stand-in for the QQ connect SDK (com.tencent.tauth), which cannot be had here: only the members
// gnnt.MEBS.FrameWork.zhyh.activity.LoginActivity calls.
package com.tencent.tauth;

/** Error reported to IUiListener.onError. */
public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
