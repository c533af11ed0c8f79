/*
 * Tracks open activities in one static stack so the whole app can be closed at once. addActivity
 * pushes an activity and removeActivity drops one. exit calls MemoryData.storageAndEmptying() and
 * then finishes every stacked activity. exit(msg) first shows a message dialog on the top
 * activity's UI thread and runs exit when it is confirmed. The stack is created lazily by
 * addActivity, and removeActivity and getActivityStack rely on that call having happened first.
 */
package gnnt.MEBS.TimeBargain.zhyh.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.Stack;

/**
 * Activity管理
 */
public class ActivitysManager {
	/** 单例ActivitysManager */
	private static ActivitysManager sInstance = null;
	/** activity栈 */
	private static Stack<Activity> mActivityStack;
	/** 调试所用Log标识*/
	private String mTag = getClass().getName();

	/** 构造函数 */
	private ActivitysManager() {

	}

	/**
	 * 取得ActivitysManager的实例
	 * @return ActivitysManager ActivitysManager实例
	 */
	public static ActivitysManager getInstance() {
		// Double-checked creation: the lock is taken only while the instance is still null.
		if (sInstance == null) {
			synchronized (ActivitysManager.class) {
				if (sInstance == null) {
					sInstance = new ActivitysManager();
				}
			}
		}
		return sInstance;
	}

	/**
	 * 按类名查找栈中的Activity
	 * @param activityName Activity的完整类名
	 * @return Activity 找到的Activity，没有则为null
	 */
	public static Activity getActivity(String activityName) {
		Activity act = null;
		if (mActivityStack != null) {
			// A Stack iterates from bottom to top, so when a class appears twice the oldest pushed
			// instance is returned.
			for (Activity a : mActivityStack) {
				if (a.getClass().getName().equals(activityName)) {
					act = a;
					break;
				}
			}
		}
		return act;
	}

	/**
	 * 添加Activity
	 * @param activity 要放进栈中的Activity
	 */
	public void addActivity(Activity activity) {
		if (mActivityStack == null) {
			mActivityStack = new Stack<Activity>();
		}
		GnntLog.d(mTag, "add activity:" + activity.toString());
		mActivityStack.push(activity);
	}

	/**
	 * 移除活动
	 * @param activity 活动
	 */
	public void removeActivity(Activity activity) {
		GnntLog.d(mTag, "remove activity:" + activity.toString()
				+ "ACT数量" + getActivityStack().size());

		// 如果activity只剩一个，则直接调退出方法
		if (getActivityStack().size() == 1) {
			getInstance().exit();
		} else {
			mActivityStack.remove(activity);
		}
	}

	/**
	 * 返回activity栈
	 * @return stack<Activity> activity栈
	 */
	public static Stack<Activity> getActivityStack() {
		return mActivityStack;
	}

	/**
	 * 退出
	 */
	public void exit() {
		if (null == mActivityStack || mActivityStack.size() == 0)
			return;

		Context context = mActivityStack.lastElement();
		if (context == null)
			return;

		//退出系统时，进行内存数据的回收
		MemoryData.getInstance().storageAndEmptying();

		// The top is popped first, so activities finish from newest to oldest and the stack ends
		// empty.
		while (!mActivityStack.empty()) {
			Activity activity = mActivityStack.pop();
			GnntLog.i(mTag, "finish activity:" + activity.toString());
			activity.finish();
		}
	}

	/**
	 * 退出
	 * @param msg  要提示给用户的消息
	 */
	public void exit(final String msg) {
		if (null == mActivityStack || mActivityStack.size() == 0)
			return;

		final Activity context = mActivityStack.lastElement();
		if (context == null)
			return;

		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Dialog dialog = DialogTool.createMessageDialog(context,
						context.getString(R.string.t_confirm_dialog_title), msg,
						context.getString(R.string.t_confirm_dialog_positive_btn_name),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming runs the plain exit(), which cleans up memory data
								// and finishes every stacked activity.
								exit();
							}
						}, -1);
				dialog.show();
			}
		});

	}

}
