/*
 * Gives activities a base that routes response VOs to the UI through a `PostRepVOToUIHandler`
 * created in `onCreate` and set up by subclasses through `setOnReceiveRepVOListener`.
 */
package gnnt.MEBS.TimeBargain.zhyh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;

public class BaseActivity extends FragmentActivity implements IPostRepVOToUI {

    private PostRepVOToUIHandler postRepVOToUIHandler;


    /**
     * Holds the runtime class name, so each subclass gets its own tag.
     */
    protected String mTag = getClass().getName();

    /**
     * Must be called only after `onCreate`, because the handler is null until then and this would
     * throw.
     */
    protected void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
        postRepVOToUIHandler.setOnReceiveRepVOListener(onReceiveRepVOListener);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postRepVOToUIHandler = new PostRepVOToUIHandler();
    }



    @Override
    public void postRepVOToUI(RepVO repVO) {
        postRepVOToUIHandler.postRepVOToUI(repVO);
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy(){
        if(postRepVOToUIHandler!=null){
            // Detaches the listener so responses posted after destruction are not delivered to it.
            // The null check covers the case where `onCreate` never created the handler.
            postRepVOToUIHandler.setOnReceiveRepVOListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }





}
