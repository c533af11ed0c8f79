/*
 * Registers a new user in one of two ways, picked with a radio group: by phone with an SMS code,
 * or with two security questions and their answers. The radio listener swaps which input block is
 * visible. register() first checks the fields both ways share, then the fields of the chosen way,
 * and builds the matching request, which is queued on MainService as a ZYHCommunicateTask. Replies
 * come back through the listener set in onCreate, which dispatches on the reply's type: a
 * sent-code reply shows a toast, and a registration reply with return code 0 closes the screen.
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
import gnnt.MEBS.FrameWork.zhyh.util.PwdVerifyUtil;
import gnnt.MEBS.FrameWork.zhyh.util.ReadDeviceID;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.RegisterSecurityReqVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhRegisterRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.RegisterSecurityRepVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhRegisterResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhSendMessageResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;

import java.util.regex.Pattern;

/**
 * 注册：手机验证码注册（sm、register）或密保问题注册（register_q）
 */
public class RegisterSecurityActivity extends BaseActivity {
	/** 短信类型：注册 */
	public static final int SMS_TYPE_REGISTER = 1;
	// 邮箱格式
	private static final Pattern EMAIL = Pattern.compile("^[\\w.-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * Holds the chosen registration way; register() reads its checked id afresh on every click
	 * instead of keeping a copy.
	 */
	private RadioGroup rgType;
	/**
	 * Visible only while the phone way is checked; llSecurity is its opposite, and the radio
	 * listener always sets both together.
	 */
	private View llVerification;
	private View llSecurity;
	private EditText etUserName, etName, etPwd, etPwdAgain, etMail;
	private EditText etPhone, etCode;
	private EditText etQuestion1, etAnswer1, etQuestion2, etAnswer2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_security);
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(R.string.register_title);
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(listener);

		etUserName = (EditText) findViewById(R.id.et_username);
		etName = (EditText) findViewById(R.id.et_name);
		etPwd = (EditText) findViewById(R.id.et_password);
		etPwdAgain = (EditText) findViewById(R.id.et_password_again);
		etMail = (EditText) findViewById(R.id.et_mail);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCode = (EditText) findViewById(R.id.et_verifycode);
		etQuestion1 = (EditText) findViewById(R.id.et_question1);
		etAnswer1 = (EditText) findViewById(R.id.et_answer1);
		etQuestion2 = (EditText) findViewById(R.id.et_question2);
		etAnswer2 = (EditText) findViewById(R.id.et_answer2);
		llVerification = findViewById(R.id.ll_verification_username);
		llSecurity = findViewById(R.id.ll_security_username);
		((Button) findViewById(R.id.btn_get_code)).setOnClickListener(listener);
		((Button) findViewById(R.id.btn_register)).setOnClickListener(listener);

