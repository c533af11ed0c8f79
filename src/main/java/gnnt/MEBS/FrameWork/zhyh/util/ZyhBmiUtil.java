/*
 * Fetches the member list bound to a user on a new background thread, stores it as JSON through
 * SharedPreferenceUtils, and then hands control back to the UI thread. The request goes through
 * the shared communicator held by MemoryData. The stored JSON is overwritten on success and left
 * as it was on failure.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.app.Activity;

import com.google.gson.Gson;

import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhBmiRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhBmiResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;

/**
 * 取用户绑定的会员信息（Bind Member Info），保存到本地后在主线程执行后续操作
 */
public class ZyhBmiUtil {
	private String tag = getClass().getName();

	/**
	 * @param userID   用户名
	 * @param activity 当前页面
	 * @param onDone   取完后（成功或失败）在主线程执行
	 */
	public void getZyhBmi(final String userID, final Activity activity, final Thread onDone) {
		// onDone is used only as a Runnable: runOnUiThread calls its run method on the main
		// thread, and the thread itself is never started.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ZyhBmiRequestVO requestVO = new ZyhBmiRequestVO();
					requestVO.setUserID(userID);
					ZyhBmiResponseVO responseVO = (ZyhBmiResponseVO) MemoryData.getInstance().getZHttpCommunicate().getResponseVO(requestVO);
					// A non-negative return code counts as success; if RESULT itself is missing,
					// nothing is saved or logged.
					if (responseVO.getResult() != null && responseVO.getResult().getRetCode() >= 0) {
						// 没有REC时保存为空列表
						ArrayList<ZyhBmiResponseVO.MemberInfo> memberInfos = new ArrayList<ZyhBmiResponseVO.MemberInfo>();
						if (responseVO.getResultList() != null && responseVO.getResultList().getMemberInfoList() != null) {
							memberInfos = responseVO.getResultList().getMemberInfoList();
						}
						new SharedPreferenceUtils(activity).setAllMemberInfoJson(new Gson().toJson(memberInfos));
					} else if (responseVO.getResult() != null) {
						// 取不到时沿用本地保存的会员信息
						GnntLog.w(tag, "取会员信息失败：" + responseVO.getResult().getRetMessage());
					}
				} catch (Exception e) {
					// Any exception, including one from a null response, ends up here and still
					// reaches the callback below.
					GnntLog.e(tag, e.getMessage());
				}
				// Runs in every case, so the callback cannot assume that the saved list was
				// refreshed.
				activity.runOnUiThread(onDone);
			}
		}).start();
	}
}
