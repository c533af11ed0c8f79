/*
 * Main-thread Handler. postRepVOToUI wraps a response in a message from any thread, and
 * handleMessage gives it to whichever listener is set at delivery time, dropping it when there is
 * none.
 */
package gnnt.MEBS.IPostRepVOToUI.postUI;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 把工作线程得到的返回包转到主线程，交给当前的 OnReceiveRepVOListener。
 * 监听在交付时读取，为 null（界面已销毁）时丢弃返回包。
 */
public class PostRepVOToUIHandler extends Handler {
	/** 返回包消息 */
	private static final int MSG_REPVO = 1;
	/** 返回包接收监听 */
	private volatile OnReceiveRepVOListener mOnReceiveRepVOListener;

	public PostRepVOToUIHandler() {
		super(Looper.getMainLooper());
	}

	/**
	 * 设置返回包接收监听，null 表示不再接收
	 */
	public void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
		mOnReceiveRepVOListener = onReceiveRepVOListener;
	}

	/**
	 * 把返回包发到主线程，可在任意线程调用
	 */
	public void postRepVOToUI(RepVO repVO) {
		sendMessage(obtainMessage(MSG_REPVO, repVO));
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_REPVO) {
			// Read once into a local, so that clearing the listener from another thread between
			// the check and the call cannot cause a NullPointerException.
			OnReceiveRepVOListener listener = mOnReceiveRepVOListener;
			if (listener != null) {
				listener.onReceiveRepVO((RepVO) msg.obj);
			}
		}
	}
}
