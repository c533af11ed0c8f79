/*
 * Shows the user's condition orders in a pull-to-refresh list that can be filtered by buy/sell
 * side. Queries are queued on MemoryData as CommunicateTask objects, and replies come back to
 * onReceiveRepVOListener. That listener merges returned records into the list kept in MemoryData
 * by order number, sorts it, then rebuilds the adapter's row maps under the current filter. A
 * withdraw reply shows a dialog and, one second later, signals TRADE_DATA_CHANGE; refresh answers
 * that type with a new query.
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.adapter.CommodityTypeAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.TimeBargain.zhyh.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyh.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.ConditionOrderQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.ConditionOrderQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.ConditionOrderWdRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ConditionOrderQueryFragment extends BaseFragment {
    public static final String TAG = "ConditionOrderQueryFragment";
    private TextView mTvTitle;
    private ImageButton mImgBtnBack;
    private LinearLayout mLlScreen, mLlEmpty;
    private TextView mTvScreen;
    private PullToRefreshListView mLvCommodity;
    private PopupWindow mPopupWindow;

    private List<HashMap<String, Object>> mDataList = new ArrayList<HashMap<String, Object>>();
    private CommodityListAdapter mAdapter;

    /**
     * Position picked in the filter popup. A value of 0 or less shows every record; any other
     * value is compared with each record's BSFlag, so positions in the buy/sell type array must
     * line up with flag values (position 1 keeps only BSFlag 1).
     */
    private int mBuySellType = 0;
    private String[] mTypeArray;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_condition_order_query, container, false);
        // The listener is registered while the view is created, so query and withdraw replies
        // routed to this fragment reach onReceiveRepVOListener.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mImgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_Back);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlScreen = (LinearLayout) view.findViewById(R.id.ll_screen);
        mTvScreen = (TextView) view.findViewById(R.id.tv_screen);

        mTvTitle.setText(getActivity().getResources().getString(R.string.t_title_condition_order_query));
        mImgBtnBack.setVisibility(View.VISIBLE);
        mImgBtnBack.setOnClickListener(onClickListener);
        mLlScreen.setVisibility(View.VISIBLE);
        mLlScreen.setOnClickListener(onClickListener);
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh passes dialog type 2, while initData, refresh and the filter
                // popup pass 0; the reply handler ends the pull animation with onRefreshComplete.
                conditionOrderQuery(2);
            }
        });
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.t_item_condition_order_query, mDataList);
        mLvCommodity.setAdapter(mAdapter);
        // The popup's list entries and the filter label text are both taken from this array by
        // position.
        mTypeArray = getResources().getStringArray(R.array.t_buy_sell_type);
        super.onViewCreated(view, savedInstanceState);
    }
    @Override
    public void initData() {
        super.initData();

        conditionOrderQuery(0);
    }

    /**
     * Builds a query with user, session and the last update time saved in MemoryData. Replies are
     * merged into the saved list rather than replacing it, so the time lets the server send only
     * newer records. The task is only queued here; the result arrives asynchronously in
     * onReceiveRepVOListener.
     */
    private void conditionOrderQuery(int dialogType){
        ConditionOrderQueryReqVO reqVO = new ConditionOrderQueryReqVO();
        reqVO.setUserId(MemoryData.getInstance().getUserID());
        reqVO.setUpdateTime(MemoryData.getInstance().getConOrderLastUpdateTime());

        reqVO.setSessionId(MemoryData.getInstance().getSessionID());
        CommunicateTask conditionOrderQueryTask = new CommunicateTask(ConditionOrderQueryFragment.this, reqVO, false);
        conditionOrderQueryTask.setDialogType(dialogType);
        MemoryData.getInstance().addTask(conditionOrderQueryTask);
    }
    /**
     * Merges new records into the list from MemoryData, changing that list in place when it
     * exists. Each new record replaces the entry with the same order number or is appended. Only
     * the entries present before the merge are searched, because the size is captured first; so
     * two new records with the same number are both appended. Example: saved [A, B], new [B', C]
     * gives [A, B', C], then sorted. A null or empty input returns the saved list unsorted, or a
     * fresh empty list if none was saved. Synchronized on the class because the shared list is
     * modified.
     */
    public static synchronized List<ConditionOrderQueryRepVO.ConditionOrderQueryInfo> getMergeOrderInfoList(List<ConditionOrderQueryRepVO.ConditionOrderQueryInfo> newConOrderList){
        List<ConditionOrderQueryRepVO.ConditionOrderQueryInfo> orderInfoList = MemoryData.getInstance().getConOrderInfoList();
        if(orderInfoList == null){
            orderInfoList = new ArrayList<ConditionOrderQueryRepVO.ConditionOrderQueryInfo>();
        }
        if(newConOrderList != null && newConOrderList.size()>0){
            int orderListSize = orderInfoList.size();
            for(int i=0; i<newConOrderList.size(); i++){
                boolean isInclude = false;
                for(int j=0; j<orderListSize; j++){
                    if(newConOrderList.get(i).getOrderNumber().equals(orderInfoList.get(j).getOrderNumber())){
                        orderInfoList.set(j, newConOrderList.get(i));
                        isInclude = true;
                        break;
                    }
                }
                if(!isInclude){
                    orderInfoList.add(newConOrderList.get(i));
                }
            }
            // Sorting uses the records' natural ordering and runs only when something was merged.
            Collections.sort(orderInfoList);
        }
        return  orderInfoList;
    }
    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        if(refreshDataType == ERefreshDataType.REFRESHBTN || refreshDataType == ERefreshDataType.SHOW ||
                refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE){
            conditionOrderQuery(0);
        }
    }
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if(id == R.id.ll_screen){
                showPopupWindow();
            }else if(id == R.id.imgBtn_Back){
                // Back pops the fragment back stack only when it has entries; otherwise the click
                // does nothing.
                if(getFragmentManager().getBackStackEntryCount()>0){
                    getFragmentManager().popBackStack();
                }
            }
        }
    };
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if(repVO != null){
                if(repVO instanceof ConditionOrderQueryRepVO){
                    // The pull animation is stopped for every query reply, whether it succeeded or
                    // failed.
                    mLvCommodity.onRefreshComplete();
                    ConditionOrderQueryRepVO queryRepVO = (ConditionOrderQueryRepVO)repVO;
                    // Starts from the saved list, so a reply with no new records still rebuilds
                    // the rows from cached data, for example after the filter changes.
                    List<ConditionOrderQueryRepVO.ConditionOrderQueryInfo> conOrderQueryInfoList = MemoryData.getInstance().getConOrderInfoList();
                    if(queryRepVO.getResult().getRetcode()==0){
                        if(queryRepVO.getConditionOrderQueryInfoList() != null && queryRepVO.getConditionOrderQueryInfoList().getRecords() != null
                                && queryRepVO.getConditionOrderQueryInfoList().getRecords().size()>0){
                            List<ConditionOrderQueryRepVO.ConditionOrderQueryInfo> tempListData = queryRepVO.getConditionOrderQueryInfoList().getRecords();
                            conOrderQueryInfoList = getMergeOrderInfoList(tempListData);
                            // The update time and the merged list are saved only when records came
                            // back, so an empty reply keeps the previous time for the next query.
                            MemoryData.getInstance().setConOrderLastUpdateTime(queryRepVO.getResult().getUpdateTime());
                            MemoryData.getInstance().setConOrderInfoList(conOrderQueryInfoList);
                        }
                        // mDataList is the adapter's backing list. It is cleared and refilled in
                        // place, then notifyDataSetChanged redraws it.
                        mDataList.clear();
                        if(conOrderQueryInfoList != null && conOrderQueryInfoList.size()>0){
                            for (int i = 0; i < conOrderQueryInfoList.size(); i++) {
                                ConditionOrderQueryRepVO.ConditionOrderQueryInfo info = conOrderQueryInfoList.get(i);
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                // Filter check: with mBuySellType 2, a record with BSFlag 1 is
                                // skipped and one with BSFlag 2 is kept.
                                if(mBuySellType <= 0 || mBuySellType == info.getBSFlag()) {
                                    map.put("orderNumber", info.getOrderNumber());
                                    // State, condition type and operator are turned into display
                                    // text through SpinnerUtil lookups here. The other values stay
                                    // raw and are formatted by the adapter.
                                    map.put("orderState", SpinnerUtil.getValueByID(SpinnerUtil.DELAYORDER_TYPES, info.getOrderState()));
                                    map.put("BSFlag", info.getBSFlag());
                                    map.put("orderType", info.getOrderType());
                                    map.put("commodityName", SpinnerUtil.getCommodityNameByID(info.getCommodityId()));
                                    map.put("commodityId", info.getCommodityId());
                                    map.put("orderPrice", info.getOrderPrice());
                                    map.put("quantity", info.getQuantity());
                                    map.put("EMDate", info.getEMDate());
                                    map.put("conexpire", info.getConexpire());
                                    map.put("conCommodityId", info.getConCommodityId());
                                    map.put("conPrice", info.getConPrice());
                                    map.put("conType", SpinnerUtil.getValueByID(SpinnerUtil.CONDITION_TYPE, info.getConType()));
                                    map.put("orderDate", info.getOrderDate());
                                    map.put("conOperator", SpinnerUtil.getValueByID(SpinnerUtil.CONDITION_OPERATOR, info.getConOperator()));
                                    mDataList.add(map);
                                }
                            }
                        }
                        if (mDataList.size() == 0) {
                            mLlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mLlEmpty.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // On a nonzero return code the server's message is shown, and the rows
                        // already displayed are left as they were.
                        DialogTool.createConfirmDialog(getActivity(), getActivity()
                                .getString(R.string.t_confirm_dialog_title), queryRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.t_ok), "", null, null, -1).show();
                    }
                }else if(repVO instanceof ConditionOrderWdRepVO){
                    ConditionOrderWdRepVO wdRepVO = (ConditionOrderWdRepVO)repVO;
                    if(wdRepVO.getResult().getRetcode()==0){
                        DialogTool.createConfirmDialog(getActivity(), getActivity()
                                .getString(R.string.t_confirm_dialog_title), getActivity().getString(R.string.t_con_order_cancel_success),
                                getActivity().getString(R.string.t_ok), "", null, null, -1).show();

                        // After a successful withdraw, the trade-data-change signal is sent 1000
                        // ms later. Refresh answers TRADE_DATA_CHANGE with a new query, which
                        // brings in the withdrawn order's new state.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
                            }
                        }, 1000);
                    }else{
                        DialogTool.createConfirmDialog(getActivity(), getActivity()
                                .getString(R.string.t_confirm_dialog_title), wdRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.t_ok), "", null, null, -1).show();
                    }
                }
            }
        }
    };
    /**
     * Binds one row map to the item layout. The keys it reads must match those written in
     * onReceiveRepVOListener.
     */
    private class CommodityListAdapter extends CommonAdapter<HashMap<String, Object>>{
        public CommodityListAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data) {
            super(context, resourcesId, data);
        }

        @Override
        public void convert(ViewHolder holder, HashMap<String, Object> map, int position) {
            holder.setText(R.id.tv_commodity_name, getFormatResult(map.get("commodityName"), Format.NONE));
            holder.setText(R.id.tv_commodity_id, getFormatResult(map.get("commodityId"), Format.NONE));
            TextView tvBuySell = (TextView)holder.getView(R.id.tv_bs_flag);
            holder.setText(R.id.tv_order_state, getFormatResult(map.get("orderState"), Format.NONE));
            holder.setText(R.id.tv_order_price, getFormatResult(map.get("orderPrice"), Format.YUAN));
            holder.setText(R.id.tv_quantity, getFormatResult(map.get("quantity"), Format.DOUBLE0));
            holder.setText(R.id.tv_em_date, getFormatResult(map.get("EMDate"), Format.NONE));
            holder.setText(R.id.tv_conexpire, getFormatResult(map.get("conexpire"), Format.NONE));
            holder.setText(R.id.tv_order_date, getFormatResult(map.get("orderDate"), Format.NONE));
            // The condition text is joined as condition commodity id, a space, condition type,
            // operator, then the price formatted as yuan. Each of the first three values has
            // toString called on it, so a missing key would throw.
            String strCondition = map.get("conCommodityId").toString() + " " + map.get("conType").toString() + map.get("conOperator").toString()
                    + getFormatResult(map.get("conPrice"), Format.YUAN);
            holder.setText(R.id.tv_condition, getFormatResult(strCondition, Format.NONE));
            // BSFlag 1 gives a red badge with buy labels; any other flag gives blue with sell
            // labels. Inside each branch, orderType 1 picks the order label and any other value
            // picks the change label.
            if(Integer.parseInt(map.get("BSFlag").toString())==1){
                tvBuySell.setBackgroundResource(R.drawable.t_rounded_rectangle_bg_red);
                if(Integer.parseInt(map.get("orderType").toString())==1){
                    tvBuySell.setText(getString(R.string.t_buy_order));
                }else{
                    tvBuySell.setText(getString(R.string.t_buy_change));
                }
            }else{
                tvBuySell.setBackgroundResource(R.drawable.t_rounded_rectangle_bg_blue);
                if(Integer.parseInt(map.get("orderType").toString())==1){
                    tvBuySell.setText(getString(R.string.t_sell_order));
                }else{
                    tvBuySell.setText(getString(R.string.t_sell_change));
                }
            }
        }
    }
    /**
     * Builds and shows the buy/sell filter dropdown under the filter bar. A new PopupWindow is
     * created each time this is called.
     */
    private void showPopupWindow() {
        View alertDialog = LayoutInflater.from(getActivity()).inflate(R.layout.t_popupwindow_commodity_type, null);
        ListView lvType = (ListView) alertDialog.findViewById(R.id.lv_type);
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position becomes the filter value directly, the label shows the
                // matching array entry, and a new query rebuilds the rows with the filter applied.
                mBuySellType = position;
                mTvScreen.setText(mTypeArray[position]);
                conditionOrderQuery(0);
                if(mPopupWindow != null){
                    mPopupWindow.dismiss();
                    // The field is cleared after dismiss so that no old popup reference is kept.
                    mPopupWindow = null;
                }
            }
        });
        CommodityTypeAdapter adapter = new CommodityTypeAdapter(getActivity(), mTypeArray);
        lvType.setAdapter(adapter);

        // Width is 90 dp converted to pixels (180 px at density 2.0), and height wraps the list.
        mPopupWindow = new PopupWindow(alertDialog, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                90, getResources().getDisplayMetrics())), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // A transparent background is set because PopupWindow needs one on older Android versions
        // for outside touches and back presses to dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Anchored below the filter bar and shifted 5 px to the left.
        mPopupWindow.showAsDropDown(mLlScreen, -5, 0);
    }
}
