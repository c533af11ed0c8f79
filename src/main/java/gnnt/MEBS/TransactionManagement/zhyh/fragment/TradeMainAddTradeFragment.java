/*
 * Reuses the login form and login flow of TradeLoginFrameFragment. After the base view is built it
 * retitles the screen and shows the back control; the views it touches exist only after the super
 * call.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.TransactionManagement.zhyh.R;

/**
 * 添加交易账户：登录一个新账户，成功后切换到该账户
 */
public class TradeMainAddTradeFragment extends TradeLoginFrameFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);

		mTvTitle.setText(R.string.tm_add_trade_title);
		mTvBack.setVisibility(View.VISIBLE);

		return view;
	}
}
