/*
 * Shows a menu of seven query entries, and tapping one opens the matching query screen on top of
 * it. Clicks do nothing until MemoryData reports that initialization has finished. The chosen
 * fragment is added to sub_container through the parent fragment's manager and pushed on the back
 * stack, so Back returns here. It is also recorded in MemoryData as the current fragment.
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;

public class QueryMainFragment extends BaseFragment {
	public static final String TAG = "QueryMainFragment";
	private TextView mTvFundInfo;
	private TextView mTvCommodityInfo;
	private TextView mTvTradeInfo;
	private TextView mTvOrderInfo;
	private TextView mTvHoldingInfo;
	private TextView mTvHoldPositionByPrice;
	private TextView mTvConditionOrder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.t_fragment_query, container, false);
		mTvFundInfo = (TextView) view.findViewById(R.id.tv_fund_info);
		mTvCommodityInfo = (TextView) view.findViewById(R.id.tv_commodity_info);
		mTvTradeInfo = (TextView) view.findViewById(R.id.tv_trade_info);
		mTvOrderInfo = (TextView) view.findViewById(R.id.tv_order_info);
		mTvHoldingInfo = (TextView) view.findViewById(R.id.tv_holding_info);
		mTvHoldPositionByPrice = (TextView) view.findViewById(R.id.tv_hold_position_by_price);
		mTvConditionOrder = (TextView) view.findViewById(R.id.tv_condition_order);
		mTvFundInfo.setOnClickListener(onClickListener);
		mTvCommodityInfo.setOnClickListener(onClickListener);
		mTvTradeInfo.setOnClickListener(onClickListener);
		mTvOrderInfo.setOnClickListener(onClickListener);
		mTvHoldingInfo.setOnClickListener(onClickListener);
		mTvHoldPositionByPrice.setOnClickListener(onClickListener);
		mTvConditionOrder.setOnClickListener(onClickListener);
		return view;
	}

	/**
	 * Each of the seven views registered above maps to one branch, so fragment is never null for
	 * them.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(MemoryData.getInstance().initIsFinish()) {
				// Uses the parent fragment's manager because this menu is itself nested inside
				// another fragment.
				FragmentTransaction transaction = getParentFragment().getFragmentManager().beginTransaction();
				BaseFragment fragment = null;
				int id = v.getId();
				if (id == R.id.tv_fund_info) {
					fragment = new FundFragment();
				} else if (id == R.id.tv_commodity_info) {
					fragment = new CommodityQueryFragment();
				} else if (id == R.id.tv_trade_info) {
					fragment = new TradeQueryFragment();
				} else if (id == R.id.tv_order_info) {
					fragment = new OrderQueryFragment();
				} else if (id == R.id.tv_holding_info) {
					fragment = new HoldingFragment();
				} else if (id == R.id.tv_hold_position_by_price) {
					fragment = new HoldPositionByPriceFragment();
				} else if (id == R.id.tv_condition_order) {
					fragment = new ConditionOrderQueryFragment();
				}
				// Using add rather than replace keeps this menu beneath the new screen. The back
				// stack entry is what OrderQueryFragment's back button pops.
				transaction.add(R.id.sub_container, fragment);
				transaction.addToBackStack("QueryMainFragment");
				transaction.commit();
				// Marks the newly opened screen as the current one in MemoryData.
				MemoryData.getInstance().setCurFragment(fragment);
			}
		}
	};
}
