/*
 * Checks that each function key's number falls in the range its name prefix implies. For Sale
 * keys, Trade_ is 1–5, PickBill_ is 6–7, Business_ is 8–10 and BillManagement_ is above 10; for
 * TimeBargain keys, Trade_ is 1–5 and Delay_ is above 5. Any other prefix fails.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh;

import static org.junit.Assert.assertTrue;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;

import org.junit.Test;

public class FunctionKeyTest {

	/** The screens choose their tab group by key value (Sale MainFragment, TimeBargain MainFragment). */
	@Test
	public void keysFallInTheGroupTheirScreensTestFor() {
		for (E_SaleFunctionKey key : E_SaleFunctionKey.values()) {
			int k = key.getKey();
			String name = key.name();
			if (name.startsWith("Trade_")) {
				// The key name is the assertion message, so a failure names the offending key.
				assertTrue(name, k >= 1 && k <= 5);
			} else if (name.startsWith("PickBill_")) {
				assertTrue(name, k == 6 || k == 7);
			} else if (name.startsWith("Business_")) {
				assertTrue(name, k > 7 && k <= 10);
			} else {
				// Everything not matched by the earlier prefixes must be BillManagement_, so a key
				// with a new prefix fails here.
				assertTrue(name, name.startsWith("BillManagement_") && k > 10);
			}
		}
		for (E_TimebargainFunctionKey key : E_TimebargainFunctionKey.values()) {
			int k = key.getKey();
			if (key.name().startsWith("Trade_")) {
				assertTrue(key.name(), k >= 1 && k <= 5);
			} else {
				// Any TimeBargain key that is not Trade_ must be Delay_ with a value above 5.
				assertTrue(key.name(), key.name().startsWith("Delay_") && k > 5);
			}
		}
	}
}
