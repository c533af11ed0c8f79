package gnnt.MEBS.IPostRepVOToUI.postUI;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 返回包接收监听，在主线程中回调
 */
public interface OnReceiveRepVOListener {
	/**
	 * 收到返回包
	 *
	 * @param repVO 返回包
	 */
	void onReceiveRepVO(RepVO repVO);
}
