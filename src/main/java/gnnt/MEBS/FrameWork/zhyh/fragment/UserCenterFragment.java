/*
 * "My" page: it shows the logged-in user ID and five entries. Change password, version and about
 * each open their own activity. Clear cache calls the quotation module and shows a toast only when
 * it reports success. Log off asks for confirmation and then runs logoff(): trading is cancelled
 * on the main thread, logout and the MemoryData reset run on a background thread, and the handler
 * then returns to the main thread to clear the saved pins code, open LoginActivity and finish
 * every activity in ActivitysManager's stack.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.DestoryManager;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.AboutActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.BaseActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.LoginActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.UpdateActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.UserCenterChangePwdActivity;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;

/**
 * 我的：修改密码、版本信息、关于我们、清除缓存、退出账号
 */
public class UserCenterFragment extends Fragment {

	/**
	 * Created with the fragment on the main thread; logoff() uses it to get back there from its
	 * worker thread.
	 */
	private Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_center, container, false);
		LogonUserInfo logonUserInfo = MemoryData.getInstance().getLogonUserInfo();
		// With no logged-in user the name view keeps whatever text the layout gives it.
		if (logonUserInfo != null) {
			((TextView) view.findViewById(R.id.tv_user_name)).setText(logonUserInfo.getUserID());
		}
		view.findViewById(R.id.tv_changepwd).setOnClickListener(listener);
		view.findViewById(R.id.tv_version).setOnClickListener(listener);
		view.findViewById(R.id.tv_about).setOnClickListener(listener);
		view.findViewById(R.id.tv_clearcache).setOnClickListener(listener);
		view.findViewById(R.id.tv_logoff).setOnClickListener(listener);
		return view;
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_changepwd:
				startActivity(new Intent(getActivity(), UserCenterChangePwdActivity.class));
				break;
			case R.id.tv_version:
				startActivity(new Intent(getActivity(), UpdateActivity.class));
				break;
			case R.id.tv_about:
				startActivity(new Intent(getActivity(), AboutActivity.class));
				break;
			case R.id.tv_clearcache:
				// clearCache returns whether it succeeded; on false, no message is shown.
				if (QuotationManager.getInstance().clearCache(getActivity())) {
					Toast.makeText(getActivity(), getString(R.string.user_clear_cache_success), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tv_logoff:
				DialogTool.createConfirmDialog(getActivity(), getString(R.string.confirmDialogTitle), getString(R.string.exitMessage),
						getString(R.string.confirmDialogPositiveBtnName), getString(R.string.confirmDialogNegativeBtnName),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								logoff();
							}
						}, null, -1).show();
				break;
			}
		}
	};

	/**
	 * 退出账号：关闭行情和交易，退出登录，清除保存的验证码后回到登录页
	 */
	private void logoff() {
		// The activity is captured before the thread starts, because getActivity() returns null
		// once the fragment is detached, and the later steps still need it.
		final Activity activity = getActivity();
		final DestoryManager destoryManager = new DestoryManager();
		// cancelTrade runs on the calling thread and completes before the background logout
		// starts.
		destoryManager.cancelTrade(activity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				destoryManager.logout(activity);
				MemoryData.getInstance().destroy();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// An empty pins code makes WelcomeActivity.goNext pick LoginActivity on
						// the next launch instead of InitActivity.
						new SharedPreferenceUtils(activity).setPinsCode("");
						activity.startActivity(new Intent(activity, LoginActivity.class));
						// LoginActivity is started before this loop, so a screen remains once the
						// old ones close; the loop walks a copy of the stack so changes made while
						// activities finish cannot disturb it.
						for (BaseActivity base : new ArrayList<BaseActivity>(ActivitysManager.getActivityStack())) {
							base.finish();
						}
					}
				});
			}
		}).start();
	}
}
