/*
 * Login screen for one account already saved in the login store, named by the tradeTag argument.
 * It reuses the layout of TradeLoginFrameFragment but hides the market and member pickers, shows
 * the market name, and locks the trader field. So only the password is entered, and getLoginTrade
 * hands the stored account over with that password set.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * 指定账户登录：登录过的未绑定账户（参数tradeTag），只需输入交易密码
 */
public class AppointTradeLoginFragment extends TradeLoginFrameFragment {

	private TradeMangerVO mAppointTrade;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The superclass inflates the view and sets mTvTitle, mSpnMarket, mEdtTrade and the other
		// inherited fields, so it must run before they are used.
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// The arguments must hold a tradeTag for an account in the login store; the lines below
		// use the result without a null check.
		mAppointTrade = TradeUtils.tradesQuerySharedPreferences(getActivity(), getArguments().getString("tradeTag"),
				TradeUtils.TRADE_LOGIN_LOCAL);

		mTvTitle.setText(R.string.t_trader_login_title);
		mTvBack.setVisibility(View.VISIBLE);

		mSpnMarket.setVisibility(View.GONE);
		mSpnMember.setVisibility(View.GONE);

		TextView tvMarket = (TextView) view.findViewById(R.id.tm_tv_bind_market);
		tvMarket.setVisibility(View.VISIBLE);
		tvMarket.setText(mAppointTrade.getMarketNm());

		mEdtTrade.setText(mAppointTrade.getTrade());
		mEdtTrade.setEnabled(false);

		return view;
	}

	@Override
	protected TradeMangerVO getLoginTrade() {

		String pwd = mEdtPwd.getText().toString();

		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(getActivity(), R.string.t_trader_pwd_hint, Toast.LENGTH_SHORT).show();
			// Returning null means no account is handed over for login while the password is
			// empty.
			return null;
		}

		// The password goes into the stored object itself, so it stays there after this call.
		mAppointTrade.setTradePwd(pwd);
		return mAppointTrade;
	}
}
