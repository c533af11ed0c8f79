/*
 * Resets a forgotten password in one of two ways, chosen with a radio group: phone plus SMS code,
 * or user name plus two security answers. The radio listener switches which input block is
 * visible, and backPassword reads the same checked ID to pick both the checks and the request
 * type. Both ways share the new-password and repeat fields. Requests go through MainService, and
 * onReceiveRepVOListener sorts the SMS reply and the two reset replies by type; both reset replies
 * end in backPasswordResult.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.PwdVerifyUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.BackpwdSecurityRequesVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhBackPasswordRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.BackpwdSecurityRepVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhBackPasswordResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhSendMessageResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;


/**
 * 找回密码：手机验证码（sm、backpwd）或密保问题（backpwd_q）。
 * 从修改密码页进入时（user_type为1）填入当前登录用户的用户名和手机号。
 */
public class ForgetPwdVerificationActivity extends BaseActivity {
	/** 短信类型：找回密码 */
	public static final int SMS_TYPE_BACKPWD = 2;

	private RadioGroup rgType;
	private View llVerification;
	private View llSecurity;
	private EditText etPhone, etCode;
	private EditText etUserName, etAnswer1, etAnswer2;
	private EditText etPwd, etPwdAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd_verification);
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(R.string.pwd_forget_pwd);
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(listener);

		etPhone = (EditText) findViewById(R.id.et_phone);
		etCode = (EditText) findViewById(R.id.et_verifycode);
		etUserName = (EditText) findViewById(R.id.et_username);
		etAnswer1 = (EditText) findViewById(R.id.et_answer1);
		etAnswer2 = (EditText) findViewById(R.id.et_answer2);
		etPwd = (EditText) findViewById(R.id.et_password);
		etPwdAgain = (EditText) findViewById(R.id.et_password_again);
		llVerification = findViewById(R.id.ll_verification_username);
		llSecurity = findViewById(R.id.ll_security_username);
		((Button) findViewById(R.id.btn_get_code)).setOnClickListener(listener);
		((Button) findViewById(R.id.btn_ok)).setOnClickListener(listener);

		LogonUserInfo logonUserInfo = MemoryData.getInstance().getLogonUserInfo();
		// The fields are filled only when the caller passes user_type 1 and a user is in memory;
		// the default of 0 leaves them empty.
		if (getIntent().getIntExtra("user_type", 0) == 1 && logonUserInfo != null) {
			etUserName.setText(logonUserInfo.getUserID());
			etPhone.setText(logonUserInfo.getPhone());
		}

		// 找回方式：手机验证码（默认）或密保问题
		rgType = (RadioGroup) findViewById(R.id.rg_type);
		rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				boolean isPhone = checkedId == R.id.rb_type0;
				llVerification.setVisibility(isPhone ? View.VISIBLE : View.GONE);
				llSecurity.setVisibility(isPhone ? View.GONE : View.VISIBLE);
			}
		});
		// The listener is set before this call, so checking the phone option fires it once and
		// only the phone block shows at the start.
		rgType.check(R.id.rb_type0);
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
				// sendVerifyCode checks the phone itself and sends nothing if it is invalid.
				sendVerifyCode(etPhone, SMS_TYPE_BACKPWD);
				break;
			case R.id.btn_ok:
				backPassword();
				break;
			}
		}
	};

	//找回密码
	private void backPassword() {
		// Only the fields of the chosen way are checked; the fields in the hidden block are
		// ignored.
		boolean isPhone = rgType.getCheckedRadioButtonId() == R.id.rb_type0;
		if (isPhone) {
			// Stops at the first failing field, which gets the error text and the focus.
			if (!checkPhone(etPhone) || !checkEmpty(etCode)) {
				return;
			}
		} else if (!checkEmpty(etUserName) || !checkEmpty(etAnswer1) || !checkEmpty(etAnswer2)) {
			return;
		}
		// The password rule lives in PwdVerifyUtil.zyhUserPwdVerify; the registration hint is
		// shown as the error.
		if (!PwdVerifyUtil.zyhUserPwdVerify(etPwd.getText().toString())) {
			etPwd.setError(getString(R.string.register_pwd_hint));
			etPwd.requestFocus();
			return;
		}
		// The two fields are compared untrimmed, so a trailing space in only one of them counts as
		// a mismatch.
		if (!etPwd.getText().toString().equals(etPwdAgain.getText().toString())) {
			etPwdAgain.setError(getString(R.string.password_not_identical));
			etPwdAgain.requestFocus();
			return;
		}
		if (isPhone) {
			// The phone reset carries the market ID from MemoryData; the security-question reset
			// sends only the user name, the answers and the new password.
			ZyhBackPasswordRequestVO requestVO = new ZyhBackPasswordRequestVO();
			requestVO.setPhone(etPhone.getText().toString());
			requestVO.setValidateCode(etCode.getText().toString().trim());
			requestVO.setPassword(etPwd.getText().toString());
			requestVO.setMarketID(MemoryData.getInstance().getMarketID());
			MainService.addTask(new ZYHCommunicateTask(this, requestVO));
		} else {
			BackpwdSecurityRequesVO requestVO = new BackpwdSecurityRequesVO();
			// The user name and answers are trimmed, but the password is sent exactly as typed.
			requestVO.setUSERID(etUserName.getText().toString().trim());
			requestVO.setNewPWD(etPwd.getText().toString());
			requestVO.setAnswer1(etAnswer1.getText().toString().trim());
			requestVO.setAnswer2(etAnswer2.getText().toString().trim());
			MainService.addTask(new ZYHCommunicateTask(this, requestVO));
		}
	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof ZyhSendMessageResponseVO) {
				ZyhSendMessageResponseVO responseVO = (ZyhSendMessageResponseVO) repVO;
				// Code 0 only confirms that the SMS was sent; the code itself is checked later, by
				// the reset request.
				if (responseVO.getResult().getRetCode() == 0) {
					Toast.makeText(ForgetPwdVerificationActivity.this, getString(R.string.verifycode_sended_info), Toast.LENGTH_SHORT).show();
				} else {
					showError(responseVO.getResult().getRetMessage());
				}
			} else if (repVO instanceof ZyhBackPasswordResponseVO) {
				ZyhBackPasswordResponseVO responseVO = (ZyhBackPasswordResponseVO) repVO;
				// Both reset replies go through backPasswordResult, so they give the same toast
				// and the same closing behaviour.
				backPasswordResult(responseVO.getResult().getRetCode(), responseVO.getResult().getRetMessage());
			} else if (repVO instanceof BackpwdSecurityRepVO) {
				BackpwdSecurityRepVO responseVO = (BackpwdSecurityRepVO) repVO;
				backPasswordResult(responseVO.getResult().getRetCode(), responseVO.getResult().getRetMessage());
			}
		}
	};

	private void backPasswordResult(long retCode, String message) {
		// On code 0 the screen shows a toast and closes. Any other code keeps what was typed and
		// shows the server message.
		if (retCode == 0) {
			Toast.makeText(this, getString(R.string.forget_password_back_success), Toast.LENGTH_SHORT).show();
			finish();
		} else {
			showError(message);
		}
	}
}
