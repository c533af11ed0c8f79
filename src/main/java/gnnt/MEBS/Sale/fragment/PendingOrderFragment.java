/*
 * Shows one side of the pending listings for a single commodity as a paged pull-to-refresh list,
 * lets the user pick a listing through a popup and a confirm dialog, and toggles a price-history
 * chart that is cached on disk. Every request is a CommunicateTask queued on MemoryData, and every
 * reply returns through onReceiveRepVOListener, which branches on the reply type. mStartNo, mEndNo
 * and mSnapshotTime describe the window of rows being fetched, and mIsScrolling and
 * mIsOnInitOrLoading decide which listing replies get applied. A background
 * PendingOrderQueryThread starts with the first applied listing reply and keeps re-requesting the
 * current window; it is paused while the user scrolls, loads, hides or pauses the page, and
 * stopped on destroy. A pick sends an order, then about one second after success sends a trade
 * query, and the success message comes from the trade reply.
 */
package gnnt.MEBS.Sale.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.Config;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.Sale.task.CommunicateTask;
import gnnt.MEBS.Sale.util.QuotationSerialization;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.Sale.vo.requestvo.CommodityHistoryPriceQueryReqVO;
import gnnt.MEBS.Sale.vo.requestvo.OrderReqVO;
import gnnt.MEBS.Sale.vo.requestvo.PendingOrderQueryReqVO;
import gnnt.MEBS.Sale.vo.requestvo.TradeQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.CommodityHistoryPriceQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.OrderRepVO;
import gnnt.MEBS.Sale.vo.responsevo.PendingOrderQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.TradeQueryRepVO;
import gnnt.MEBS.Widget.QuotationView;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendingOrderFragment extends BaseFragment {

    /**
     * These three strings serve as refresh modes for updatePendingData and also as task tags. The
     * listener compares the reply result's tag with INITIALIZE and LOAD_MORE to tell those replies
     * apart from polling and refresh replies.
     */
    private static final String INITIALIZE = "initialize";// 初始化挂牌信息
    private static final String REFRESH_CUR = "refresh_cur";// 刷新当前页面
    private static final String LOAD_MORE = "load_more";// 加载更多
    /**
     * Page size. INITIALIZE fetches rows 1..PAGE_NUM, and LOAD_MORE extends mEndNo to a multiple
     * of it.
     */
    private static final int PAGE_NUM = 20;
    /**
     * Only TAG_BUY is tested by the code. It makes list requests with buySell 1 and orders with
     * buySell 2, and any other tag, TAG_SELL included, gets the opposite values.
     */
    public static final String TAG_BUY = "PendingOrderFragment_Buy";
    public static final String TAG_SELL = "PendingOrderFragment_Sell";
    private String mTag;// 区分挂牌卖出和挂牌买入
    private String mCommodityID;// 商品品种ID

    // 挂牌信息
    private PullToRefreshListView mLvPendingInfo;
    private LinearLayout mLlEmpty;
    private CommodityListAdapter mAdapter;
    private PendingOrderQueryThread mPendingOrderQueryThread;
    /**
     * Taken from each applied listing reply that has changes and sent with the next request. It is
     * cleared to null whenever the window is recomputed or reset.
     */
    private String mSnapshotTime;// 挂牌信息快照时间
    /**
     * One-based row window sent as startNo/endNo. A reply row i is stored at list index startNO +
     * i - 1.
     */
    private int mStartNo = 1;
    private int mEndNo = PAGE_NUM;
    /**
     * Set by an initialize or load-more request and cleared by the first reply that gets applied.
     * While it is set, only replies tagged INITIALIZE or LOAD_MORE are applied, so polling replies
     * for the old window are dropped.
     */
    private boolean mIsOnInitOrLoading;
    /**
     * Set during touch scroll or fling. While it is set, every listing reply is ignored.
     */
    private boolean mIsScrolling;
    /**
     * Last values reported by onScroll and read by calculateStartAndEndNO. The listing handler
     * lowers mFirstVisibleItem when the server total shrinks below the loaded list.
     */
    private int mFirstVisibleItem;
    private int mVisibleItemCount;

    // PopupWindow
    private View mConfirmView;
    /**
     * Clone of the picked row. setValue replaces the adapter row's String fields instead of
     * changing them in place, so this shallow copy keeps the values that were shown when the user
     * picked.
     */
    private PendingInfo mPendingInfo;
    /**
     * A new PopupWindow is built on every pick. The pick button dismisses it instead of opening a
     * second one while it is showing.
     */
    private PopupWindow mPopupWindow;
    /**
     * Built once on first submit and reused. Its views and button listeners are filled in again on
     * every submit.
     */
    private Dialog mDialogConfirm;
    /**
     * The order task, whose progress dialog is set not to close by itself. The failed-order branch
     * or the trade reply dismisses it.
     */
    private CommunicateTask mTask;

    // 历史行情
    private LinearLayout mLlHistoryQuotation;
    private ImageButton mImgBtnHistoryQuotation;
    private RadioGroup mRgTimeRange;
    private QuotationView mQuotationView;
    /**
     * Used both as the number of history rows requested and as the most rows kept in the disk
     * cache.
     */
    private static final int QUOTATION_MAX_NUM = 367;
    /**
     * A null value means history has not been loaded for the current commodity, and an empty list
     * after loading means there is none. The list is kept sorted, and the code treats the last
     * element as the newest date.
     */
    private List<QuotationView.Quotation> mQuotationList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are the ones newInstance stores. Without them, mTag and mCommodityID stay
        // null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTag = bundle.getString("tag");
            mCommodityID = bundle.getString("commodityID");
        }
    }

    public static PendingOrderFragment newInstance(String tag, String commodityID) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        bundle.putString("commodityID", commodityID);
        PendingOrderFragment f = new PendingOrderFragment();
        f.setArguments(bundle);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Wires the views and listeners, then sends the first list request. Its reply is what
        // starts the polling thread.
        View view = inflater.inflate(R.layout.s_fragment_pending_order, container, false);
        mLvPendingInfo = (PullToRefreshListView) view.findViewById(R.id.lv_pending_info);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mLlHistoryQuotation = (LinearLayout) view.findViewById(R.id.ll_history_quotation);
        mRgTimeRange = (RadioGroup) view.findViewById(R.id.rg_time_range);
        mImgBtnHistoryQuotation = (ImageButton) view.findViewById(R.id.imgBtn_history_quotation);
        mQuotationView = (QuotationView) view.findViewById(R.id.quotation_view);
        mRgTimeRange.setOnCheckedChangeListener(onCheckedChangeListener);
        mImgBtnHistoryQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the panel is hidden, queryHistoryPrice decides whether to show cached data
                // at once or to wait for a server reply. When it is shown, the click only hides
                // it.
                if (mLlHistoryQuotation.getVisibility() == View.GONE) {
                    queryHistoryPrice(0);
                } else {
                    mLlHistoryQuotation.setVisibility(View.GONE);
                    mImgBtnHistoryQuotation.setImageResource(R.drawable.s_history_quotation_open);
                }
            }
        });
        // Add Load More
        mLvPendingInfo.setMode(PullToRefreshBase.Mode.BOTH);
        mLvPendingInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                updatePendingData(2, INITIALIZE, INITIALIZE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                updatePendingData(2, LOAD_MORE, LOAD_MORE);
            }
        });
        mLvPendingInfo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scrolling pauses polling and raises mIsScrolling, so replies for a window the
                // user is leaving are dropped.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                    if (mPendingOrderQueryThread != null) {
                        mPendingOrderQueryThread.pause();
                    }
                    mIsScrolling = true;
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    // When scrolling stops, the window is rebuilt around the visible rows and
                    // requested at once with a null tag, and then polling resumes. This order
                    // means the first request after the scroll already covers the new window.
                    calculateStartAndEndNO();
                    updatePendingData(2, REFRESH_CUR, null);
                    if (mPendingOrderQueryThread != null) {
                        mPendingOrderQueryThread.restore();
                    }
                    mIsScrolling = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only cached here. The window is rebuilt once scrolling goes idle.
                mFirstVisibleItem = firstVisibleItem;
                mVisibleItemCount = visibleItemCount;
            }
        });
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.s_item_pending_order);
        mLvPendingInfo.setAdapter(mAdapter);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        // REFRESH_CUR keeps the default window 1..PAGE_NUM and leaves mIsOnInitOrLoading false, so
        // this reply passes the gate and starts polling.
        updatePendingData(0, REFRESH_CUR, null);
        return view;
    }

    /**
     * 计算可见项的始终序号
     */
    private void calculateStartAndEndNO() {
        // Clearing the snapshot makes the next request ask for the new window from scratch. The
        // start is one row before the first visible position and never below 1. The end is capped
        // at the loaded size but never below the visible count. Example: first 5 and visible 8
        // give 4..12, and with 10 rows loaded the end becomes 10. First 0, visible 8 and 3 rows
        // loaded give 1..9, which becomes 1..3 and then 1..8.
        mSnapshotTime = null;
        mStartNo = Math.max(mFirstVisibleItem - 1, 1);
        mEndNo = mStartNo + mVisibleItemCount;
        int dataSize = mAdapter.getDataList().size();
        if (mEndNo > dataSize) {
            mEndNo = dataSize;
        }
        if (mEndNo < mVisibleItemCount) {
            mEndNo = mVisibleItemCount;
        }
    }

    /**
     * 更新列表数据
     *
     * @param dialogType 显示的dialog类型
     */
    private void updatePendingData(int dialogType, String refreshMode, String tag) {

        // INITIALIZE and LOAD_MORE pause polling and raise mIsOnInitOrLoading until their own
        // reply is applied. REFRESH_CUR leaves the window and the state unchanged.
        if (!REFRESH_CUR.equals(refreshMode)) {
            if (mPendingOrderQueryThread != null) {
                mPendingOrderQueryThread.pause();
            }
            if (INITIALIZE.equals(refreshMode)) {// 初始化挂牌信息
                mStartNo = 1;
                mEndNo = PAGE_NUM;
                mSnapshotTime = null;
            } else if (LOAD_MORE.equals(refreshMode)) {// 加载更多
                // Load-more starts one row past the current end and rounds the new end up to the
                // next page boundary beyond it. For example, an end of 20 gives 21..40, an end of
                // 13 gives 14..40, and an end of 45 gives 46..80.
                mStartNo = mEndNo + 1;
                if (mEndNo % PAGE_NUM != 0) {
                    mEndNo = (mEndNo / PAGE_NUM + 2) * PAGE_NUM;
                } else {
                    mEndNo += PAGE_NUM;
                }
                mSnapshotTime = null;
            }
            mIsOnInitOrLoading = true;
        }

        // Built from the current window fields. The polling thread also calls this method, with
        // REFRESH_CUR, so that call only reads them.
        PendingOrderQueryReqVO reqVO = new PendingOrderQueryReqVO();
        reqVO.setCommodityID(mCommodityID);
        if ((TAG_BUY).equals(mTag)) {
            reqVO.setBuySell(1);
        } else {
            reqVO.setBuySell(2);
        }
        reqVO.setSnapshotTime(mSnapshotTime);
        reqVO.setStartNo(mStartNo);
        reqVO.setEndNo(mEndNo);
        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        task.setDialogType(dialogType);
        // The listing handler compares this tag with INITIALIZE and LOAD_MORE. A null tag or the
        // thread's tag counts as a plain refresh.
        task.setTag(tag);
        MemoryData.getInstance().addTask(task);
    }

    public void showCommodity(String commodityID) {
        // Nothing happens if the commodity has not changed. The history cache is reset so the next
        // load reads the new commodity's file, and it reloads at once if the panel is open. Hiding
        // the empty view means that, if the page is hidden now, onHiddenChanged sees an empty list
        // with a hidden empty view and reinitializes when the page is shown.
        if (!mCommodityID.equals(commodityID)) {
            mAdapter.clearDataList();
            mLlEmpty.setVisibility(View.GONE);
            mCommodityID = commodityID;
            if (mLlHistoryQuotation.getVisibility() != View.GONE) {
                mQuotationList = null;
                mQuotationView.setQuotationList(null);
                queryHistoryPrice(2);
            } else {
                mQuotationList = null;
                mQuotationView.setQuotationList(null);
            }
            if (isVisible()) {
                updatePendingData(0, INITIALIZE, INITIALIZE);
            }
        }
    }

    /**
     * 获取历史行情
     */
    private void queryHistoryPrice(int dialogType) {
        // A null list means nothing is loaded for this commodity, so the disk cache is read first.
        // If the newest cached date is not earlier than today, the cached data is shown with no
        // request. Otherwise a request with forwardBackward 2 asks from that date. With no cache
        // at all, a request with forwardBackward 1 asks from today.
        if (mQuotationList == null) {
            readBufferQuotation();
            CommodityHistoryPriceQueryReqVO reqVO = new CommodityHistoryPriceQueryReqVO();
            reqVO.setCommodityID(mCommodityID);
            if (mQuotationList != null && mQuotationList.size() > 0) {
                String startDate = mQuotationList.get(mQuotationList.size() - 1).getDate();
                // The dates are compared as strings. This orders them correctly for a fixed-width,
                // year-first format such as the yyyy-MM-dd that onCheckedChanged parses.
                if (startDate.compareTo(StrConvertTool.fmtDate(new Date())) >= 0) {
                    int checkRadioButtonID = mRgTimeRange.getCheckedRadioButtonId();
                    // Clearing the check and checking again makes onCheckedChanged fire even when
                    // the same button stays selected, so the chart is redrawn from mQuotationList.
                    mRgTimeRange.clearCheck();
                    if (checkRadioButtonID != -1) {
                        ((RadioButton) mRgTimeRange.findViewById(checkRadioButtonID)).setChecked(true);
                    } else {
                        ((RadioButton) mRgTimeRange.getChildAt(0)).setChecked(true);
                    }
                    mLlHistoryQuotation.setVisibility(View.VISIBLE);
                    mImgBtnHistoryQuotation.setImageResource(R.drawable.s_history_quotation_close);
                    return;
                }

                reqVO.setForwardBackward(2);
                reqVO.setStartDate(startDate);
            } else {
                reqVO.setForwardBackward(1);
                reqVO.setStartDate(StrConvertTool.fmtDate(new Date()));
            }
            reqVO.setQueryNum(QUOTATION_MAX_NUM);
            CommunicateTask task = new CommunicateTask(this, reqVO, false);
            task.setDialogType(dialogType);
            // The commodity ID is the tag, so the listener can drop a reply that arrives after
            // showCommodity has switched commodities.
            task.setTag(mCommodityID);
            MemoryData.getInstance().addTask(task);
        } else {
            // History is already loaded. An empty list hides the panel and reports no data, and a
            // non-empty list shows the panel without a new request.
            if (mQuotationList.size() == 0) {
                mLlHistoryQuotation.setVisibility(View.GONE);
                mImgBtnHistoryQuotation.setImageResource(R.drawable.s_history_quotation_open);
                DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title),
                        getString(R.string.s_is_not_history_data), getString(R.string.s_ok), "", null, null, -1).show();
            } else {
                mLlHistoryQuotation.setVisibility(View.VISIBLE);
                mImgBtnHistoryQuotation.setImageResource(R.drawable.s_history_quotation_close);
            }
        }
    }

    /**
     * 保存历史行情数据
     */
    private void saveHistoryPrice() {
        // Drops the oldest entries from the front until at most QUOTATION_MAX_NUM remain, then
        // writes the file keyed by market ID plus commodity ID. For example, 400 entries lose 33.
        if (mQuotationList != null && mQuotationList.size() > 0) {
            while (mQuotationList.size() > QUOTATION_MAX_NUM) {
                mQuotationList.remove(0);
            }

            QuotationSerialization quotationSerialization = new QuotationSerialization();
            quotationSerialization.writeTradeBuffer(mQuotationList, MemoryData.getInstance().getMarketID() + mCommodityID + "saleQuotationBuffer");
        }
    }

    /**
     * 从文件读取行情数据
     */
    private void readBufferQuotation() {
        // Uses the same file key as saveHistoryPrice. The cached entries are appended to the list,
        // and the list is sorted so its last element is the newest.
        if (mQuotationList == null) {
            mQuotationList = new ArrayList<>();
        }
        QuotationSerialization quotationSerialization = new QuotationSerialization();
        List<QuotationView.Quotation> quotationList = quotationSerialization.readTradeBuffer(MemoryData.getInstance().getMarketID() + mCommodityID + "saleQuotationBuffer");
        if (quotationList != null && quotationList.size() > 0) {
            for (QuotationView.Quotation quotation : quotationList) {
                mQuotationList.add(quotation);
            }
        }
        Collections.sort(mQuotationList);
    }

    /**
     * 请求成交数据
     */
    private void queryTradeInfo() {
        // Asks for up to 20 trades after the last trade ID that TradeQueryFragment holds. The
        // reply is handled in the TradeQueryRepVO branch, which decides the pick result.
        TradeQueryReqVO queryReqVO = new TradeQueryReqVO();
        queryReqVO.setUserID(MemoryData.getInstance().getUserID());
        queryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        queryReqVO.setLastTradeID(TradeQueryFragment.getLastTradeID());
        queryReqVO.setRecordCount(20);
        CommunicateTask task = new CommunicateTask(this, queryReqVO, false);
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        if (refreshDataType == ERefreshDataType.REFRESH) {
        }
    }

    /**
     * 挂牌信息信息列表适配器
     */
    private class CommodityListAdapter extends CommonAdapter<PendingInfo> {
        public CommodityListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, final PendingInfo info, int position) {
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_commodity_name, getFormatResult(info.getCommodityName(), Format.NONE));
            holder.setText(R.id.tv_pending_price, getFormatResult(info.getPendingPrice(), Format.DOUBLE2));
            holder.setText(R.id.tv_surplus_pending_qty, getFormatResult(info.getSurplusPendingSum(), Format.INTEGER));
            holder.setText(R.id.tv_seller_code, getFormatResult(info.getSellerCode(), Format.NONE));
            holder.setText(R.id.tv_pending_no, getFormatResult(info.getPendingNo(), Format.NONE));
            holder.setText(R.id.tv_pending_qty, getFormatResult(info.getPendingSum(), Format.INTEGER));
            holder.setText(R.id.tv_pending_time, getFormatResult(info.getPendingTime(), Format.NONE));

            holder.getView(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    } else {
                        mPendingInfo = (PendingInfo) info.clone();
                        executeOrder();
                    }
                }
            });
        }
    }

    /**
     * 挂牌信息列表数据
     */
    private class PendingInfo implements Cloneable {
        String pendingNo;// 挂牌单号
        String commodityID;//商品品种ID
        String commodityName;// 商品品种名称
        String pendingPrice;// 挂牌单价
        String pendingSum;// 挂牌份数
        String surplusPendingSum;// 剩余挂牌份数
        String sellerCode; // 卖家代码
        String pendingTime; // 挂牌时间

        public String getPendingNo() {
            return pendingNo;
        }

        public void setPendingNo(String pendingNo) {
            this.pendingNo = pendingNo;
        }

        public String getCommodityID() {
            return commodityID;
        }

        public void setCommodityID(String commodityID) {
            this.commodityID = commodityID;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public double getPendingPrice() {
            return StrConvertTool.strToDouble(pendingPrice);
        }

        public void setPendingPrice(String pendingPrice) {
            this.pendingPrice = pendingPrice;
        }

        public int getPendingSum() {
            return StrConvertTool.strToInt(pendingSum);
        }

        public void setPendingSum(String pendingSum) {
            this.pendingSum = pendingSum;
        }

        public int getSurplusPendingSum() {
            return StrConvertTool.strToInt(surplusPendingSum);
        }

        public void setSurplusPendingSum(String surplusPendingSum) {
            this.surplusPendingSum = surplusPendingSum;
        }

        public String getSellerCode() {
            return sellerCode;
        }

        public void setSellerCode(String sellerCode) {
            this.sellerCode = sellerCode;
        }

        public String getPendingTime() {
            return pendingTime;
        }

        public void setPendingTime(String pendingTime) {
            this.pendingTime = pendingTime;
        }

        @Override
        public Object clone() {
            PendingInfo info = null;
            try {
                info = (PendingInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return info;
        }
    }

    /**
     * 定时查询从第StartNO到EndNO的挂牌信息
     */
    private class PendingOrderQueryThread extends Thread {
        /**
         * Used both as the log tag and as the task tag of each polling request. Because it matches
         * neither INITIALIZE nor LOAD_MORE, these replies are dropped while an initialize or
         * load-more is pending.
         */
        private String mTag = this.getClass().getName();
        /**
         * The flags are volatile because lifecycle and scroll callbacks set them from the UI
         * thread while run() reads them in its loop.
         */
        private volatile boolean mIsStop = false;
        private volatile boolean mIsPause = false;

        public String getTag() {
            return mTag;
        }

        public void pause() {
            mIsPause = true;
        }

        public void restore() {
            mIsPause = false;
        }

        public void pleaseStop() {
            GnntLog.d(mTag, "stop PendingOrderQueryThread");
            // The stop flag is set before the interrupt, so a sleep that was cut short sees it
            // when the loop checks again and the thread ends.
            mIsStop = true;
            try {
                this.interrupt();
            } catch (Exception e) {
            }
        }

        @Override
        public void run() {
            super.run();
            while (!mIsStop) {
                try {
                    if (!mIsPause) {
                        updatePendingData(2, REFRESH_CUR, mTag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (e.getMessage() != null) {
                        GnntLog.e(mTag, e.getMessage());
                    }
                } finally {
                    try {
                        // The sleep is in finally, so the cycle still waits after an exception. An
                        // interrupt is swallowed, and the loop re-checks mIsStop.
                        sleep(Config.QUOTATIONQUERY_TIMESPACE);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // The time range is measured back from the newest entry. If that date fails to parse,
            // the calendar stays at the current time. Any ID outside the four buttons, such as the
            // -1 from clearCheck, subtracts nothing. Entries are collected from newest to oldest
            // until the first one dated before the start, and then sorted back into order. This
            // depends on mQuotationList already being sorted.
            if (mQuotationList == null || mQuotationList.size() == 0) {
                return;
            }
            Calendar calendar = Calendar.getInstance();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date endDate = sdf.parse(mQuotationList.get(mQuotationList.size() - 1).getDate());
                calendar.setTime(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (checkedId == R.id.rdBtn_one_month) {
                calendar.add(Calendar.MONTH, -1);
            } else if (checkedId == R.id.rdBtn_three_months) {
                calendar.add(Calendar.MONTH, -3);
            } else if (checkedId == R.id.rdBtn_six_months) {
                calendar.add(Calendar.MONTH, -6);
            } else if (checkedId == R.id.rdBtn_one_year) {
                calendar.add(Calendar.YEAR, -1);
            }
            String startDate = StrConvertTool.fmtDate(calendar.getTime());
            List<QuotationView.Quotation> quotationList = new ArrayList<>();
            for (int i = mQuotationList.size() - 1; i >= 0; i--) {
                QuotationView.Quotation quotation = mQuotationList.get(i);
                if (startDate.compareTo(quotation.getDate()) > 0) {
                    break;
                }
                quotationList.add(quotation);
            }
            Collections.sort(quotationList);
            mQuotationView.setQuotationList(quotationList);
        }
    };

    /**
     * 处理服务器返回的数据
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO != null) {
                if (repVO instanceof PendingOrderQueryRepVO) {
                    PendingOrderQueryRepVO queryRepVO = (PendingOrderQueryRepVO) repVO;
                    PendingOrderQueryRepVO.PendingOrderQueryResult result = queryRepVO.getResult();
                    String tag = result != null ? result.getTag() : null;
                    // A reply is applied only when the user is not scrolling, and either no
                    // initialize or load-more is pending or the reply carries one of those tags.
                    // For example, during a load-more, a polling reply tagged with the thread name
                    // is ignored.
                    if (!mIsScrolling && (!mIsOnInitOrLoading || INITIALIZE.equals(tag) || LOAD_MORE.equals(tag))) {
                        mLvPendingInfo.onRefreshComplete();
                        List<PendingInfo> dataList = mAdapter.getDataList();
                        // List content changes only when retcode is at least 0 and isChange is 1.
                        // Otherwise the existing rows stay, but the spinner, the empty view and
                        // the polling state are still updated.
                        if (result != null && result.getRetcode() >= 0) {
                            String jsonData = result.getData();
                            if (result.isChange() == 1) {
                                int totalRecordNum = result.getTotalRecordNum();

                                // If the window reaches the end of the list and the server now has
                                // fewer rows, the first visible position moves up by the surplus
                                // before the list is truncated. For example, with 30 rows loaded,
                                // a total of 26 and an end of 30, mFirstVisibleItem drops by 4.
                                if (mEndNo >= dataList.size() && dataList.size() > totalRecordNum) {
                                    int num = dataList.size() - totalRecordNum;
                                    mFirstVisibleItem -= num;
                                }
                                while (dataList.size() > totalRecordNum) {
                                    dataList.remove(dataList.size() - 1);
                                }

                                calculateStartAndEndNO();
                                // The snapshot is stored after calculateStartAndEndNO, because
                                // that call clears it.
                                mSnapshotTime = result.getSnapshotTime();

                                if (jsonData != null) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(jsonData);
                                        int count = jsonArray.length();
                                        int startNO = result.getStartNO();
                                        for (int i = 0; i < count; i++) {
                                            PendingInfo info;
                                            // Reply rows are matched by position. Row i updates
                                            // list index startNO + i - 1 in place when that index
                                            // exists and is otherwise appended, taking the
                                            // commodity ID and name from the result. For example,
                                            // startNO 21 with 20 rows loaded appends every row. A
                                            // parse error leaves the rows already merged.
                                            if (dataList.size() >= i + startNO) {
                                                info = dataList.get(i + startNO - 1);
                                            } else {
                                                info = new PendingInfo();
                                                info.setCommodityID(result.getCommodityID());
                                                info.setCommodityName(result.getCommodityName());
                                                dataList.add(info);
                                            }
                                            setValue(info, jsonArray.getJSONObject(i));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // Once initialize or load-more rows are in, the window shrinks back to the
                        // visible rows, so polling stops re-requesting the whole page. This also
                        // happens when isChange is not 1.
                        if (INITIALIZE.equals(tag) || LOAD_MORE.equals(tag)) {
                            calculateStartAndEndNO();
                        }
                        // The empty view shows only after a reply has been applied.
                        // onHiddenChanged relies on this to tell an empty result from a list that
                        // was never loaded.
                        if (dataList.size() == 0) {
                            mLlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mLlEmpty.setVisibility(View.GONE);
                        }
                        mAdapter.setDataList(dataList);
                        // The polling thread is created lazily by the first accepted listing
                        // reply. An accepted initialize or load-more reply ends the loading state
                        // and resumes it.
                        if (mPendingOrderQueryThread == null) {
                            mPendingOrderQueryThread = new PendingOrderQueryThread();
                            mPendingOrderQueryThread.start();
                        }
                        if (mIsOnInitOrLoading) {
                            mIsOnInitOrLoading = false;
                            mPendingOrderQueryThread.restore();
                        }
                    }
                } else if (repVO instanceof OrderRepVO) {
                    OrderRepVO orderRepVO = (OrderRepVO) repVO;
                    // On success, the progress dialog stays open, and a trade query is sent about
                    // 1000 ms later to learn whether the pick traded. On failure, the dialog
                    // closes and the server message is shown, and pressing OK refreshes the window
                    // and closes the popup.
                    if (orderRepVO.getResult() != null) {
                        if (orderRepVO.getResult().getRetcode() == 0) {
                            // 延迟一秒后查询成交信息
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    queryTradeInfo();
                                }
                            }, 1000);
                        } else {
                            mTask.dismissDialog();
                            DialogTool.createConfirmDialog(getActivity(),
                                    getString(R.string.s_confirm_dialog_title),
                                    orderRepVO.getResult().getRetMessage(),
                                    getActivity().getString(R.string.s_ok), "",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            updatePendingData(0, REFRESH_CUR, null);
                                            mPopupWindow.dismiss();
                                        }
                                    }, null, -1).show();
                        }
                    }
                } else if (repVO instanceof CommodityHistoryPriceQueryRepVO) {
                    CommodityHistoryPriceQueryRepVO queryRepVO = (CommodityHistoryPriceQueryRepVO) repVO;
                    // A reply for a commodity the page has since left is dropped.
                    if (queryRepVO != null && mQuotationList != null && mCommodityID.equals(queryRepVO.getResult().getTag())) {
                        if (queryRepVO.getResult().getRetcode() >= 0) {
                            CommodityHistoryPriceQueryRepVO.CommodityHistoryPriceQueryResultList resultList = queryRepVO.getResultList();
                            if (resultList != null && resultList.getHistoryPriceList() != null && resultList.getHistoryPriceList().size() > 0) {
                                List<CommodityHistoryPriceQueryRepVO.HistoryPrice> gainHistoryPriceList = resultList.getHistoryPriceList();
                                // Only the leading returned entries are checked. Each one dated on
                                // or before the newest cached date is dropped, so no cached day is
                                // added twice. The rest are appended, sorted and saved, which also
                                // trims the list to QUOTATION_MAX_NUM.
                                while (mQuotationList.size() > 0 && gainHistoryPriceList.size() > 0 && gainHistoryPriceList.get(0).getDate().compareTo(mQuotationList.get(mQuotationList.size() - 1).getDate()) <= 0) {
                                    gainHistoryPriceList.remove(0);
                                }

                                for (CommodityHistoryPriceQueryRepVO.HistoryPrice historyPrice : gainHistoryPriceList) {
                                    String date = historyPrice.getDate();
                                    QuotationView.Quotation quotation = new QuotationView.Quotation();
                                    quotation.setPrice(historyPrice.getPrice());
                                    quotation.setQuantity(historyPrice.getQuantity());
                                    quotation.setDate(date);
                                    mQuotationList.add(quotation);
                                }
                                Collections.sort(mQuotationList);
                                saveHistoryPrice();
                            }
                            // If there is still no history after merging, the panel closes with a
                            // no-data notice. Otherwise the radio button is checked again so the
                            // chart redraws with the merged data.
                            if (mQuotationList.size() == 0) {
                                mLlHistoryQuotation.setVisibility(View.GONE);
                                mImgBtnHistoryQuotation.setImageResource(R.drawable.s_history_quotation_open);
                                DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title),
                                        getString(R.string.s_is_not_history_data), getString(R.string.s_ok), "", null, null, -1)
                                        .show();
                            } else {
                                mLlHistoryQuotation.setVisibility(View.VISIBLE);
                                mImgBtnHistoryQuotation.setImageResource(R.drawable.s_history_quotation_close);
                                int checkRadioButtonID = mRgTimeRange.getCheckedRadioButtonId();
                                mRgTimeRange.clearCheck();
                                if (checkRadioButtonID != -1) {
                                    ((RadioButton) mRgTimeRange.findViewById(checkRadioButtonID)).setChecked(true);
                                } else {
                                    ((RadioButton) mRgTimeRange.getChildAt(0)).setChecked(true);
                                }
                            }
                        } else {
                            // A negative retcode only shows the server message; the panel and the
                            // cached list stay as they were.
                            DialogTool.createConfirmDialog(getActivity(),
                                    getActivity().getString(R.string.s_confirm_dialog_title),
                                    queryRepVO.getResult().getRetMessage(),
                                    getActivity().getString(R.string.s_ok), "", null, null, -1).show();
                        }
                    }
                }  else if (repVO instanceof TradeQueryRepVO) {
                    // This branch closes the popup and the order's progress dialog, and merges the
                    // new trades into the shared list in MemoryData. The result message is the
                    // trade reply's own message when retcode is not 0, and null when there is no
                    // result.
                    List<TradeQueryRepVO.M_TradeInfo> tradeInfoList = MemoryData.getInstance().getTradeInfoList();
                    TradeQueryRepVO tradeQueryRepVO = (TradeQueryRepVO) repVO;
                    mPopupWindow.dismiss();
                    mTask.dismissDialog();
                    String message=null;
                    if (tradeQueryRepVO.getResult() != null) {
                        if (tradeQueryRepVO.getResult().getRetcode() == 0) {
                            TradeQueryRepVO.TradeInfoResultList resultList = tradeQueryRepVO.getResultList();
                            if (resultList != null && resultList.getTradeInfoList() != null && resultList.getTradeInfoList().size() > 0) {
                                List<TradeQueryRepVO.M_TradeInfo> gainTradeInfoList = resultList.getTradeInfoList();
                                TradeQueryFragment.mergeTradeInfoList(gainTradeInfoList, tradeInfoList);

                                // The newly returned trades are searched for the picked listing number.
                                // A match reports success, and no match reports insufficient
                                // quantity. A match overwrites the message set by earlier rows.
                                for (int i = 0; i < gainTradeInfoList.size(); i++) {
                                    if (TextUtils.equals(gainTradeInfoList.get(i).getPendingNo(), mPendingInfo.getPendingNo())) {
                                        message=getString(R.string.s_dialog_picking_success);
                                        break;
                                    }
                                    message=getString(R.string.s_dialog_pending_qty_insufficient);
                                }
                            }else {
                                message=getString(R.string.s_dialog_pending_qty_insufficient);
                            }
                        }else {
                            message=tradeQueryRepVO.getResult().getRetMessage();
                        }
                    }

                    DialogTool.createConfirmDialog(getActivity(),
                            getString(R.string.s_confirm_dialog_title),
                            message,
                            getActivity().getString(R.string.s_ok), "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Pressing OK re-requests the current window so the listing's
                                    // remaining quantity is shown.
                                    updatePendingData(0, REFRESH_CUR, null);
                                    mPopupWindow.dismiss();
                                }
                            }, null, -1).show();

                }

            }
        }
    };

    /**
     * Each JSON key replaces one field, and a missing key keeps the current value. An empty object
     * changes nothing. For numeric fields, the default is the getter's converted value written
     * back with String.valueOf, so a price kept as a missing key is stored as its double text, for
     * example 12.5 becomes "12.5".
     */
    private void setValue(PendingInfo info, JSONObject jsonObject) {
        try {
            if (jsonObject.length() == 0) {
                return;
            }
            info.setPendingNo(jsonObject.optString("ON", info.getPendingNo()));
            info.setPendingPrice(jsonObject.optString("OP", String.valueOf(info.getPendingPrice())));
            info.setPendingSum(jsonObject.optString("OQ", String.valueOf(info.getPendingSum())));
            info.setSurplusPendingSum(jsonObject.optString("SQ", String.valueOf(info.getSurplusPendingSum())));
            info.setSellerCode(jsonObject.optString("BI", info.getSellerCode()));
            info.setPendingTime(jsonObject.optString("OT", info.getPendingTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses date with oldPattern and formats it with newPattern. It returns an empty string when
     * any argument is null or parsing fails.
     */
    private String fmtDate(String date, String oldPattern, String newPattern) {
        String result = "";
        if (date != null && oldPattern != null && newPattern != null) {
            SimpleDateFormat sdf1 = new SimpleDateFormat(oldPattern, Locale.CHINA);
            SimpleDateFormat sdf2 = new SimpleDateFormat(newPattern, Locale.CHINA);
            try {
                Date d = sdf1.parse(date);
                result = sdf2.format(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the page becomes visible with no rows and a hidden empty view, it reinitializes,
        // which is the state showCommodity leaves behind. Polling restarts right after, but its
        // replies are dropped until the initialize reply lands, because mIsOnInitOrLoading is set.
        if (hidden) {
            if (mPendingOrderQueryThread != null) {
                mPendingOrderQueryThread.pause();
            }
        } else {
            if (mAdapter.getDataList().size() == 0 && mLlEmpty.getVisibility() == View.GONE) {
                updatePendingData(0, INITIALIZE, INITIALIZE);
            }
            if (mPendingOrderQueryThread != null) {
                mPendingOrderQueryThread.restore();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts only if the fragment is visible, so a hidden page stays paused after
        // the activity resumes.
        if (isVisible() && mPendingOrderQueryThread != null) {
            mPendingOrderQueryThread.restore();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling is paused but not stopped, so onResume can restart it.
        if (mPendingOrderQueryThread != null) {
            mPendingOrderQueryThread.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the thread here ends polling for good. Any open pick popup is closed as well.
        if (mPendingOrderQueryThread != null) {
            mPendingOrderQueryThread.pleaseStop();
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 请求报单
     */
    private void executeOrder() {
        // The popup is focusable so the quantity field can take input. The window dims to 0.6
        // after 500 ms and goes back to full opacity when the popup is dismissed.
        View view = getActivity().getLayoutInflater().inflate(R.layout.s_ppw_pending_order, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.s_transparent)));
        mPopupWindow.setAnimationStyle(R.style.DialogAnimBottom);// 设置动画
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.6f, 500);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1, 0);
            }
        });

        ((TextView) view.findViewById(R.id.tv_commodity_id)).setText(mPendingInfo.getCommodityID());
        ((TextView) view.findViewById(R.id.tv_commodity_name)).setText(mPendingInfo.getCommodityName());
        ((TextView) view.findViewById(R.id.tv_pending_price)).setText(StrConvertTool.fmtDouble2(mPendingInfo.getPendingPrice()));
        ((TextView) view.findViewById(R.id.tv_surplus_pending_qty)).setText(String.valueOf(mPendingInfo.getSurplusPendingSum()));
        ((TextView) view.findViewById(R.id.tv_seller_code)).setText(mPendingInfo.getSellerCode());
        ((TextView) view.findViewById(R.id.tv_pending_no)).setText(mPendingInfo.getPendingNo());
        ((TextView) view.findViewById(R.id.tv_pending_time)).setText(String.valueOf(mPendingInfo.getPendingTime()));
        // The minimum step for the quantity comes from the sell commodity entry for this listing's
        // commodity. Submit checks the quantity against it.
        int minChangeQTY = MemoryData.getInstance().getSellCommodityMap().get(mPendingInfo.getCommodityID()).getMinChangeQTY();
        ((TextView) view.findViewById(R.id.tv_min_change_qty)).setText(String.valueOf(minChangeQTY));
        final EditText edtSum = (EditText) view.findViewById(R.id.edt_sum);
        view.findViewById(R.id.btn_pick_all).setOnClickListener(new View.OnClickListener() {// 全拾
            @Override
            public void onClick(View v) {
                edtSum.setText(String.valueOf(mPendingInfo.getSurplusPendingSum()));
                edtSum.setSelection(edtSum.getText().length());
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {// 提交
            @Override
            public void onClick(View v) {
                // Input is checked in this order: empty, not positive, more than the remaining
                // quantity, and not a multiple of minChangeQTY. For example, with 50 remaining and
                // a step of 10, an input of 35 fails the last check because 35 % 10 is 5.
                if (TextUtils.isEmpty(edtSum.getText().toString())) {
                    DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title),
                            getString(R.string.s_picking_qty_is_empty), getString(R.string.s_ok), "", null, null, -1)
                            .show();
                    edtSum.requestFocus();
                } else if (Integer.parseInt(edtSum.getText().toString()) <= 0) {
                    DialogTool.createConfirmDialog(
                            getActivity(),
                            getString(R.string.s_confirm_dialog_title),
                            getString(R.string.s_picking_qty_is_zero),
                            getString(R.string.s_ok), "", null, null, -1).show();
                    edtSum.requestFocus();
                } else if (Integer.parseInt(edtSum.getText().toString()) > mPendingInfo.getSurplusPendingSum()) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(
                            R.string.s_confirm_dialog_title), getString(
                            R.string.s_picking_qty_is_too_big),
                            getActivity().getString(R.string.s_ok), "", null, null, -1).show();
                    edtSum.requestFocus();
                } else if (Integer.parseInt(edtSum.getText().toString()) % minChangeQTY != 0) {
                    DialogTool.createConfirmDialog(getActivity(), getActivity().getString(
                            R.string.s_confirm_dialog_title), getString(
                            R.string.s_picking_qty_is_aliquant),
                            getActivity().getString(R.string.s_ok), "", null, null, -1).show();
                    edtSum.requestFocus();
                } else {
                    // The dialog and its view are built once and reused. Each submit refills the
                    // texts and replaces the listeners, so the order uses the current quantity and
                    // listing.
                    if (mDialogConfirm == null) {
                        mConfirmView = LayoutInflater.from(mContext).inflate(
                                R.layout.s_dialog_order_confirm, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setView(
                                mConfirmView).setCancelable(false);
                        mDialogConfirm = builder.create();
                    }
                    TextView tvTitle = (TextView) mConfirmView.findViewById(R.id.tv_title);
                    ((TextView) mConfirmView.findViewById(R.id.tv_commodity_name)).setText(mPendingInfo.getCommodityName());
                    ((TextView) mConfirmView.findViewById(R.id.tv_commodity_id)).setText(mPendingInfo.getCommodityID());
                    ((TextView) mConfirmView.findViewById(R.id.tv_quantity)).setText(edtSum.getText().toString());
                    ((TextView) mConfirmView.findViewById(R.id.tv_price)).setText(StrConvertTool.fmtDoublen(mPendingInfo.getPendingPrice(), 2));
                    Button btnConfirm = (Button) mConfirmView.findViewById(R.id.btn_confirm);

                    tvTitle.setText(getString(R.string.s_dialog_picking_affirm));
                    // On the buy tab, the user sells into a buy listing, so the button reads sell,
                    // and the order below uses buySell 2.
                    if ((TAG_BUY).equals(mTag)) {
                        btnConfirm.setText(getString(R.string.s_dialog_confirm_sell));
                        btnConfirm.setBackgroundResource(R.drawable.s_btn_corners_bg_blue2);

                    } else { // 买入
                        btnConfirm.setText(getString(R.string.s_dialog_confirm_buy));
                        btnConfirm.setBackgroundResource(R.drawable.s_btn_corners_bg_red);
                    }
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing the confirm dialog before sending leaves the popup open
                            // under the order's progress dialog. The reply branches close the
                            // popup.
                            mDialogConfirm.dismiss();

                            OrderReqVO orderReqVO = new OrderReqVO();
                            orderReqVO.setUserID(MemoryData.getInstance().getUserID());
                            orderReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                            orderReqVO.setCommodityID(mPendingInfo.getCommodityID());
                            orderReqVO.setPrice(mPendingInfo.getPendingPrice());
                            orderReqVO.setQuantity(StrConvertTool.strToLong(edtSum.getText().toString()));
                            orderReqVO.setPendingNo(mPendingInfo.getPendingNo());
                            if ((TAG_BUY).equals(mTag)) {
                                orderReqVO.setBuySell((short) 2);// 卖出
                            } else {
                                orderReqVO.setBuySell((short) 1);// 买入
                            }
                            orderReqVO.setOrderType(2);// 0:普通报单 2：挂牌拾取
                            mTask = new CommunicateTask(PendingOrderFragment.this, orderReqVO);
                            mTask.setDialogType(1);
                            mTask.setDialogAutoDismiss(false);//设置进度框不自动消失，在回调函数里流转到下一步或消失
                            MemoryData.getInstance().addTask(mTask);
                        }
                    });
                    Button btnCancel = (Button) mConfirmView.findViewById(R.id.btn_cancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDialogConfirm.dismiss();
                        }
                    });
                    mDialogConfirm.show();
                }
            }
        });
    }

    /**
     * 设置窗口透明度
     *
     * @param alpha       窗口的透明度
     * @param delayMillis 延迟delayMillis毫秒数后执行
     */
    private void setWindowAlpha(final float alpha, long delayMillis) {
        // The change is posted, so the popup can show before the dimming starts. It is skipped if
        // the fragment has been detached by then, because getActivity() is null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                WindowManager.LayoutParams params = getActivity().getWindow()
                        .getAttributes();
                params.alpha = alpha;
                getActivity().getWindow().setAttributes(params);
            }
        }, delayMillis);
    }

}
