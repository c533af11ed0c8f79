/*
 * Hosts the trading screen: a header with market name and user ID, a RadioGroup navigation bar,
 * and a content area where one child fragment is shown at a time. The function key from the
 * arguments decides which half of the navigation buttons is visible and which button starts
 * checked. Checking a button makes the listener find or create that button's child fragment by
 * tag, and showFragment hides every other child. showFragment also records the current fragment in
 * MemoryData and, while MemoryData has not finished initialising, shows the parent
 * ManagerFragment's progress dialog, so the parent must be a ManagerFragment.
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;

import java.util.Iterator;
import java.util.List;

/**
 * 主界面(整个交易界面的容器)
 */
public class MainFragment extends BaseFragment {
	public static final String TAG = MainFragment.class.getSimpleName();

	private View mView;

	/**
	 * Kept from onCreate so initView can tell a fresh creation from a restore; the default tab is
	 * checked only on a fresh creation.
	 */
	private Bundle savedInstanceState;

	private ImageButton mBtnBack;
	public RadioGroup mRgNav;

	/**
	 * Entry point chosen by the caller through the "functionKey" argument; initView dereferences
	 * it without a null check.
	 */
	private E_TimebargainFunctionKey mFunctionKey;
	private TextView tvMarket;
	private TextView tvUserID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Read only when arguments exist, so a MainFragment created without a bundle leaves
			// this null.
			mFunctionKey = ((E_TimebargainFunctionKey) bundle.getSerializable("functionKey"));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.t_fragment_main, container, false);
		initView();
		return mView;
	}

	@Override
	public void initData() {
		super.initData();
		// The loop stops at the first visible child, calls initData on it and returns; hidden
		// children are skipped, and an empty list does nothing.
		List<Fragment> fragments = mChildFragmentManager.getFragments();
		if (fragments != null) {
			Iterator iterator = fragments.iterator();
			Fragment fragment;
			do {
				if (!iterator.hasNext())
					return;
				fragment = (Fragment) iterator.next();
			} while (!fragment.isVisible());
			((BaseFragment) fragment).initData();
		}
	}

	private void initView() {
		tvMarket = ((TextView) mView.findViewById(R.id.tv_market));
		tvUserID = ((TextView) mView.findViewById(R.id.tv_user_id));
		mBtnBack = ((ImageButton) mView.findViewById(R.id.imgBtn_Back));
		mRgNav = ((RadioGroup) mView.findViewById(R.id.rg_nav));

		this.tvMarket.setText(MemoryData.getInstance().getMarketName());
		this.tvUserID.setText(MemoryData.getInstance().getUserID());

		// The listener must be attached before the default button is checked below, because that
		// check is what adds and shows the first child fragment.
		this.mRgNav.setOnCheckedChangeListener(onCheckedChangeListener);
		this.mBtnBack.setOnClickListener(onClickListener);

		// Keys up to 5 show only the first five children (0 to 4), and larger keys show only
		// children from index 5 on; for example key 3 shows indexes 0 to 4 and hides the rest with
		// View.GONE (8).
		if (this.mFunctionKey.getKey() <= 5) {
			for (int i = 0; i < this.mRgNav.getChildCount(); i++) {
				if (i < 5)
					this.mRgNav.getChildAt(i).setVisibility(0);
				else
					this.mRgNav.getChildAt(i).setVisibility(8);
			}
		} else {
			for (int i = 0; i < this.mRgNav.getChildCount(); i++) {
				if (i >= 5)
					this.mRgNav.getChildAt(i).setVisibility(0);
				else {
					this.mRgNav.getChildAt(i).setVisibility(8);
				}
			}
		}
		// On a restore the child fragments come back with the fragment manager, so no default
		// button is checked here.
		if (this.savedInstanceState == null) {
			// Stays 0 when the key matches none of the listed entries.
			int checkboxId = 0;
			if (this.mFunctionKey == E_TimebargainFunctionKey.Trade_Buy) {
				checkboxId = R.id.rdBtn_buy;

			} else if (this.mFunctionKey == E_TimebargainFunctionKey.Trade_Sell) {
				checkboxId = R.id.rdBtn_sell;

			} else if (this.mFunctionKey == E_TimebargainFunctionKey.Trade_WithDrawOrder) {
				checkboxId = R.id.rdBtn_withdraw_order;

			} else if (this.mFunctionKey == E_TimebargainFunctionKey.Trade_ConditionOrder) {
				checkboxId = R.id.rdBtn_condition_order;

			} else if (this.mFunctionKey == E_TimebargainFunctionKey.Trade_Query) {
				checkboxId = R.id.rdBtn_query;

			} else if (this.mFunctionKey == E_TimebargainFunctionKey.Delay_HQ) {
				checkboxId = R.id.rdBtn_delay_hq;

			} else if (this.mFunctionKey == E_TimebargainFunctionKey.Delay_WithDraw) {
				checkboxId = R.id.rdBtn_withdraw_delay;

			} else if (this.mFunctionKey == E_TimebargainFunctionKey.Delay_Query) {
				checkboxId = R.id.rdBtn_delay_query;

			}
			((RadioButton) this.mView.findViewById(checkboxId)).setChecked(true);
		}
	}

	/**
	 * Each branch looks up its child by a fixed tag and adds it to flContent only if missing, so
	 * each screen is created once and later selections reuse it.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int btnId) {
			if (btnId == R.id.rdBtn_buy) {
				// Buy and sell share one OrderFragment under the tag "OrderFragment"; only the
				// direction passed to setCurBuySell differs.
				OrderFragment orderFragment = (OrderFragment) mChildFragmentManager
						.findFragmentByTag("OrderFragment");
				if (orderFragment == null) {
					orderFragment = new OrderFragment();
					// The add is committed before showFragment commits its own transaction, and
					// pending transactions run in commit order, so the add is applied before the
					// hide/show.
					mChildFragmentManager.beginTransaction()
							.add(R.id.flContent, orderFragment, "OrderFragment")
							.commitAllowingStateLoss();
				}
				// Buy passes 1 and sell passes 2 to the shared order screen before it is shown.
				orderFragment.setCurBuySell((short) 1);
				MainFragment.this.showFragment(orderFragment);
			} else if (btnId == R.id.rdBtn_sell) {
				OrderFragment orderFragment = (OrderFragment) mChildFragmentManager
						.findFragmentByTag("OrderFragment");
				if (orderFragment == null) {
					orderFragment = new OrderFragment();
					mChildFragmentManager.beginTransaction()
							.add(R.id.flContent, orderFragment, "OrderFragment")
							.commitAllowingStateLoss();
				}
				orderFragment.setCurBuySell((short) 2);
				MainFragment.this.showFragment(orderFragment);
			} else if (btnId == R.id.rdBtn_withdraw_order) {
				// The tag string here must match the one used in the add below exactly, or a
				// second instance would be added on the next selection.
				WithdrawOrderFragment mWithdrawFragment = (WithdrawOrderFragment) mChildFragmentManager
						.findFragmentByTag("WithDrawOrderFragment");
				if (mWithdrawFragment == null) {
					mWithdrawFragment = new WithdrawOrderFragment();
					mChildFragmentManager.beginTransaction()
							.add(R.id.flContent, mWithdrawFragment, "WithDrawOrderFragment").commit();
				}
				MainFragment.this.showFragment(mWithdrawFragment);
			} else if (btnId == R.id.rdBtn_condition_order) {
				ConditionOrderFragment mConOrderFragment = (ConditionOrderFragment) mChildFragmentManager
						.findFragmentByTag("ConditionOrderFragment");
				if (mConOrderFragment == null) {
					mConOrderFragment = new ConditionOrderFragment();
					mChildFragmentManager
							.beginTransaction()
							.add(R.id.flContent, mConOrderFragment, "ConditionOrderFragment")
							.commit();
				}
				MainFragment.this.showFragment(mConOrderFragment);
			} else if (btnId == R.id.rdBtn_query) {
				QueryMainFragment mQueryFragment = (QueryMainFragment) mChildFragmentManager
						.findFragmentByTag("QueryMainFragment");
				if (mQueryFragment == null) {
					mQueryFragment = new QueryMainFragment();
					mChildFragmentManager.beginTransaction()
							.add(R.id.flContent, mQueryFragment, "QueryMainFragment").commit();
				}
				MainFragment.this.showFragment(mQueryFragment);
			} else if (btnId == R.id.rdBtn_delay_hq) {
				DelayHQFragment mDelayHQFragment = (DelayHQFragment) mChildFragmentManager
						.findFragmentByTag("DelayHQFragment");
				if (mDelayHQFragment == null) {
					mDelayHQFragment = new DelayHQFragment();
					mChildFragmentManager.beginTransaction()
							.add(R.id.flContent, mDelayHQFragment, "DelayHQFragment").commit();
				}
				MainFragment.this.showFragment(mDelayHQFragment);
			} else if (btnId == R.id.rdBtn_withdraw_delay) {
				WithdrawDelayOrderFragment mDelayWithDrawFragment = (WithdrawDelayOrderFragment) mChildFragmentManager
						.findFragmentByTag("WithdrawDelayOrderFragment");
				if (mDelayWithDrawFragment == null) {
					mDelayWithDrawFragment = new WithdrawDelayOrderFragment();
					mChildFragmentManager
							.beginTransaction()
							.add(R.id.flContent, mDelayWithDrawFragment,
									"WithdrawDelayOrderFragment").commit();
				}
				MainFragment.this.showFragment(mDelayWithDrawFragment);
			} else if (btnId == R.id.rdBtn_delay_query) {
				DelayOrderQueryFragment mDelayQueryFragment = (DelayOrderQueryFragment) mChildFragmentManager
						.findFragmentByTag("DelayOrderQueryFragment");
				if (mDelayQueryFragment == null) {
					mDelayQueryFragment = new DelayOrderQueryFragment();
					mChildFragmentManager
							.beginTransaction()
							.add(R.id.flContent, mDelayQueryFragment,
									"DelayOrderQueryFragment").commit();
				}
				MainFragment.this.showFragment(mDelayQueryFragment);
			}
		}
	};

	/**
	 * Back leaves the whole trading area rather than a single child screen.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.imgBtn_Back) {
				Fragment managerFragment = MainFragment.this.getParentFragment();
				if (managerFragment != null) {
					// MemoryData is stored and emptied before navigating away, and only when this
					// fragment has a parent.
					MemoryData.getInstance().storageAndEmptying();
					Fragment tradeManagerFragment = managerFragment.getParentFragment();
					// A grandparent implementing I_Fragment handles back itself; otherwise the
					// parent fragment's own manager is popped.
					if (tradeManagerFragment != null
							&& tradeManagerFragment instanceof I_Fragment) {
						((I_Fragment) tradeManagerFragment).onBackPressed();
					} else {
						FragmentManager fragmentManager = MainFragment.this.getParentFragment()
								.getFragmentManager();
						// Popping is skipped when that back stack is empty, so the click then has
						// no effect.
						if (fragmentManager.getBackStackEntryCount() > 0)
							fragmentManager.popBackStack();
					}
				}
			}
		}

	};

	/**
	 * Hides all children and shows the given one in a single transaction so only one screen is
	 * visible in flContent.
	 */
	public void showFragment(BaseFragment showFragment) {
		MemoryData.getInstance().setCurFragment(showFragment);

		// The dialog is shown only while initialisation is unfinished and it is not already
		// showing; ManagerFragment dismisses it when its background initialisation ends.
		if ((!MemoryData.getInstance().initIsFinish())
				&& (!((ManagerFragment) getParentFragment()).mProgressDialog.isShowing())) {
			((ManagerFragment) getParentFragment()).mProgressDialog.show();
		}

		FragmentTransaction fragmentTransaction = this.mChildFragmentManager.beginTransaction();
		List<Fragment> fragments = this.mChildFragmentManager.getFragments();

		// When the manager reports no fragments, nothing is committed and the requested fragment
		// is not shown.
		if (fragments != null) {
			for (Fragment fragment : this.mChildFragmentManager.getFragments()) {
				fragmentTransaction.hide(fragment);
			}
			fragmentTransaction.show(showFragment);
			fragmentTransaction.commit();
		}
	}
}
