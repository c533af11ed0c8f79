/*
 * Runs PwdVerifyUtil.zyhUserPwdVerify over the edges of its rule. Mixed letters and digits pass at
 * exactly 6 and 16 characters. Four and 17 characters fail, and so do digits only, letters only,
 * an inner space and null.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The password rule of change password, register and reset: 6-16 letters and digits, both present. */
public class PwdVerifyUtilTest {

	@Test
	public void rule() {
		assertTrue(PwdVerifyUtil.zyhUserPwdVerify("abc123"));
		assertTrue(PwdVerifyUtil.zyhUserPwdVerify("A1b2C3d4E5f6G7h8"));
		assertFalse(PwdVerifyUtil.zyhUserPwdVerify("ab12"));
		assertFalse(PwdVerifyUtil.zyhUserPwdVerify("A1b2C3d4E5f6G7h8i"));
		assertFalse(PwdVerifyUtil.zyhUserPwdVerify("123456"));
		assertFalse(PwdVerifyUtil.zyhUserPwdVerify("abcdef"));
		assertFalse(PwdVerifyUtil.zyhUserPwdVerify("abc 123"));
		assertFalse(PwdVerifyUtil.zyhUserPwdVerify(null));
	}
}
