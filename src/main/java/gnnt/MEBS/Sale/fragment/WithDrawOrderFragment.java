/*
 * Lists the user's orders that can still be withdrawn in a pull-to-refresh list, and lets the user
 * cancel one or open its quotation. Every load goes through updateData, which queues an order
 * query on MemoryData carrying the stored last update time. The reply reaches
 * onReceiveRepVOListener, which merges the new orders into MemoryData's shared order list, drops
 * duplicate order numbers, and hands the adapter only entries with operate type 1 and state 1 or
 * 2. A row's cancel button queues a cancel request, and a successful reply later marks trade data
 * as changed, which refresh answers with a new query. The listener is registered in onCreateView,
 * so replies are handled only after the view exists.
 */
package gnnt.MEBS.Sale.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import gnnt.MEBS.Sale.vo.requestvo.OrderCancelReqVO;
import gnnt.MEBS.Sale.vo.requestvo.OrderQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.CommodityQueryRepVO.M_CommodityInfo;
import gnnt.MEBS.Sale.vo.responsevo.OrderCancelRepVO;
import gnnt.MEBS.Sale.vo.responsevo.OrderQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.OrderQueryRepVO.M_OrderInfo;
import gnnt.MEBS.Sale.vo.responsevo.OrderQueryRepVO.OderInfoResultList;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 撤单界面
 */
public class WithDrawOrderFragment extends BaseFragment {

    public static final String TAG = "WithDrawOrderFragment";

