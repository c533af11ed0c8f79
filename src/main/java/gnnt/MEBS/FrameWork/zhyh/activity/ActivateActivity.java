/*
 * Activates the account of a logged-on user who has no pin code. The user asks for an activation
 * code sent by SMS, types it in, and sends it together with the device ID. Both requests go
 * through MainService as ZYHCommunicateTask, using the user ID and user session ID from
 * MemoryData. Replies reach onReceiveRepVOListener and are told apart by type. On success the pin
 * code is stored in memory and in preferences, every other registered activity is finished, and
 * InitActivity starts with that code.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.ReadDeviceID;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhActiveRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhGetActiveCodeRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhActiveResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetActiveCodeResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;

import java.util.ArrayList;

/**
 * 账号激活：登录成功但没有验证码时，用手机收到的激活码激活，激活后进入InitActivity
 */
public class ActivateActivity extends BaseActivity {
	/**
	 * Filled from the "PHONE" extra; it is sent as typed, without trimming.
	 */
	private EditText etPhone;
	private EditText etActiveCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate);
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(R.string.activate_title);
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(listener);

		etPhone = (EditText) findViewById(R.id.et_phone);
		etPhone.setText(getIntent().getStringExtra("PHONE"));
		etActiveCode = (EditText) findViewById(R.id.et_activecode);
		Button btnGetCode = (Button) findViewById(R.id.btn_get_code);
		btnGetCode.setOnClickListener(listener);
		Button btnActivate = (Button) findViewById(R.id.btn_activate);
		btnActivate.setOnClickListener(listener);
		// This must run after super.onCreate, which creates the handler the listener is set on.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
	}

	/**
	 * One listener serves the back arrow and both buttons, chosen by view ID.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_get_code:
				if (checkPhone(etPhone)) {
					getActiveCode();
				}
				break;
			case R.id.btn_activate:
				// The phone is checked first and the code only after the phone passes, so at most
				// one field shows an error at a time.
				if (checkPhone(etPhone)) {
					if (TextUtils.isEmpty(etActiveCode.getText().toString().trim())) {
						etActiveCode.setError(getString(R.string.activate_et_activatecode_hint));
						etActiveCode.requestFocus();
					} else {
						activate();
					}
				}
				break;
			}
		}
	};

	//获取激活码
	private void getActiveCode() {
		// Requires a LogonUserInfo in MemoryData; its user session ID, not the pin-code session
		// ID, goes into the request.
		LogonUserInfo logonUserInfo = MemoryData.getInstance().getLogonUserInfo();
		ZyhGetActiveCodeRequestVO requestVO = new ZyhGetActiveCodeRequestVO();
		requestVO.setUserID(logonUserInfo.getUserID());
		requestVO.setSessionID(logonUserInfo.getUserSessionID());
		requestVO.setPhone(etPhone.getText().toString());
		requestVO.setMarketID(MemoryData.getInstance().getMarketID());
		MainService.addTask(new ZYHCommunicateTask(this, requestVO));
	}

	//激活
	private void activate() {
		LogonUserInfo logonUserInfo = MemoryData.getInstance().getLogonUserInfo();
		ZyhActiveRequestVO requestVO = new ZyhActiveRequestVO();
		requestVO.setUserID(logonUserInfo.getUserID());
		// Unlike the code request, activation also carries the device ID and the trimmed
		// activation code.
		requestVO.setDeviceID(ReadDeviceID.getReadDeviceID(this));
		requestVO.setActiveCode(etActiveCode.getText().toString().trim());
		requestVO.setSessionID(logonUserInfo.getUserSessionID());
		requestVO.setMarketID(MemoryData.getInstance().getMarketID());
		requestVO.setPhone(etPhone.getText().toString());
		MainService.addTask(new ZYHCommunicateTask(this, requestVO));
	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof ZyhGetActiveCodeResponseVO) {
				ZyhGetActiveCodeResponseVO responseVO = (ZyhGetActiveCodeResponseVO) repVO;
				// Return code 0 means the code was sent; any other code shows the server message
				// in the error dialog.
				if (responseVO.getResult().getRetCode() == 0) {
					Toast.makeText(ActivateActivity.this, getString(R.string.activate_get_active_code_info), Toast.LENGTH_SHORT).show();
				} else {
					showError(responseVO.getResult().getRetMessage());
				}
			} else if (repVO instanceof ZyhActiveResponseVO) {
				ZyhActiveResponseVO responseVO = (ZyhActiveResponseVO) repVO;
				// Success needs both code 0 and a non-empty pin code; code 0 without a pin code is
				// treated as a failure.
				if (responseVO.getResult().getRetCode() == 0 && !TextUtils.isEmpty(responseVO.getResult().getPinsCode())) {
					// 激活成功：保存验证码，关闭登录页等，进入初始化
					String pinscode = responseVO.getResult().getPinsCode();
					MemoryData.getInstance().getLogonUserInfo().setPinsCode(pinscode);
					new SharedPreferenceUtils(ActivateActivity.this).setPinsCode(pinscode);
					// The stack is copied first because finishing an activity can remove it from
					// ActivitysManager's stack through BaseActivity.onDestroy while the loop runs.
					for (BaseActivity base : new ArrayList<BaseActivity>(ActivitysManager.getActivityStack())) {
						if (base != ActivateActivity.this) {
							base.finish();
						}
					}
					// InitActivity reads the pin code from preferences, so the save above must
					// happen before this start.
					startActivity(new Intent(ActivateActivity.this, InitActivity.class));
					finish();
				} else {
					// When the server sends no message, a local error text is shown instead.
					showError(TextUtils.isEmpty(responseVO.getResult().getRetMessage()) ? getString(R.string.active_error)
							: responseVO.getResult().getRetMessage());
				}
			}
		}
	};
}
