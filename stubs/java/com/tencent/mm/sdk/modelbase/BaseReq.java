// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which cannot be had here: only the members
// LoginActivity and gnnt.MEBS.FrameWork.wxapi.WXEntryActivity use.
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {
}
