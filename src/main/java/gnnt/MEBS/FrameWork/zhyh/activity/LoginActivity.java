/*
 * Collects login credentials (user name or phone, password and an on-screen captcha) or a QQ
 * login, and then runs a chain of asynchronous server requests that ends in the initialization or
 * main screen. Each request is wrapped in a task and queued on MainService. Every reply comes back
 * through one OnReceiveRepVOListener that branches on the reply type and sends the next request,
 * so the replies fix the order of the steps. The pinscode field and the LogonUserInfo held in the
 * MemoryData singleton carry state from one step to the next.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.CommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.MDEncrypt;
import gnnt.MEBS.FrameWork.zhyh.util.QuotationServerDealUtil;
import gnnt.MEBS.FrameWork.zhyh.util.ReadDeviceID;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.util.ZyhBmiUtil;
import gnnt.MEBS.FrameWork.zhyh.view.ValidateImageView;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.CheckPinsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.GetNumberRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QQLoginRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZongYiHuiLoginRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhCheckPinsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhLogonRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhLogoutRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetNumberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QQLoginResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZongYiHuiLoginResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhLogonResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	public static final String MEMBER = "member";
	//显示标题
	private TextView tvTitle;
	private ImageView ivBack;
	//用户名
	private EditText etUsername;
	//密码
	private EditText etPassword;

	/**
	 * Captcha input, checked on the device against validateCode and never sent to the server.
	 */
	private EditText etVerifyCode;
	//登录按钮
	private Button btnLogin;
	//注册按钮
	private Button btnRegister;

	//登录类型：1 用户名，2 手机号
	private int loginType;

	/**
	 * Pins code from the latest successful login-type reply. It is read by checkPinsCode. The
	 * parameters of getNumber and zongyihuiLogin share this name and shadow it.
	 */
	private String pinscode;

	//登录类型
	private RadioGroup rgLogin;
	//忘记用户名
	private TextView tvForgetName;
	//忘记密码
	private TextView tvForgetPwd;

	//微信登录
	private TextView tvWXLogin;
	//QQ登录
	private TextView tvQQLogin;

	//设置用户信息存储
	private SharedPreferenceUtils spUtils;
	//QQ登录实例
	private Tencent mTencent;
	//设置微信API接口
	private IWXAPI mIWXapi;
	//生成验证码，刷新
	private ValidateImageView validateImageView=null;
	/**
	 * Text currently drawn on the captcha image. It is replaced when the image is tapped and after
	 * each failed password login, so a code typed for an earlier image stops matching.
	 */
	private String validateCode=null;

	/**
	 * Time in milliseconds of the last accepted login click, used to ignore repeated clicks. Zero
	 * means no click has been accepted yet.
	 */
	private long mLastLoginClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before init, because init looks up every view by id.
		setContentView(R.layout.activity_login);
		init();				//初始化数据
	}
	//初始化页面基本数据
	private void init() {
		//验证码图片，点击刷新
		validateImageView=(ValidateImageView)findViewById(R.id.validateImageView);
		validateImageView.getWidth();
		// A captcha is generated at once, so validateCode matches the visible image before the
		// user first taps it.
		validateCode=validateImageView.getValidataAndSetImage();
		validateImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validateCode=validateImageView.getValidataAndSetImage();
			}
		});

		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(getString(R.string.login_title));  //标题
		ivBack = (ImageView) findViewById(R.id.iv_back);

		//回退显示图标设置为隐藏
		ivBack.setVisibility(View.GONE);

		etUsername = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);
		etVerifyCode=(EditText)findViewById(R.id.et_verifycode);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnRegister = (Button) findViewById(R.id.btn_register);

		tvForgetPwd = (TextView) findViewById(R.id.tv_forgetpwd);
		tvForgetName = (TextView) findViewById(R.id.txt_forgetname);
		//点击事件
		btnLogin.setOnClickListener(btnOnClickListener);
		btnRegister.setOnClickListener(btnOnClickListener);
		tvForgetName.setOnClickListener(btnOnClickListener);
		tvForgetPwd.setOnClickListener(btnOnClickListener);
		tvWXLogin =(TextView)findViewById(R.id.tv_weixin_login);
		tvQQLogin =(TextView)findViewById(R.id.tv_qq_login);
		tvWXLogin.setOnClickListener(btnOnClickListener);
		tvQQLogin.setOnClickListener(btnOnClickListener);
		//登录类型初始化
		rgLogin = (RadioGroup) findViewById(R.id.rg_login);
		// The listener is registered before the default button is checked below. As a result, that
		// check fires it and sets loginType to 1 and the user-name hint.
		rgLogin.setOnCheckedChangeListener(rgOnCheckedChangeListener);	//设置监听事件
		//设置默认显示
		RadioButton rb_username = (RadioButton) findViewById(R.id.rb_username);	//用户名登录（默认）
		rb_username.setChecked(true);

		spUtils = new SharedPreferenceUtils(this);
		//设置监听事件
		setOnReceiveRepVOListener(onReceiveRepVOListener);

	}

	//按钮点击事件
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One Intent is shared by the navigation branches. The login, QQ and WeChat branches
			// ignore it.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btn_login: //登录
				// Debounce: a click less than 1000 ms after the last accepted one is dropped.
				// Example: a click accepted at t=5000 blocks one at 5600 (600 < 1000), but one at
				// 6200 passes. The time is recorded before validation, so a click that fails
				// validation still starts a new one-second window.
				if (!(mLastLoginClickTime != 0 && System.currentTimeMillis() - mLastLoginClickTime < 1000)) {
					//记录本次点击登录按钮的时间
					mLastLoginClickTime = System.currentTimeMillis();
					if (validateLoginForm()) {
					//登录请求VO
					ZyhLogonRequestVO logonRequestVO=new ZyhLogonRequestVO();
					// A value of 1 or 2 tells the server whether the user ID is a user name or a
					// phone number. The text is sent untrimmed, even though validation trimmed it.
					logonRequestVO.setLogonType(loginType);
					logonRequestVO.setUserID(etUsername.getText().toString());
					logonRequestVO.setPassword(etPassword.getText().toString());
					logonRequestVO.setDeviceID(ReadDeviceID.getReadDeviceID(LoginActivity.this));
					logonRequestVO.setMarketID(MemoryData.getInstance().getMarketID());
					ZYHCommunicateTask ct=new ZYHCommunicateTask(LoginActivity.this,logonRequestVO);
					// The reply arrives in onReceiveRepVO as a ZyhLogonResponseVO.
					MainService.addTask(ct);
					}
				}
				break;
			case R.id.btn_register:		//注册
				intent.setClass(LoginActivity.this,RegisterSecurityActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_forgetpwd:		//忘记密码
				intent.setClass(LoginActivity.this,ForgetPwdVerificationActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_qq_login://QQ
				qqLogin();
				break;
			case R.id.tv_weixin_login://微信
				wxLogin();
				break;
				case R.id.txt_forgetname://忘记用户名
					intent.setClass(LoginActivity.this, ForgetUserNameActivity.class);
					startActivity(intent);
					break;

			default:
				break;
			}
		}
	};
	//QQ登录
	IUiListener qqLoginListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Toast.makeText(getActivity(), "返回为空,登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			// An empty JSON object is treated like a null response: a toast is shown and no
			// request is sent.
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Toast.makeText(getActivity(), "返回为空,登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			doComplete((JSONObject) response);

		}


		// Reads openid and access_token from the QQ reply. A missing key makes getString throw
		// JSONException, which is caught below and shown as a parse failure. On success, the
		// server reply comes back as a QQLoginResponseVO.
		protected void doComplete(JSONObject values) {
			try {
				String openID;
				String accessToken;
				openID = values.getString("openid");
				accessToken = values.getString("access_token");
				QQLoginRequestVO qqLoginRequestVO=new QQLoginRequestVO();
				qqLoginRequestVO.setOpenID(openID);
				qqLoginRequestVO.setAccessToken(accessToken);
				// The market ID is sent as a string here but as an int in the password login
				// request.
				qqLoginRequestVO.setMarketID(Integer.toString(MemoryData.getInstance().getMarketID()));
				qqLoginRequestVO.setDeviceID(ReadDeviceID.getReadDeviceID(LoginActivity.this));
				ZYHCommunicateTask ct=new ZYHCommunicateTask(LoginActivity.this,qqLoginRequestVO);
				MainService.addTask(ct);
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "返回JSON解析失败,登录失败", Toast.LENGTH_SHORT).show();

			}

		}

		@Override
		public void onError(UiError e) {
			// Shows the SDK's error detail text directly to the user.
			Toast.makeText(getActivity(), e.errorDetail, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getActivity(), "取消登录", Toast.LENGTH_SHORT).show();
		}
	};

	// 微信登录
	private void wxLogin(){
		// A new API instance is created on every click. No login request is sent unless WeChat is
		// installed and supports the API.
		mIWXapi=WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WECHAT_APP_ID", true);
		if(!mIWXapi.isWXAppInstalled()){//检测是否安装微信
			Toast.makeText(LoginActivity.this,"请先安装微信应用",Toast.LENGTH_SHORT).show();
			return;
		}else if(!mIWXapi.isWXAppSupportAPI()){//判断微信是否支持登录接口
			Toast.makeText(LoginActivity.this,"请先更新微信应用",Toast.LENGTH_SHORT).show();
			return;
		}else{

			SendAuth.Req req = new SendAuth.Req();
			// Asks for the user-info scope. The fixed state string is sent along with the request
			// so the authorization result can be matched to it.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_wx_login_zhyh";
			mIWXapi.sendReq(req);
		}

	}

	//QQ登录
	private void qqLogin(){
		// Created once per activity and then reused by later clicks.
		if(mTencent==null){
			mTencent=Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		boolean isServerSideLogin=false;

		// With no valid session, this starts QQ login, and the result returns through
		// onActivityResult. With a valid session and isServerSideLogin false, the else branch only
		// logs out, so the next click begins a fresh login.
		if(!mTencent.isSessionValid()){//判断token是否到期
			mTencent.login(this,"all",qqLoginListener);
		}else{
			if(isServerSideLogin){//需要重新登录
				mTencent.logout(this);
				mTencent.login(this, "all", qqLoginListener);
			}else{
				mTencent.logout(this);

			}
		}
	}

	// 登录类型改变监听
	private RadioGroup.OnCheckedChangeListener rgOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only the two known ids change the hint and loginType. Any other id leaves both as
			// they were.
			switch (checkedId) {
			case R.id.rb_username:		//用户登录
				etUsername.setHint(R.string.login_hint_username);
				loginType = 1;

				break;
			case R.id.rb_phone:			//手机号登录
				etUsername.setHint(R.string.login_hint_phone);
				loginType = 2;
				break;

			default:
				break;
			}
		}
	};
	//判断登录输入是否合法
	private boolean validateLoginForm() {
		//验证用户名
		boolean isOK=false;
		// Checks run in a fixed order: user name, then password, then captcha. The first failure
		// puts an error on that field, focuses it and returns false, so only one error is shown at
		// a time.
		String userName = etUsername.getText().toString();
		if (loginType == 1) {		//用户名登录
			if (userName == null || userName.trim().equals("")) {
				etUsername.setError(etUsername.getHint());
				etUsername.requestFocus();
				return isOK;
			}
		} else if (loginType == 2) {	//手机号登录
			// In phone mode, an empty or whitespace-only entry fails here, before the format
			// check.
			if (etUsername.getText().toString() == null	|| etUsername.getText().toString().trim().equals("")) {
				etUsername.setError(etUsername.getHint());
				etUsername.requestFocus();
				return isOK;
			}else{
					//手机号格式校验
				    String mobile = etUsername.getText().toString();
					// Requires exactly 11 digits with a leading 1. For example, "13812345678"
					// passes, while "23812345678" and "138 1234 5678" fail. The text is not
					// trimmed here, so surrounding spaces also fail.
					Pattern p = Pattern.compile("^1\\d{10}$");
			        Matcher m = p.matcher(mobile);
			        if (!m.matches()) {
			        	etUsername.setError(getString(R.string.mobile_format_error));
						etUsername.requestFocus();
						return isOK;
			        }
			}
		}
		//验证密码
		String password = etPassword.getText().toString();
		// A password made only of spaces is rejected. Any other password is sent exactly as typed.
		if (password == null || password.trim().equals("")) {
			etPassword.setError(etPassword.getHint());
			etPassword.requestFocus();
			return isOK;
		}
		//验证验证码
		String verifyCode=etVerifyCode.getText().toString();
		if(verifyCode==null||verifyCode.trim().equals("")){
			etVerifyCode.setError(etVerifyCode.getHint());
			etVerifyCode.requestFocus();
			return isOK;
		}else if(!verifyCode.equals(validateCode)) {
			etVerifyCode.setError(getString(R.string.login_verifycode_error));
			etVerifyCode.requestFocus();
			return isOK;
		}

		isOK=true;
		return isOK;
	}
	//发送退出登录请求
	private void logoutUser(){
		// Sends the user session ID that the password-login reply stored, which is taken from that
		// reply's retCode.
		ZyhLogoutRequestVO logoutUserRequestVO =new ZyhLogoutRequestVO();
		logoutUserRequestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getUserSessionID());
		ZYHCommunicateTask ct=new ZYHCommunicateTask(this,logoutUserRequestVO);
		ct.setDialogType(2);
		MainService.addTask(ct);
	}

	//获取随机数。
	private void getNumber(String pinscode){

		// First step after a QQ login: asks the server for a number tied to the pins code. The
		// GetNumberResponseVO reply triggers checkPinsCode.
		GetNumberRequestVO requestVO=new GetNumberRequestVO();
		requestVO.setID(pinscode);
		ZYHCommunicateTask ct=new ZYHCommunicateTask(this,requestVO);
		ct.setDialogType(2);
		MainService.addTask(ct);
	}

	//发送验证码验证请求
	private void checkPinsCode(String md5){
		// Uses the pinscode field rather than a parameter. The answer is the digest built from the
		// server's number, or an empty string when the number was missing. The reply comes back as
		// a ZyhCheckPinsResponseVO.
		ZyhCheckPinsRequestVO checkPinsRequestVO=new ZyhCheckPinsRequestVO();
		checkPinsRequestVO.setPinsCode(pinscode);
		checkPinsRequestVO.setDeviceID(ReadDeviceID.getReadDeviceID(this));
		checkPinsRequestVO.setAnswer(md5);
		ZYHCommunicateTask ct=new ZYHCommunicateTask(this,checkPinsRequestVO);
		ct.setDialogType(2);
		MainService.addTask(ct);
	}

	//返回按钮，直接退出
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	//条件检查成功取行情信息
	private void getQuotationServerInfo(){
		// Requires a LogonUserInfo in MemoryData that holds both the pins code and the session ID
		// the check-pins reply set. It is called only from that reply's success branch.
		MemoryData memoryData=MemoryData.getInstance();
		QuotationServerInfoRequestVO infoRequestVO=new QuotationServerInfoRequestVO();
		infoRequestVO.setPinsCode(memoryData.getLogonUserInfo().getPinsCode());
		infoRequestVO.setSessionID(memoryData.getLogonUserInfo().getSessionID());

		ZYHCommunicateTask ct=new ZYHCommunicateTask(this,infoRequestVO);
		MainService.addTask(ct);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK results are handled, so a cancelled result of any kind, including a
		// cancelled QQ login, never reaches the QQ listener from here.
		if (resultCode==RESULT_OK)	{
			// Request code 1 carries a pins code in the "pinscode" extra and starts
			// zongyihuiLogin. Every other request code is passed to the QQ SDK.
			if(requestCode==1){
				String pinscode=data.getStringExtra("pinscode");
				GnntLog.d(tag, "result ---> pinscode received");
				zongyihuiLogin(pinscode);
			}else{
				Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
			}
			}
	}

	//用总译汇返回的验证码登录
	private void zongyihuiLogin(String pinscode){

			// Uses CommunicateTask rather than ZYHCommunicateTask. The reply arrives as a
			// ZongYiHuiLoginResponseVO.
			ZongYiHuiLoginRequestVO requestVO=new ZongYiHuiLoginRequestVO();
			requestVO.setPinsCode(pinscode);
		   	requestVO.setMemberID(MemoryData.getInstance().getMemberID());
		    requestVO.setDeviceID(ReadDeviceID.getReadDeviceID(this));
			CommunicateTask ct=new CommunicateTask(this,requestVO);
			MainService.addTask(ct);


	}


	//用户登录响应函数
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {

			// The listener branches on the reply type. Each branch either shows an error dialog or
			// sends the next request or opens a screen, which moves the login sequence forward.
			if (repVO instanceof ZyhLogonResponseVO) {
				ZyhLogonResponseVO logonRepVO = (ZyhLogonResponseVO) repVO;
				GnntLog.d(tag, "retCode="+logonRepVO.getResult().getRetCode());
				// Password login counts as successful only when retCode is strictly positive,
				// while the other replies accept zero. The same retCode is stored below as the
				// user session ID.
				if (logonRepVO.getResult().getRetCode()>0) {	//登录成功
					//设置登录信息返回值
					LogonUserInfo logonUserInfo = new LogonUserInfo();
					logonUserInfo.setUserID(logonRepVO.getResult().getUserID());
					logonUserInfo.setName(logonRepVO.getResult().getName());
					logonUserInfo.setPhone(logonRepVO.getResult().getPhone());
					logonUserInfo.setMail(logonRepVO.getResult().getMail());
					logonUserInfo.setUserSessionID(logonRepVO.getResult().getRetCode());
					logonUserInfo.setPinsCode(logonRepVO.getResult().getPinsCode());

					MemoryData.getInstance().setLogonUserInfo(logonUserInfo);
					// When the reply has no pins code, the activation screen is opened with the
					// phone number, and this activity stays open.
					if(TextUtils.isEmpty(logonUserInfo.getPinsCode())){//没有验证码
						Intent intent=new Intent();
						intent.setClass(LoginActivity.this,ActivateActivity.class);
						intent.putExtra("PHONE",logonRepVO.getResult().getPhone());
						startActivity(intent);
					}else{

						pinscode=logonRepVO.getResult().getPinsCode();

						spUtils.setPinsCode(pinscode);
						//关闭登录页以外的所有activity
						Stack<BaseActivity> stack=ActivitysManager.getActivityStack();
						if (stack!=null) {
							for (int i = 0; i < stack.size(); i++) {
								BaseActivity base=stack.get(i);
								if (!(base instanceof LoginActivity)) {   //排除登录页
									base.finish();
								}
							}
						}
						startActivity(new Intent(LoginActivity.this,InitActivity.class));
						finish();
					}

				} else {	//登录失败
					// A new captcha is drawn after a failure. Confirming the dialog clears the
					// captcha, user name and password fields.
					validateCode=validateImageView.getValidataAndSetImage();
					Dialog dialog = DialogTool.createMessageDialog(LoginActivity.this, getString(R.string.dialog_error_title),
							logonRepVO.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									etVerifyCode.setText("");
									etUsername.setText("");
									etPassword.setText("");
								}
							}, -1);
					dialog.show();
				}
			}else if(repVO instanceof ZyhCheckPinsResponseVO){
				ZyhCheckPinsResponseVO checkPinsResponseVO=(ZyhCheckPinsResponseVO)repVO;
				GnntLog.d(tag, "retCode="+checkPinsResponseVO.getResult().getRetCode());
				// Zero or above counts as success. The profile is written into the LogonUserInfo
				// already in MemoryData, which was created by the QQ or pins-code login branch.
				// The retCode becomes the session ID used by getQuotationServerInfo.
				if(checkPinsResponseVO.getResult().getRetCode()>=0){	//验证成功
					//设置登录信息返回值
					LogonUserInfo logonUserInfo = MemoryData.getInstance().getLogonUserInfo();
					// The stored pins code is saved before the profile fields are overwritten.
					spUtils.setPinsCode(logonUserInfo.getPinsCode());
					logonUserInfo.setUserID(checkPinsResponseVO.getResult().getUserID());
					logonUserInfo.setName(checkPinsResponseVO.getResult().getName());
					logonUserInfo.setPhone(checkPinsResponseVO.getResult().getPhone());
					logonUserInfo.setMail(checkPinsResponseVO.getResult().getMail());
					logonUserInfo.setSessionID(checkPinsResponseVO.getResult().getRetCode());

					MemoryData.getInstance().setLogonUserInfo(logonUserInfo);
					MemoryData.getInstance().setFromType(checkPinsResponseVO.getResult().getSource());
					getQuotationServerInfo();
				}else{
					// On failure, confirming the dialog closes the application through
					// ActivitysManager.
					DialogTool.createMessageDialog(LoginActivity.this,getString(R.string.confirmDialogTitle),checkPinsResponseVO.getResult().getRetMessage(),
							getString(R.string.init_ok),new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ActivitysManager.getInstance().exit(false);
								}
							},-1).show();


				}

			}else if(repVO instanceof QuotationServerInfoResponseVO){//行情服务信息
				QuotationServerInfoResponseVO infoResponseVO=(QuotationServerInfoResponseVO)repVO;
				if(infoResponseVO.getResult().getRetCode()>=0){//获取成功
					// When either list is null, nothing happens: no dialog is shown and the user
					// stays on this screen.
					if(infoResponseVO.getResultList()!=null&&infoResponseVO.getResultList().getQuotationServerInfoList()!=null){
						ArrayList<QuotationServerInfoResponseVO.QuotationServerInfo> infos=infoResponseVO.getResultList().getQuotationServerInfoList();
						MemoryData.getInstance().setQuotationServerInfos(infos);

						// Declared final so the Thread body passed below can use util and manager.
						final QuotationServerDealUtil util=new QuotationServerDealUtil(LoginActivity.this);
						final QuotationManager manager=QuotationManager.getInstance();

						//初始化报价系统
						manager.init(I_FrameworkInterfaceDao.getInstance(), util.initQuotationStartInfo());
						//取得数据后设置默认市场并进入主页
						ZyhBmiUtil zyhBmiUtil=new ZyhBmiUtil();

						// The Thread's run sets the default market, opens MainActivity, finishes
						// this activity and sends a logout request for the password-login session.
						zyhBmiUtil.getZyhBmi(MemoryData.getInstance().getLogonUserInfo().getUserID(),getActivity(),new Thread() {
							@Override
							public void run() {
								util.setDefaultMarket(manager);

								Intent intent = new Intent();
								intent.setClass(LoginActivity.this,MainActivity.class);
								startActivity(intent);
								finish();
								//退出登录
								logoutUser();
							}
						});

					}
                  }else{
					// If the server info cannot be obtained, confirming the dialog closes the
					// application.
					DialogTool.createMessageDialog(LoginActivity.this,getString(R.string.confirmDialogTitle),getString(R.string.init_fail),
							getString(R.string.init_ok),new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ActivitysManager.getInstance().exit(false);
								}
							},-1).show();
				}

			} else if(repVO instanceof ZongYiHuiLoginResponseVO){		//总译汇登录结果
				ZongYiHuiLoginResponseVO responseVO=(ZongYiHuiLoginResponseVO)repVO;
				// On success, a fresh LogonUserInfo holding only the pins code replaces the stored
				// one. The pins check is then sent as a plain CheckPinsRequestVO rather than the
				// Zyh variant.
				if(responseVO.getResult().getRetCode()>=0){
					LogonUserInfo logonUserInfo= new LogonUserInfo();
					pinscode=responseVO.getResult().getPinsCode();
					logonUserInfo.setPinsCode(pinscode);
					MemoryData.getInstance().setLogonUserInfo(logonUserInfo);

					CheckPinsRequestVO checkPinsRequestVO=new CheckPinsRequestVO();
					checkPinsRequestVO.setPinsCode(responseVO.getResult().getPinsCode());
					checkPinsRequestVO.setDeviceID(ReadDeviceID.getReadDeviceID(LoginActivity.this));
					CommunicateTask communicateTask=new CommunicateTask(LoginActivity.this,checkPinsRequestVO);
					communicateTask.setDialogType(2);
					MainService.addTask(communicateTask);
				}else{
					DialogTool.createMessageDialog(LoginActivity.this,getString(R.string.dialog_error_title),
							responseVO.getResult().getRetMessage(),getString(R.string.confirmDialogPositiveBtnName),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									etVerifyCode.setText("");
									etUsername.setText("");
									etPassword.setText("");
								}
							},-1).show();
				}

			} else if(repVO instanceof QQLoginResponseVO){//回复qq登录的消息

				QQLoginResponseVO qqLoginResponseVO=(QQLoginResponseVO)repVO;
				// QQ login succeeds only when retCode is exactly 0. The blank profile fields are
				// filled in later by the check-pins reply.
				if(qqLoginResponseVO.getResult().getRetCode()==0){
					//设置登录信息返回值
					LogonUserInfo logonUserInfo = new LogonUserInfo();
					logonUserInfo.setUserID("");
					logonUserInfo.setName("");
					logonUserInfo.setPhone("");
					logonUserInfo.setMail("");
					logonUserInfo.setPinsCode(qqLoginResponseVO.getResult().getPinsCode());

					MemoryData.getInstance().setLogonUserInfo(logonUserInfo);
					pinscode=qqLoginResponseVO.getResult().getPinsCode();
                    getNumber(pinscode);
				}else{	//登录失败
					DialogTool.createMessageDialog(LoginActivity.this, getString(R.string.confirmDialogTitle),
							qqLoginResponseVO.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, -1).show();
				}


			}else if(repVO instanceof GetNumberResponseVO){//回复获取随机数的消息
				GetNumberResponseVO responseVO=(GetNumberResponseVO)repVO;
				String md5="";
				// If the reply, its result or its number is missing, md5 stays empty. The pins
				// check is still sent with that empty answer.
				if(responseVO!=null&&responseVO.getResult()!=null&&responseVO.getResult().getNumber()!=null){
					int type=responseVO.getResult().getNumberType();
					long n=responseVO.getResult().getNumberN();
					// The digest is computed on the device from the number type and the value n.
					md5=MDEncrypt.getMDEncrypt(type,n);

				}
				checkPinsCode(md5);

			}
		}
	};
	//判断是否存在安卓总译汇app
	private boolean isAvilible(){
		// Scans the installed packages and returns true at the first package name that equals
		// "gnnt.MEBS.FrameWork", ignoring case. It returns false when none matches.
		PackageManager packageManager=getPackageManager();
		List<PackageInfo>pinfo=packageManager.getInstalledPackages(0);
		for(int i=0;i<pinfo.size();i++){
			if(pinfo.get(i).packageName.equalsIgnoreCase("gnnt.MEBS.FrameWork")){
				return true;
			}
		}
		return false;
	}
}
