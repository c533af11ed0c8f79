// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which cannot be had here: only the members
// LoginActivity and gnnt.MEBS.FrameWork.wxapi.WXEntryActivity use.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** WeChat sign-in (OAuth) request and response. */
public final class SendAuth {
	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		/** Code the app exchanges with its server for the user's sign-in. */
		public String code;
		public String state;
	}
}
