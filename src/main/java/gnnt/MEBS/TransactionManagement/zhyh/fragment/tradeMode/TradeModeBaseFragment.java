/*
 * Shared logic for the function areas inside TradeMainFragment: subclasses call gotoTradeView with
 * the trade modes they serve and a creator for the module screen. The mode is picked from the
 * current account on the UI thread. The session check and module initialization then run on a
 * ThreadTry thread, and the screen is built and added back on the Handler's thread. setTradeMain
 * must be called before any entry is tapped.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

import java.util.Arrays;

/**
 * 交易主界面中一种交易模式的功能区
 */
public abstract class TradeModeBaseFragment extends Fragment {

	protected TradeMainFragment mTradeMain;
	/**
	 * Bound to the creating thread's looper; it carries the final fragment transaction back from
	 * the background thread.
	 */
	private Handler handler = new Handler();

	/**
	 * 生成交易模块的界面
	 */
	protected interface TradeViewCreator {

		Fragment create();
	}

	public void setTradeMain(TradeMainFragment tradeMain) {

		mTradeMain = tradeMain;
	}

	/**
	 * 单据管理改为网页：隐藏原生的单据管理入口，显示网页入口
	 */
	public void displayWebUrlFragment() {

		View view = getView();

		// Does nothing before the view exists or after it is destroyed, or when the layout lacks
		// either entry.
		if (view == null) {
			return;
		}

		View nativeEntries = view.findViewById(R.id.tm_tv_issue_th_manager);
		View webEntry = view.findViewById(R.id.tm_tv_th_webUrl_view);

		if (nativeEntries != null && webEntry != null) {
			nativeEntries.setVisibility(View.GONE);
			webEntry.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 进入交易模块：校验当前账户在该交易模式的会话（失败时提示），初始化模块后在交易管理界面中显示其界面
	 *
	 * @param tradeModeIds 功能区对应的交易模式，取账户有的第一种
	 * @param creator 生成交易模块界面
	 */
	protected void gotoTradeView(String[] tradeModeIds, final TradeViewCreator creator) {

		TradeMangerExtVO trade = mTradeMain.getCurrentTrade();
		TradeModeVO modeVO = null;

		// The account's mode order decides the pick; for example, with modes ["8", "1"] and ids
		// {"1", "8"}, the "8" entry is used.
		for (TradeModeVO vo : trade.getModeList()) {
			if (Arrays.asList(tradeModeIds).contains(vo.getTradeModeId())) {
				modeVO = vo;
				break;
			}
		}

		// An account with none of the listed modes ignores the tap.
		if (modeVO == null) {
			return;
		}

		final TradeModeVO checkModeVO = modeVO;

		new ThreadTry() {

			@Override
			public void runTry() {

				// A null result stops the flow, so nothing is initialized or shown.
				if (mTradeMain.queryMemoryDataTradeMode(checkModeVO) == null) {
					return;
				}

				// Runs on the background thread before the creator, so the module is ready when
				// its screen is built.
				mTradeMain.initTradeModeInterface(checkModeVO.getTradeModeId());

				handler.post(new ThreadTry() {

					@Override
					public void runTry() {

						// The area may have been detached during the check; no screen is then
						// added.
						if (getActivity() != null) {
							// The screen goes into TradeMainFragment's fragment manager, not this
							// area's.
							TradeUtils.addFragmentShowOperty(creator.create(), mTradeMain.getFragmentManager(), 1);
						}
					}
				});
			}
		}.start();
	}
}
