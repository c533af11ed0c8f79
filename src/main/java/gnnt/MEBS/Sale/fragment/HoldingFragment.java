/*
 * Shows the user's sell-side holdings in a pull-to-refresh list, with total profit/loss, its ratio
 * to bail and total market value above the list. updateData queues a holding query as a
 * CommunicateTask in MemoryData, and the reply arrives asynchronously in onReceiveRepVOListener.
 * The listener rebuilds mDataList, hands that same list to the adapter and recomputes the totals
 * through getTotalPL. A query is started by initData, by refresh for selected refresh types, and
 * by the pull gesture. Each adapter row can switch the parent MainFragment to its sell tab or open
 * the quotation screen for that commodity.
 */
package gnnt.MEBS.Sale.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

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
import gnnt.MEBS.Sale.util.SharedPreferenceUtils;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.Sale.vo.requestvo.HoldingQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.HoldingQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能描述：持仓
 */

public class HoldingFragment extends BaseFragment {
    public static final String TAG = "HoldingFragment";

    /**
     * Pull-to-refresh container. onRefreshComplete must be called after every reply, and also when
     * a pull is rejected, or the refresh indicator stays visible.
     */
    private PullToRefreshScrollView mSvRefresh;
    private ListView mLvCommodity;
    private TextView mTvTotalPL, mTvTotalPLRatio, mTvTotalMV;
    private LinearLayout mLlGuide;
    private LinearLayout mLlEmpty;

    private CommodityListAdapter mAdapter;

