// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which cannot be had here: only the members
// LoginActivity and gnnt.MEBS.FrameWork.wxapi.WXEntryActivity use.
package com.tencent.mm.sdk.modelbase;

/** A response WeChat hands back to the app. */
public abstract class BaseResp {
	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
	}
}
