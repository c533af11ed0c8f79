/*
 * Builds the order-trading function area for trade mode 4. Each entry control is tied by index to
 * a function key. A tap passes through TradeModeBaseFragment.gotoTradeView, which checks the
 * session and initializes the mode before TimeBargainManager builds the screen. ENTRY_IDS and
 * ENTRY_KEYS must keep equal length and matching order.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.TimeBargain.zhyh.TimeBargainManager;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;

/**
 * 订单（交易模式4）功能区：进入订单模块的交易和交收界面
 */
public class TimeBargainFragment extends TradeModeBaseFragment {

	private static final String[] TIMEBARGAIN_MODES = { "4" };

	/** 入口控件及对应的订单功能 */
	private static final int[] ENTRY_IDS = { R.id.tm_tv_timer_mr, R.id.tm_tv_timer_mc, R.id.tm_tv_timer_cd,
			R.id.tm_tv_timer_tjd, R.id.tm_tv_timer_query, R.id.tm_tv_timer_js_jshq, R.id.tm_tv_timer_js_cxsb,
			R.id.tm_tv_timer_js_sbcx };
	/**
	 * Key i is opened by ENTRY_IDS[i]; for example, the fifth control, tm_tv_timer_query, opens
	 * Trade_Query.
	 */
	private static final E_TimebargainFunctionKey[] ENTRY_KEYS = { E_TimebargainFunctionKey.Trade_Buy,
			E_TimebargainFunctionKey.Trade_Sell, E_TimebargainFunctionKey.Trade_WithDrawOrder,
			E_TimebargainFunctionKey.Trade_ConditionOrder, E_TimebargainFunctionKey.Trade_Query,
			E_TimebargainFunctionKey.Delay_HQ, E_TimebargainFunctionKey.Delay_WithDraw,
			E_TimebargainFunctionKey.Delay_Query };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.t_time_bargain, container, false);

		for (int i = 0; i < ENTRY_IDS.length; i++) {

			// A final copy is made per iteration so that each listener keeps its own key.
			final E_TimebargainFunctionKey functionKey = ENTRY_KEYS[i];

			view.findViewById(ENTRY_IDS[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					gotoTradeView(TIMEBARGAIN_MODES, new TradeViewCreator() {

						@Override
						public Fragment create() {
							return new TimeBargainManager().gotoMainTradeViewByTradeFunctionKey(functionKey);
						}
					});
				}
			});
		}

		return view;
	}
}
