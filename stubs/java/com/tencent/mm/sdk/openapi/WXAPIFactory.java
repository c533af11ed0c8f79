// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which cannot be had here: only the members
// LoginActivity and gnnt.MEBS.FrameWork.wxapi.WXEntryActivity use. No WeChat app or sign-in service is
// contacted: sendReq(SendAuth.Req) answers at once the way WeChat does, by starting the app's
// <package>.wxapi.WXEntryActivity with an auth response (ERR_OK, the code WeChat issues for the account
// "signed in on the device" (authCode, by default the WeChat user of stubs/seed.json), the request's
// state) in the intent, which handleIntent then hands to the activity's IWXAPIEventHandler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public final class WXAPIFactory {
	private static final String EXTRA_TYPE = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
	private static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";
	private static final int TYPE_SENDAUTH = 1;

	/** Code WeChat issues for the account signed in on the device (the seed's WeChat user). */
	public static String authCode = "WXCODE0001";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				// Always true in this stub; the real SDK checks that WeChat is installed on the
				// device.
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				// Always true in this stub; the real SDK checks that the installed WeChat version
				// supports the API.
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Only SendAuth requests are served in this stub; the real SDK also passes other
				// request types on to WeChat.
				if (!(req instanceof SendAuth.Req)) {
					return false;
				}
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(EXTRA_TYPE, TYPE_SENDAUTH);
				intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				intent.putExtra(EXTRA_CODE, authCode);
				intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != TYPE_SENDAUTH) {
					return false;
				}
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				resp.code = intent.getStringExtra(EXTRA_CODE);
				resp.state = intent.getStringExtra(EXTRA_STATE);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