		// 注册方式：手机验证码（默认）或密保问题
		rgType = (RadioGroup) findViewById(R.id.rg_type);
		// The listener is attached before check() is called below, so that first check already
		// runs it and sets the starting visibility.
		rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				boolean isPhone = checkedId == R.id.rb_type0;
				llVerification.setVisibility(isPhone ? View.VISIBLE : View.GONE);
				llSecurity.setVisibility(isPhone ? View.GONE : View.VISIBLE);
			}
		});
		// Checking rb_type0 fires the listener above, so the phone block shows and the question
		// block is hidden on first display; moving this above the listener would leave both blocks
		// as the layout declares them.
		rgType.check(R.id.rb_type0);
		// Sets the handler through which replies to the tasks this screen queues are dispatched;
		// see onReceiveRepVOListener below.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
	}

	/**
	 * One listener serves the back arrow, the get-code button and the register button, and picks
	 * the action by view id; a view with any other id does nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_get_code:
				// SMS_TYPE_REGISTER (1) marks the code request as one for registration; the reply
				// comes back as a ZyhSendMessageResponseVO.
				sendVerifyCode(etPhone, SMS_TYPE_REGISTER);
				break;
			case R.id.btn_register:
				register();
				break;
			}
		}
	};

	//注册
	private void register() {
		boolean isPhone = rgType.getCheckedRadioButtonId() == R.id.rb_type0;
		if (!checkEmpty(etUserName)) {
			return;
		}
		if (!PwdVerifyUtil.zyhUserPwdVerify(etPwd.getText().toString())) {
			etPwd.setError(getString(R.string.register_pwd_hint));
			etPwd.requestFocus();
			return;
		}
		// Both password texts are compared untrimmed, so a trailing space in only one of them
		// counts as a mismatch.
		if (!etPwd.getText().toString().equals(etPwdAgain.getText().toString())) {
			etPwdAgain.setError(getString(R.string.password_not_identical));
			etPwdAgain.requestFocus();
			return;
		}
		String mail = etMail.getText().toString().trim();
		// An empty email passes, and the empty string is still sent as the mail field of either
		// request.
		if (!TextUtils.isEmpty(mail) && !EMAIL.matcher(mail).matches()) {
			etMail.setError(getString(R.string.register_email_format_error));
			etMail.requestFocus();
			return;
		}
		if (isPhone) {
			// The checks short-circuit: if the phone check fails, the code field is not checked,
			// so only one error shows at a time.
			if (!checkPhone(etPhone) || !checkEmpty(etCode)) {
				return;
			}
			ZyhRegisterRequestVO requestVO = new ZyhRegisterRequestVO();
			requestVO.setUserID(etUserName.getText().toString().trim());
			requestVO.setName(etName.getText().toString().trim());
			requestVO.setPhone(etPhone.getText().toString());
			requestVO.setMail(mail);
			requestVO.setValidateCode(etCode.getText().toString().trim());
			requestVO.setPassword(etPwd.getText().toString());
			// Device ID and market ID go with both request types; the security request's setter
			// takes a String, so the market ID is passed through String.valueOf there.
			requestVO.setDeviceID(ReadDeviceID.getReadDeviceID(this));
			requestVO.setMarketID(MemoryData.getInstance().getMarketID());
			MainService.addTask(new ZYHCommunicateTask(this, requestVO));
		} else {
			// All four question and answer fields are required; the first empty one in this order
			// gets the error.
			if (!checkEmpty(etQuestion1) || !checkEmpty(etAnswer1) || !checkEmpty(etQuestion2) || !checkEmpty(etAnswer2)) {
				return;
			}
			RegisterSecurityReqVO requestVO = new RegisterSecurityReqVO();
			requestVO.setUSERID(etUserName.getText().toString().trim());
			requestVO.setNAME(etName.getText().toString().trim());
			requestVO.setPASSWORD(etPwd.getText().toString());
			requestVO.setMAIL(mail);
			requestVO.setDEVICEID(ReadDeviceID.getReadDeviceID(this));
			requestVO.setMARKETID(String.valueOf(MemoryData.getInstance().getMarketID()));
			requestVO.setQuestion1(etQuestion1.getText().toString().trim());
			requestVO.setAnswer1(etAnswer1.getText().toString().trim());
			requestVO.setQuestion2(etQuestion2.getText().toString().trim());
			requestVO.setAnswer2(etAnswer2.getText().toString().trim());
			MainService.addTask(new ZYHCommunicateTask(this, requestVO));
		}
	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// Each kind of request this screen sends has its own reply class; a reply of any other
			// type is ignored.
			if (repVO instanceof ZyhSendMessageResponseVO) {
				ZyhSendMessageResponseVO responseVO = (ZyhSendMessageResponseVO) repVO;
				// A return code of 0 means the code was sent; any other code shows the server's
				// message through showError.
				if (responseVO.getResult().getRetCode() == 0) {
					Toast.makeText(RegisterSecurityActivity.this, getString(R.string.verifycode_sended_info), Toast.LENGTH_SHORT).show();
				} else {
					showError(responseVO.getResult().getRetMessage());
				}
			} else if (repVO instanceof ZyhRegisterResponseVO) {
				ZyhRegisterResponseVO responseVO = (ZyhRegisterResponseVO) repVO;
				registerResult(responseVO.getResult().getRetCode(), responseVO.getResult().getRetMessage());
			} else if (repVO instanceof RegisterSecurityRepVO) {
				RegisterSecurityRepVO responseVO = (RegisterSecurityRepVO) repVO;
				registerResult(responseVO.getResult().getRetCode(), responseVO.getResult().getRetMessage());
			}
		}
	};

	//注册成功回到登录页
	private void registerResult(long retCode, String message) {
		// Only a code of exactly 0 counts as success; finish() then closes this screen and leaves
		// the one below it, and any other code leaves the form filled in for another try.
		if (retCode == 0) {
			Toast.makeText(this, getString(R.string.register_success), Toast.LENGTH_SHORT).show();
			finish();
		} else {
			showError(message);
		}
	}
}
