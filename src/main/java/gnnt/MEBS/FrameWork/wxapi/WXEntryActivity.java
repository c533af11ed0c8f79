/*
 * Receives WeChat SDK callbacks for this app. onCreate creates the IWXAPI, passes it the launching
 * intent and registers a listener for server replies. A successful auth response carries a code,
 * which getPinscode sends to the server as a ZYHCommunicateTask queued on MainService. The reply
 * reaches onReceiveRepVO, which on success stores the login info in MemoryData and preferences,
 * closes any open LoginActivity and starts InitActivity. Successful non-auth responses are taken
 * as a finished share, and any error code just closes the screen.
 */
package gnnt.MEBS.FrameWork.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.BaseActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.InitActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.LoginActivity;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.ReadDeviceID;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhWeixinLogonRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhWeixinLogonResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private IWXAPI api;
	private String pinscode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APPID, true);
		// handleIntent reads the intent WeChat started this activity with and dispatches it to
		// onReq or onResp on this object.
		api.handleIntent(getIntent(), this);
		// Registering here is what routes the reply to getPinscode's task into onReceiveRepVO
		// below.
		setOnReceiveRepVOListener(this.onReceiveRepVOListener);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("resp.errcode -->", "resp.errcode -->" + resp.errCode);
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (resp instanceof SendAuth.Resp) {
				// 用户换取access_token的code
				String code = ((SendAuth.Resp) resp).code;
				getPinscode(code);
			} else {
				Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			break;
		default:

			finish();
			break;
		}
	}

	private void getPinscode(String code) {
		ZyhWeixinLogonRequestVO requestVO = new ZyhWeixinLogonRequestVO();
		requestVO.setCode(code);
		requestVO.setDeviceID(ReadDeviceID.getReadDeviceID(this));
		// MemoryData keeps the market ID as an int, but the request takes it as a string.
		requestVO.setMarketID(Integer.toString(MemoryData.getInstance().getMarketID()));
		ZYHCommunicateTask task = new ZYHCommunicateTask(this, requestVO);
		MainService.addTask(task);
	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof ZyhWeixinLogonResponseVO) {
				ZyhWeixinLogonResponseVO responseVO = (ZyhWeixinLogonResponseVO) repVO;
				// A return code of zero or above counts as success; a negative code shows the
				// server's message and closes the screen.
				if (responseVO.getResult().getRetCode() >= 0) {
					LogonUserInfo info = new LogonUserInfo();
					info.setUserID("");
					info.setName("");
					info.setPhone("");
					info.setMail("");
					// 设置登录返回值
					info.setUserSessionID(responseVO.getResult().getRetCode());
					info.setPinsCode(responseVO.getResult().getPinsCode());
					pinscode = responseVO.getResult().getPinsCode();
					SharedPreferenceUtils mSpUtils = new SharedPreferenceUtils(getApplicationContext());
					// The pins code is written to shared preferences as well as MemoryData, so it
					// outlives this process's memory.
					mSpUtils.setPinsCode(pinscode);
					MemoryData.getInstance().setLogonUserInfo(info);
					// Finds an open LoginActivity by class name and finishes it, so going back
					// from InitActivity does not land on the login form.
					LoginActivity login = (LoginActivity) ActivitysManager.getActivity(LoginActivity.class.getName());
					if (login != null) {
						login.finish();
					}
					Intent intent = new Intent(getApplicationContext(), InitActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), responseVO.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}
	};

}
