/*
 * Shows the trader's orders as a pull-to-refresh list: pending orders or picking orders, depending
 * on the tag passed to newInstance. Each query sends the last order update time kept in
 * MemoryData. Each response is merged into the order list that MemoryData holds, so this shared
 * list builds up across requests. After merging, duplicates by order number are dropped. The list
 * is then filtered by operate type and by the buy/sell choice from a popup before it goes to the
 * adapter. Changing the filter, pulling down, or a refresh event from the base class each sends a
 * new query.
 */
package gnnt.MEBS.Sale.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.TimeBargain.zhyh.adapter.CommodityTypeAdapter;
import gnnt.MEBS.Sale.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.Sale.task.CommunicateTask;
import gnnt.MEBS.Sale.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.Sale.vo.requestvo.OrderQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.OrderQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.OrderQueryRepVO.M_OrderInfo;
import gnnt.MEBS.Sale.vo.responsevo.OrderQueryRepVO.OderInfoResultList;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class OrderQueryFragment extends BaseFragment {
    /**
     * These tag values choose which orders are listed: TAG_PENDING keeps only operate type 1,
     * TAG_PICKING keeps only operate type 2, and any other tag lists every order.
     */
    public static final String TAG_PENDING = "OrderQueryFragment_Pending";
    public static final String TAG_PICKING = "OrderQueryFragment_Picking";
    private PullToRefreshListView mLvCommodity;
    private CommodityListAdapter mAdapter;
    /**
     * Opens the buy/sell filter popup; it is made visible only when MemoryData reports that buying
     * is supported.
     */
    private LinearLayout mLlScreen;
    /**
     * 买卖方向筛选，0 表示不筛选
     */
    private int mBuySellType;
    /**
     * Holds the filter popup while it is open; it is set back to null once an item is picked, so
     * the next click builds a fresh one.
     */
    private PopupWindow mPopupWindow;
    private TextView mTvScreen;
    /**
     * Filter labels; mBuySellType is the index into this array, so the label at index 0 stands for
     * no filter.
     */
    private String[] mTypeArray;
    private LinearLayout mLlEmpty;
    private ImageButton mBtnBack;
    private TextView mTvTitle;
    /**
     * Read from the arguments in onCreate; onCreateView, the adapter and the response listener use
     * it to choose the title, the row labels and the operate type.
     */
    private String mTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTag = bundle.getString("tag");
        }
    }

    /**
     * The tag travels in the arguments bundle, so it is read back in onCreate, including when the
     * system recreates the fragment.
     */
    public static OrderQueryFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        OrderQueryFragment fragment = new OrderQueryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.s_fragment_picking_query, container, false);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mLlScreen = (LinearLayout) view.findViewById(R.id.ll_screen);
        mTvScreen = (TextView) view.findViewById(R.id.tv_screen);
        // Neither title is set when the tag matches neither constant, so the layout's default text
        // stays.
        if (TAG_PENDING.equals(mTag)) {
            mTvTitle.setText(getActivity().getResources().getString(R.string.s_title_pending_order_info));
        } else if (TAG_PICKING.equals(mTag)) {
            mTvTitle.setText(getActivity().getResources().getString(R.string.s_title_picking_order_info));
        }
        mBtnBack.setVisibility(View.VISIBLE);
        if (MemoryData.getInstance().isSupportBuy()) {
            mLlScreen.setVisibility(View.VISIBLE);
        }

        mBtnBack.setOnClickListener(onClickListener);
        mLlScreen.setOnClickListener(onClickListener);

        // A pull-down refresh queries with dialog type 2, while the first load, refresh events and
        // filter changes use 0.
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                updateData(2);
            }
        });
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.s_item_picking_query);
        mLvCommodity.setAdapter(mAdapter);
        mTypeArray = getResources().getStringArray(R.array.s_buy_sell_type);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }

    /**
     * Builds an incremental query from the session data in MemoryData and queues it there; the
     * reply arrives through onReceiveRepVO, which is registered in onCreateView.
     */
    protected void updateData(int dialogType) {
        OrderQueryReqVO queryReqVO = new OrderQueryReqVO();
        queryReqVO.setUserID(MemoryData.getInstance().getUserID());
        queryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        // The request sends the last update time, so the reply may carry only changed orders; this
        // is why the listener merges the reply instead of replacing the list.
        queryReqVO.setUpdateTime(MemoryData.getInstance().getOrderLastUpdateTime());
        CommunicateTask task = new CommunicateTask(this, queryReqVO, false);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Merges by order number in place: each new order replaces the destination entry with the same
     * number, or is appended if none matches, and the list is then sorted by M_OrderInfo's natural
     * order. Example: destination [A, B] and new [B2, C], where B2 has B's number, give [A, B2, C]
     * before sorting. Null or empty new input leaves the destination untouched and unsorted. The
     * method is synchronized on the class.
     */
    public static synchronized void getMergeOrderInfoList(List<M_OrderInfo> newOrderInfoList,
                                                          List<M_OrderInfo> destOrderInfoList) {
        if (newOrderInfoList != null && newOrderInfoList.size() > 0) {
            // The size is taken before any appending, so orders appended in this call are never
            // matched against each other; two new entries with the same number are both appended,
            // and the listener removes the extra one later.
            int orderListSize = destOrderInfoList.size();
            for (int i = 0; i < newOrderInfoList.size(); i++) {
                boolean include = false;
                for (int j = 0; j < orderListSize; j++) {
                    if (newOrderInfoList.get(i).getOrderNO()
                            .equals(destOrderInfoList.get(j).getOrderNO())) {
                        destOrderInfoList.set(j, newOrderInfoList.get(i));
                        include = true;
                        break;
                    }
                }
                if (!include) {
                    destOrderInfoList.add(newOrderInfoList.get(i));
                }
            }
            Collections.sort(destOrderInfoList);
        }
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        if (refreshDataType == ERefreshDataType.REFRESH
                || refreshDataType == ERefreshDataType.SHOW
                || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData(0);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof OrderQueryRepVO) {
                // Stops the pull-to-refresh spinner for both success and failure.
                mLvCommodity.onRefreshComplete();
                List<M_OrderInfo> dataList = new ArrayList<M_OrderInfo>();
                // This is the shared list from MemoryData; the merge and the duplicate removal
                // below change it in place.
                List<M_OrderInfo> orderInfoList = MemoryData.getInstance().getOrderInfoList();
                OrderQueryRepVO orderQueryRepVO = (OrderQueryRepVO) repVO;
                if (orderQueryRepVO.getResult().getRetcode() == 0) {
                    OderInfoResultList resultList = orderQueryRepVO.getResultList();
                    // An empty result means nothing changed since the last update time, so the
                    // stored time is kept and the list already held is still filtered and shown.
                    if (resultList != null && resultList.getOderInfoList() != null
                            && resultList.getOderInfoList().size() > 0) {
                        List<M_OrderInfo> gainOrderInfoList = orderQueryRepVO.getResultList()
                                .getOderInfoList();
                        getMergeOrderInfoList(gainOrderInfoList, orderInfoList);
                        MemoryData.getInstance().setOrderLastUpdateTime(
                                orderQueryRepVO.getResult().getUpdateTime());
                    }
                    // Walks backwards so that removing index i does not shift the entries not yet
                    // visited; for each order number, the entry nearest the end is kept. Example:
                    // numbers [7, 8, 7] are visited at index 2, then 1, then 0, and index 0 is
                    // removed, leaving [8, 7].
                    Set<String> orderNoSet = new HashSet<String>();
                    for (int i = orderInfoList.size() - 1; i >= 0; i--) {
                        String orderNo = orderInfoList.get(i).getOrderNO();
                        if (orderNoSet.contains(orderNo)) {
                            orderInfoList.remove(i);
                        } else {
                            orderNoSet.add(orderNo);
                        }
                    }
                    M_OrderInfo info;
                    for (int i = 0; i < orderInfoList.size(); i++) {
                        info = orderInfoList.get(i);
                        // Example: with mBuySellType 1, only orders whose getBuySell() is 1 pass;
                        // with 0 this check is skipped.
                        if (mBuySellType > 0
                                && mBuySellType != info.getBuySell()) { // buy sell type
                            continue;
                        }
                        if (TAG_PENDING.equals(mTag)) {
                            if (info.getOrderOperateType() == 1) {
                                dataList.add(info);
                            }
                        } else if (TAG_PICKING.equals(mTag)) {
                            if (info.getOrderOperateType() == 2) {
                                dataList.add(info);
                            }
                        } else {
                            dataList.add(info);
                        }
                    }
                } else {
                    // On a non-zero return code, the server's message is shown and dataList stays
                    // empty, so the empty view appears and the adapter is cleared.
                    DialogTool.createConfirmDialog(
                            getActivity(),
                            getActivity().getString(R.string.s_confirm_dialog_title),
                            orderQueryRepVO.getResult().getRetMessage(),
                            getActivity().getString(R.string.s_ok), "", null, null, -1).show();
                }
                if (dataList.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                mAdapter.setDataList(dataList);
            }
        }
    };

    /**
     * Binds one order to each row; the row labels and the quantity text depend on mTag of the
     * enclosing fragment.
     */
    private class CommodityListAdapter extends CommonAdapter<M_OrderInfo> {
        public CommodityListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, M_OrderInfo item, int position) {
            // Falls back to the commodity ID when no name is found for it.
            String commodityName = CommodityInfoUtil.getCommodityNameByID(item.getCommodityID());
            if (TextUtils.isEmpty(commodityName)) {
                commodityName = item.getCommodityID();
            }
            holder.setText(R.id.tv_commodity_name, getFormatResult(commodityName, Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, OrderQueryFragment.this.getActivity());
            holder.setText(R.id.tv_commodity_id, getFormatResult(item.getCommodityID(), Format.NONE));
            TextView tvBuySell = (TextView) holder.getView(R.id.tv_buy_sell);
            // Shows only the first character of the buy/sell text; a buy/sell value of 1 gets the
            // red circle, and any other value gets the blue one.
            tvBuySell.setText(CommodityInfoUtil.getValueByID(CommodityInfoUtil.BS_STATELIST, item
                    .getBuySell()).substring(0, 1));
            if (item.getBuySell() == 1) {
                tvBuySell.setBackgroundResource(R.drawable.s_circle_bg_red);
            } else {
                tvBuySell.setBackgroundResource(R.drawable.s_circle_bg_blue);
            }
            if (TAG_PENDING.equals(mTag)) {
                holder.setText(R.id.tv_price_label,
                        OrderQueryFragment.this.getString(R.string.s_pending_price));
                holder.setText(R.id.tv_quantity_label,
                        OrderQueryFragment.this.getString(R.string.s_pending_quantity_balance));
                holder.setText(R.id.tv_no_label,
                        OrderQueryFragment.this.getString(R.string.s_pending_no));
                holder.setText(R.id.tv_time_label,
                        OrderQueryFragment.this.getString(R.string.s_pending_time));
                // Pending rows show the order quantity and the balance joined by a slash, so an
                // order quantity of 10 and a balance of 4 appear as the formatted 10, a slash,
                // then the formatted 4; other rows show the order quantity alone.
                holder.setText(R.id.tv_quantity, getFormatResult(item.getOrderQuantity(),
                        Format.DOUBLE0)
                        +
                        "/" + getFormatResult(item.getBalance(), Format.DOUBLE0));
            } else {
                holder.setText(R.id.tv_quantity, getFormatResult(item.getOrderQuantity(),
                        Format.DOUBLE0));
            }
            holder.setText(R.id.tv_price, getFormatResult(item.getOrderPrice(), Format.YUAN));
            String time = null;
            // The order time is expected in the form "yyyy-MM-dd HH:mm:ss"; if parsing fails, the
            // stack trace is printed and time is still null when it reaches getFormatResult.
            try {
                time = StrConvertTool.fmtOnlyTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                        Locale.CHINA).parse(item.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.setText(R.id.tv_time, getFormatResult(time, Format.NONE));
            holder.setText(R.id.tv_status,
                    getFormatResult(CommodityInfoUtil.getValueByID(CommodityInfoUtil.ORDER_STATELIST,
                            item.getState()), Format.NONE));
            holder.setText(R.id.tv_no, getFormatResult(item.getOrderNO(), Format.NONE));
        }
    }

    /**
     * Builds a new popup on each call; picking item n sets the filter to n, updates the filter
     * label, queries again and closes the popup.
     */
    private void showPopupWindow() {
        View ppwView = LayoutInflater.from(getActivity()).inflate(R.layout.s_ppw_commodity_type,
                null);
        ListView lvType = (ListView) ppwView.findViewById(R.id.lv_type);
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mBuySellType = position;
                mTvScreen.setText(mTypeArray[position]);
                updateData(0);
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
            }
        });
        final CommodityTypeAdapter adapter = new CommodityTypeAdapter(getActivity(), mTypeArray);
        lvType.setAdapter(adapter);
        // The width is 90 dp converted to pixels for the current display and rounded; the height
        // wraps the list.
        mPopupWindow = new PopupWindow(ppwView,
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                        getResources().getDisplayMetrics())), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the popup outside-touchable and focusable, together with setting a background
        // drawable, lets a touch outside the popup close it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Anchored below the filter area and shifted 5 pixels to the left.
        mPopupWindow.showAsDropDown(mLlScreen, -5, 0);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_screen) {
                showPopupWindow();
            } else if (id == R.id.imgBtn_back) {
                // Back only pops when an entry exists, so on an empty back stack it does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        }
    };
}
