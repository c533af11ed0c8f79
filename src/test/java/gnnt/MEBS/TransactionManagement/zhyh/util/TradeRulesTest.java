/*
 * Checks the trade rules through static helpers only, with no activity. The first test covers DES
 * under a protection password. The second covers how a check_user return code, the trade mode
 * string and a boolean flag decide whether a mode keeps its right and whether the trader must log
 * in again.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules the trade tab rests on: the bound account's password under the protection password, and how a
 * check_user return code decides "log in again" versus "no right in this trade mode".
 */
@RunWith(RobolectricTestRunner.class)
public class TradeRulesTest {

	@Test
	public void protectionPasswordDesRoundTrip() {
		// The plain text is an account and its password joined by a comma, encoded under the
		// password 246810.
		String stored = DES.encode("910000000001,111111", "246810");

		assertEquals("910000000001,111111", DES.decode(stored, "246810"));
		// A wrong password gives null rather than an exception, so callers must check the result
		// for null.
		assertNull(DES.decode(stored, "135790"));
		// Text that was never encoded also gives null instead of throwing.
		assertNull(DES.decode("not a cipher", "246810"));
	}

	@Test
	public void modePermissionAndInvalidSession() {
		// only the no-permission code takes a mode's right away; session codes ask for a new login
		assertFalse(TradeUtils.tradeModePermission("4", TradeUtils.NO_PERMISSION, false));
		// Session codes such as -101 and -1 leave the mode's right in place.
		assertTrue(TradeUtils.tradeModePermission("4", -101, false));
		assertTrue(TradeUtils.tradeModePermission("1", -1, false));

		// each module's own session codes: Sale -1008, TimeBargain -108; M6 and other modes -101/-103
		assertTrue(TradeLoginUtil.isTraderUserInvalid(-1008, "8", false));
		// -1008 is read as an invalid session in mode 8 but not in mode 4.
		assertFalse(TradeLoginUtil.isTraderUserInvalid(-1008, "4", false));
		assertTrue(TradeLoginUtil.isTraderUserInvalid(-108, "4", false));
		// With the last argument true, -108 in mode 4 is no longer read as an invalid session.
		assertFalse(TradeLoginUtil.isTraderUserInvalid(-108, "4", true));
		assertTrue(TradeLoginUtil.isTraderUserInvalid(-103, "9", false));
		// The no-permission code does not ask for a new login in mode 1.
		assertFalse(TradeLoginUtil.isTraderUserInvalid(TradeUtils.NO_PERMISSION, "1", false));
	}
}
