// Stand-in for the QQ connect SDK (com.tencent.tauth), which cannot be had here: only the members
// gnnt.MEBS.FrameWork.zhyh.activity.LoginActivity calls.
package com.tencent.tauth;

/** Receives the result of a QQ login. */
public interface IUiListener {
	/** @param response a JSONObject with "openid" and "access_token" */
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
