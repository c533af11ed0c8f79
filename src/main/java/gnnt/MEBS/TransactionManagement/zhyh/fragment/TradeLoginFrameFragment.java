/*
 * Builds the trade-account login form from the market and member lists held by
 * TradeManagementInterface, turns the entered code and password into a TradeMangerVO, and passes
 * it to tradeLoginStart from CommonLoginFragment. On success, loginSkip records the account in
 * MemoryData and adds a TradeMainFragment into the child fragment manager of the registered trade
 * view. Later screens therefore live inside that view's container, and onActivityResult forwards
 * results to whichever child is visible there. The spinner positions index mMarkets and mMembers
 * directly, so both lists must stay in the same order as the adapters built from them.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MoreAcctLoginActivity;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易登录框架：交易管理界面本身。未登录时显示交易账户登录，登录后在其容器中显示交易主界面；
 * 退出交易后也用它显示登录
 */
public class TradeLoginFrameFragment extends CommonLoginFragment {

	protected TextView mTvTitle;
	protected TextView mTvBack;
	protected Spinner mSpnMarket;
	protected Spinner mSpnMember;
	protected EditText mEdtTrade;
	protected EditText mEdtPwd;

	/**
	 * Filled in onCreateView from the trade manager VO. The spinner adapters are built from these
	 * lists in the same order, so a selected position maps straight back to an entry.
	 */
	private List<TradeManagerVO.IMarketInfo> mMarkets = new ArrayList<TradeManagerVO.IMarketInfo>();
	private List<TradeManagerVO.IMemberInfo> mMembers = new ArrayList<TradeManagerVO.IMemberInfo>();

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		// 交易管理界面所在的Activity供各对话框、弹出窗口使用
		if (TradeManagementInterface.getInstance().getTradeView() == this) {
			MemoryData.getInstance().setContext(activity);
		}
	}

	/**
	 * 交易模块的页面在本页面的容器中，结果转给容器中可见的页面
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Each visible child gets the same request code, result code and data. Null entries and
		// hidden children are skipped, and a null list is skipped as a whole.
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment f : fragments) {
				if (f != null && f.isVisible()) {
					f.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.t_trade_login, container, false);

		mTvTitle = (TextView) view.findViewById(R.id.t_title_center);
		mTvBack = (TextView) view.findViewById(R.id.t_title_Left);
		mSpnMarket = (Spinner) view.findViewById(R.id.tm_spn_market);
		mSpnMember = (Spinner) view.findViewById(R.id.tm_spn_member);
		mEdtTrade = (EditText) view.findViewById(R.id.tm_edt_trade_code);
		mEdtPwd = (EditText) view.findViewById(R.id.tm_edt_trade_pwd);

		// The VO or either of its lists may be missing; the local lists then stay empty, and the
		// checks in getLoginTrade handle that.
		TradeManagerVO tradeManagerVO = TradeManagementInterface.getInstance().getTradeManagerVO();

		if (tradeManagerVO != null && tradeManagerVO.getMarketList() != null) {
			mMarkets.addAll(tradeManagerVO.getMarketList());
		}
		if (tradeManagerVO != null && tradeManagerVO.getMyMemberInfos() != null) {
			mMembers.addAll(tradeManagerVO.getMyMemberInfos());
		}

		List<String> marketNames = new ArrayList<String>();
		for (TradeManagerVO.IMarketInfo market : mMarkets) {
			marketNames.add(market.getName());
		}
		mSpnMarket.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				marketNames));

		// An empty member list hides the member spinner, so the user only chooses a market.
		if (mMembers.isEmpty()) {

			mSpnMember.setVisibility(View.GONE);

		} else {

			List<String> memberNames = new ArrayList<String>();
			for (TradeManagerVO.IMemberInfo member : mMembers) {
				memberNames.add(member.getName());
			}
			mSpnMember.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
					memberNames));
		}

		view.findViewById(R.id.tm_btn_login).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A null VO means validation has already shown a toast, so no login is started.
				TradeMangerVO vo = getLoginTrade();

				if (vo != null) {
					tradeLoginStart(vo);
				}
			}
		});

		mTvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opened as its own MoreAcctLoginActivity, the screen closes that activity; when
				// embedded, it pops the back stack of the inherited fragmentManager.
				if (getActivity() instanceof MoreAcctLoginActivity) {
					getActivity().finish();
				} else {
					fragmentManager.popBackStack();
				}
			}
		});

		return view;
	}

	/**
	 * 按输入生成要登录的账户，输入不全时提示并返回null
	 */
	protected TradeMangerVO getLoginTrade() {

		// The code is trimmed, but the password is taken exactly as typed, so surrounding spaces
		// stay part of it.
		String trade = mEdtTrade.getText().toString().trim();
		String pwd = mEdtPwd.getText().toString();

		// Checks run in the order market, code, password and stop at the first failure, so only
		// one toast is shown.
		if (mMarkets.isEmpty()) {
			Toast.makeText(getActivity(), R.string.t_select_hint_market, Toast.LENGTH_SHORT).show();
			return null;
		}
		if (TextUtils.isEmpty(trade)) {
			Toast.makeText(getActivity(), R.string.t_please_select_trader, Toast.LENGTH_SHORT).show();
			return null;
		}
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(getActivity(), R.string.t_trader_pwd_hint, Toast.LENGTH_SHORT).show();
			return null;
		}

		// The selected spinner position indexes mMarkets directly; for example, choosing the third
		// name gives mMarkets.get(2).
		TradeManagerVO.IMarketInfo market = mMarkets.get(mSpnMarket.getSelectedItemPosition());

		TradeMangerVO vo = new TradeMangerVO();
		// The numeric market id is stored as decimal text; for example, 12 becomes "12".
		vo.setMarketId(Integer.toString(market.getMarketID()));
		vo.setMarketNm(market.getName());
		vo.setSupportM6(market.isSupportM6());
		vo.setTrade(trade);
		vo.setTradePwd(pwd);

		// Without members, no member name is set and the id is the fixed text "-1"; otherwise the
		// chosen member's numeric id is written as text.
		if (mMembers.isEmpty()) {
			vo.setMemberId("-1");
		} else {
			TradeManagerVO.IMemberInfo member = mMembers.get(mSpnMember.getSelectedItemPosition());
			vo.setMemberId(Long.toString(member.getMemberID()));
			vo.setMemberNm(member.getName());
		}
		return vo;
	}

	/**
	 * 登录成功：记入已登录账户，在交易管理界面中显示该账户的交易主界面
	 */
	@Override
	protected void loginSkip() {

		// Keyed by the account's unique tag, so logging in again with the same account replaces
		// the earlier entry. The same tag is passed below as the tradeTag argument, so both refer
		// to this entry.
		MemoryData.getInstance().getLoginTradesMap().put(mTraderVO.getTradeUniqueTag(), mTradeExtVO);

		TradeMainFragment tradeMainFragment = new TradeMainFragment();

		Bundle args = new Bundle();
		args.putString("tradeTag", mTraderVO.getTradeUniqueTag());
		args.putBoolean("isLoadMode", true);
		tradeMainFragment.setArguments(args);

		// 登录过多个账户且都未绑定时，提示开通多账户绑定
		if (TradeUtils.tradesQuerySharedPreferences2(getActivity(), TradeUtils.TRADE_BIND_LOCAL).isEmpty()
				&& TradeUtils.tradesQuerySharedPreferences2(getActivity(), TradeUtils.TRADE_LOGIN_LOCAL).size() > 1) {
			tradeMainFragment.setDisplayBindTipDialog(true);
		}

		// Added to the trade view's child fragment manager rather than this fragment's, so the
		// main screen appears in the trade view's container even when login ran from the
		// add-account screen or a separate activity.
		TradeUtils.addFragmentShowOperty(tradeMainFragment, TradeManagementInterface.getInstance().getTradeView()
				.getChildFragmentManager(), 0);

		// The separate login activity is closed only after the main screen has been added to the
		// trade view.
		if (getActivity() instanceof MoreAcctLoginActivity) {
			getActivity().finish();
		}
	}
}
