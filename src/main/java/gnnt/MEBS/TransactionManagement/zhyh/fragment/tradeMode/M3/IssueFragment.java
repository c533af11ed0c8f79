/*
 * Builds the spot-trading function area by wiring each entry control to a sale function key. A tap
 * goes through TradeModeBaseFragment.gotoTradeView to open the matching SaleManager screen for
 * trade mode 1 or 8. The two entry arrays are parallel: entry i opens key i, so they must keep the
 * same length and order. The web bill-management entry, which displayWebUrlFragment can reveal,
 * opens a page for the module id of the account's first mode 1 or 8.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.Sale.SaleManager;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;

/**
 * 投资品（交易模式1、8）功能区：进入现货模块的交易、提货、发行和单据管理界面
 */
public class IssueFragment extends TradeModeBaseFragment {

	/**
	 * Passed to gotoTradeView, which uses the first of the account's modes that matches either id.
	 */
	private static final String[] ISSUE_MODES = { "1", "8" };

	/** 入口控件及对应的现货功能 */
	private static final int[] ENTRY_IDS = { R.id.tm_tv_issue_mr, R.id.tm_tv_issue_mc, R.id.tm_tv_issue_cd,
			R.id.tm_tv_issue_ca, R.id.tm_tv_issue_query, R.id.tm_tv_issue_pick_all, R.id.tm_tv_issue_pick_selected,
			R.id.tm_tv_issue_fx_sg, R.id.tm_tv_issue_fx_ps, R.id.tm_tv_issue_fx_query, R.id.tm_tv_issue_th_zc,
			R.id.tm_tv_issue_th_gh, R.id.tm_tv_issue_th_hdcx, R.id.tm_tv_issue_th_fycx };
	/**
	 * Parallel to ENTRY_IDS by index; for example, ENTRY_IDS[2], tm_tv_issue_cd, opens
	 * Trade_WithDrawOrder.
	 */
	private static final E_SaleFunctionKey[] ENTRY_KEYS = { E_SaleFunctionKey.Trade_Buy,
			E_SaleFunctionKey.Trade_Sell, E_SaleFunctionKey.Trade_WithDrawOrder, E_SaleFunctionKey.Trade_Inventory,
			E_SaleFunctionKey.Trade_Query, E_SaleFunctionKey.PickBill_AllCommodity,
			E_SaleFunctionKey.PickBill_SelectedCommodity, E_SaleFunctionKey.Business_Subscribe,
			E_SaleFunctionKey.Business_SPO, E_SaleFunctionKey.Business_Query,
			E_SaleFunctionKey.BillManagement_Register, E_SaleFunctionKey.BillManagement_Transfer,
			E_SaleFunctionKey.BillManagement_BillQuery, E_SaleFunctionKey.BillManagement_FeeQuery };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.t_issue, container, false);

		for (int i = 0; i < ENTRY_IDS.length; i++) {

			// A final copy is made per iteration so that each listener keeps its own key.
			final E_SaleFunctionKey functionKey = ENTRY_KEYS[i];

			view.findViewById(ENTRY_IDS[i]).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					gotoTradeView(ISSUE_MODES, new TradeViewCreator() {

						@Override
						public Fragment create() {
							// SaleManager is asked for a screen only inside the creator, so this
							// runs after the mode's session check and initialization.
							return new SaleManager().gotoMainTradeViewByFunctionKey(functionKey);
						}
					});
				}
			});
		}

		// 单据管理网页
		view.findViewById(R.id.tm_tv_th_webUrl_view).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				gotoTradeView(ISSUE_MODES, new TradeViewCreator() {

					@Override
					public Fragment create() {
						return new SaleManager().gotoBillManagementWeb(issueModuleId());
					}
				});
			}
		});

		return view;
	}

	/**
	 * Scans the mode list in the same order as gotoTradeView, so it finds the same mode entry that
	 * passed the session check.
	 */
	private String issueModuleId() {

		for (TradeModeVO modeVO : mTradeMain.getCurrentTrade().getModeList()) {
			if ("1".equals(modeVO.getTradeModeId()) || "8".equals(modeVO.getTradeModeId())) {
				return modeVO.getModuleId();
			}
		}
		return null;
	}
}
