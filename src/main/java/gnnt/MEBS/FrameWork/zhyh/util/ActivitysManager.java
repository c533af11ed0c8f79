/*
 * Keeps one stack of open BaseActivity screens so that the whole program can be closed in one
 * call. Screens go in through addActivity and come out through removeActivity, and exit finishes
 * every one of them, sets the stop flag and can end the process. The stack is static, so
 * getActivity and getActivityStack read it without going through the singleton.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import gnnt.MEBS.FrameWork.zhyh.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity管理：打开的BaseActivity都在栈里，退出程序时全部关闭
 */
public class ActivitysManager {

	private static ActivitysManager instance;

	private static Stack<BaseActivity> activityStack = new Stack<BaseActivity>();

	// 程序是否已退出（退出后再打开MainActivity要从欢迎页重新开始）
	private boolean stop = false;

	private ActivitysManager() {
	}

	public static synchronized ActivitysManager getInstance() {
		if (instance == null) {
			instance = new ActivitysManager();
		}
		return instance;
	}

	public static Stack<BaseActivity> getActivityStack() {
		return activityStack;
	}

	/**
	 * 按类名取栈中的Activity，没有时返回null
	 */
	public static BaseActivity getActivity(String className) {
		// Scans from the bottom of the stack up, so if two screens share a class, the older one is
		// returned.
		for (BaseActivity activity : activityStack) {
			if (activity.getClass().getName().equals(className)) {
				return activity;
			}
		}
		return null;
	}

	public void addActivity(BaseActivity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(BaseActivity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 退出程序：关闭所有Activity
	 *
	 * @param killProcess 是否同时结束进程
	 */
	public void exit(boolean killProcess) {
		// Set before any screen is finished, so getStop already returns true while the screens are
		// being closed.
		stop = true;
		// 复制一份再关闭，finish后onDestroy会从栈中移除
		for (BaseActivity activity : new ArrayList<BaseActivity>(activityStack)) {
			activity.finish();
		}
		if (killProcess) {
			// Runs only after every finish call has been made; once the process ends, nothing
			// after this line executes.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public boolean getStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}
}
