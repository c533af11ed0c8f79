/*
 * Lists the user's open trade orders in a pull-to-refresh list and lets each row be withdrawn or
 * opened in the quotation screen. updateData builds an order query and queues it on the shared
 * MemoryData task queue. Replies for tasks built with this fragment come back through
 * onReceiveRepVOListener, which merges new records into the cached order list, keeps only orders
 * in state 1 or 2, rebuilds mDataList and notifies the adapter. A successful withdrawal shows a
 * dialog and, one second later, records a trade-data change, and refresh answers TRADE_DATA_CHANGE
 * by querying again.
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

import android.content.Context;
import android.content.DialogInterface;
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
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.TimeBargain.zhyh.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyh.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.OrderQueryReqVo;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.OrderUndoReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.OrderQueryRepVo;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.OrderUndoRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WithdrawOrderFragment extends BaseFragment {
    public static final String TAG = "WithDrawOrderFragment";

    private LinearLayout mLlEmpty;
    private PullToRefreshListView mLvCommodity;

    /**
     * Rows for the adapter, shared with it by reference, so each reply clears and refills this
     * same list in place rather than assigning a new one.
     */
    private List<HashMap<String, Object>> mDataList = new ArrayList<>();

    private CommodityListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_withdraw_order, container, false);
        // Registered before any query is queued so that replies to tasks built with this fragment
        // reach the listener below.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);

        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull gesture sends the same query as initData and refresh, only with dialog
                // type 2 instead of 0.
                updateData(2);
            }
        });

        mAdapter = new CommodityListAdapter(getActivity(), R.layout.t_item_withdraw_order, mDataList);
        mLvCommodity.setAdapter(mAdapter);
        // The base call comes last, once the list view and adapter exist, because the reply
        // listener uses both.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }

    /**
     * Sends an incremental query: the update time from MemoryData limits the reply to changes
     * since the last query, and only a reply that carries records moves that time forward.
     */
    private void updateData(int dialogType) {
        OrderQueryReqVo reqVO = new OrderQueryReqVo();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionId(MemoryData.getInstance().getSessionID());
        reqVO.setUpdateTime(MemoryData.getInstance().getOrderLastUpdateTime());
        CommunicateTask cancelTask = new CommunicateTask(this, reqVO, false);
        cancelTask.setDialogType(dialogType);
        MemoryData.getInstance().addTask(cancelTask);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Any other refresh type leaves the list as it is.
        if(refreshDataType == ERefreshDataType.REFRESHBTN || refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(0);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof OrderUndoRepVO) {
                OrderUndoRepVO resultRepVO = (OrderUndoRepVO) repVO;
                // A return code of 0 means the order was withdrawn; any other code shows the
                // server's message instead.
                if (resultRepVO.getResult().getRetcode() == 0) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title), getActivity().getString(R.string.t_order_cancel_success), getActivity().getString(R.string.t_ok), "", null, null, -1).show();
                    //更新持仓
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs one second after the success dialog is shown, and records a
                            // trade-data change time in MemoryData.
                            MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
                        }
                    }, 1000);
                } else {
                    //提示错误信息
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title), resultRepVO.getResult().getRetMessage(), getActivity().getString(R.string.t_ok), "", null, null, -1).show();
                }
            } else if (repVO instanceof OrderQueryRepVo) {
                // Ends the pull-to-refresh spinner for every query reply, success or failure, so
                // the list is never left stuck in its loading state.
                mLvCommodity.onRefreshComplete();
                OrderQueryRepVo resultRepVO = (OrderQueryRepVo) repVO;
                // Starts from the cached order list, so a reply with no new records shows the
                // cached orders again instead of an empty list.
                List<OrderQueryRepVo.M_OrderInfo> list = MemoryData.getInstance().getOrderInfoList();
                if (resultRepVO.getResult().getRetcode() == 0) {
                    if (resultRepVO.getResultList() != null && resultRepVO.getResultList().getRecords() != null && resultRepVO.getResultList().getRecords().size() > 0) {
                        List<OrderQueryRepVo.M_OrderInfo> tempListData = resultRepVO.getResultList().getRecords();
                        // New records are merged into the full order list, and the update time is
                        // advanced only here, when records actually arrived.
                        list = OrderQueryFragment.getMergeOrderInfoList(tempListData);
                        MemoryData.getInstance().setOrderLastUpdateTime(resultRepVO.getResult().getUpdateTime());
                    }
                    // The row list is rebuilt from scratch on each successful reply, so withdrawn
                    // or filled orders drop out.
                    mDataList.clear();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            HashMap<String, Object> map = new HashMap<>();
                            OrderQueryRepVo.M_OrderInfo mOrderInfo = list.get(i);
                            // Only orders in state 1 or 2 become rows; for example, orders with
                            // states 1, 3 and 2 give two rows.
                            if (mOrderInfo.getState() == 1 || mOrderInfo.getState() == 2) {
                                map.put("commodityName", SpinnerUtil.getCommodityNameByID(mOrderInfo.getCommodityId()));//品种名称
                                map.put("commodityId", mOrderInfo.getCommodityId());//品种代码
                                map.put("type", SpinnerUtil.getValueByID(SpinnerUtil.BS_STATELIST, mOrderInfo.getType()));//买卖
                                map.put("price", mOrderInfo.getPrice());//委托价格
                                map.put("quantity", StrConvertTool.fmtDoublen(mOrderInfo.getQuantity(),0));//委托数量
                                try {
                                    // The server time is parsed as "yyyy-MM-dd HH:mm:ss" and
                                    // reduced to its time part; if parsing fails the stack trace
                                    // is printed and the row simply has no "time" entry.
                                    map.put("time", StrConvertTool.fmtOnlyTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mOrderInfo.getTime())));//委托时间
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // 未成交
                                map.put("balance", StrConvertTool.fmtDoublen(mOrderInfo.getBalance(),0));//剩余数量
                                map.put("orderCategory", SpinnerUtil.getValueByID(SpinnerUtil.OPEN_OR_CLOSE_FLAG, mOrderInfo.getOrderCategory()));//开平标志
                                map.put("tradeId", mOrderInfo.getTradeId());//成交流水号
                                map.put("state", SpinnerUtil.getValueByID(SpinnerUtil.ORDER_STATELIST, mOrderInfo.getState()));//委托状态
                                map.put("orderNumber", mOrderInfo.getOrderNumber());//委托单号
                                mDataList.add(map);
                            }
                        }
                    }

                    // The empty-state view is shown whenever no open order remains, which also
                    // covers a null or empty cached list.
                    if (mDataList.size() == 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mLlEmpty.setVisibility(View.GONE);
                    }
                    // Notifying the adapter is what redraws the rows, since mDataList was changed
                    // in place.
                    mAdapter.notifyDataSetChanged();
                } else {
                    //提示错误信息
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title), resultRepVO.getResult().getRetMessage(), getActivity().getString(R.string.t_ok), "", null, null, -1).show();
                }
            }
        }
    };

    /**
     * Binds one order map to one row and wires the row's withdraw and quotation buttons to that
     * order.
     */
    private class CommodityListAdapter extends CommonAdapter<HashMap<String, Object>> {

        public CommodityListAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data) {
            super(context, resourcesId, data);
        }

        @Override
        public void convert(ViewHolder viewHolder, final HashMap<String, Object> map, int position) {
            viewHolder.setText(R.id.tv_commodity_name, getFormatResult(map.get("commodityName"), Format.NONE));
            viewHolder.setText(R.id.tv_commodity_id, getFormatResult(map.get("commodityId"), Format.NONE));
            final TextView tvBuySell = (TextView) viewHolder.getView(R.id.tv_type);
            // Only the first character of the buy/sell label is shown inside the circle, so the
            // label must be a non-empty string.
            tvBuySell.setText(getFormatResult(map.get("type").toString().substring(0,1), Format.NONE));
            // The circle is red when the label equals the buy string and blue for anything else.
            if (map.get("type").equals(getResources().getString(R.string.t_buy))) {
                tvBuySell.setBackgroundResource(R.drawable.t_circle_bg_red);
            } else {
                tvBuySell.setBackgroundResource(R.drawable.t_circle_bg_blue);
            }
            viewHolder.setText(R.id.tv_state, getFormatResult(map.get("state"), Format.NONE));
            viewHolder.setText(R.id.tv_price, getFormatResult(map.get("price"), Format.YUAN));
            viewHolder.setText(R.id.tv_quantity, getFormatResult(map.get("quantity"), Format.DOUBLE0));
            viewHolder.setText(R.id.tv_time, getFormatResult(map.get("time"), Format.NONE));
            viewHolder.setText(R.id.tv_balance, getFormatResult(map.get("balance"), Format.DOUBLE0));
            viewHolder.setText(R.id.tv_order_category, getFormatResult(map.get("orderCategory"), Format.NONE));
            viewHolder.setText(R.id.tv_order_number, getFormatResult(map.get("orderNumber"), Format.NONE));
            // The order number is read while the row is bound, so the later confirm callback
            // withdraws this row's order even if the view is reused for another row.
            final String strOrderNumber = map.get("orderNumber").toString();
            viewHolder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A withdrawal is sent only after the user confirms in this dialog; the cancel
                    // button just closes it.
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title), getActivity().getString(R.string.t_order_cancel_confirm), getActivity().getString(R.string.t_ok), getActivity().getString(R.string.t_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OrderUndoReqVO reqVO = new OrderUndoReqVO();
                            reqVO.setUserId(MemoryData.getInstance().getUserID());
                            reqVO.setSessionId(MemoryData.getInstance().getSessionID());
                            reqVO.setEntrustNo(strOrderNumber);
                            // The task is tied to the outer fragment so that its OrderUndoRepVO
                            // reply reaches onReceiveRepVOListener.
                            CommunicateTask cancelTask = new CommunicateTask(WithdrawOrderFragment.this, reqVO, false);
                            MemoryData.getInstance().addTask(cancelTask);
                        }
                    }, null, -1).show();
                }
            });
            viewHolder.getView(R.id.tv_quotation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the quote needs both the framework interface and its quotation
                    // interface; if either is null the click does nothing.
                    I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
                    if (frameworkInterface!=null){
                        I_QuotationInterface qi = frameworkInterface.getQuotationInterfaceDao();
                        if (qi!=null){
                            CommodityVO cVO = new CommodityVO();
                            // The commodity id comes from the row's map, together with the current
                            // market id from MemoryData.
                            cVO.setCommodityId(map.get("commodityId").toString());
                            cVO.setMarketId(MemoryData.getInstance().getMarketID());
                            cVO.setTradeMode(4);
                            qi.gotoCommodityQuote(WithdrawOrderFragment.this.mContext,cVO);
                        }
                    }
                }
            });
        }
    }
}
