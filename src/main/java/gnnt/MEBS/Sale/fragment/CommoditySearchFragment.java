/*
 * Runs a searchable commodity picker that sits on the back stack over whatever fragment is
 * visible. The static show method adds it once, hides the visible fragments and records it as the
 * current fragment in MemoryData. Typing restarts a background SearchTask that filters the full
 * commodity list through the adapter, and an empty query shows the saved history instead. Picking
 * an item saves it to history and pops the fragment. The chosen ID reaches the caller's
 * OnResultListener only in onDestroy.
 */
package gnnt.MEBS.Sale.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.adapter.SearchCommodityAdapter;
import gnnt.MEBS.Sale.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.vo.CommodityBasicInfo;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.gnntUtil.tools.ChineseSpelling;

import java.util.ArrayList;
import java.util.List;

public class CommoditySearchFragment extends BaseFragment implements I_Fragment {
    public static final String TAG = "CommoditySearchFragment";
    /**
     * Full commodity list that searches filter, loaded in onCreateView and reloaded on REFRESH.
     */
    private List<CommodityBasicInfo> mAllList = new ArrayList<>();
    private String mTag;
    /**
     * ID of the picked item, reported in onDestroy; it stays null if the user leaves without
     * picking.
     */
    private String mCommodityID;
    private OnResultListener mOnResultListener;

    private ImageButton mImgBtnBack;
    private ImageButton mImgBtnClear;
    private TextView mTvTitle;
    private TextView mTvHistory;
    private EditText mEdtCommodity;
    private Button mBtnClear;
    private ListView mLvCommodity;
    private LinearLayout mLlCommodityNo;

    private SearchCommodityAdapter mAdapter;

    /**
     * Copied into the adapter in onCreateView, so setWhetherCanSelfSelect only has an effect when
     * called before the view is created.
     */
    private boolean mCanSelfSelect;

