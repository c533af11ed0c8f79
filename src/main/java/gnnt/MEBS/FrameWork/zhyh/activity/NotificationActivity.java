/*
 * Shows the page for one notification. The screen gets a title and a back arrow that closes it. A
 * WebView then loads the URL held in the application object's detailUrl field, and that field is
 * cleared at once, so opening this screen again later does not reload the same page.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.application.CrashApplication;

/**
 * 通知详情：显示CrashApplication.detailUrl的页面，显示后清除该地址
 */
public class NotificationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_detail);
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(R.string.notificationTitle);
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		CrashApplication application = (CrashApplication) getApplication();
		WebView webView = (WebView) findViewById(R.id.webView);
		// Setting a plain WebViewClient makes links the page follows load inside this WebView
		// rather than in an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(application.detailUrl);
		// 只打开一次
		application.detailUrl = null;
	}
}