    private PullToRefreshListView mLvCommodity;
    private CommodityListAdapter mAdapter;
    /**
     * Placeholder made visible whenever the filtered order list comes out empty.
     */
    private LinearLayout mLlEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.s_fragment_order_no, container, false);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        // A pull is ignored until MemoryData reports that initialization is finished, but
        // onRefreshComplete is still called so the pull indicator does not stay spinning.
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvCommodity.onRefreshComplete();
                    return;
                }
                // Passes dialog type 2 here, while initData and refresh pass 0; how the value is
                // used is up to CommunicateTask.
                updateData(2);
            }
        });
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.s_item_order_no);
        mLvCommodity.setAdapter(mAdapter);
        // Without this registration, replies to the tasks queued with this fragment would not
        // reach the listener below.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }

    /**
     * Sends the stored last update time with each query. The listener replaces that time only when
     * a reply carries at least one order, so an empty reply leaves it unchanged.
     */
    private void updateData(int dialogType) {
        OrderQueryReqVO reqVO = new OrderQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setUpdateTime(MemoryData.getInstance().getOrderLastUpdateTime());
        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Any other refresh type is ignored, so only these three trigger a new query.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW
                || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(0);
        }
    }

    /**
     * 处理接收到的报文
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Splits replies by type: cancel replies only show a result dialog, and query replies
            // rebuild the list. A reply whose result is null shows nothing.
            if (repVO instanceof OrderCancelRepVO) {
                OrderCancelRepVO orderCancelRepVO = (OrderCancelRepVO) repVO;
                if (orderCancelRepVO.getResult() != null) {
                    // Retcode 0 means success; any other code shows the server's message in the
                    // else branch.
                    if (orderCancelRepVO.getResult().getRetcode() == 0) {
                        DialogTool.createConfirmDialog(getActivity(),
                                getString(R.string.s_confirm_dialog_title),
                                getString(R.string.s_order_cancel_success),
                                getString(R.string.s_ok),
                                "", null, null, -1).show();

                        // Marks trade data as changed after a 1000 ms delay; refresh reacts to
                        // TRADE_DATA_CHANGE by querying again, and that query refills the list.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
                            }
                        }, 1000);
                    } else {
                        DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.s_confirm_dialog_title),
                                orderCancelRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.s_ok),
                                "", null, null, -1).show();
                    }
                }
            } else if (repVO instanceof OrderQueryRepVO) {
                // Stops the pull indicator for every query reply, including failed ones.
                mLvCommodity.onRefreshComplete();
                List<M_OrderInfo> mOrderInfoList = new ArrayList<>();
                // This is MemoryData's shared list and is changed in place by the merge and the
                // duplicate removal. mOrderInfoList is a new list that holds only the filtered
                // rows.
                List<M_OrderInfo> orderInfoList = MemoryData.getInstance().getOrderInfoList();
                OrderQueryRepVO orderQueryRepVO = (OrderQueryRepVO) repVO;
                if (orderQueryRepVO.getResult() != null) {
                    if (orderQueryRepVO.getResult().getRetcode() == 0) {
                        OderInfoResultList oderInfoResultList
                                = orderQueryRepVO.getResultList();
                        // Merges and advances the update time only when the reply holds at least
                        // one order.
                        if (oderInfoResultList != null && oderInfoResultList.getOderInfoList() != null && oderInfoResultList.getOderInfoList().size() > 0) {
                            List<M_OrderInfo> orderInfos = orderQueryRepVO.getResultList().getOderInfoList();
                            getMergeOrderInfoList(orderInfos, orderInfoList);
                            MemoryData.getInstance().setOrderLastUpdateTime(orderQueryRepVO.getResult().getUpdateTime());
                        }
                        //去重
                        Set<String> orderSet = new HashSet<>();
                        // Walking backwards keeps each order number's last occurrence and keeps
                        // the indexes valid while removing. Example: A, B, A at indexes 0 to 2
                        // gives A at 2 kept, B at 1 kept, and A at 0 removed, leaving B, A.
                        for (int i = orderInfoList.size() - 1; i >= 0; i--) {
                            String orderNO = orderInfoList.get(i).getOrderNO();
                            if (orderSet.contains(orderNO)) {
                                orderInfoList.remove(i);
                                continue;
                            }
                            orderSet.add(orderNO);
                        }
                        for (int i = 0; i < orderInfoList.size(); i++) {
                            M_OrderInfo m_orderInfo = orderInfoList.get(i);
                            // Only orders with operate type 1 and state 1 or 2 are shown; all
                            // others stay in the shared list but are not displayed.
                            if (m_orderInfo.getOrderOperateType() == 1 &&
                                    (m_orderInfo.getState() == 1 ||
                                            m_orderInfo.getState() == 2)) {
                                mOrderInfoList.add(m_orderInfo);
                            }
                        }
                    } else {
                        DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.s_confirm_dialog_title),
                                orderQueryRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.s_ok),
                                "", null, null, -1).show();
                    }
                }

                // The list is also empty after an error code or a null result, so the placeholder
                // shows and setDataList clears any old rows.
                if (mOrderInfoList.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                mAdapter.setDataList(mOrderInfoList);
            }
        }
    };

    /**
     * For each new order, replaces the entry with the same order number in the destination list,
     * or appends it if none is found. destListSize is read once, so appended orders are never
     * compared against later new ones, and two equal order numbers in newList are both appended;
     * the caller's duplicate pass removes them. The list is then sorted by M_OrderInfo's natural
     * order. Example: dest [A1, B1] and new [B2, C] give [A1, B2, C] before sorting. A null or
     * empty newList leaves the destination untouched and unsorted. Being static and synchronized,
     * calls are serialized on the class lock.
     */
    public synchronized static void getMergeOrderInfoList(List<M_OrderInfo> newList, List<M_OrderInfo> destOrderInfoList) {
        if (newList != null && newList.size() > 0) {
            boolean isExist;
            int destListSize = destOrderInfoList.size();
            for (int i = 0; i < newList.size(); i++) {
                isExist = false;
                for (int j = 0; j < destListSize; j++) {
                    if (newList.get(i).getOrderNO().equals(destOrderInfoList.get(j).getOrderNO())) {
                        destOrderInfoList.set(j, newList.get(i));
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    destOrderInfoList.add(newList.get(i));
                }
            }
            Collections.sort(destOrderInfoList);
        }
    }

    /**
     * Fills one row per order; the row's buttons capture that row's order as data.
     */
    private class CommodityListAdapter extends CommonAdapter<M_OrderInfo> {

        public CommodityListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder viewHolder, final M_OrderInfo data, int position) {
            String name = CommodityInfoUtil.getCommodityNameByID(data.getCommodityID());
            // Falls back to the commodity ID when no name is found for it.
            if (TextUtils.isEmpty(name)) {
                name = data.getCommodityID();
            }
            viewHolder.setText(R.id.tv_commodity_name, getFormatResult(name, Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            viewHolder.setText(R.id.tv_commodity_id, getFormatResult(data.getCommodityID(), Format.NONE));

            TextView tvBuySell = (TextView) viewHolder.getView(R.id.tv_buy_sell);
            // Shows the first character of the buy/sell label looked up in BS_STATELIST. A buySell
            // value of 1 gets the red circle, and every other value gets the blue one.
            tvBuySell.setText(CommodityInfoUtil.getValueByID(CommodityInfoUtil.BS_STATELIST, data.getBuySell()).substring(0, 1));
            if (data.getBuySell() == 1) {
                tvBuySell.setBackgroundResource(R.drawable.s_circle_bg_red);
            } else {
                tvBuySell.setBackgroundResource(R.drawable.s_circle_bg_blue);
            }
            viewHolder.setText(R.id.tv_order_price, getFormatResult(data.getOrderPrice(), Format.YUAN));
            // Shows the order quantity and the balance as "quantity/balance", each formatted with
            // DOUBLE0.
            viewHolder.setText(R.id.tv_order_quantity_and_balance, getFormatResult(data.getOrderQuantity(),
                    Format.DOUBLE0) + "/" + getFormatResult(data.getBalance(), Format.DOUBLE0));
            viewHolder.setText(R.id.tv_order_no, getFormatResult(data.getOrderNO(), Format.NONE));
            // Reads the order time as "yyyy-MM-dd HH:mm:ss" and shows only its time part. If
            // parsing fails, the exception is printed and the time view keeps whatever text it
            // already had.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                String time = StrConvertTool.fmtOnlyTime(sdf.parse(data.getTime()));
                viewHolder.setText(R.id.tv_time, getFormatResult(time, Format.NONE));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Asks for confirmation first; only the OK button queues the cancel request for this
            // row's order number. The reply comes back to the listener's OrderCancelRepVO branch.
            viewHolder.getView(R.id.tv_order_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogTool.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.s_confirm_dialog_title),
                            getActivity().getString(R.string.s_order_cancel_confirm),
                            getActivity().getString(R.string.s_ok),
                            getActivity().getString(R.string.s_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OrderCancelReqVO cancelReqVO = new OrderCancelReqVO();
                                    cancelReqVO.setUserID(MemoryData.getInstance().getUserID());
                                    cancelReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                                    cancelReqVO.setOrderNO(data.getOrderNO());
                                    CommunicateTask task = new CommunicateTask(WithDrawOrderFragment.this, cancelReqVO, false);
                                    MemoryData.getInstance().addTask(task);
                                }
                            }, null, -1).show();
                }
            });
            // 行情
            final M_CommodityInfo commodityInfo = MemoryData.getInstance().getCommodityMap().get(data.getCommodityID());
            if (commodityInfo != null && MemoryData.getInstance().isHaveQuotation()) {
                viewHolder.getView(R.id.tv_quotation).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getView(R.id.tv_quotation).setVisibility(View.INVISIBLE);
            }
            // The listener is set even when the button is invisible. The quotation screen opens
            // only if both the framework interface and its quotation interface are present;
            // otherwise nothing happens.
            viewHolder.getView(R.id.tv_quotation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        I_FrameworkInterface Min_FrameworkInterface = MemoryData.getInstance().getFrameworkInterface();
                        if (Min_FrameworkInterface != null) {
                            I_QuotationInterface min_QuotationInterface = Min_FrameworkInterface.getQuotationInterfaceDao();
                            if (min_QuotationInterface != null) {
                                String mStrCommodityID = data.getCommodityID().toString();
                                int market = MemoryData.getInstance().getMarketID();
                                CommodityVO commodityVO = new CommodityVO();
                                commodityVO.setCommodityId(mStrCommodityID);
                                commodityVO.setMarketId(market);
                                // Trade mode 10 is sent together with the current market ID and
                                // this row's commodity ID.
                                commodityVO.setTradeMode(10);
                                min_QuotationInterface.gotoCommodityQuote(WithDrawOrderFragment.this.mContext, commodityVO);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while opening the quotation is caught and its message is
                        // logged, so the click never crashes the list.
                        GnntLog.e("errorMessage", e.getMessage());
                    }
                }
            });
        }
    }
}
