/*
 * Runs Tasks on two executors. Normal tasks go to a queued pool whose core size grows by one per
 * submission while more than maxWaitCount tasks wait, and shrinks back once a task finishes with
 * the queue empty. Immediate tasks get their own thread. Both executors log exceptions thrown by
 * tasks.
 */
package gnnt.MEBS.IPostRepVOToUI.threadpool;

import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务线程池。
 * 普通任务排队，由核心线程执行；排队的任务超过 maxWaitCount 时线程数逐个增加，最多到 maxSize，
 * 队列空后多出的线程空闲时结束。needExecuteImmediate() 为 true 的任务不排队，立即在另一个线程中执行。
 */
public class ThreadPool {
	private String mTag = getClass().getName();
	/** 核心线程数 */
	private final int mCoreSize;
	/** 最大线程数 */
	private final int mMaxSize;
	/** 排队任务超过此数时增加线程 */
	private final int mMaxWaitCount;
	/** 排队执行的线程池 */
	private final ThreadPoolExecutor mExecutor;
	/** 立即执行的线程池 */
	private final ThreadPoolExecutor mImmediateExecutor;

	ThreadPool(int coreSize, int maxSize, int maxWaitCount, long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue) {
		mCoreSize = coreSize;
		// ThreadPoolExecutor rejects a maximum below the core size.
		mMaxSize = Math.max(coreSize, maxSize);
		mMaxWaitCount = maxWaitCount;
		mExecutor = new ThreadPoolExecutor(coreSize, mMaxSize, keepAliveTime, unit, workQueue) {
			@Override
			protected void afterExecute(Runnable r, Throwable t) {
				super.afterExecute(r, t);
				logThrowable(t);
				// 队列已空，恢复核心线程数，多出的线程空闲时结束
				synchronized (ThreadPool.this) {
					if (getQueue().isEmpty() && getCorePoolSize() > mCoreSize) {
						setCorePoolSize(mCoreSize);
					}
				}
			}
		};
		// No core threads and a SynchronousQueue: each task is handed to an idle thread or to a
		// new one, and never waits.
		mImmediateExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, keepAliveTime, unit,
				new SynchronousQueue<Runnable>()) {
			@Override
			protected void afterExecute(Runnable r, Throwable t) {
				super.afterExecute(r, t);
				logThrowable(t);
			}
		};
	}

	/**
	 * 添加任务；线程池已退出时丢弃
	 *
	 * @param task 任务
	 */
	public void addTask(Task task) {
		if (task == null) {
			return;
		}
		GnntLog.d(mTag, "addTask " + task.info());
		try {
			if (task.needExecuteImmediate()) {
				mImmediateExecutor.execute(task);
			} else {
				mExecutor.execute(task);
				synchronized (this) {
					int coreSize = mExecutor.getCorePoolSize();
					// Raising the core size makes the executor start a thread for the waiting
					// work. Example: with core 2, max 4 and maxWaitCount 3, once 4 tasks wait the
					// core becomes 3, and it grows to 4 at most.
					if (mExecutor.getQueue().size() > mMaxWaitCount && coreSize < mMaxSize) {
						mExecutor.setCorePoolSize(coreSize + 1);
					}
				}
			}
		} catch (Exception e) {
			GnntLog.e(mTag, "任务被拒绝：" + e);
		}
	}

	/**
	 * 退出线程池：不再接受任务，丢弃排队的任务，正在执行的任务继续执行完
	 */
	public void exit() {
		mExecutor.shutdownNow();
		mImmediateExecutor.shutdownNow();
	}

	private void logThrowable(Throwable t) {
		if (t != null) {
			GnntLog.e(mTag, "任务执行异常：" + t);
		}
	}
}
