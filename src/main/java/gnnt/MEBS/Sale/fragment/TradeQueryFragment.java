/*
 * Shows a user's trade records as a pull-to-refresh list in one of two modes, chosen by the "tag"
 * argument. Every request is a TradeQueryReqVO queued as a CommunicateTask on MemoryData. The
 * listener merges each TradeQueryRepVO into the trade list that MemoryData holds and sorts it. It
 * then filters that list by the buy/sell choice and by order type into a fresh list for the
 * adapter. Pull-down, pull-up, the filter popup and refresh() all send new requests. Their cursor
 * is the first or last trade number in that shared list.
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
import android.widget.ImageView;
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
import gnnt.MEBS.Sale.vo.requestvo.TradeQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.TradeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TradeQueryFragment extends BaseFragment {

    /**
     * Values for the "tag" argument. onCreateView picks the title and adapter from it, and the
     * listener keeps only orderType 1 records for TAG_PENDING and orderType 2 for TAG_PICKING. Any
     * other value, null included, gets the picking title and adapter but no order-type filter.
     */
    public static final String TAG_PENDING = "TradeQueryFragment_Pending";
    public static final String TAG_PICKING = "TradeQueryFragment_Picking";

    /**
     * The tag travels in the fragment's arguments Bundle, so onCreate can read it back whenever
     * the fragment is created from those arguments.
     */
    public static TradeQueryFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        TradeQueryFragment fragment = new TradeQueryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String mTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments mTag stays null, which leads to the picking layout with every order
        // type shown.
        Bundle args = getArguments();
        if (args != null) {
            mTag = args.getString("tag");
        }
    }

    private TextView mTvTitle;
    private ImageButton mBtnBack;
    private PullToRefreshListView mLvCommodity;
    private LinearLayout mLlEmpty;
    private CommonAdapter mAdapter;
    private String[] mTypeArray;
    private LinearLayout mLlScreen;//筛选
    private TextView mTvScreen;//筛选结果
    private PopupWindow mPopupWindow;
    /**
     * Set straight from the popup row position, so the order of R.array.s_buy_sell_type must match
     * these codes.
     */
    private int mBuySellType;//买卖类型 0 全部 1 买 2 卖

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.s_fragment_trade_query, container, false);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mTvScreen = (TextView) view.findViewById(R.id.tv_screen);
        mLlScreen = (LinearLayout) view.findViewById(R.id.ll_screen);

        mBtnBack.setVisibility(View.VISIBLE);
        // BOTH turns on pull-down (onRefreshOrMore(true)) and pull-up (onRefreshOrMore(false)).
        mLvCommodity.setMode(PullToRefreshBase.Mode.BOTH);

        // The filter row is only made visible here; when buying is not supported it keeps whatever
        // visibility the layout gives it.
        if (MemoryData.getInstance().isSupportBuy()) {
            mLlScreen.setVisibility(View.VISIBLE);
        }

        mBtnBack.setOnClickListener(onClickListener);
        mLlScreen.setOnClickListener(onClickListener);
        mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefreshOrMore(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefreshOrMore(false);
            }
        });

        if (TAG_PENDING.equals(mTag)) {
            mTvTitle.setText(getActivity().getResources().getString(R.string.s_title_pending_trade_detail));
            mAdapter = new PendingTradeListAdapter(getActivity(), R.layout.s_item_pending_trade_query);
        } else {
            mTvTitle.setText(getActivity().getResources().getString(R.string.s_title_picking_trade_detail));
            mAdapter = new PickingTradeListAdapter(getActivity(), R.layout.s_item_picking_trade_query);
        }

        mLvCommodity.setAdapter(mAdapter);

        // Indexed by the popup row position, both for the label in mTvScreen and as the buy/sell
        // code.
        mTypeArray = getResources().getStringArray(R.array.s_buy_sell_type);

        // The listener set here handles the TradeQueryRepVO responses that the requests below
        // produce.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        updateData();
    }

    /**
     * Asks for 20 records with the first trade number of the shared list as cursor, or a null
     * cursor when that list is empty. It uses the same positive count as pull-down but sets no
     * dialog type.
     */
    private void updateData() {
        TradeQueryReqVO reqVO = new TradeQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setLastTradeID(getLastTradeID());
        reqVO.setRecordCount(20);
        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * For each new record, replaces the destination entry with the same trade number in place, or
     * appends it when there is none, then sorts by M_TradeInfo's natural order. For example,
     * destination [A(old), B] plus new [A(new), C] gives [A(new), B, C] before the sort. A
     * repeated number inside the new list overwrites the copy appended just before it. The new
     * records' trade numbers must be non-null for equals, and the destination must be a non-null,
     * modifiable list. The method is static synchronized, so merges from any caller are serialised
     * on the class.
     */
    public static synchronized void mergeTradeInfoList(List<TradeQueryRepVO.M_TradeInfo> newTradeInfoList, List<TradeQueryRepVO.M_TradeInfo> desTradeInfoList) {
        for (int i = 0; i < newTradeInfoList.size(); i++) {
            boolean include = false;
            for (int j = 0; j < desTradeInfoList.size(); j++) {
                if (newTradeInfoList.get(i).getTradeNO().equals(desTradeInfoList.get(j).getTradeNO())) {
                    desTradeInfoList.set(j, newTradeInfoList.get(i));
                    include = true;
                    break;
                }
            }
            if (!include) {
                desTradeInfoList.add(newTradeInfoList.get(i));
            }
        }
        Collections.sort(desTradeInfoList);
    }

    /**
     * The shared list is re-sorted after every merge, so this is the trade number that sorts
     * first. It returns null when the list is null or empty.
     */
    public static String getLastTradeID() {
        List<TradeQueryRepVO.M_TradeInfo> tradeInfoList = MemoryData.getInstance().getTradeInfoList();
        if (tradeInfoList != null && tradeInfoList.size() > 0) {
            return tradeInfoList.get(0).getTradeNO();
        }
        return null;
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_screen) {
                showPopupWindow();
            } else if (id == R.id.imgBtn_back) {
                // Pops only when the back stack has an entry; otherwise the back button does
                // nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        }
    };

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // The pull-to-refresh indicator is stopped before the type check, so it stops for any
            // response this listener receives.
            mLvCommodity.onRefreshComplete();
            if (repVO instanceof TradeQueryRepVO) {
                List<TradeQueryRepVO.M_TradeInfo> dataList = new ArrayList<>();
                // The shared list is read before the merge and the filter loop, and both of them
                // need it to be non-null.
                List<TradeQueryRepVO.M_TradeInfo> tradeInfoList = MemoryData.getInstance().getTradeInfoList();
                TradeQueryRepVO tradeQueryRepVO = (TradeQueryRepVO) repVO;
                // With a null result nothing is added, so the empty view shows and the adapter
                // gets an empty list.
                if (tradeQueryRepVO.getResult() != null) {
                    if (tradeQueryRepVO.getResult().getRetcode() == 0) {
                        TradeQueryRepVO.TradeInfoResultList resultList = tradeQueryRepVO.getResultList();
                        // Even an empty page still re-filters the stored records, so a filter
                        // change shows records that are already cached.
                        if (resultList != null && resultList.getTradeInfoList() != null && resultList.getTradeInfoList().size() > 0) {
                            List<TradeQueryRepVO.M_TradeInfo> gainTradeInfoList = resultList.getTradeInfoList();

                            mergeTradeInfoList(gainTradeInfoList, tradeInfoList);
                        }

                        // The filters combine with AND. For example, with mBuySellType 2 and
                        // TAG_PENDING, a record with buySell 2 and orderType 1 is kept. Records
                        // with buySell 1, or with orderType 2, are skipped.
                        for (int i = 0; i < tradeInfoList.size(); i++) {
                            TradeQueryRepVO.M_TradeInfo info = tradeInfoList.get(i);
                            if (mBuySellType > 0) {
                                if (mBuySellType != info.getBuySell()) {
                                    continue;
                                }
                            }

                            if (TAG_PENDING.equals(mTag)) {
                                if (info.getOrderType() != 1) {
                                    continue;
                                }
                            }
                            if (TAG_PICKING.equals(mTag)) {
                                if (info.getOrderType() != 2) {
                                    continue;
                                }
                            }
                            dataList.add(info);
                        }
                    } else {
                        // On a non-zero retcode the server's message is shown in a dialog.
                        // dataList stays empty, so the list is cleared.
                        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title),
                                tradeQueryRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.s_ok), "", null, null, -1).show();
                    }
                }
                if (dataList.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                // The expanded-row index is reset to -1 before new data is set, so an index from
                // the old list is not carried over to rows of the new one.
                mAdapter.setUnfoldedPos(-1);
                mAdapter.setDataList(dataList);
            }
        }
    };

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Every other refresh type is ignored by this fragment.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            updateData();
        }
    }

    /**
     * Pull-down sends the first trade number of the shared list with +20. Pull-up sends the last
     * trade number with -20. For a list whose entries run from "T1" first to "T9" last, pull-down
     * sends ("T1", 20) and pull-up sends ("T9", -20). On an empty list both send a null cursor.
     * The return value is always false and is unused here.
     */
    private boolean onRefreshOrMore(boolean isRefresh) {
        String lastTradeId = getLastTradeID();
        int recordCount = 20;
        if (!isRefresh) { // 加载更多的话需要传list的最后一个单号
            recordCount = 0 - recordCount;
            List<TradeQueryRepVO.M_TradeInfo> tradeInfoList = MemoryData.getInstance().getTradeInfoList();
            if (tradeInfoList != null && tradeInfoList.size() > 0) {
                lastTradeId = tradeInfoList.get(tradeInfoList.size() - 1).getTradeNO();
            }
        }

        TradeQueryReqVO tradeQueryReqVO = new TradeQueryReqVO();
        tradeQueryReqVO.setUserID(MemoryData.getInstance().getUserID());
        tradeQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        tradeQueryReqVO.setLastTradeID(lastTradeId);
        tradeQueryReqVO.setRecordCount(recordCount);
        CommunicateTask task = new CommunicateTask(this, tradeQueryReqVO, false);
        // Unlike updateData, these requests set dialog type 2.
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);

        return false;
    }

    private void showPopupWindow() {
        // The popup and its list are built again on each tap of the filter row.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.s_ppw_commodity_type, null);
        ListView lvType = (ListView) view.findViewById(R.id.lv_type);
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-requesting rather than filtering in place is enough: when the response
                // arrives, the listener applies the new mBuySellType to the whole shared list.
                mBuySellType = position;
                mTvScreen.setText(mTypeArray[position]);
                updateData();
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    // The reference is cleared so a later tap builds a fresh popup.
                    mPopupWindow = null;
                }
            }
        });
        CommodityTypeAdapter adapter = new CommodityTypeAdapter(getActivity(), mTypeArray);
        lvType.setAdapter(adapter);

        // The width is 90dp in pixels, rounded. At a density of 2.0 that is 180 px; the height
        // wraps the list.
        mPopupWindow = new PopupWindow(view,
                Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        90, getResources().getDisplayMetrics())), LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // A transparent background is set, and together with outside-touchable and focusable this
        // lets a tap outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Anchored below the filter row, shifted 5 px to the left.
        mPopupWindow.showAsDropDown(mLlScreen, -5, 0);
    }

    /**
     * Binds a pending-trade row. The order-number column shows orderNO.
     */
    private class PendingTradeListAdapter extends CommonAdapter<TradeQueryRepVO.M_TradeInfo> {

        public PendingTradeListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, TradeQueryRepVO.M_TradeInfo info, int position) {
            LinearLayout llOtherInfo = (LinearLayout) holder.getView(R.id.ll_other_info);
            ImageView imgPrompt = (ImageView) holder.getView(R.id.iv_prompt);
            setClickToShowExtraInfo(position, holder.getConvertView(), llOtherInfo, imgPrompt);

            // When no name is known for the commodity ID, the ID itself is shown.
            String commodityName = CommodityInfoUtil.getCommodityNameByID(info.getCommodityID());
            if (TextUtils.isEmpty(commodityName)) {
                commodityName = info.getCommodityID();
            }
            holder.setText(R.id.tv_commodity_name, getFormatResult(commodityName, Format.NONE)).
                    setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            TextView tvBuySell = (TextView) holder.getView(R.id.tv_buy_sell);
            // Shows the first character of the buy/sell label, so the label looked up for
            // getBuySell() must be non-empty.
            tvBuySell.setText(CommodityInfoUtil.getValueByID(CommodityInfoUtil.BS_STATELIST, info.getBuySell()).substring(0, 1));
            // Code 1 gets the red circle; any other code gets blue.
            if (info.getBuySell() == 1) {
                tvBuySell.setBackgroundResource(R.drawable.s_circle_bg_red);
            } else {
                tvBuySell.setBackgroundResource(R.drawable.s_circle_bg_blue);
            }
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_trade_price, getFormatResult(info.getTradePrice(), Format.YUAN));
            holder.setText(R.id.tv_trade_quantity, getFormatResult(info.getTradeQuantity(), Format.DOUBLE0));
            holder.setText(R.id.tv_transfer_pl, getFormatResult(info.getTransferPL(), Format.YUAN));
            holder.setTextColor(R.id.tv_transfer_pl, getTextColor(info.getTransferPL()));
            // The transfer price is shown only for code 2; every other code shows "--".
            if (info.getBuySell() == 2) {
                holder.setText(R.id.tv_transfer_price, getFormatResult(info.getTransferPrice(), Format.YUAN));
            } else {
                holder.setText(R.id.tv_transfer_price, "--");
            }
            holder.setText(R.id.tv_comm, getFormatResult(info.getComm(), Format.YUAN));
            holder.setText(R.id.tv_trade_no, getFormatResult(info.getTradeNO(), Format.NONE));
            holder.setText(R.id.tv_trade_time, getFormatResult(info.getTradeTime(), Format.NONE));
            holder.setText(R.id.tv_order_no, getFormatResult(info.getOrderNO(), Format.NONE));
            holder.setText(R.id.tv_trader_code, getFormatResult(info.getPendingPersonID(), Format.NONE));
        }
    }


    /**
     * Binds a picking-trade row. Unlike the pending row, the order-number column shows pendingNo,
     * and orderNO goes to an extra picking-number column.
     */
    private class PickingTradeListAdapter extends CommonAdapter<TradeQueryRepVO.M_TradeInfo> {
        public PickingTradeListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, TradeQueryRepVO.M_TradeInfo info, int position) {
            LinearLayout llOtherInfo = (LinearLayout) holder.getView(R.id.ll_other_info);
            ImageView imgPrompt = (ImageView) holder.getView(R.id.iv_prompt);
            setClickToShowExtraInfo(position, holder.getConvertView(), llOtherInfo, imgPrompt);

            String commodityName = CommodityInfoUtil.getCommodityNameByID(info.getCommodityID());
            if (TextUtils.isEmpty(commodityName)) {
                commodityName = info.getCommodityID();
            }
            holder.setText(R.id.tv_commodity_name, getFormatResult(commodityName, Format.NONE)).
                    setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            TextView tvBuySell = (TextView) holder.getView(R.id.tv_buy_sell);
            tvBuySell.setText(CommodityInfoUtil.getValueByID(CommodityInfoUtil.BS_STATELIST, info.getBuySell()).substring(0, 1));
            if (info.getBuySell() == 1) {
                tvBuySell.setBackgroundResource(R.drawable.s_circle_bg_red);
            } else {
                tvBuySell.setBackgroundResource(R.drawable.s_circle_bg_blue);
            }
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_trade_price, getFormatResult(info.getTradePrice(), Format.YUAN));
            holder.setText(R.id.tv_trade_quantity, getFormatResult(info.getTradeQuantity(), Format.DOUBLE0));
            holder.setText(R.id.tv_transfer_pl, getFormatResult(info.getTransferPL(), Format.YUAN));
            holder.setTextColor(R.id.tv_transfer_pl, getTextColor(info.getTransferPL()));
            if (info.getBuySell() == 2) {
                holder.setText(R.id.tv_transfer_price, getFormatResult(info.getTransferPrice(), Format.YUAN));
            } else {
                holder.setText(R.id.tv_transfer_price, "--");
            }
            holder.setText(R.id.tv_comm, getFormatResult(info.getComm(), Format.YUAN));
            holder.setText(R.id.tv_trade_no, getFormatResult(info.getTradeNO(), Format.NONE));
            holder.setText(R.id.tv_trade_time, getFormatResult(info.getTradeTime(), Format.NONE));
            holder.setText(R.id.tv_order_no, getFormatResult(info.getPendingNo(), Format.NONE));
            holder.setText(R.id.tv_trader_code, getFormatResult(info.getPendingPersonID(), Format.NONE));
            holder.setText(R.id.tv_picking_no, getFormatResult(info.getOrderNO(), Format.NONE));
        }
    }

    /**
     * Chooses a colour for a signed amount from its string form: red above zero, green below zero,
     * and black for zero or an empty string. For example "12.5" gives red, "-3" gives green and
     * "0" gives black. The value must be non-null, and any non-empty string must parse as a
     * double.
     */
    private int getTextColor(Object value) {
        if (!TextUtils.isEmpty(value.toString())) {
            if (Double.parseDouble(value.toString()) > 0) {
                return getResources().getColor(R.color.s_text_color_red);
            } else if (Double.parseDouble(value.toString()) < 0) {
                return getResources().getColor(R.color.s_text_color_green);
            }
        }
        return getResources().getColor(R.color.s_black);
    }
}
