/*
 * Runs a background loop that, every 30 minutes while a user is logged in, sends the session ID
 * and the previous answer to the server, then derives the next answer through MDEncrypt from the
 * number type and number in the reply. mAnswer is the only state kept between rounds. pleaseStop
 * sets the stop flag and interrupts the sleep so the loop ends.
 */
package gnnt.MEBS.FrameWork.zhyh.thread;

import android.text.TextUtils;

import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.MDEncrypt;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.CheckUserRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CheckUserResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * Program Name: CheckLogonThread
 * Description:定时验证是否登录的线程类
 */
public class CheckLogonThread extends Thread {

	String tag = this.getClass().getName();

	/**
	 * Answer sent with the next check; null before the first reply, and reset to empty when a
	 * reply carries no number.
	 */
	private String mAnswer;
	// 停止
	private volatile boolean stop = false;

	/**
	 * 停止线程
	 */
	public void pleaseStop() {
		GnntLog.d(tag, "stop CheckLogonThread");
		// The flag is set before the interrupt so the woken loop sees it at its next check.
		this.stop = true;
		try {
			this.interrupt();
		} catch (Exception e) {
		}
	}

	@Override
	public void run() {
		// 定时刷新
		while (!stop) {
			try {
				// 获取登录信息
				LogonUserInfo logonUserInfo = MemoryData.getInstance().getLogonUserInfo();

				if (logonUserInfo != null) {
					// 获取网络连接信息
					HTTPCommunicate httpCommunicate = MemoryData.getInstance().getZHttpCommunicate();
					// 定义请求参数
					CheckUserRequestVO checkUserRequestVO = new CheckUserRequestVO();
					checkUserRequestVO.setSessionID(logonUserInfo.getSessionID());
					checkUserRequestVO.setAnswer(mAnswer);
					// 发送url请求，获取返回结果
					CheckUserResponseVO repVO = (CheckUserResponseVO) httpCommunicate.getResponseVO(checkUserRequestVO);

					if (repVO != null && repVO.getResult() != null && !TextUtils.isEmpty(repVO.getResult().getNumber())) {
						int type = repVO.getResult().getNumberType();
						long n = repVO.getResult().getNumberN();

						mAnswer = MDEncrypt.getMDEncrypt(type, n);
					} else {
						mAnswer = "";
					}

					GnntLog.d(tag, "CheckUserResponseVO retcode=" + repVO.getResult().getRetCode());

				}
			} catch (Exception e) {
				// Any failure, such as a network error, is only logged; the finally block still
				// sleeps, so the loop keeps its pace.
				GnntLog.e(tag, e.getMessage());
			} finally {
				try {
					// 1,800,000 ms is 30 minutes; an interrupt from pleaseStop ends the wait early
					// and the InterruptedException is swallowed.
					sleep(1800000L);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
