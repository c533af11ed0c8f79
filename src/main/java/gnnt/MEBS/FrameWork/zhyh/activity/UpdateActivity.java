/*
 * Shows the installed app's version name and asks the server for the newest version. If the
 * server's versionNo is higher than the installed versionCode, it reveals the update panel with
 * the description and version name. The update button downloads the package through UpdateTask
 * into the apks folder on external storage, and UpdateCallback shows progress while the download
 * runs. On success it opens the downloaded file with the package-archive view intent. State is
 * shared between steps: currentNo is set in onCreate and read by the response listener, and
 * updateUrl is set on a newer-version reply and read by the download and install steps.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.CommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.task.UpdateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.GetVersionInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetVersionInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.tools.Path;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.File;

/**
 * Description:新版本检测<br/>
 */
public class UpdateActivity extends BaseActivity {

	private TextView tvTitle;
	private ImageView imgBtnBack;
	private Button btnUpdate;
	private LinearLayout llUpdateContent;
	private TextView tvCurrentVersion;
	private TextView tvDescription;
	private TextView tvNewestVersion;// 最新版本
	/**
	 * Set only by initVersionInfo, so it stays null until the server reports a newer version; it
	 * is combined with the file service URL for both the download address and the local file name.
	 */
	private String updateUrl;

	/**
	 * 当前版本号
	 */
	private int currentNo;
	/**
	 * UpdateTask is given this directory, and onPostExecute looks for the downloaded file in the
	 * same place.
	 */
	private String downLoadPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_layout);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(getString(R.string.current_version_info));

		imgBtnBack = (ImageView) findViewById(R.id.iv_back);
		btnUpdate = (Button) findViewById(R.id.btn_update);
		llUpdateContent = (LinearLayout) findViewById(R.id.ll_update_content);

		btnUpdate.setOnClickListener(btnOnClickListener);
		imgBtnBack.setVisibility(View.VISIBLE);
		imgBtnBack.setOnClickListener(btnOnClickListener);
		setOnReceiveRepVOListener(onReceiveRepVOListener);

		tvCurrentVersion = (TextView) findViewById(R.id.tv_current_version);
		tvDescription = (TextView) findViewById(R.id.tv_description);
		tvNewestVersion = (TextView) findViewById(R.id.tv_newest_version);
		downLoadPath = Path.getExternalStorageDirectory() + "/apks/";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			tvCurrentVersion.setText(packageInfo.versionName);

			GetVersionInfoRequestVO requestVO = new GetVersionInfoRequestVO();
			requestVO.setMemberID(MemoryData.getInstance().getMemberID());
			requestVO.setVersionNO(packageInfo.versionCode);
			// Kept so the response listener can compare the server's versionNo against the
			// installed versionCode.
			currentNo = packageInfo.versionCode;
			// 发送网络请求
			CommunicateTask communicateTask = new CommunicateTask(this, requestVO);
			communicateTask.setDialogType(1);
			// The reply is delivered to onReceiveRepVOListener, which was registered above before
			// the task was queued.
			MainService.addTask(communicateTask);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, no version request is sent and the current version text
			// stays as the layout left it.
			e.printStackTrace();
		}
	}

	/**
	 * Empty server fields leave the layout's existing text in place, but updateUrl is always
	 * replaced, even when the server sends it empty.
	 */
	private void initVersionInfo(GetVersionInfoResponseVO responseVO) {
		if (!TextUtils.isEmpty(responseVO.getResult().getUpdateContent())) {
			tvDescription.setText(responseVO.getResult().getUpdateContent());
		}
		if (!TextUtils.isEmpty(responseVO.getResult().getVersionName())) {
			tvNewestVersion.setText(responseVO.getResult().getVersionName());
		}

		updateUrl = responseVO.getResult().getUpdateURL();

		llUpdateContent.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_update:
				// 更新
				updateVersion();
				break;
			}
		}
	};

	/**
	 * 后台返回VO监听
	 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof GetVersionInfoResponseVO) {
				GetVersionInfoResponseVO responseVO = (GetVersionInfoResponseVO) repVO;
				// A non-negative retCode counts as success. For example, a server versionNo of 12
				// against currentNo 11 shows the panel, while 11 or lower hides it.
				if (responseVO.getResult().getRetCode() >= 0) {
					if (responseVO.getResult().getVersionNo() > currentNo) {
						initVersionInfo(responseVO);
					} else {
						llUpdateContent.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(UpdateActivity.this, responseVO.getResult().getRetMessage(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	};

	/**
	 * 执行下载任务
	 */
	protected void updateVersion() {

		UpdateTask task = new UpdateTask(downLoadPath, new UpdateCallback());
		// The address is the file service URL followed by updateUrl after
		// StrConvertTool.strToPath; onPostExecute rebuilds exactly this string to find the file
		// name.
		task.execute(MemoryData.getInstance().getZhyhFileServiceURL() + StrConvertTool.strToPath(updateUrl));
	}

	private class UpdateCallback implements UpdateTask.UpdateCallback {
		private ProgressBar pb;
		private TextView txtProgress;
		private LinearLayout llLayout;

		@Override
		public void onPreExecute() {
			// The views are looked up here rather than in a constructor, so onProgressUpdate and
			// onPostExecute depend on this running first.
			llLayout = (LinearLayout) findViewById(R.id.llProgress);
			pb = (ProgressBar) findViewById(R.id.progressBar1);
			txtProgress = ((TextView) findViewById(R.id.tv_progress));
			llLayout.setVisibility(View.VISIBLE);
			// Disabling the button prevents a second download from starting while one is in
			// progress; onPostExecute re-enables it whatever the result.
			btnUpdate.setClickable(false);
		}

		@Override
		public void onProgressUpdate(int progress) {
			pb.setProgress(progress);
			txtProgress.setText(progress + "%");
		}

		@Override
		public void onPostExecute(Boolean result) {
			llLayout.setVisibility(View.GONE);
			btnUpdate.setClickable(true);
			if (result) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String updateURL = MemoryData.getInstance().getZhyhFileServiceURL()
						+ StrConvertTool.strToPath(updateUrl);
				// For a URL ending in "/files/app.apk", apkName is "app.apk", so the installer is
				// pointed at downLoadPath + "app.apk".
				String apkName = updateURL.substring(updateURL.lastIndexOf("/") + 1);
				intent.setDataAndType(Uri.fromFile(new File(downLoadPath, apkName)),
						"application/vnd.android.package-archive");
				startActivity(intent);
			}
		}
	}
}
