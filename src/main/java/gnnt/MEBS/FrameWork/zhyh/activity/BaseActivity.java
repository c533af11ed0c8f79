package gnnt.MEBS.FrameWork.zhyh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;

/**
 * 框架Activity基类：把回复包交给界面，并登记到ActivitysManager的栈中
 */
public abstract class BaseActivity extends FragmentActivity implements IPostRepVOToUI {

	protected String tag = getClass().getName();

	private PostRepVOToUIHandler postRepVOToUIHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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

	@Override
	protected void onDestroy() {
		if (postRepVOToUIHandler != null) {
			postRepVOToUIHandler.setOnReceiveRepVOListener(null);
		}
		ActivitysManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
