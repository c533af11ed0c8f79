// Stand-in for the QQ connect SDK (com.tencent.tauth), which cannot be had here: only the members
// gnnt.MEBS.FrameWork.zhyh.activity.LoginActivity calls. No QQ sign-in service is contacted: login()
// answers the listener itself on the main thread with the open id of the QQ account "signed in on the
// device" (openId, by default the QQ user of stubs/seed.json) and a fresh access token, as the real SDK
// does after the user confirms in QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
	/** Extra that carries the login result JSON when it comes back through onActivityResult. */
	public static final String KEY_RESPONSE = "key_response";

	/** Open id of the QQ account signed in on the device (the seed's QQ user). */
	public static String openId = "QQOPENID0001";

	private final String appId;
	private String accessToken;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** True after a login until logout. */
	public boolean isSessionValid() {
		// Only checks that a token is set; the real SDK also treats an expired token as not valid.
		return accessToken != null;
	}

	/** Signs in and answers the listener on the main thread. */
	public int login(Activity activity, String scope, final IUiListener listener) {
		// The activity and scope are ignored, and unlike the real SDK no QQ or web sign-in screen
		// opens.
		accessToken = UUID.randomUUID().toString();
		final JSONObject response = new JSONObject();
		try {
			response.put("openid", openId);
			response.put("access_token", accessToken);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
		return 0;
	}

	public void logout(Context context) {
		accessToken = null;
	}

	/** Hands a login result that came back through onActivityResult to the listener. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (data == null || !data.hasExtra(KEY_RESPONSE)) {
			return false;
		}
		try {
			listener.onComplete(new JSONObject(data.getStringExtra(KEY_RESPONSE)));
		} catch (JSONException e) {
			listener.onError(new UiError(-4, "JSON error", e.getMessage()));
		}
		return true;
	}
}
