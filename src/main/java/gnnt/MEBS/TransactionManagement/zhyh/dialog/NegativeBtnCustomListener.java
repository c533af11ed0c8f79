/*
 * Handles both buttons of the invalid-account dialog and its dismissal. The positive button clears
 * the fragment back stack and logs the same account in again. Any other button drops the account
 * from MemoryData's login map, then switches to another logged-in account or leaves trading when
 * none is left. Dismissal clears DialogControl's static dialog, so the next invalid account can
 * show a dialog.
 */
package gnnt.MEBS.TransactionManagement.zhyh.dialog;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;

import java.util.Iterator;
import java.util.Map;

/**
 * 账户失效对话框的按钮处理：重新登录该账户；不重新登录时该账户退出
 */
public class NegativeBtnCustomListener implements DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener {

	private TradeMangerExtVO trade;
	private TradeMainFragment tradeMainFragment;

	public NegativeBtnCustomListener(TradeMangerExtVO trade, TradeMainFragment tradeMainFragment) {

		this.trade = trade;
		this.tradeMainFragment = tradeMainFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Only the positive button starts a new login; the negative button, or any other value of
		// which, treats the account as logged out.
		if (which == DialogInterface.BUTTON_POSITIVE) {

			// 回到交易主界面后重新登录
			FragmentManager fragmentManager = tradeMainFragment.getFragmentManager();
			// The fragment manager is null when the fragment is not attached, and in that case
			// only the login is started.
			if (fragmentManager != null) {
				// Passing null with the inclusive flag pops every entry, so the user sees the main
				// trading screen again before the login runs.
				fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			tradeMainFragment.traderLogin(trade.getTradeVO());

		} else {

			Map<String, TradeMangerExtVO> loginsMap = MemoryData.getInstance().getLoginTradesMap();
			// The account is removed before a replacement is picked, so it can never be chosen as
			// nextTag.
			loginsMap.remove(trade.getTradeVO().getTradeUniqueTag());

			String nextTag = null;
			synchronized (loginsMap) {
				Iterator<String> iterator = loginsMap.keySet().iterator();
				// Takes whichever key the map yields first; the order depends on the map type held
				// by MemoryData.
				if (iterator.hasNext()) {
					nextTag = iterator.next();
				}
			}

			if (nextTag == null) {
				tradeMainFragment.tradeExit();
			} else {
				tradeMainFragment.initDataLoadMode(nextTag);
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		DialogControl.setGlobalDialog(null);
	}
}
