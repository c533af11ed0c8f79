/*
 * Hosts a buy and a sell pending-order child fragment for one commodity behind a radio group, with
 * a header that shows the commodity ID and name. Checking a radio button finds or creates the
 * matching child by tag, shows it, hides the rest and records it as the current fragment in
 * MemoryData. A search button lets the user switch commodity; the header is updated and the new ID
 * is passed to each child through showCommodity. Hiding this fragment does not pause its children,
 * so onHiddenChanged forwards pause and resume to the visible child itself.
 */
package gnnt.MEBS.Sale.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.vo.responsevo.SellCommodityQueryRepVO;

import java.util.List;

public class PendingOrderMainFragment extends BaseFragment {
    public static final String TAG = "PendingOrderMainFragment";
    private TextView mTvCommodityName;
    private TextView mTvCommodityID;
    private RadioGroup mRgNav;
    private String mCommodityID;
    private ImageButton mImgBtnSearch;
    private ImageButton mBtnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The tag decides which side is checked first; the commodity ID fills the header and
            // is passed to each child created later.
            mTag = bundle.getString("tag");
            mCommodityID = bundle.getString("commodityID");
        }
    }

    public static PendingOrderMainFragment newInstance(String tag, String commodityID) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("commodityID", commodityID);
        PendingOrderMainFragment fragment = new PendingOrderMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.s_fragment_pending_order_main, container, false);
        mTvCommodityName = (TextView) view.findViewById(R.id.tv_commodity_name);
        mTvCommodityID = (TextView) view.findViewById(R.id.tv_commodity_id);
        mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mImgBtnSearch = (ImageButton) view.findViewById(R.id.btn_search);
        mRgNav = (RadioGroup) view.findViewById(R.id.rg_nav);

        mTvCommodityID.setText(mCommodityID);
        //品种名称
        SellCommodityQueryRepVO.SellCommodityInfo sellCommodityInfo = MemoryData.getInstance().getSellCommodityMap().get(mCommodityID);
        if (sellCommodityInfo != null) {
            mTvCommodityName.setText(sellCommodityInfo.getCommodityName());
        }

        mBtnBack.setOnClickListener(onClickListener);
        mImgBtnSearch.setOnClickListener(onClickListener);
        // Registered before the setChecked calls below, so the first check already creates and
        // shows a child fragment.
        mRgNav.setOnCheckedChangeListener(onCheckedChangeListener);

        // Without buy support, the bar is hidden and child 0 is always checked; with buy support,
        // child 1 is checked for the buy tag and child 0 otherwise.
        if (MemoryData.getInstance().isSupportBuy()) {
            mRgNav.setVisibility(View.VISIBLE);
            if ("PendingOrderFragment_Buy".equals(mTag)) {
                ((RadioButton) mRgNav.getChildAt(1)).setChecked(true);
            } else {
                ((RadioButton) mRgNav.getChildAt(0)).setChecked(true);
            }
        } else {
            mRgNav.setVisibility(View.GONE);
            ((RadioButton) mRgNav.getChildAt(0)).setChecked(true);
        }
        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.imgBtn_back) {
                if (mFragmentManager.getBackStackEntryCount() > 0) {
                    mFragmentManager.popBackStack();
                }
            } else if (id == R.id.btn_search) {
                // The result listener is attached to the search fragment returned by show; an
                // empty ID leaves everything unchanged.
                CommoditySearchFragment fragment = CommoditySearchFragment.show(getFragmentManager(), "SellCommodityFragment_All");
                fragment.setOnResultListener(new CommoditySearchFragment.OnResultListener() {
                    @Override
                    public void onResult(String commodityID) {
                        if (!TextUtils.isEmpty(commodityID)) {
                            mCommodityID = commodityID;
                            mTvCommodityID.setText(mCommodityID);
                            // After a search, the name is read from the general commodity map, not
                            // from the sell map used when the view was built.
                            mTvCommodityName.setText(MemoryData.getInstance().getCommodityMap().get(mCommodityID).getCommodityName());

                            // Every non-null child, whether shown or hidden, is told the new
                            // commodity ID.
                            List<Fragment> fragments = mChildFragmentManager.getFragments();
                            if(fragments != null) {
                                for (int i = 0; i < fragments.size(); i++) {
                                    Fragment currentFragment = fragments.get(i);
                                    if (currentFragment != null) {
                                        ((PendingOrderFragment) currentFragment).showCommodity(mCommodityID);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
            // Children are looked up by tag first, so each side is added only once and is reused
            // on later switches; a new child is created with the current commodity ID.
            if (id == R.id.rdBtn_buy) {
                PendingOrderFragment buyFragment = (PendingOrderFragment) mChildFragmentManager.findFragmentByTag("PendingOrderFragment_Buy");
                if (buyFragment == null) {
                    buyFragment = PendingOrderFragment.newInstance("PendingOrderFragment_Buy", mCommodityID);
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, buyFragment, "PendingOrderFragment_Buy").commit();
                }
                showFragment(buyFragment);
            } else if (id == R.id.rdBtn_sell) {
                PendingOrderFragment sellFragment = (PendingOrderFragment) mChildFragmentManager.findFragmentByTag("PendingOrderFragment_Sell");
                if (sellFragment == null) {
                    sellFragment = PendingOrderFragment.newInstance("PendingOrderFragment_Sell", mCommodityID);
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, sellFragment, "PendingOrderFragment_Sell").commit();
                }
                showFragment(sellFragment);
            }
        }
    };

    /**
     * Marks the target as current in MemoryData, then hides every child and shows the target in
     * one transaction. If the manager reports no child list, nothing is committed, but the current
     * fragment is still set.
     */
    public void showFragment(BaseFragment showFragment) {
        MemoryData.getInstance().setCurFragment(showFragment);
        FragmentTransaction fragmentTransaction = mChildFragmentManager.beginTransaction();
        List<Fragment> fragments = mChildFragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : mChildFragmentManager.getFragments()) {
                fragmentTransaction.hide(fragment);
            }
            fragmentTransaction.show(showFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        List<Fragment> fragments = mChildFragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Only a shown child gets the pause or resume call; hidden siblings are left
                // alone.
                if(fragment != null && fragment.isVisible()) {
                    if (hidden) {
                        fragment.onPause();
                    } else {
                        // When this fragment becomes visible again, the shown child is marked as
                        // current again before it resumes.
                        MemoryData.getInstance().setCurFragment((BaseFragment) fragment);
                        fragment.onResume();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Before this fragment is destroyed, the defaultBackground view inside the fragment tagged
        // "MainFragment" is hidden, if that fragment is found.
        MainFragment mainFragment = (MainFragment) mFragmentManager.findFragmentByTag("MainFragment");
        if (mainFragment!= null) {
            mainFragment.getView().findViewById(R.id.defaultBackground).setVisibility(View.GONE);
        }
        super.onDestroy();
    }
}
