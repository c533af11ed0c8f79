/*
 * A base activity that sends server responses to the UI through a PostRepVOToUIHandler it creates
 * in onCreate. Subclasses register a listener with setOnReceiveRepVOListener, which works only
 * after super.onCreate has run, because the handler is null before that. onDestroy detaches the
 * listener before the activity is torn down.
 */
package gnnt.MEBS.Sale.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;

public class BaseActivity extends FragmentActivity implements IPostRepVOToUI {
    protected String mTag = getClass().getName();
    private PostRepVOToUIHandler mPostRepVOToUIHandler;

    protected void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
        mPostRepVOToUIHandler.setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPostRepVOToUIHandler = new PostRepVOToUIHandler();
    }

    @Override
    public void postRepVOToUI(RepVO repVO) {
        mPostRepVOToUIHandler.postRepVOToUI(repVO);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity that is destroyed before onCreate created the handler.
        if (mPostRepVOToUIHandler != null) {
            mPostRepVOToUIHandler.setOnReceiveRepVOListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
