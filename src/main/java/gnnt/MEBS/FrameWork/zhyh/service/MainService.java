/*
 * Hosts the app's shared background work: onCreate builds a static thread pool sized from the CPU
 * core count and starts a CheckLogonThread, addTask lets any caller queue a Task on that pool, and
 * onDestroy shuts the pool, stops the thread and exits the tracked activities. Because the pool is
 * static and made in onCreate, addTask only queues work once the service has been created.
 */
package gnnt.MEBS.FrameWork.zhyh.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import gnnt.MEBS.FrameWork.zhyh.thread.CheckLogonThread;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DevicesInfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Program Name:MainService
 * Description:服务类
 */
public class MainService extends Service {

	String tag = this.getClass().getName();

	private MyBinder binder = new MyBinder();

	private CheckLogonThread checkLogonThread;

	private static ThreadPool threadPool;

	/**
	 * Binding returns the single MyBinder instance, which adds no members of its own, so a bound
	 * client gets a connection but no extra methods.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	/**
	 * Returning true asks Android to call onRebind instead of onBind when clients bind again after
	 * all have unbound.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		return true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The core count drives the two pool sizes below: with 4 cores they come to 4*2+2 = 10 and
		// 4*4+2 = 18.
		int coreNum = DevicesInfo.getNumCores();
		GnntLog.d(tag, "coreNum=" + coreNum);

		// 创建线程池
		threadPool = ThreadPoolFactory.newDynamicThreadPool(coreNum * 2 + 2, coreNum * 4 + 2, 100, 2L, TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(1000000));

		// 创建验证是否登录的线程类
		checkLogonThread = new CheckLogonThread();
		// 启动线程
		checkLogonThread.start();
		GnntLog.d(tag, "Service is Created");
	}

	@Override
	public int onStartCommand( Intent intent, int flags, int startId ) {
		GnntLog.d(tag, "Service is Started");
		// 若被意外销毁,系统会尝试重建该Service，保证Service会正常工作。
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 退出处理
		threadPool.exit();
		// Stopping the checker interrupts its sleep, so it ends without waiting out the rest of
		// the interval.
		checkLogonThread.pleaseStop();
		ActivitysManager.getInstance().exit(false);
		GnntLog.d(tag, "Service is Destroyed");
	}

	public class MyBinder extends Binder {
	}

	/**
	 * 添加task进线程池
	 * 
	 * @param task 任务
	 */
	public static void addTask(Task task) {
		if (task != null) {
			task.showProgressDialog();
			// threadPool is null until onCreate has run; a task added before then still shows its
			// dialog but is not queued.
			if (threadPool != null) {
				threadPool.addTask(task);
			}
		}
	}

}
