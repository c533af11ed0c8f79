/*
 * Base test activity that serves as the UI sink for task responses. Each RepVO passed to
 * postRepVOToUI goes to a PostRepVOToUIHandler created in onCreate, which forwards it to the
 * listener a subclass registers; onDestroy clears that listener.
 */
package gnnt.MEBS.Sale.test.activity;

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

    /**
     * Call only after onCreate, since the handler does not exist before then.
     */
    protected void setOnReceiveRepVOListener(
            OnReceiveRepVOListener onReceiveRepVOListener) {
        mPostRepVOToUIHandler.setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPostRepVOToUIHandler = new PostRepVOToUIHandler();
    }

    @Override
    public void postRepVOToUI(RepVO result) {
        mPostRepVOToUIHandler.postRepVOToUI(result);
    }

    @Override
    public Activity getActivity() {
        // Returns itself so tasks can check isFinishing and post work with runOnUiThread.
        return this;
    }

    @Override
    protected void onDestroy() {
        // Guards against destruction before onCreate created the handler.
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
