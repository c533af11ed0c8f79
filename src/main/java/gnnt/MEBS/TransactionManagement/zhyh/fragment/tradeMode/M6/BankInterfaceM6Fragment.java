/*
 * Shows the static deposit and withdrawal layout and shows the in-out entry only when the IS_SHOW
 * argument is true. The arguments bundle must be set before the view is created.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;

/**
 * M6出入金功能区（参数IS_SHOW：交易员能否出入金）；本程序没有接入M6出入金模块，只显示功能区名称
 */
public class BankInterfaceM6Fragment extends TradeModeBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.tm_m6_bank_interface, container, false);

		// A missing IS_SHOW key reads as false, so the entry stays hidden.
		view.findViewById(R.id.tm_tv_out_in).setVisibility(
				getArguments().getBoolean("IS_SHOW") ? View.VISIBLE : View.GONE);

		return view;
	}
}
