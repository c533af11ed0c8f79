/*
 * Runs CheckLogonThread against TestServer for two cycles and checks that both islogon replies
 * succeed. The shared HTTPCommunicate in MemoryData is swapped by reflection for a subclass that
 * records each reply. In finally the thread is stopped and the field is set to null whatever the
 * outcome.
 */
package gnnt.MEBS.FrameWork.zhyh.thread;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.FwTest;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CheckUserResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TestServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The keep-alive and the islogon answer rule: each islogon carries the md5 answer of the NUM the previous
 * reply gave, and the stand-in refuses a wrong answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckLogonThreadTest extends FwTest {

	@Test
	public void islogonAnswersThePreviousNumber() {
		logIn();
		final List<CheckUserResponseVO> replies = new CopyOnWriteArrayList<CheckUserResponseVO>();
		// The recorder casts every reply to CheckUserResponseVO, so only islogon requests may go
		// through it while it is installed.
		ReflectionHelpers.setField(MemoryData.getInstance(), "zHttpCommunicate", new HTTPCommunicate(Constants.ZYHCOMMUNICATE_URL) {
			@Override
			public RepVO getResponseVO(ReqVO reqVO) {
				RepVO repVO = super.getResponseVO(reqVO);
				replies.add((CheckUserResponseVO) repVO);
				return repVO;
			}
		});
		CheckLogonThread thread = new CheckLogonThread();
		thread.start();
		try {
			// The first reply arrives without waiting; the thread then sleeps until interrupted.
			TestServer.waitFor(() -> replies.size() == 1);
			// wake the 30-minute sleep: the next cycle sends the answer to the first NUM
			thread.interrupt();
			TestServer.waitFor(() -> replies.size() == 2);
		} finally {
			// pleaseStop runs in finally so the thread cannot keep polling after the test, even
			// when a wait fails.
			thread.pleaseStop();
			ReflectionHelpers.setField(MemoryData.getInstance(), "zHttpCommunicate", null);
		}
		// A retCode of 0 on the second reply shows the answer to the first reply's NUM was
		// accepted.
		assertEquals(0, replies.get(0).getResult().getRetCode());
		assertEquals(0, replies.get(1).getResult().getRetCode());
	}
}
