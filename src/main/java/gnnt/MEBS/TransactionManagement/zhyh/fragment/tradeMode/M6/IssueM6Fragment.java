/*
 * Shows a static layout only, with no listeners, so it never calls gotoTradeView or reads
 * mTradeMain.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;

/**
 * M6投资品功能区；本程序没有接入该交易模块，只显示功能区名称
 */
public class IssueM6Fragment extends TradeModeBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.tm_m6_issue, container, false);
	}
}
