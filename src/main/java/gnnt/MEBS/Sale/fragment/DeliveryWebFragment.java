/*
 * Shows a web page inside the app, with a title bar and a back button. `newInstance` puts the URL
 * and module ID into the arguments, and `onCreate` reads them back. `onCreateView` binds the
 * views, wires the back button and calls `initData`, which configures the `WebView` and loads the
 * URL. The shared `WebViewClient` keeps link navigation inside the view and shows the progress bar
 * while each page loads.
 */
package gnnt.MEBS.Sale.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.Sale.R;

public class DeliveryWebFragment extends BaseFragment {
	public static final String TAG = "DeliveryWebFragment";
	private WebView mWvDelivery;
	private TextView mTvTitle;
	private ImageButton mImgBtnBack;
	private ProgressBar mProBar;
	private String mDeliveryURL;
	private String mModuleID;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments, as when built by the plain constructor, `mDeliveryURL` stays null.
		if (bundle != null) {
			mDeliveryURL = bundle.getString("URL");
			mModuleID = bundle.getString("moduleID");
		}
	}
	
	/**
	 * Use this instead of the constructor so the URL survives fragment re-creation through the
	 * arguments bundle.
	 */
	public static DeliveryWebFragment newInstance(String url, String moduleID) {
		Bundle bundle = new Bundle();
		bundle.putString("URL", url);
		bundle.putString("moduleID", moduleID);
		DeliveryWebFragment fragment = new DeliveryWebFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.s_fragment_web, container, false);
		mTvTitle = (TextView)view.findViewById(R.id.tv_title);
		mTvTitle.setText(getString(R.string.s_title_delivery_web));
		mImgBtnBack = (ImageButton)view.findViewById(R.id.imgBtn_back);
		mImgBtnBack.setVisibility(View.VISIBLE);
		mImgBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A parent implementing `I_Fragment` handles back itself; otherwise this fragment
				// pops its own back stack, and does nothing when that stack is empty.
				Fragment managerFragment = getParentFragment();
				if (managerFragment != null && managerFragment instanceof I_Fragment) {
					((I_Fragment)managerFragment).onBackPressed();
				} else {
					if (mFragmentManager.getBackStackEntryCount() > 0) {
						mFragmentManager.popBackStack();
					}
				}
			}
		});
		
		mWvDelivery = (WebView)view.findViewById(R.id.wv_delivery);
		mProBar = (ProgressBar)view.findViewById(R.id.proBar);
		
		// Called here rather than earlier because it needs `mWvDelivery` and `mProBar`, which are
		// only assigned just above.
		initData();
		return view;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		mWvDelivery.setWebViewClient(client);
		mWvDelivery.getSettings().setSupportZoom(true);
		mWvDelivery.getSettings().setBuiltInZoomControls(true);
		// Wide viewport together with overview mode makes pages first display scaled to fit the
		// screen width.
		mWvDelivery.getSettings().setUseWideViewPort(true);
		mWvDelivery.getSettings().setLoadWithOverviewMode(true);
		mWvDelivery.getSettings().setJavaScriptEnabled(true);
		mWvDelivery.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWvDelivery.setWebChromeClient(new WebChromeClient());
		
		String url = mDeliveryURL;
		
		mWvDelivery.loadUrl(url);
	}
	
	private WebViewClient client = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in the same view and returning true keeps followed links inside this
			// fragment instead of handing them to another app.
			mWvDelivery.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view,String url) {
			// Hidden on finish and shown on start, so the bar is visible only while a page is
			// loading.
			mProBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view,String url,Bitmap favicon) {
			mProBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// reject pages whose certificate is not valid
			handler.cancel();
		}
	};
}
