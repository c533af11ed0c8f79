/*
 * Base class for the framework screens. Each instance registers with ActivitysManager when created
 * and unregisters when destroyed. It implements IPostRepVOToUI so that tasks hand reply packets to
 * its PostRepVOToUIHandler, which passes them on to the listener a subclass sets. It also gives
 * subclasses shared input checks, the SMS code request and an error dialog.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.EditText;

import gnnt.MEBS.FrameWork.R;

import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhSendMessageRequestVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Pattern;

/**
 * 框架Activity基类：把回复包交给界面，并登记到ActivitysManager的栈中
 */
public abstract class BaseActivity extends FragmentActivity implements IPostRepVOToUI {

	/**
	 * Accepts exactly eleven digits, the first of which is 1. A "+86" prefix or any spaces fail
	 * the match.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	/**
	 * The subclass's full class name, used as the log tag.
	 */
	protected String tag = getClass().getName();

	private PostRepVOToUIHandler postRepVOToUIHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before subclasses run the rest of their onCreate, so their call to
		// setOnReceiveRepVOListener finds a handler.
		postRepVOToUIHandler = new PostRepVOToUIHandler();
		ActivitysManager.getInstance().addActivity(this);
	}

	/**
	 * onCreate之后才能调用
	 */
	protected void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
		postRepVOToUIHandler.setOnReceiveRepVOListener(onReceiveRepVOListener);
	}

	@Override
	public void postRepVOToUI(RepVO repVO) {
		postRepVOToUIHandler.postRepVOToUI(repVO);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * 手机号须为1开头的11位数字，否则在输入框上提示
	 */
	protected boolean checkPhone(EditText etPhone) {
		// The text is not trimmed, so a leading or trailing space fails the check.
		if (!MOBILE.matcher(etPhone.getText().toString()).matches()) {
			etPhone.setError(getString(R.string.mobile_format_error));
			etPhone.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * 输入框为空时以它的提示文字提示
	 */
	protected boolean checkEmpty(EditText et) {
		if (TextUtils.isEmpty(et.getText().toString().trim())) {
			// The field's own hint is used as the error text, so each layout hint also serves as
			// that field's message.
			et.setError(et.getHint());
			et.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * 手机号有效时请求向它发送短信验证码
	 *
	 * @param type 短信类型
	 */
	protected void sendVerifyCode(EditText etPhone, int type) {
		if (checkPhone(etPhone)) {
			ZyhSendMessageRequestVO requestVO = new ZyhSendMessageRequestVO();
			requestVO.setPhone(etPhone.getText().toString());
			requestVO.setMarketID(MemoryData.getInstance().getMarketID());
			requestVO.setType(type);
			// Nothing is sent when the phone is invalid. The reply goes to the listener the
			// subclass has set.
			MainService.addTask(new ZYHCommunicateTask(this, requestVO));
		}
	}

	/**
	 * 以错误对话框显示服务器返回的提示
	 */
	protected void showError(String message) {
		DialogTool.createMessageDialog(this, getString(R.string.dialog_error_title), message,
				getString(R.string.confirmDialogPositiveBtnName), null, -1).show();
	}

	@Override
	protected void onDestroy() {
		if (postRepVOToUIHandler != null) {
			// Clearing the listener stops replies that arrive after destroy from reaching this
			// activity's views.
			postRepVOToUIHandler.setOnReceiveRepVOListener(null);
		}
		ActivitysManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
