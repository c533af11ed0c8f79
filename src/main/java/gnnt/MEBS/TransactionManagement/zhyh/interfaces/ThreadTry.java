/*
 * Runs the subclass's work through runTry and catches any Exception it throws, printing the stack
 * trace and logging it under this class name, so such a failure never propagates out of run.
 */
package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 捕获异常的线程：可作为线程启动，也可作为Runnable交给Handler；runTry中抛出的异常只记录日志
 */
public abstract class ThreadTry extends Thread {

	private final String tag = ThreadTry.class.getName();

	/**
	 * 要执行的内容
	 */
	public abstract void runTry() throws Exception;

	@Override
	public void run() {

		try {

			runTry();

		} catch (Exception e) {

			e.printStackTrace();
			GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
		}
	}
}
