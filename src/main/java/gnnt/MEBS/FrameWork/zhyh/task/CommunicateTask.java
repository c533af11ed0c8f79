/*
 * Task that sends one request over an HTTPCommunicate and hands the reply back to the screen that
 * posted it. run() sends the request and logs the reply. It then dismisses any progress dialog,
 * and posts the reply only if that activity still exists and is not finishing. Subclasses choose
 * the connection by overriding getHttpCommunicate; ZYHCommunicateTask does so.
 */
package gnnt.MEBS.FrameWork.zhyh.task;

import android.app.Activity;

import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 通讯任务：向综合业务服务器（Constants.ZHYHCOMMUNICATE_URL）发送请求，把回复包交给界面
 */
public class CommunicateTask extends Task {
	private String tag = getClass().getName();
	/** 请求包 */
	private ReqVO reqVO;

	public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
		super(postRepVOToUI);
		// A null request is rejected here, so info() and run() can call methods on reqVO without
		// checking it.
		if (reqVO == null) {
			throw new IllegalArgumentException("reqVO is null");
		}
		this.reqVO = reqVO;
	}

	@Override
	public String info() {
		return "通讯请求包内容［" + reqVO.toXmlString() + "]";
	}

	@Override
	public void run() {
		RepVO repVO = getHttpCommunicate().getResponseVO(reqVO);
		GnntLog.d(tag, repVO.toString());
		// 界面已关闭时丢弃回复包
		Activity activity = postRepVOToUI.getActivity();
		// The dialog is dismissed even when the reply is dropped, so a progress dialog does not
		// outlive the request.
		if (dialog != null) {
			dialog.dismiss();
		}
		if (activity != null && !activity.isFinishing()) {
			postRepVOToUI.postRepVOToUI(repVO);
		}
	}

	/**
	 * 发送请求用的通讯对象
	 */
	protected HTTPCommunicate getHttpCommunicate() {
		return MemoryData.getInstance().getHttpCommunicate();
	}
}
