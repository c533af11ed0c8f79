/*
 * Entry screen that waits for two things before it moves on: a minimum display time of
 * WELCOME_TIME ms, and a reply to the market-info request sent once MainService is bound. Each of
 * the two sets its own flag and then calls goNext(), which goes ahead only when both flags are
 * set, so whichever finishes second opens the next screen. That is LoginActivity when no pins code
 * is saved, and InitActivity otherwise. Market records from a good reply are saved as JSON in
 * shared preferences, and an optional ad page records clicked links in MemoryData instead of
 * opening them.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.MarketRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 欢迎页（程序入口）：启动MainService，更新市场信息，显示欢迎广告，
 * 然后有保存的验证码时进入InitActivity，否则进入LoginActivity
 */
public class WelcomeActivity extends BaseActivity {
	/** 欢迎页最少停留时间 */
	private static final long WELCOME_TIME = 2000L;

	private Handler handler = new Handler();
	// 市场信息是否已取完（成功或失败）
	private boolean marketInfoDone = false;
	// 停留时间是否已到
	private boolean welcomeTimeDone = false;
	/**
	 * True only when bindService succeeded; onDestroy unbinds only in that case.
	 */
	private boolean bound = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// 重新开始，MainActivity不再返回欢迎页
		ActivitysManager.getInstance().setStop(false);
		setOnReceiveRepVOListener(onReceiveRepVOListener);

		// 欢迎广告，点击的广告在进入主页后打开
		WebView webView = (WebView) findViewById(R.id.webView);
		if (Constants.isSupportAdvertising) {
			// Returning true stops the WebView from navigating; the clicked URL is only stored
			// through setIsClickAd.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					MemoryData.getInstance().setIsClickAd(url);
					return true;
				}
			});
			webView.loadUrl(MemoryData.getInstance().getNPInformationURL() + Constants.WELCOME_URL);
		}

		// 启动服务，所有请求都在它的线程池里执行；连上后再发请求
		Intent intent = new Intent(this, MainService.class);
		startService(intent);
		// The market request is not sent here; it goes out in onServiceConnected, once the binding
		// is live.
		bound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				welcomeTimeDone = true;
				goNext();
			}
		}, WELCOME_TIME);
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 更新市场信息
			MarketRequestVO requestVO = new MarketRequestVO();
			requestVO.setMarketID(MemoryData.getInstance().getMarketID());
			ZYHCommunicateTask task = new ZYHCommunicateTask(WelcomeActivity.this, requestVO);
			task.setDialogType(2);
			MainService.addTask(task);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof MarketResponseVO) {
				MarketResponseVO responseVO = (MarketResponseVO) repVO;
				// Records are saved only when the return code is at least 0 and both the result
				// list and its records are non-null; otherwise the failure is logged. In both
				// cases marketInfoDone is set, so a failed reply does not hold the screen, but
				// goNext still waits until some MarketResponseVO arrives.
				if (responseVO.getResult().getRetCode() >= 0 && responseVO.getResultList() != null
						&& responseVO.getResultList().getRecords() != null) {
					new SharedPreferenceUtils(WelcomeActivity.this).setMarketInfo(new Gson().toJson(responseVO.getResultList().getRecords()));
				} else {
					// 取不到时沿用本地保存的市场信息
					GnntLog.w(tag, "取市场信息失败：" + responseVO.getResult().getRetMessage());
				}
				marketInfoDone = true;
				goNext();
			}
		}
	};

	/**
	 * 市场信息取完且停留时间已到后进入下一页
	 */
	private void goNext() {
		// Example: if the market reply arrives at 1500 ms, this returns because the time flag is
		// still false; at 2000 ms the timer call passes and opens the next screen. isFinishing()
		// stops a further call from starting a second screen once finish() has run.
		if (!marketInfoDone || !welcomeTimeDone || isFinishing()) {
			return;
		}
		String pinsCode = new SharedPreferenceUtils(this).getPinsCode();
		Intent intent = new Intent();
		if (TextUtils.isEmpty(pinsCode)) {
			intent.setClass(this, LoginActivity.class);
		} else {
			intent.setClass(this, InitActivity.class);
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending timer, so goNext cannot fire after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (bound) {
			unbindService(serviceConnection);
		}
		super.onDestroy();
	}
}