    /**
     * Rebuilt on every HoldingQueryRepVO reply and shared by reference with the adapter. It holds
     * only entries whose sell holding is non-zero.
     */
    private ArrayList<HoldingQueryRepVO.M_HoldingInfo> mDataList = new ArrayList<>();

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO rep) {
            // The spinner is stopped before any type or null check, so any reply ends a pull
            // gesture, including a null one or one of another type.
            mSvRefresh.onRefreshComplete();
            if (rep != null) {
                if (rep instanceof HoldingQueryRepVO) {
                    // The list is cleared before the retcode is checked. An error reply or an
                    // empty result therefore leaves no rows, shows the empty view and sets the
                    // totals to "--".
                    mDataList.clear();
                    HoldingQueryRepVO queryRepVO = (HoldingQueryRepVO) rep;
                    if (queryRepVO.getResult() != null) {
                        if (queryRepVO.getResult().getRetcode() == 0) {
                            HoldingQueryRepVO.HoldingInfoResultList resultList = queryRepVO.getResultList();
                            if (resultList != null && resultList.getHoldingInfoList() != null && resultList.getHoldingInfoList().size() > 0) {
                                List<HoldingQueryRepVO.M_HoldingInfo> gainHoldingInfoList = resultList.getHoldingInfoList();
                                // 只保留卖出持仓数量不为0的商品
                                for (int i = 0; i < gainHoldingInfoList.size(); i++) {
                                    HoldingQueryRepVO.M_HoldingInfo holdingInfo = gainHoldingInfoList.get(i);
                                    if (holdingInfo.getSellHolding() != 0) {
                                        mDataList.add(holdingInfo);
                                    }
                                }
                                // Sorts by the natural ordering that M_HoldingInfo defines as a
                                // Comparable.
                                Collections.sort(mDataList);
                            }
                        } else {
                            // A non-zero retcode shows the server's message in a confirm dialog,
                            // and the list stays empty.
                            DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title),
                                    queryRepVO.getResult().getRetMessage(), getActivity().getString(R.string.s_ok), "", null, null, -1).show();
                        }
                    }
                /* 数据处理 */
                    if (mDataList.size() == 0) {
                        // The empty view also shows when every entry was filtered out for having a
                        // zero sell holding.
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mLlEmpty.setVisibility(View.GONE);
                    }
                    // The list is passed even when it is empty, so rows from an earlier reply are
                    // cleared.
                    mAdapter.setDataList(mDataList);
                    getTotalPL();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.s_fragment_holding, container, false);
        mSvRefresh = (PullToRefreshScrollView) view.findViewById(R.id.sv_refresh);
        mLvCommodity = (ListView) view.findViewById(R.id.lv_commodity);
        mTvTotalPL = (TextView) view.findViewById(R.id.tv_total_pl);
        mTvTotalPLRatio = (TextView) view.findViewById(R.id.tv_total_pl_ratio);
        mTvTotalMV = (TextView) view.findViewById(R.id.tv_total_mv);
        mLlGuide = (LinearLayout) view.findViewById(R.id.ll_guide1);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        mSvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // If MemoryData has not finished initialising, no query is sent and the pull is
                // closed at once.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mSvRefresh.onRefreshComplete();
                } else {
                    // The pull gesture passes dialog type 2, while initData and refresh pass 0.
                    updateData(2);
                }
            }
        });
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.s_item_holding);
        mLvCommodity.setAdapter(mAdapter);

        final SharedPreferenceUtils spUtils = new SharedPreferenceUtils(getActivity());
        // The guide overlay shows only while the preference flag is set. Tapping it hides the
        // overlay and clears the flag, so it does not appear on later views.
        if (spUtils.isHoldingGuide()) {
            mLlGuide.setVisibility(View.VISIBLE);
        }

        mLlGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlGuide.setVisibility(View.GONE);
                spUtils.setHoldingGuide(false);
            }
        });

        // Registers the reply handler with the base fragment. The CommunicateTask built in
        // updateData is given this fragment, and its reply reaches onReceiveRepVOListener.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }

    private void updateData(int dialogType) {
        HoldingQueryReqVO queryReqVO = new HoldingQueryReqVO();

        // The request carries an empty commodity ID plus the user and session IDs held in
        // MemoryData. Rows are filtered on the client side after the reply.
        queryReqVO.setCommodityID("");
        queryReqVO.setUserID(MemoryData.getInstance().getUserID());
        queryReqVO.setSessionID(MemoryData.getInstance().getSessionID());

        CommunicateTask task = new CommunicateTask(this, queryReqVO);
        task.setDialogType(dialogType);
        // The task is queued rather than run here, so the result arrives later through the
        // listener and not as a return value.
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Parses the value's string form as a double. Positive values give red, negative values give
     * green, and zero or an empty string gives black. For example, -12.5 is shown in green.
     */
    private int getTextColor(Object object) {
        if (!TextUtils.isEmpty(object.toString())) {
            if (Double.parseDouble(object.toString()) > 0) {
                return getResources().getColor(R.color.s_text_color_red);
            } else if (Double.parseDouble(object.toString()) < 0) {
                return getResources().getColor(R.color.s_text_color_green);
            }
        }
        return getResources().getColor(R.color.s_black);
    }

    /**
     * Sums profit/loss, bail and market value over all rows. The ratio is totalPL / totalBail *
     * 100 and is computed only when totalBail is positive, otherwise it stays 0. For example, P/L
     * of 150 and -50 with a bail of 1000 each gives 100 over 2000, which is 5%.
     */
    private void getTotalPL() {
        if (mDataList.size() > 0) {
            double totalPL = 0;
            double totalBail = 0;
            double ratioPL = 0;
            double totalMV = 0;
            for (int i = 0; i < mDataList.size(); i++) {
                totalPL = totalPL + mDataList.get(i).getNewPriceLP();
                totalBail = totalBail + mDataList.get(i).getBail();
                totalMV = totalMV + mDataList.get(i).getMV();
            }
            if (totalBail > 0) {
                ratioPL = totalPL / totalBail * 100;
            }
            // The ratio takes the colour of the total P/L. With a positive bail, both values have
            // the same sign.
            int textColor = getTextColor(totalPL);
            mTvTotalPL.setTextColor(textColor);
            mTvTotalPL.setText(StrConvertTool.fmtDouble2(totalPL));
            mTvTotalMV.setText(StrConvertTool.fmtDouble2(totalMV));
            mTvTotalPLRatio.setTextColor(textColor);
            mTvTotalPLRatio.setText(String.format(Format.PERCENT.getInfo(), ratioPL));
        } else {
            // With no rows, the totals show "--" and the ratio is blank. The ratio's text colour
            // is not reset here.
            mTvTotalPL.setTextColor(getResources().getColor(R.color.s_black));
            mTvTotalPL.setText("--");
            mTvTotalMV.setText("--");
            mTvTotalPLRatio.setText("");
        }
    }

    /**
     * Binds one M_HoldingInfo to the s_item_holding row layout. Its getTextColor calls resolve to
     * the fragment's method.
     */
    private class CommodityListAdapter extends CommonAdapter<HoldingQueryRepVO.M_HoldingInfo> {

        public CommodityListAdapter(Context mContext, int mLayoutId) {
            super(mContext, mLayoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, final HoldingQueryRepVO.M_HoldingInfo holdingInfo, int position) {

            // The row colour comes from that row's own P/L and is applied to both the commodity
            // name and the P/L value.
            int textColor = getTextColor(holdingInfo.getNewPriceLP());
            String commodityName = CommodityInfoUtil.getCommodityNameByID(holdingInfo.getCommodityID());
            // If no name is found for the ID, the commodity ID is displayed as the name.
            if (TextUtils.isEmpty(commodityName)) {
                commodityName = holdingInfo.getCommodityID();
            }
            viewHolder.setText(R.id.tv_commodity_name, getFormatResult(commodityName, Format.NONE));
            viewHolder
                    .setTextColor(R.id.tv_commodity_name, textColor)
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            viewHolder.setText(R.id.tv_commodity_id, getFormatResult(holdingInfo.getCommodityID(), Format.NONE));
            viewHolder.setText(R.id.tv_sell_holding, getFormatResult(holdingInfo.getSellHolding(), Format.INTEGER));
            viewHolder.setText(R.id.tv_sell_v_holding, getFormatResult(holdingInfo.getSellVHolding(), Format.INTEGER));
            viewHolder.setText(R.id.tv_buy_average, getFormatResult(holdingInfo.getBuyAverage(), Format.YUAN));
            viewHolder.setText(R.id.tv_bail, getFormatResult(holdingInfo.getBail(), Format.YUAN));
            viewHolder.setText(R.id.tv_mv, getFormatResult(holdingInfo.getMV(), Format.YUAN));
            viewHolder.setText(R.id.tv_new_price_lp, getFormatResult(holdingInfo.getNewPriceLP(), Format.YUAN));
            viewHolder.setTextColor(R.id.tv_new_price_lp, textColor);
            double newPriceRatio = 0;
            // The per-row ratio uses the same rule as the total. A bail of zero or below gives 0%,
            // which is drawn in black.
            if (holdingInfo.getBail() > 0) {
                newPriceRatio = holdingInfo.getNewPriceLP() / holdingInfo.getBail() * 100;
            }
            viewHolder.setText(R.id.tv_new_price_ratio, getFormatResult(newPriceRatio, Format.PERCENT))
                    .setTextColor(R.id.tv_new_price_ratio, getTextColor(newPriceRatio));

            final CommodityQueryRepVO.M_CommodityInfo mCommodityInfo = MemoryData.getInstance().getCommodityMap().get(holdingInfo.getCommodityID());
            // INVISIBLE rather than GONE keeps the button's space, so rows stay aligned whether or
            // not quotation is available.
            if (!MemoryData.getInstance().isHaveQuotation()) {
                viewHolder.getView(R.id.tv_quotation).setVisibility(View.INVISIBLE);
            } else {
                viewHolder.getView(R.id.tv_quotation).setVisibility(View.VISIBLE);
            }
            viewHolder.getView(R.id.tv_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Assumes the parent is MainFragment. Checking its sell radio button switches
                    // tabs, and the commodity ID is stored in MemoryData for the sell screen to
                    // pick up.
                    MainFragment mainFragment = (MainFragment) getParentFragment();
                    ((RadioButton) mainFragment.getView().findViewById(R.id.rdBtn_sell)).setChecked(true);
                    MemoryData.getInstance().setCommodityIDForSell(holdingInfo.getCommodityID());
                }
            });

            viewHolder.getView(R.id.tv_quotation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        // A missing framework or quotation interface makes the tap do nothing. Any
                        // exception while opening the quote screen is logged and not rethrown. The
                        // CommodityVO carries the row's commodity ID, the market ID from
                        // MemoryData and trade mode 10.
                        I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
                        if (frameworkInterface != null) {
                            I_QuotationInterface quotationInterface = frameworkInterface.getQuotationInterfaceDao();
                            if (quotationInterface != null) {
                                CommodityVO vo = new CommodityVO();
                                vo.setCommodityId(holdingInfo.getCommodityID());
                                vo.setMarketId(MemoryData.getInstance().getMarketID());
                                vo.setTradeMode(10);
                                quotationInterface.gotoCommodityQuote(HoldingFragment.this.mContext, vo);
                            }
                        }
                    } catch (Exception exception) {
                        GnntLog.e("errorMessage", exception.getMessage());
                    }
                }
            });
        }

    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Only the REFRESH, SHOW and TRADE_DATA_CHANGE types re-query, with dialog type 0. Every
        // other type is ignored.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW
                || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(0);
        }
    }

}
