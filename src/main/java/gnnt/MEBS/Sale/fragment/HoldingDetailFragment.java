/*
 * Shows the user's commodity holdings, optionally narrowed to one commodity chosen through a
 * search dialog. onCreateView binds the views and wires pull-to-refresh and the search and back
 * buttons, and every path asks for data through updateData, which queues a HoldingDetailReqVO
 * task. The reply comes to onReceiveRepVOListener, which drops records whose holding sum is zero,
 * sorts the rest and hands them to CommodityListAdapter. Each row can open the external quotation
 * screen for its commodity through the framework interface kept in MemoryData.
 */
package gnnt.MEBS.Sale.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.Sale.task.CommunicateTask;
import gnnt.MEBS.Sale.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.Sale.vo.requestvo.HoldingDetailReqVO;
import gnnt.MEBS.Sale.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.HoldingDetailRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 * 商品中心-持货详情查询
 * </pre>
 */
public class HoldingDetailFragment extends BaseFragment {
    public static final String TAG = "HoldingDetailFragment";
    private PullToRefreshListView mLvCommodity;
    private LinearLayout mLlEmpty;
    private TextView mTvTitle;
    private ImageButton mBtnBack;
    private ImageButton mBtnSearch;
    private CommodityListAdapter mAdapter;
    /**
     * Commodity ID sent with every request; it stays null until a search result sets it, and the
     * request then carries a null commodity ID.
     */
    private String mCommodityCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.s_fragment_holding_detail,
                container, false);
        mLvCommodity = (PullToRefreshListView) view
                .findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mBtnSearch = (ImageButton) view.findViewById(R.id.btn_search);
        mTvTitle.setText(getActivity().getResources().getString(R.string.s_title_holding_detail));
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnSearch.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(btnOnClickListener);
        mBtnSearch.setOnClickListener(btnOnClickListener);
        // A pull-to-refresh gesture requeries with dialog type 2, while the other paths use 0.
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                updateData(2);
            }
        });

        mAdapter = new CommodityListAdapter(getActivity(),
                R.layout.s_item_holding_detail);
        mLvCommodity.setAdapter(mAdapter);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }

    /**
     * Builds the request from mCommodityCode and the session's user and session IDs, passes
     * dialogType to the task unchanged and queues it in MemoryData.
     */
    protected void updateData(int dialogType) {
        HoldingDetailReqVO detailReqVO = new HoldingDetailReqVO();
        detailReqVO.setCommodityID(mCommodityCode);
        detailReqVO.setUserID(MemoryData.getInstance().getUserID());
        detailReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, detailReqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_search) {
                // Opens the search fragment under this fragment's TAG; the chosen commodity ID
                // comes back through the OnResultListener.
                CommoditySearchFragment searchFragment = CommoditySearchFragment
                        .show(getFragmentManager(), TAG);
                searchFragment
                        .setOnResultListener(new CommoditySearchFragment.OnResultListener() {
                            @Override
                            public void onResult(String commodityID) {
                                // Clears the current rows and hides the empty layout before the
                                // new query, so stale holdings are not shown while the filtered
                                // reply is pending.
                                mAdapter.clearDataList();
                                mLlEmpty.setVisibility(View.GONE);
                                mCommodityCode = commodityID;
                                updateData(0);
                            }
                        });
            } else if (id == R.id.imgBtn_back) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        }
    };

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Also reloads on TRADE_DATA_CHANGE, which keeps the holdings current after trade data
        // changes.
        if ((refreshDataType == ERefreshDataType.REFRESH)
                || (refreshDataType == ERefreshDataType.SHOW)
                || (refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE)) {
            updateData(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Marks this fragment as the current one in MemoryData whenever it becomes visible
            // again.
            MemoryData.getInstance().setCurFragment(this);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Runs first for every reply, whatever its type, so the pull-to-refresh indicator
            // always stops.
            mLvCommodity.onRefreshComplete();
            if ((repVO != null) && (repVO instanceof HoldingDetailRepVO)) {
                List<HoldingDetailRepVO.M_HoldingDetailInfo> dataList = new ArrayList<HoldingDetailRepVO.M_HoldingDetailInfo>();
                HoldingDetailRepVO detailRepVO = (HoldingDetailRepVO) repVO;
                // A missing result or a nonzero retcode leaves dataList empty, so the list is
                // cleared and the empty layout is shown.
                if (detailRepVO.getResult() != null) {
                    if (detailRepVO.getResult().getRetcode() == 0) {
                        HoldingDetailRepVO.HoldingDetailInfoResultList resultList = detailRepVO
                                .getResultList();
                        if ((resultList != null)
                                && (resultList.getHoldingDetailInfoList() != null)
                                && (resultList.getHoldingDetailInfoList().size() > 0)) {
                            List<HoldingDetailRepVO.M_HoldingDetailInfo> gainHoldingDetailInfoList = resultList
                                    .getHoldingDetailInfoList();
                            // 只保留持货数量不为0的记录
                            for (int i = 0; i < gainHoldingDetailInfoList.size(); i++){
                                HoldingDetailRepVO.M_HoldingDetailInfo holdingDetailInfo = gainHoldingDetailInfoList.get(i);
                                // Drops rows whose holding sum is zero. For example, sums of 5, 0
                                // and 2 leave two rows.
                                if (holdingDetailInfo.getHoldingSum() != 0){
                                    dataList.add(holdingDetailInfo);
                                }
                            }
                            // Sorts with the natural ordering of M_HoldingDetailInfo, after
                            // filtering so that only the rows kept are ordered.
                            Collections.sort(dataList);
                        }
                    } else {
                        // Shows the server's retMessage in a confirm dialog with a single OK
                        // button.
                        DialogTool
                                .createConfirmDialog(
                                        getActivity(),
                                        getActivity()
                                                .getString(R.string.s_confirm_dialog_title),
                                        detailRepVO.getResult().getRetMessage(),
                                        getActivity().getString(R.string.s_ok),
                                        "", null, null, -1)
                                .show();
                    }
                }

                if (dataList.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }

                // The adapter always gets a fresh list, so the previous rows are replaced and not
                // appended to.
                mAdapter.setDataList(dataList);
            }
        }
    };

    /**
     * Fills one holding row with the name, ID, holding sum, cost price and bail, plus a quotation
     * link.
     */
    private class CommodityListAdapter extends
            CommonAdapter<HoldingDetailRepVO.M_HoldingDetailInfo> {

        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder,
                            HoldingDetailRepVO.M_HoldingDetailInfo bean, int position) {
            String commodityName = CommodityInfoUtil.getCommodityNameByID(bean
                    .getCommodityID());
            // Falls back to the raw commodity ID when no name is found for it.
            if (TextUtils.isEmpty(commodityName)) {
                commodityName = bean.getCommodityID();
            }
            viewHolder
                    .setText(R.id.tv_commodity_name,
                            getFormatResult(commodityName, Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());

            viewHolder.setText(R.id.tv_commodity_id,
                    getFormatResult(bean.getCommodityID(), Format.NONE));

            viewHolder.setText(R.id.tv_holding_sum,
                    getFormatResult(bean.getHoldingSum(), Format.INTEGER));
            viewHolder.setText(R.id.tv_cost_price,
                    getFormatResult(bean.getPrice(), Format.YUAN));
            viewHolder.setText(R.id.tv_bail,
                    getFormatResult(bean.getBail(), Format.YUAN));

            // The quotation link is visible only when the commodity is in MemoryData's commodity
            // map and quotations are available; otherwise it is INVISIBLE and keeps its space in
            // the row.
            CommodityQueryRepVO.M_CommodityInfo commodityInfo = MemoryData.getInstance().getCommodityMap().get(bean.getCommodityID());
            if (commodityInfo != null && MemoryData.getInstance().isHaveQuotation()) {
                viewHolder.getView(R.id.tv_quotation).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getView(R.id.tv_quotation).setVisibility(View.INVISIBLE);
            }
            // The click listener is attached even when the link is hidden, and it reads bean from
            // the enclosing convert call.
            viewHolder.getView(R.id.tv_quotation).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                              // Opens the quotation screen only when both the framework interface
                              // and its quotation interface exist; otherwise the click does
                              // nothing.
                              I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
                                if (frameworkInterface != null) {
                                    I_QuotationInterface quotationInterface = frameworkInterface.getQuotationInterfaceDao();
                                    if (quotationInterface != null) {
                                        CommodityVO commodityVO = new CommodityVO();
                                        commodityVO.setCommodityId(bean.getCommodityID());
                                        commodityVO.setMarketId(MemoryData.getInstance().getMarketID());
                                        // Sends a CommodityVO with the row's commodity ID, the
                                        // market ID from MemoryData and trade mode 10.
                                        commodityVO.setTradeMode(10);
                                        quotationInterface.gotoCommodityQuote(mContext, commodityVO);
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception thrown while opening the quotation screen is
                                // logged and the row stays as it is.
                                GnntLog.e("errorMessage", e.getMessage());
                            }
                        }
                    });
        }

    }
}
