/*
 * Shows a web page in a WebView with a fixed title and a back button, loading the URL passed to
 * newInstance. onCreate reads the URL and a module ID from the arguments. onCreateView wires the
 * back button and then calls initData, which turns on zoom, the wide viewport, overview mode and
 * JavaScript, attaches the shared WebViewClient and loads the page. The client shows the progress
 * bar while a page loads, cancels any load that hits an SSL error, and keeps every followed link
 * inside this WebView.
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

public class StorePickUpGoodsWebFragment extends BaseFragment {
    public static final String TAG = "DeliveryWebFragment";
    private TextView mTvTitle;
    private ImageButton mImgBtnBack;
    private WebView mWvDelivery;
    private ProgressBar mProBar;

    private String mStoreURL;//商城提货的网页地址
    private String mModuleID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStoreURL = bundle.getString("URL");
            mModuleID = bundle.getString("moduleID");
        }
    }

    public static StorePickUpGoodsWebFragment newInstance(String URL) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", URL);
        StorePickUpGoodsWebFragment fragment = new StorePickUpGoodsWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.s_fragment_web, container, false);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvTitle.setText("商城提货");
        mImgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mImgBtnBack.setVisibility(View.VISIBLE);
        mImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is handed first to a parent that implements I_Fragment; otherwise
                // mFragmentManager's back stack is popped, and with an empty stack the tap does
                // nothing.
                Fragment managerFragment = getParentFragment();
                if (managerFragment != null && managerFragment instanceof I_Fragment) {
                    ((I_Fragment) managerFragment).onBackPressed();
                } else if (mFragmentManager.getBackStackEntryCount() > 0) {
                    mFragmentManager.popBackStack();
                }
            }
        });
        mWvDelivery = (WebView) view.findViewById(R.id.wv_delivery);
        mProBar = (ProgressBar) view.findViewById(R.id.proBar);
        // initData is called here, after inflation, because it needs mWvDelivery to exist.
        initData();
        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        // The client is attached before loadUrl, so the very first page already gets the progress
        // bar and link handling.
        mWvDelivery.setWebViewClient(client);
        mWvDelivery.getSettings().setSupportZoom(true);
        mWvDelivery.getSettings().setBuiltInZoomControls(true);
        mWvDelivery.getSettings().setUseWideViewPort(true);//设置webview推荐使用的窗口
        mWvDelivery.getSettings().setLoadWithOverviewMode(true);//设置webview加载的页面的模式
        mWvDelivery.getSettings().setJavaScriptEnabled(true);
        //支持通过Javascript打开新窗口
        mWvDelivery.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWvDelivery.setWebChromeClient(new WebChromeClient());
        String url = mStoreURL;
        mWvDelivery.loadUrl(url);
    }

    private WebViewClient client = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {// 页面加载完成
            mProBar.setVisibility(View.GONE);// 得等页面加载完成后消失
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {// 页面开始加载
            mProBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //https
            //证书校验失败时不继续加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing it to another app; each followed link fires onPageStarted again and shows
            // the progress bar.
            mWvDelivery.loadUrl(url);
            return true;
        }
    };
}