    /**
     * Only the latest search may finish: each keystroke cancels this task before starting a new
     * one.
     */
    private SearchTask mCurSearchTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mTag = bundle.getString("tag");
        }
    }

    /**
     * Returns the fragment already registered under TAG without changing anything. Otherwise it
     * creates one carrying the caller's tag, adds it to sub_container and hides every visible
     * fragment in the same transaction. It then puts the transaction on the back stack so a pop
     * restores them.
     */
    public static CommoditySearchFragment show(FragmentManager fragmentManager,
                                               String tag) {
        CommoditySearchFragment searchFragment = (CommoditySearchFragment) fragmentManager
                .findFragmentByTag(CommoditySearchFragment.TAG);
        if (null == searchFragment) {
            Bundle bundle = new Bundle();
            bundle.putString("tag", tag);
            searchFragment = new CommoditySearchFragment();
            searchFragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            transaction.add(
                    R.id.sub_container,
                    searchFragment,
                    CommoditySearchFragment.TAG);
            List<Fragment> fragments = fragmentManager.getFragments();
            if (null != fragments) {
                for (Fragment fragment : fragments) {
                    if (null != fragment && fragment.isVisible()) {
                        transaction.hide(fragment);
                    }
                }
            }
            transaction.addToBackStack(CommoditySearchFragment.TAG);
            transaction.commit();
            MemoryData.getInstance().setCurFragment(searchFragment);
        }
        return searchFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.s_fragment_commodity_search, container, false);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvHistory = (TextView) view.findViewById(R.id.tv_history);
        mImgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mImgBtnClear = (ImageButton) view.findViewById(R.id.imgBtn_search_clear);
        mEdtCommodity = (EditText) view.findViewById(R.id.edt_search);
        mEdtCommodity.addTextChangedListener(textWatcher);
        mLvCommodity = (ListView) view.findViewById(R.id.lv_search);
        mBtnClear = (Button) view.findViewById(R.id.btn_clear);
        mLlCommodityNo = (LinearLayout)view.findViewById(R.id.ll_commodity_no);
        mTvTitle.setText(R.string.s_title_search_commodity);
        mImgBtnBack.setVisibility(View.VISIBLE);
        mImgBtnBack.setOnClickListener(clickListener);
        mImgBtnClear.setOnClickListener(clickListener);
        mBtnClear.setOnClickListener(clickListener);

        // The caller's tag from the arguments goes to the adapter, so onCreate must have read it
        // before this point.
        mAdapter = new SearchCommodityAdapter(getActivity(), R.layout.s_item_commodity_search, mTag);
        mAdapter.setWhetherCanSelfSelect(mCanSelfSelect);
        mAdapter.setOnItemClickListener(onItemClickListener);
        mAdapter.setOnItemDeletedListener(onItemDeletedListener);
        mLvCommodity.setAdapter(mAdapter);

        // The screen opens in history mode: the history label and clear button appear only when
        // there is at least one saved entry.
        List<CommodityBasicInfo> historyList = mAdapter.getHistory();
        if (historyList.size() > 0) {
            mTvHistory.setVisibility(View.VISIBLE);
            mBtnClear.setVisibility(View.VISIBLE);
        }
        mAdapter.setWhetherIsHistory(true);
        mAdapter.setDataList(historyList);
        mAllList = CommodityInfoUtil.getCommodityList();
        return view;
    }

    public void setWhetherCanSelfSelect(boolean canSelfSelect) {
        mCanSelfSelect = canSelfSelect;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mLlCommodityNo.setVisibility(View.GONE);
            mTvHistory.setVisibility(View.GONE);
            mBtnClear.setVisibility(View.GONE);
            mAdapter.clearData();
            if (null != mCurSearchTask) {
                mCurSearchTask.cancel(false);
                mCurSearchTask = null;
            }
            mCurSearchTask = new SearchTask();
            mCurSearchTask.execute(s.toString());
        }
    };

    @Override
    public boolean onBackPressed() {
        // Returns true after popping so the host treats the back press as handled; false leaves it
        // to the host.
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            mFragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void setTradePrice(String price) {
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden through the decor view's window token, and only when a decor view
        // exists.
        View mView = this.getActivity().getWindow().peekDecorView();
        if (mView != null) {
            InputMethodManager inputManger = (InputMethodManager) getActivity()
                    .getSystemService("input_method");
            inputManger.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }
        // The result is delivered here rather than on click, after the pop has destroyed the
        // fragment; the caller then gets mCommodityID, which is null when nothing was picked.
        if (null != mOnResultListener) {
            mOnResultListener.onResult(mCommodityID);
        }
        super.onDestroy();
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        mOnResultListener = onResultListener;
    }

    public interface OnResultListener {
        void onResult(String commodityID);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewID = view.getId();
            if (viewID == R.id.imgBtn_back) {
                if (mFragmentManager.getBackStackEntryCount() > 0) {
                    mFragmentManager.popBackStack();
                }
            } else if (viewID == R.id.imgBtn_search_clear) {
                // Setting empty text fires afterTextChanged, which runs an empty search and so
                // brings back the history list.
                mEdtCommodity.setText("");
            } else if (viewID == R.id.btn_clear) {
                // Clears the stored history and the list, then hides every history and no-result
                // view, leaving a blank list.
                mAdapter.clearHistory();
                mAdapter.clearData();
                mBtnClear.setVisibility(View.GONE);
                mTvHistory.setVisibility(View.GONE);
                mLlCommodityNo.setVisibility(View.GONE);
            }
        }
    };

    private SearchCommodityAdapter.OnItemClickListener onItemClickListener = new SearchCommodityAdapter.OnItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            CommodityBasicInfo item = (CommodityBasicInfo) mAdapter.getItem(position);
            // popBackStack only queues the pop, so mCommodityID is already set when onDestroy
            // later reports it.
            mAdapter.saveHistory(item);
            if (mFragmentManager.getBackStackEntryCount() > 0) {
                mFragmentManager.popBackStack();
            }
            mCommodityID = item.getId();
        }
    };

    private SearchCommodityAdapter.OnItemDeletedListener onItemDeletedListener = new SearchCommodityAdapter.OnItemDeletedListener() {
        @Override
        public void onDeleted(int listSize) {
            // Once the last history entry is deleted, the history label and clear-all button are
            // hidden.
            if (listSize == 0) {
                mBtnClear.setVisibility(View.GONE);
                mTvHistory.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        if (refreshDataType == ERefreshDataType.REFRESH) {
            mAllList = CommodityInfoUtil.getCommodityList();
            // A visible history label means history mode, so the history is reloaded. Otherwise
            // the current text is set again, which fires afterTextChanged and reruns the search
            // against the reloaded mAllList. The cursor is then moved back to the end.
            if (mTvHistory.getVisibility() == View.VISIBLE) {
                List<CommodityBasicInfo> historyList = mAdapter.getHistory();
                mAdapter.setDataList(historyList);
            } else {
                String text = mEdtCommodity.getText().toString();
                mEdtCommodity.setText(text);
                mEdtCommodity.setSelection(text.length());
            }
        }
    }

    private class SearchTask extends AsyncTask<String, Void, List<CommodityBasicInfo>> {
        private String keyword;
        @Override
        protected List<CommodityBasicInfo> doInBackground(String... strings) {
            List<CommodityBasicInfo> commodityList = new ArrayList<>();
            keyword = strings[0];
            if (TextUtils.isEmpty(keyword)) {
                commodityList.addAll(mAdapter.getHistory());
                mAdapter.setWhetherIsHistory(true);
            } else {
                ChineseSpelling finder = ChineseSpelling.getInstance();
                if (!TextUtils.isEmpty(keyword)) {
                    for (CommodityBasicInfo commodity : mAllList) {
                        finder.setResource(keyword);
                        String result = finder.getSpelling();
                        if (mAdapter.contains(commodity, result)) {
                            commodityList.add(commodity);
                        }
                    }
                }
                mAdapter.setWhetherIsHistory(false);
            }
            return commodityList;
        }

        @Override
        protected void onPostExecute(List<CommodityBasicInfo> result) {
            // keyword is set in doInBackground and read here to choose the views. Empty input
            // hides the clear icon and shows the history controls when history exists. Non-empty
            // input shows the clear icon and shows the no-commodity view on zero matches.
            super.onPostExecute(result);
            if (TextUtils.isEmpty(keyword)) {
                mImgBtnClear.setVisibility(View.GONE);
                if (result.size() > 0) {
                    mTvHistory.setVisibility(View.VISIBLE);
                    mBtnClear.setVisibility(View.VISIBLE);
                }
            } else {
                mImgBtnClear.setVisibility(View.VISIBLE);
                if (result.size() == 0) {
                    mLlCommodityNo.setVisibility(View.VISIBLE);
                }
            }
            mAdapter.setDataList(result);
        }
    }
}
