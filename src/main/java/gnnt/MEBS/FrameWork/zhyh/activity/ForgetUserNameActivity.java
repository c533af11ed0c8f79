/*
 * Looks up the user name for a phone number. The user first asks sendVerifyCode for an SMS code of
 * type 3, then sends the phone and code in a ZyhGetUserIDByPhoneRequestVO through MainService.
 * Replies reach onReceiveRepVOListener: a found name is shown in a text view that starts hidden,
 * and a failure shows the server message in the error dialog.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhGetUserIDByPhoneRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetUserIDByPhoneResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhSendMessageResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;


/**
 * 找回用户名：手机号和短信验证码（sm、getuseridbyphone），显示用户名
 */
public class ForgetUserNameActivity extends BaseActivity {
	/** 短信类型：找回用户名 */
	public static final int SMS_TYPE_USERID = 3;

	private EditText etPhone, etCode;
	private TextView tvUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_username);
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(R.string.login_get_user);
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(listener);

		etPhone = (EditText) findViewById(R.id.et_phone);
		etCode = (EditText) findViewById(R.id.et_verifycode);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		((Button) findViewById(R.id.btn_get_code)).setOnClickListener(listener);
		((Button) findViewById(R.id.btn_ok)).setOnClickListener(listener);
		setOnReceiveRepVOListener(onReceiveRepVOListener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_get_code:
				sendVerifyCode(etPhone, SMS_TYPE_USERID);
				break;
			case R.id.btn_ok:
				// The phone is validated first. Only then is the code field checked, using its
				// hint as the error text, as checkEmpty does.
				if (checkPhone(etPhone)) {
					if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
						etCode.setError(etCode.getHint());
						etCode.requestFocus();
					} else {
						ZyhGetUserIDByPhoneRequestVO requestVO = new ZyhGetUserIDByPhoneRequestVO();
						requestVO.setPhone(etPhone.getText().toString());
						requestVO.setValidateCode(etCode.getText().toString().trim());
						// ForgetUserNameActivity.this is needed because inside the anonymous
						// listener, this refers to the listener.
						MainService.addTask(new ZYHCommunicateTask(ForgetUserNameActivity.this, requestVO));
					}
				}
				break;
			}
		}
	};

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof ZyhSendMessageResponseVO) {
				ZyhSendMessageResponseVO responseVO = (ZyhSendMessageResponseVO) repVO;
				// Code 0 only confirms that the SMS was sent; the lookup itself happens when OK is
				// pressed.
				if (responseVO.getResult().getRetCode() == 0) {
					Toast.makeText(ForgetUserNameActivity.this, getString(R.string.verifycode_sended_info), Toast.LENGTH_SHORT).show();
				} else {
					showError(responseVO.getResult().getRetMessage());
				}
			} else if (repVO instanceof ZyhGetUserIDByPhoneResponseVO) {
				ZyhGetUserIDByPhoneResponseVO responseVO = (ZyhGetUserIDByPhoneResponseVO) repVO;
				if (responseVO.getResult().getRetCode() == 0) {
					// The label text is joined directly to the returned ID, and the hidden view is
					// shown. A later lookup overwrites the text.
					tvUserName.setText(getString(R.string.register_username) + responseVO.getResult().getUserID());
					tvUserName.setVisibility(View.VISIBLE);
				} else {
					showError(responseVO.getResult().getRetMessage());
				}
			}
		}
	};
}
