/*
 * Shows the static bank-transfer layout for trade mode 6. It sets no click handlers, so it never
 * calls gotoTradeView or reads mTradeMain.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;

/**
 * 银行转账（交易模式6）功能区；本程序没有接入该交易模块，只显示功能区名称
 */
public class BankInterfaceFragment extends TradeModeBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.t_bank_interface, container, false);
	}
}
