/*
 * Lets a logged-in user change their password. The three fields are checked in a fixed order, and
 * the first failure marks that field. Once all checks pass, the old and new passwords are sent
 * with the stored pins code and session ID through ZYHCommunicateTask. A retCode of 0 shows a
 * toast and then logs out: trading is cancelled, server logout and MemoryData clearing run on a
 * worker thread, and UI teardown is posted back through the Handler to remove fragments, finish
 * activities, clear the saved pins code and restart at InitActivity. Any other code shows the
 * server message in a confirm dialog, and the forgot-password link opens
 * ForgetPwdVerificationActivity.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.DestoryManager;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.PwdVerifyUtil;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhModifyPasswordRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhModifyPasswordResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;
import java.util.Stack;

/***
 * 修改密码
 */
public class UserCenterChangePwdActivity extends BaseActivity {
	private TextView tvTitle ;
	private ImageView ivBack ;
	private EditText etOldPwd ;
	private EditText etNewPwd ;
	private EditText etNewConfirm ;
	private TextView tvForgetPwd ;
	private Button btnOK ;
	/**
	 * Created in onCreate on the main thread so that logout's worker thread can post fragment and
	 * activity work back to it.
	 */
	private Handler handler ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userc_changepwd);

		handler = new Handler();

		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(R.string.pwd_change_title);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(listener);

		btnOK = (Button) findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(listener);

		tvForgetPwd = (TextView) findViewById(R.id.tv_forgetpwd);
		tvForgetPwd.setOnClickListener(listener);

		etOldPwd = (EditText) findViewById(R.id.et_oldpwd);
		etNewPwd = (EditText) findViewById(R.id.et_newpwd);
		etNewConfirm = (EditText) findViewById(R.id.et_new_confirm);
		setOnReceiveRepVOListener(onReceiveRepVOListener);
	}
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.btn_ok:
					changePwd();
					break;
				case R.id.iv_back:
					finish();
					break;
				case R.id.tv_forgetpwd:
					Intent i = new Intent(UserCenterChangePwdActivity.this, ForgetPwdVerificationActivity.class);
					i.putExtra("user_type", 1);
					startActivity(i);
					break;
			}
		}
	};

	/***
	 * 修改密码请求
	 */
	protected void changePwd(){
		// Only the first failing check sets an error. For example, an empty old password combined
		// with mismatched new passwords flags only the old password field.
		if (TextUtils.isEmpty(etOldPwd.getText().toString())) {
			etOldPwd.setError("请输入原密码");
			etOldPwd.requestFocus();
		}else if (TextUtils.isEmpty(etNewPwd.getText().toString())) {
			etNewPwd.setError(getString(R.string.login_hint_new_pwd));
			etNewPwd.requestFocus();
		}else if(!PwdVerifyUtil.zyhUserPwdVerify(etNewPwd.getText().toString())) {
			//检查密码规则验证
			etNewPwd.setError(etNewPwd.getHint());
			etNewPwd.requestFocus();
		}else if(TextUtils.isEmpty(etNewConfirm.getText().toString())){
			etNewConfirm.setError(getString(R.string.login_hint_confirm_pwd));
			etNewConfirm.requestFocus();
			etNewConfirm.requestFocus();
		} else if(!etNewPwd.getText().toString().equals(etNewConfirm.getText().toString())){
			//判断两次密码是否一致
			etNewConfirm.setError(getString(R.string.password_not_identical));
			etNewConfirm.requestFocus();
		}else{
			//拼装VO
			ZyhModifyPasswordRequestVO requestVO = new ZyhModifyPasswordRequestVO();
			// Both values are read from the logged-in user info in MemoryData, so this path
			// requires an active login.
			requestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
			requestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
			requestVO.setOldPassword(etOldPwd.getText().toString());
			requestVO.setNewPassword(etNewPwd.getText().toString());

			//提交请求
			ZYHCommunicateTask communicateTask = new ZYHCommunicateTask(this, requestVO);
			MainService.addTask(communicateTask);
		}

	}

	/***
	 * 获取响应回调
	 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof ZyhModifyPasswordResponseVO) {
				ZyhModifyPasswordResponseVO responseVO = (ZyhModifyPasswordResponseVO) repVO;
				// Only 0 counts as success here; every other code, including positive ones, goes
				// to the dialog.
				if(responseVO.getResult().getRetCode() == 0){
					Toast.makeText(UserCenterChangePwdActivity.this, getString(R.string.pwd_change_success), Toast.LENGTH_LONG).show();
					//做退出处理
					logout();
				}else{
					DialogTool.createConfirmDialog(UserCenterChangePwdActivity.this,getString(R.string.confirmDialogTitle),
							responseVO.getResult().getRetMessage(), getString(R.string.pwd_ok),"", null, null, -1).show();
				}
			}
		}
	};
	public void logout() {
		final DestoryManager destoryManager = new DestoryManager();
		// cancelTrade runs on the calling thread before the worker starts; only logout and
		// MemoryData.destroy run in the background.
		destoryManager.cancelTrade(this);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				destoryManager.logout(UserCenterChangePwdActivity.this);
				// MemoryData is cleared only after destoryManager.logout returns, keeping session
				// data present while logout runs.
				MemoryData.getInstance().destroy();

				// The Thread object is used only as a Runnable; it is never started, and its run
				// executes on the handler's thread.
				handler.post(new Thread(){
					public void run() {
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
						List<Fragment> fragments = getSupportFragmentManager().getFragments();
						// getFragments can return null, so commit is only called when there is a
						// list to remove.
						if(fragments != null){
							for(Fragment f : fragments){
								ft.remove(f);
							}
							ft.commit();
						}
						Stack<BaseActivity> stack = ActivitysManager.getActivityStack();
						if(stack != null){
							for(int i = 0; i < stack.size(); i++){
								BaseActivity base = stack.get(i);
								// LoginActivity instances survive; this activity is finished
								// explicitly at the end anyway.
								if(!(base instanceof LoginActivity)){
									base.finish();
								}
							}
						}
						// 清除本地保存的PinsCode
						new SharedPreferenceUtils(UserCenterChangePwdActivity.this).setPinsCode("");
						Intent intent = new Intent(UserCenterChangePwdActivity.this, InitActivity.class);
						startActivity(intent);
						UserCenterChangePwdActivity.this.finish();
					}
				});

			}
		});
		thread.start();
	}
}
