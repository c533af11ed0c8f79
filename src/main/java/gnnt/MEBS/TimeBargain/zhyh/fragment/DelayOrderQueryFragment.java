/*
 * Shows the user's delay orders in a pull-to-refresh list, fetched incrementally from the server
 * and merged into a cached list held by MemoryData. updateData builds a query carrying the stored
 * update time and queues it as a CommunicateTask. Replies come back through the listener
 * registered in onCreateView, which merges new records, advances the cursor, rebuilds one row map
 * per order in mDataList and notifies the adapter. The same listener handles cancel replies by
 * showing a dialog and, on success, signalling TRADE_DATA_CHANGE a second later, the same type
 * that refresh answers with a new query.
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.TimeBargain.zhyh.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyh.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.DelayOrderQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DelayOrderQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DelayOrderWDRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DelayOrderQueryFragment extends BaseFragment {

    public static final String TAG = "DelayOrderQueryFragment";

    /**
     * One map per row, keyed by the strings convert reads; the adapter holds this same instance,
     * so it is cleared and refilled in place and must not be reassigned.
     */
    private List<HashMap<String, Object>> mDataList = new ArrayList<HashMap<String, Object>>();

    private PullToRefreshListView mLvCommodity;

    private DetailInfoAdapter mAdapter;

    /**
     * Made visible only after a successful query leaves mDataList empty, hidden otherwise.
     */
    private LinearLayout mLlEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_delay_order_query, container, false);

        // The listener dereferences mLvCommodity, mLlEmpty and mAdapter, which are only assigned
        // in onViewCreated, so replies must not arrive before the view is built.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        // The adapter wraps mDataList directly, so notifyDataSetChanged is enough after the list
        // is refilled.
        mAdapter = new DetailInfoAdapter(getActivity(), R.layout.t_item_delay_order_query, mDataList);
        mLvCommodity.setAdapter(mAdapter);
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull gesture queries with dialog type 2, while the initial load and refresh
                // use 0; what each value shows is decided by CommunicateTask.
                updateData(2);
            }
        });

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();

        // 查询列表
        updateData(0);
    }

    /**
     * 请求数据
     */
    private void updateData(int dialogType) {
        // The stored update time acts as a cursor: the reply handler advances it after each
        // non-empty batch and merges that batch into the cached list instead of replacing it.
        DelayOrderQueryReqVO queryReqVO = new DelayOrderQueryReqVO();
        queryReqVO.setUserId(MemoryData.getInstance().getUserID());
        queryReqVO.setSessionId(MemoryData.getInstance().getSessionID());
        queryReqVO.setUpdateTime(MemoryData.getInstance().getDelayOrderLastUpdateTime());

        CommunicateTask task = new CommunicateTask(this, queryReqVO, false);
        task.setDialogType(dialogType);
        // The task is queued in MemoryData rather than run here; its reply reaches
        // onReceiveRepVOListener.
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Only the refresh button, showing the page and trade-data changes trigger a query; every
     * other refresh type is ignored.
     */
    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // 刷新列表
        if (refreshDataType == ERefreshDataType.REFRESHBTN || refreshDataType == ERefreshDataType.SHOW
                || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(0);
        }
    }

    private class DetailInfoAdapter extends CommonAdapter<HashMap<String, Object>> {

        public DetailInfoAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data) {
            super(context, resourcesId, data);
        }

        @Override
        public void convert(ViewHolder holder, HashMap<String, Object> map, int position) {
            // Each key read here is one of the ten put by the reply listener; a null value would
            // make toString throw.
            holder.setText(R.id.tv_commodity_name, getFormatResult(map.get("commodityName").toString(), Format.NONE));
            holder.setText(R.id.tv_commodity_id, getFormatResult(map.get("commodityId").toString(), Format.NONE));
            TextView tvBuySell = (TextView) holder.getView(R.id.tv_bs_flag);
            // Only the first character of the buy/sell label fits in the round badge, so the label
            // must be non-empty for substring to succeed.
            tvBuySell.setText(getFormatResult(map.get("BSFlag").toString().substring(0, 1), Format.NONE));
            // The full label is compared with the t_buy string: a match gets the red circle, any
            // other value the blue one.
            if (map.get("BSFlag").equals(getResources().getString(R.string.t_buy))) {
                tvBuySell.setBackgroundResource(R.drawable.t_circle_bg_red);
            } else {
                tvBuySell.setBackgroundResource(R.drawable.t_circle_bg_blue);
            }
            // Quantity and balance are formatted with Format.DOUBLE0; the other fields pass
            // through with Format.NONE.
            holder.setText(R.id.tv_quantity, getFormatResult(map.get("quantity").toString(), Format.DOUBLE0));
            holder.setText(R.id.tv_balance, getFormatResult(map.get("balance").toString(), Format.DOUBLE0));
            holder.setText(R.id.tv_state, getFormatResult(map.get("state").toString(), Format.NONE));
            holder.setText(R.id.tv_order_time, getFormatResult(map.get("orderTime").toString(), Format.NONE));
            holder.setText(R.id.tv_order_type, getFormatResult(map.get("orderType").toString(), Format.NONE));
            holder.setText(R.id.tv_trader_id, getFormatResult(map.get("traderId").toString(), Format.NONE));
            holder.setText(R.id.tv_order_number, getFormatResult(map.get("orderNumber").toString(), Format.NONE));
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        public void onReceiveRepVO(RepVO repVO) {
            // Replies are told apart by type: cancel results and query results share this one
            // listener.
            if (repVO instanceof DelayOrderWDRepVO) {
                final DelayOrderWDRepVO cancelRepVO = (DelayOrderWDRepVO) repVO;
                // A retcode of 0 means success here and in the query branch below; otherwise the
                // server's message is shown.
                if (cancelRepVO.getResult().getRetcode() == 0) {
                    DialogTool.createConfirmDialog(
                            getActivity(),
                            getActivity().getString(R.string.t_confirm_dialog_title),
                            getActivity().getString(R.string.t_delay_order_cancel_success),
                            getActivity().getString(R.string.t_ok), "", null, null, -1).show();
                    // After 1000 ms the trade data is marked changed; since refresh answers
                    // TRADE_DATA_CHANGE with updateData(0), the list is re-queried shortly after
                    // the success dialog appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
                        }
                    }, 1000);
                } else {
                    DialogTool.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.t_confirm_dialog_title),
                            cancelRepVO.getResult().getRetMessage(),
                            getActivity().getString(R.string.t_ok), "", null, null, -1).show();
                }
            } else if (repVO instanceof DelayOrderQueryRepVO) {
                // The pull spinner is stopped for every query reply, successful or not.
                mLvCommodity.onRefreshComplete();
                DelayOrderQueryRepVO orderQueryRepVO = (DelayOrderQueryRepVO) repVO;
                // Starting from the cached list means a successful reply with no records still
                // rebuilds the rows from what is already in memory.
                List<DelayOrderQueryRepVO.DelayOrderQueryInfo> orderInfoList = MemoryData.getInstance().getDelayOrderQueryInfoList();
                if (orderQueryRepVO.getResult().getRetcode() == 0) {
                    if (orderQueryRepVO.getResultList() != null && orderQueryRepVO.getResultList().getRecords() != null
                            && orderQueryRepVO.getResultList().getRecords().size() > 0) {
                        List<DelayOrderQueryRepVO.DelayOrderQueryInfo> tempListData = orderQueryRepVO.getResultList().getRecords();

                        // 在内存里面，合并之前的和当前查询到的数据
                        orderInfoList = getMergeOrderInfoList(tempListData);

                        // 更新游标
                        MemoryData.getInstance().setDelayOrderLastUpdateTime(orderQueryRepVO.getResult().getUpdateTime());
                        // Storing the merged list keeps the cache and the cursor in step for the
                        // next incremental query.
                        MemoryData.getInstance().setDelayOrderQueryInfoList(orderInfoList);
                    }

                    // Rows are rebuilt from scratch on each successful reply, so removed or
                    // reordered entries never linger.
                    mDataList.clear();
                    if (orderInfoList != null && orderInfoList.size() > 0) {
                        for (int i = 0; i < orderInfoList.size(); i++) {

                            HashMap<String, Object> map = new HashMap<String, Object>();
                            DelayOrderQueryRepVO.DelayOrderQueryInfo info = orderInfoList.get(i);
                            // Codes are turned into display text through SpinnerUtil lookups,
                            // while commodityId is also stored raw for its own column.
                            map.put("commodityName", SpinnerUtil.getCommodityNameByID(info.getCommodityId()));
                            map.put("BSFlag", SpinnerUtil.getValueByID(SpinnerUtil.BS_STATELIST, info.getBSFlag()));
                            map.put("quantity", info.getQuantity());
                            map.put("balance", info.getBalance());
                            map.put("state", SpinnerUtil.getValueByID(SpinnerUtil.ORDER_STATELIST, info.getState()));
                            map.put("orderTime", info.getOrderTime());
                            map.put("orderType", SpinnerUtil.getValueByID(SpinnerUtil.DELAYORDER_TYPE, info.getOrderType()));
                            map.put("traderId", info.getTraderId());
                            map.put("orderNumber", info.getOrderNumber());
                            map.put("commodityId", info.getCommodityId());
                            mDataList.add(map);
                        }
                    }
                    if (mDataList.size() == 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mLlEmpty.setVisibility(View.GONE);
                    }

                    mAdapter.notifyDataSetChanged();
                } else {
                    // On failure mDataList and the empty view are left as they were; only the
                    // server message is shown.
                    DialogTool.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.t_confirm_dialog_title),
                            orderQueryRepVO.getResult().getRetMessage(),
                            getActivity().getString(R.string.t_ok), "", null, null, -1).show();
                }
            }
        }
    };

    /**
     * 获得合并处理之后的委托数据
     */
    public static synchronized List<DelayOrderQueryRepVO.DelayOrderQueryInfo> getMergeOrderInfoList(List<DelayOrderQueryRepVO.DelayOrderQueryInfo> newConOrderList) {
        // The cached list is modified in place by set and add below; a new list is only created
        // when MemoryData has none, and the method is synchronized on the class.
        List<DelayOrderQueryRepVO.DelayOrderQueryInfo> orderInfoList = MemoryData.getInstance().getDelayOrderQueryInfoList();
        if (orderInfoList == null) {
            orderInfoList = new ArrayList<DelayOrderQueryRepVO.DelayOrderQueryInfo>();
        }

        if (newConOrderList != null && newConOrderList.size() > 0) {
            // The size is taken before the loop, so records appended from this batch are never
            // matched against later ones: two new records with the same order number are both
            // added. Example: cache [A1, B1] and batch [B2, C1] give B2 replacing B1 and C1
            // appended, [A1, B2, C1], before sorting.
            int orderListSize = orderInfoList.size();

            for (int i = 0; i < newConOrderList.size(); i++) {
                boolean include = false;
                for (int j = 0; j < orderListSize; j++) {
                    // Matching is by order number, which must be non-null on each new record for
                    // equals to be called.
                    if (newConOrderList.get(i).getOrderNumber()
                            .equals(orderInfoList.get(j).getOrderNumber())) {
                        orderInfoList.set(j, newConOrderList.get(i));
                        include = true;
                        break;
                    }
                }

                if (!include) {
                    orderInfoList.add(newConOrderList.get(i));
                }
            }

            // 排序结果:从小到大
            Collections.sort(orderInfoList);
        }

        // When a cached list existed, the returned list is that same instance, already changed.
        return orderInfoList;
    }
}
