/*
 * Follows a reply from a pool thread to a screen's listener. ReplyTask runs on a ThreadPool worker
 * and hands its RepVO to the Screen's PostRepVOToUIHandler. The handler delivers it to the
 * listener only when the main looper runs. The latch lets the test wait for the worker, and idling
 * the Robolectric main looper then releases the posted message.
 */
package gnnt.MEBS.IPostRepVOToUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskDeliveryTest {

	/** A screen as the BaseActivity/BaseFragment classes build it. */
	private static class Screen implements IPostRepVOToUI {
		final PostRepVOToUIHandler handler = new PostRepVOToUIHandler();
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		@Override
		public void postRepVOToUI(RepVO repVO) {
			handler.postRepVOToUI(repVO);
		}

		@Override
		public Activity getActivity() {
			return activity;
		}
	}

	/** Like the modules' CommunicateTask: closes the dialog and posts the reply from the pool thread. */
	private static class ReplyTask extends Task {
		final RepVO repVO = new RepVO();
		/**
		 * Counted down right after posting, so awaiting it proves run finished on the worker
		 * without waiting for delivery.
		 */
		final CountDownLatch done = new CountDownLatch(1);

		ReplyTask(IPostRepVOToUI postRepVOToUI) {
			super(postRepVOToUI);
		}

		@Override
		public void run() {
			// Guarded because a task may run without a dialog, as the late task does since it
			// never calls showProgressDialog.
			if (dialog != null) {
				dialog.dismiss();
			}
			postRepVOToUI.postRepVOToUI(repVO);
			done.countDown();
		}

		boolean dialogShowing() {
			return dialog != null && dialog.isShowing();
		}
	}

	/** The pool runs the task off the main thread; the reply reaches the listener on the main looper, and not after the listener is cleared. */
	@Test
	public void replyReachesListenerOnMainLooper() throws Exception {
		Screen screen = new Screen();
		final List<RepVO> received = new ArrayList<RepVO>();
		final List<Thread> threads = new ArrayList<Thread>();
		screen.handler.setOnReceiveRepVOListener(new OnReceiveRepVOListener() {
			@Override
			public void onReceiveRepVO(RepVO repVO) {
				received.add(repVO);
				threads.add(Thread.currentThread());
			}
		});
		ThreadPool pool = ThreadPoolFactory.newDynamicThreadPool(2, 4, 100, 2, TimeUnit.MINUTES,
				new ArrayBlockingQueue<Runnable>(100));

		ReplyTask task = new ReplyTask(screen);
		task.showProgressDialog();
		assertTrue(task.dialogShowing());
		pool.addTask(task);
		assertTrue(task.done.await(10, TimeUnit.SECONDS));
		// Nothing has arrived yet, even though run has finished, because the main looper has not
		// run.
		assertTrue(received.isEmpty());
		// Running the queued main-looper messages is what delivers the reply.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(task.repVO, received.get(0));
		assertSame(Looper.getMainLooper().getThread(), threads.get(0));
		// run dismissed the dialog that was shown before the task was queued.
		assertFalse(task.dialogShowing());

		// Type 2: no progress dialog.
		ReplyTask quiet = new ReplyTask(screen);
		quiet.setDialogType(2);
		quiet.showProgressDialog();
		assertFalse(quiet.dialogShowing());

		// A cleared listener (onDestroy) drops the reply.
		screen.handler.setOnReceiveRepVOListener(null);
		ReplyTask late = new ReplyTask(screen);
		pool.addTask(late);
		assertTrue(late.done.await(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		// Still one: the late reply was posted, but with the listener cleared it was never
		// delivered.
		assertEquals(1, received.size());
		// Stops the pool's workers so they do not outlive the test.
		pool.exit();
	}
}
