// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which cannot be had here: only the members
// LoginActivity and gnnt.MEBS.FrameWork.wxapi.WXEntryActivity use.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The app's handle on WeChat. */
public interface IWXAPI {
	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
