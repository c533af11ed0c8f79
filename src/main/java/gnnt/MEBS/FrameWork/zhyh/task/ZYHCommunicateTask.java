/*
 * Same request-and-reply flow as CommunicateTask, except that getHttpCommunicate returns
 * MemoryData's getZHttpCommunicate connection, so requests go through that one instead.
 */
package gnnt.MEBS.FrameWork.zhyh.task;

import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;

/**
 * 众易汇通讯任务：向众易汇服务器（Constants.ZYHCOMMUNICATE_URL）发送请求，把回复包交给界面
 */
public class ZYHCommunicateTask extends CommunicateTask {

	public ZYHCommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
		super(postRepVOToUI, reqVO);
	}

	@Override
	protected HTTPCommunicate getHttpCommunicate() {
		return MemoryData.getInstance().getZHttpCommunicate();
	}
}
