package gnnt.MEBS.IPostRepVOToUI.postUI;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 接收通讯任务返回包的界面（Activity 或 Fragment）
 */
public interface IPostRepVOToUI {
	/**
	 * 把返回包交给界面，可在工作线程中调用
	 *
	 * @param repVO 返回包
	 */
	void postRepVOToUI(RepVO repVO);

	/**
	 * @return 界面所在的 Activity，界面已分离时为 null
	 */
	Activity getActivity();
}
