/*
 * Only way to build a ThreadPool, whose constructor is package-private. The arguments pass through
 * unchanged.
 */
package gnnt.MEBS.IPostRepVOToUI.threadpool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工厂
 */
public class ThreadPoolFactory {

	private ThreadPoolFactory() {
	}

	/**
	 * 创建动态线程池
	 *
	 * @param coreSize 核心线程数
	 * @param maxSize 最大线程数
	 * @param maxWaitCount 排队任务超过此数时增加线程（最多到 maxSize）
	 * @param keepAliveTime 多出的线程的空闲存活时间
	 * @param unit keepAliveTime 的单位
	 * @param workQueue 任务队列
	 * @return 线程池
	 */
	public static ThreadPool newDynamicThreadPool(int coreSize, int maxSize, int maxWaitCount,
			long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
		// ThreadPool raises maxSize to coreSize when it is smaller. With a bounded workQueue that
		// is full and threads at maxSize, further tasks are rejected and only logged.
		return new ThreadPool(coreSize, maxSize, maxWaitCount, keepAliveTime, unit, workQueue);
	}
}
