/*
 * Runs the sale module's tabbed screen: a header with market name and user ID, a back button, and
 * a radio-group nav bar whose checked tab decides which child fragment fills fl_content. The
 * function key from the arguments decides which tabs are visible and, on a fresh start, which tab
 * is checked. Checking a tab fires the change listener, which finds or creates that tab's child by
 * tag and passes it to showFragment. showFragment records the child as current in MemoryData,
 * hides the other children and shows it. initData and onHiddenChanged forward refresh and
 * pause/resume calls to whichever child is visible.
 */
package gnnt.MEBS.Sale.fragment;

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
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;

import java.util.List;

public class MainFragment extends BaseFragment {

    public static final String TAG = "MainFragment";

    private View mView;

    /**
     * Kept from onCreate so initView can tell a fresh start (null) from a recreation, and pick a
     * starting tab only on a fresh start.
     */
    private Bundle mSavedInstanceState;

    private TextView mTvMarket;
    private TextView mTvUserID;
    private ImageButton mBtnBack;
    private RadioGroup mRgNav;

    /**
     * The sale function this screen was opened for, read from the "functionKey" argument. It stays
     * null when there are no arguments; then the tabs keep their layout visibility and no tab is
     * checked by code.
     */
    private E_SaleFunctionKey mFunctionKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        Bundle args = getArguments();
        if (args != null) {
            // A missing "functionKey" entry gives null. The cast expects the stored value to be an
            // E_SaleFunctionKey.
            mFunctionKey = (E_SaleFunctionKey) args.getSerializable("functionKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to container, because the fragment system adds
        // the returned view itself. initView must run after this line because it looks every view
        // up in mView.
        mView = inflater.inflate(R.layout.s_fragment_main, container, false);
        initView();
        return mView;
    }

    @Override
    public void initData() {
        super.initData();
        // Passes the refresh on to the first visible child only and stops there, casting it to
        // BaseFragment. With no children, only the super call runs.
        List<Fragment> fragments = mChildFragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment.isVisible()) {
                    ((BaseFragment) fragment).initData();
                    return;
                }
            }
        }
    }

    /**
     * Called from onCreateView, so mFunctionKey is already set by onCreate when the tab logic
     * below runs.
     */
    private void initView() {
        mTvMarket = (TextView) mView.findViewById(R.id.tv_market);
        mTvUserID = (TextView) mView.findViewById(R.id.tv_user_id);
        mBtnBack = (ImageButton) mView.findViewById(R.id.imgBtn_back);
        mRgNav = (RadioGroup) mView.findViewById(R.id.rg_nav);

        // The header values are read once from the shared MemoryData singleton and are not
        // refreshed anywhere else in this class.
        mTvUserID.setText(MemoryData.getInstance().getUserID());
        mTvMarket.setText(MemoryData.getInstance().getMarketName());

        mBtnBack.setOnClickListener(onClickListener);
        // The listener is attached before the starting tab is checked further down, so that
        // setChecked fires it and the matching child fragment gets created and shown.
        mRgNav.setOnCheckedChangeListener(onCheckedChangeListener);
        if (mFunctionKey != null) {
            // Show only the navigation tabs that belong to the function key's group
            if (mFunctionKey.getKey() <= 5) {
                // Keys up to 5 show children 0 to 3 plus child 8 and hide the rest. Child 0 is
                // also hidden when MemoryData supports neither buying nor batch picking. For
                // example, key 3 with both unsupported leaves children 1, 2, 3 and 8 visible.
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    if (i <= 3 || i == 8) {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                        if (!MemoryData.getInstance().isSupportBuy() && !MemoryData.getInstance().isSupportBatchPicking()) {
                            mRgNav.getChildAt(0).setVisibility(View.GONE);
                        }
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    }
                }
            } else if (mFunctionKey.getKey() == 6 || mFunctionKey.getKey() == 7) {
                // Keys 6 and 7 show only children 4 and 5.
                for (int i = 0; i < mRgNav.getChildCount(); i++) {
                    if (i != 4 && i != 5) {
                        mRgNav.getChildAt(i).setVisibility(View.GONE);
                    } else {
                        mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (mFunctionKey.getKey() > 7 && mFunctionKey.getKey() <= 10) {
                    // Keys 8 to 10 show children 6, 7 and 8. Child 8 therefore belongs both to
                    // this group and to the group for keys up to 5.
                    for (int i = 0; i < mRgNav.getChildCount(); i++) {
                        if (i >= 6 && i <= 8) {
                            mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                        } else {
                            mRgNav.getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                } else if (mFunctionKey.getKey() > 10) {
                    // Keys above 10 show every child after index 8, however many the layout holds.
                    for (int i = 0; i < mRgNav.getChildCount(); i++) {
                        if (i > 8) {
                            mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                        } else {
                            mRgNav.getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                }
            }
            // A tab is checked here only on a fresh start. On recreation this step is skipped, so
            // this code checks no tab.
            if (mSavedInstanceState == null) {
                int checkID = 0;
                // Maps each function key to its tab. Trade_Query and Business_Query both map to
                // rdBtn_query, and the listener's rdBtn_query branch then uses the key value to
                // choose the query screen.
                if (mFunctionKey == E_SaleFunctionKey.Trade_Buy) {
                    checkID = R.id.rdBtn_buy;
                } else if (mFunctionKey == E_SaleFunctionKey.Trade_Sell) {
                    checkID = R.id.rdBtn_sell;
                } else if (mFunctionKey == E_SaleFunctionKey.Trade_WithDrawOrder) {
                    checkID = R.id.rdBtn_withdraw_order;
                } else if (mFunctionKey == E_SaleFunctionKey.Trade_Inventory) {
                    checkID = R.id.rdBtn_holding;
                } else if (mFunctionKey == E_SaleFunctionKey.PickBill_AllCommodity) {
                    checkID = R.id.rdBtn_all_commodity;
                } else if (mFunctionKey == E_SaleFunctionKey.PickBill_SelectedCommodity) {
                    checkID = R.id.rdBtn_selected_commodity;
                } else if (mFunctionKey == E_SaleFunctionKey.Trade_Query || mFunctionKey == E_SaleFunctionKey.Business_Query) {
                    checkID = R.id.rdBtn_query;
                } else if (mFunctionKey == E_SaleFunctionKey.Business_Subscribe) {
                    checkID = R.id.rdBtn_issue;
                } else if (mFunctionKey == E_SaleFunctionKey.Business_SPO) {
                    checkID = R.id.rdBtn_add_placement;
                } else if (mFunctionKey == E_SaleFunctionKey.BillManagement_Register) {
                    checkID = R.id.rdBtn_register;
                } else if (mFunctionKey == E_SaleFunctionKey.BillManagement_Transfer) {
                    checkID = R.id.rdBtn_transfer;
                } else if (mFunctionKey == E_SaleFunctionKey.BillManagement_BillQuery) {
                    checkID = R.id.rdBtn_bl_query;
                } else if (mFunctionKey == E_SaleFunctionKey.BillManagement_FeeQuery) {
                    checkID = R.id.rdBtn_bl_cost_query;
                }

                RadioButton rdBtn = (RadioButton) mView.findViewById(checkID);
                rdBtn.setChecked(true);
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // On back, MemoryData.storageAndEmptying runs first. The grandparent fragment then
            // handles the back press if it implements I_Fragment. Otherwise the parent's fragment
            // manager pops one back-stack entry when it has any. With no parent fragment the click
            // does nothing.
            if (id == R.id.imgBtn_back) {
                Fragment managerFragment = getParentFragment();
                if (managerFragment != null) {
                    MemoryData.getInstance().storageAndEmptying();
                    Fragment tradeFragment = managerFragment.getParentFragment();
                    if (tradeFragment != null && tradeFragment instanceof I_Fragment) {
                        ((I_Fragment) tradeFragment).onBackPressed();
                    } else {
                        FragmentManager fragmentManager = getParentFragment().getFragmentManager();
                        if (fragmentManager.getBackStackEntryCount() > 0) {
                            fragmentManager.popBackStack();
                        }

                    }
                }
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Every branch follows one pattern: look the tab's child up by a fixed tag, create it
            // and add it to fl_content under that tag only when it is missing, then pass it to
            // showFragment. Because of the tag lookup, each tab's child is built once and is
            // afterwards only hidden and shown.
            if (checkedId == R.id.rdBtn_buy) {
                OrderFragment buyFragment = (OrderFragment) mChildFragmentManager.findFragmentByTag("OrderFragment_Buy");
                if (buyFragment == null) {
                    // Buy and sell share OrderFragment. The tag given to newInstance and to add
                    // differs, and that tag keeps the two instances apart in the manager.
                    buyFragment = OrderFragment.newInstance("OrderFragment_Buy");
                    // commit is asynchronous, so this add may not be applied yet when showFragment
                    // lists the existing children. The add itself makes the new child visible, and
                    // showFragment's show of it runs after it.
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, buyFragment, "OrderFragment_Buy").commit();
                }
                showFragment(buyFragment);
            } else if (checkedId == R.id.rdBtn_sell) {
                OrderFragment saleFragment = (OrderFragment) mChildFragmentManager.findFragmentByTag("OrderFragment_Sell");
                if (saleFragment == null) {
                    saleFragment = OrderFragment.newInstance("OrderFragment_Sell");
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, saleFragment, "OrderFragment_Sell").commit();
                }
                showFragment(saleFragment);
            } else if (checkedId == R.id.rdBtn_withdraw_order) {
                WithDrawOrderFragment withDrawOrderFragment = (WithDrawOrderFragment) mChildFragmentManager.findFragmentByTag("WithDrawOrderFragment");
                if (withDrawOrderFragment == null) {
                    withDrawOrderFragment = new WithDrawOrderFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, withDrawOrderFragment, "WithDrawOrderFragment").commit();
                }
                showFragment(withDrawOrderFragment);
            } else if (checkedId == R.id.rdBtn_holding) {
                HoldingFragment holdingFragment = (HoldingFragment) mChildFragmentManager.findFragmentByTag("HoldingFragment");
                if (holdingFragment == null) {
                    holdingFragment = new HoldingFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, holdingFragment, "HoldingFragment").commit();
                }
                showFragment(holdingFragment);
            } else if (checkedId == R.id.rdBtn_all_commodity) {
                // The all-commodity and selected-commodity lists share SellCommodityFragment and
                // are told apart only by their tags.
                SellCommodityFragment sellCommodityFragment = (SellCommodityFragment) mChildFragmentManager.findFragmentByTag("SellCommodityFragment_All");
                if (sellCommodityFragment == null) {
                    sellCommodityFragment = SellCommodityFragment.newInstance("SellCommodityFragment_All");
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, sellCommodityFragment, "SellCommodityFragment_All").commit();
                }
                showFragment(sellCommodityFragment);
            } else if (checkedId == R.id.rdBtn_selected_commodity) {
                SellCommodityFragment sellCommodityFragment = (SellCommodityFragment) mChildFragmentManager.findFragmentByTag("SellCommodityFragment_Selected");
                if (sellCommodityFragment == null) {
                    sellCommodityFragment = SellCommodityFragment.newInstance("SellCommodityFragment_Selected");
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, sellCommodityFragment, "SellCommodityFragment_Selected").commit();
                }
                showFragment(sellCommodityFragment);
            } else if (checkedId == R.id.rdBtn_issue) {
                IssueCommodityFragment issueCommodityFragment = (IssueCommodityFragment) mChildFragmentManager.findFragmentByTag("IssueCommodityFragment");
                if (issueCommodityFragment == null) {
                    issueCommodityFragment = new IssueCommodityFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, issueCommodityFragment, "IssueCommodityFragment").commit();
                }
                showFragment(issueCommodityFragment);
            } else if (checkedId == R.id.rdBtn_add_placement) {
                CurrentAdditionalPlacementFragment additionalPlacementFragment = (CurrentAdditionalPlacementFragment) mChildFragmentManager.findFragmentByTag("CurrentAdditionalPlacementFragment");
                if (additionalPlacementFragment == null) {
                    additionalPlacementFragment = new CurrentAdditionalPlacementFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, additionalPlacementFragment, "CurrentAdditionalPlacementFragment").commit();
                }
                showFragment(additionalPlacementFragment);
            } else if (checkedId == R.id.rdBtn_register) {
                BillLadingRegisterFragment billLoadingRegister = (BillLadingRegisterFragment) mChildFragmentManager.findFragmentByTag("BillLadingRegisterFragment");
                if (billLoadingRegister == null) {
                    billLoadingRegister = new BillLadingRegisterFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, billLoadingRegister, "BillLadingRegisterFragment").commit();
                }
                showFragment(billLoadingRegister);
            } else if (checkedId == R.id.rdBtn_transfer) {
                ChangeBillLoadingFragment changeBillLoadingFragment = (ChangeBillLoadingFragment) mChildFragmentManager.findFragmentByTag("ChangeBillLoadingFragment");
                if (changeBillLoadingFragment == null) {
                    changeBillLoadingFragment = new ChangeBillLoadingFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, changeBillLoadingFragment, "ChangeBillLoadingFragment").commit();
                }
                showFragment(changeBillLoadingFragment);
            } else if (checkedId == R.id.rdBtn_query) {
                // Trade_Query and Business_Query share the rdBtn_query tab. No key or keys up to 5
                // open QueryMainFragment, and any other key opens IssueQueryMainFragment. The two
                // use different tags, so both can exist side by side.
                if (mFunctionKey == null || mFunctionKey.getKey() <= 5) {
                    QueryMainFragment commodityQueryFragment = (QueryMainFragment) mChildFragmentManager.findFragmentByTag("QueryMainFragment");
                    if (commodityQueryFragment == null) {
                        commodityQueryFragment = new QueryMainFragment();
                        mChildFragmentManager.beginTransaction().add(R.id.fl_content, commodityQueryFragment, "QueryMainFragment").commit();
                    }
                    showFragment(commodityQueryFragment);
                } else {
                    IssueQueryMainFragment issueQueryFragment = (IssueQueryMainFragment) mChildFragmentManager.findFragmentByTag("IssueQueryMainFragment");
                    if (issueQueryFragment == null) {
                        issueQueryFragment = new IssueQueryMainFragment();
                        mChildFragmentManager.beginTransaction().add(R.id.fl_content, issueQueryFragment, "IssueQueryMainFragment").commit();
                    }
                    showFragment(issueQueryFragment);
                }

            } else if (checkedId == R.id.rdBtn_bl_query) {
                BillLadingQueryFragment billLoadingQueryFragment = (BillLadingQueryFragment) mChildFragmentManager.findFragmentByTag("BillLadingQueryFragment");
                if (billLoadingQueryFragment == null) {
                    billLoadingQueryFragment = new BillLadingQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, billLoadingQueryFragment, "BillLadingQueryFragment").commit();
                }
                showFragment(billLoadingQueryFragment);
            } else if (checkedId == R.id.rdBtn_bl_cost_query) {
                BillLadingCostQueryFragment billLoadingCostQueryFragment = (BillLadingCostQueryFragment) mChildFragmentManager.findFragmentByTag("BillLadingCostQueryFragment");
                if (billLoadingCostQueryFragment == null) {
                    billLoadingCostQueryFragment = new BillLadingCostQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, billLoadingCostQueryFragment, "BillLadingCostQueryFragment").commit();
                }
                showFragment(billLoadingCostQueryFragment);
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Forwards this fragment's hidden state to each visible child as a direct onPause or
        // onResume call. When shown, that child is also stored again as MemoryData's current
        // fragment, because another screen may have replaced it while this one was hidden.
        List<Fragment> fragments = mChildFragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    if (hidden) {
                        fragment.onPause();
                    } else {
                        MemoryData.getInstance().setCurFragment((BaseFragment) fragment);
                        fragment.onResume();
                    }
                }
            }
        }
    }

    public void showFragment(BaseFragment showFragment) {
        // The current fragment is recorded before the transaction is built, so MemoryData points
        // at the new tab even while the switch is still pending.
        MemoryData.getInstance().setCurFragment(showFragment);
        // While MemoryData's initialization is unfinished, the parent's progress dialog is shown
        // unless it is already showing. The cast requires this fragment's parent to be a
        // ManagerFragment.
        if (!MemoryData.getInstance().initIsFinish() && !((ManagerFragment) getParentFragment()).mProgressDialog.isShowing()) {
            ((ManagerFragment) getParentFragment()).mProgressDialog.show();
        }
        FragmentTransaction transaction = mChildFragmentManager.beginTransaction();

        // All listed children, the target included, are hidden and then the target is shown in one
        // transaction, so only the target stays visible among them. When getFragments returns
        // null, no transaction is committed and the visibility of the children is left unchanged.
        List<Fragment> fragments = mChildFragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : mChildFragmentManager.getFragments()) {
                transaction.hide(fragment);
            }
            transaction.show(showFragment);
            transaction.commit();
        }
    }
}
