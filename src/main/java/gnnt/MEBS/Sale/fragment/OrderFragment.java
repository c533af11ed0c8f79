/*
 * Runs one buy or sell order-entry screen. A commodity comes from search, search history, the
 * holding list or shared memory; the screen then checks the price and quantity, asks the server
 * how much can be traded, and sends direct, pending or picking orders through queued communicate
 * tasks. Most server replies return through one receive listener that branches on the reply type,
 * while the tradable-quantity query runs on its own thread and posts its result back to the UI
 * thread. The current commodity, the buy/sell direction and the order type are shared fields that
 * most methods read, so updateData must set a commodity before price, quantity or order handling
 * can act. Market figures are read from a shared map that a polling thread refreshes; the thread
 * is paused and restored as the fragment is hidden, paused or resumed.
 */
package gnnt.MEBS.Sale.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import gnnt.MEBS.AutoLayout.utils.AutoUtils;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.adapter.CommonAdapter;
import gnnt.MEBS.Sale.adapter.SearchCommodityAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.Sale.task.CommunicateTask;
import gnnt.MEBS.Sale.thread.SellCommodityQueryThread;
import gnnt.MEBS.Sale.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.util.SharedPreferenceUtils;
import gnnt.MEBS.Sale.vo.CommodityBasicInfo;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.Sale.vo.requestvo.HoldingQueryReqVO;
import gnnt.MEBS.Sale.vo.requestvo.OrderListQueryReqVO;
import gnnt.MEBS.Sale.vo.requestvo.OrderReqVO;
import gnnt.MEBS.Sale.vo.requestvo.QueryBuyOrSellQuantityReqVO;
import gnnt.MEBS.Sale.vo.requestvo.SellCommodityQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.CommodityQueryRepVO.M_CommodityInfo;
import gnnt.MEBS.Sale.vo.responsevo.HoldingQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.HoldingQueryRepVO.M_HoldingInfo;
import gnnt.MEBS.Sale.vo.responsevo.OrderListQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.OrderRepVO;
import gnnt.MEBS.Sale.vo.responsevo.QueryBuyOrSellQuantityRepVO;
import gnnt.MEBS.Sale.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.SellCommodityQueryRepVO.SellCommodityInfo;
import gnnt.MEBS.Widget.AdjustSizeTextView;
import gnnt.MEBS.Widget.TradeKeyBoard;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.ChineseSpelling;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 委托页面
 */
public class OrderFragment extends BaseFragment {
    /**
     * Values for the "tag" argument. onCreate turns TAG_BUY into direction 1 and TAG_SELL into
     * direction 2, and the rest of the fragment branches on those two numbers.
     */
    public static final String TAG_BUY = "OrderFragment_Buy";
    public static final String TAG_SELL = "OrderFragment_Sell";
    // 当前买卖类型
    private short mCurBuySell;
    // 标记是否显示等待提示
    private boolean mIsShowWait = true;
    // 买入商品中所有列表
    private List<CommodityBasicInfo> mAllList;
    // 持仓商品列表
    private List<CommodityBasicInfo> mHoldingList = new ArrayList<>();
    // 持仓列表数据
    private ArrayList<M_HoldingInfo> mHoldingDataList = new ArrayList<>();
    // 当前选中商品
    private M_CommodityInfo mCurCommodity;
    // 是否从持仓过来的标志
    private boolean mIsFromHolding = false;

    /**
     * View
     */
    private View mView;
    /**
     * The four market rows. Tapping one copies its displayed price into the price box, but only
     * when that text parses to a non-zero price.
     */
    private LinearLayout mLlSellLowest;// 最低卖出
    private LinearLayout mLlSellHighest;// 最高卖出
    private LinearLayout mLlBuyLowest;// 最低买入
    private LinearLayout mLlBuyHighest;// 最高买入
    private TextView mTvSellLowest;// 最低卖价
    private TextView mTvSellHighest;// 最高卖价
    private TextView mTvSellLowestQTY;// 最低卖价数量
    private TextView mTvSellPendingQTY;// 卖挂单数量
    private TextView mTvBuyLowest;// 最低买价
    private TextView mTvBuyHighest;// 最高买价
    private TextView mTvBuyHighestQTY;// 最高买价数量
    private TextView mTvBuyPendingQTY;// 买挂单数量
    private LinearLayout mLlCommodity;// 商品
    private TextView mTvCommodityID;// 展示选中商品ID
    private TextView mTvCommodityName;// 展示选中商品名称
    private EditText mEdtCommodity;// 商品输入框
    private EditText mEdtPrice;// 价格
    /**
     * Show the commodity's limit-down and limit-up prices, with negative values raised to 0 and
     * two decimals; tapping their layouts copies the value into the price box.
     */
    private TextView mTvLimitDown;// 跌停
    private TextView mTvLimitUp;// 涨停
    private LinearLayout mLlLimitDown;// 跌停布局
    private LinearLayout mLlLimitUp;// 涨停布局
    private EditText mEdtQuantity;// 数量
    /**
     * Holds the last successful tradable-quantity result as a whole number. When it is empty, the
     * custom keyboard keys and compareQuantity do nothing.
     */
    private TextView mTvAbleBuySell;// 可买可卖
    private TextView mTvAbleQuantity;// 可买卖数量
    private Button mBtnAddNum;
    private Button mBtnSubtractNum;
    private Button mBtnOrder;// 下单
    private Button mBtnPendingOrder;// 挂单
    private Button mBtnPickingOrder;// 摘单
    private RelativeLayout mRlSearch;// 查询布局
    private TextView mTvSearchHint;// 搜索提示
    private TextView mTvCommodityNo;// 无商品
    private ImageView mIvClose;// 关闭按钮
    /**
     * Shown while a search runs after a text change, unless mIsShowWait was cleared just before
     * that change; hidden when the search posts its result.
     */
    private TextView mTvWait;// 等待提示
    private LinearLayout mLlEmpty;// 空布局
    private LinearLayout mLlGuide1;
    private LinearLayout mLlGuide2;
    /**
     * Taken from the parent fragment's view, so the parent's view must already exist when this
     * view is created. Tapping it closes the search panel.
     */
    private LinearLayout mLlMain;
    private ScrollView mScrollView;
    private ListView mLvHolding;// 持仓列表
    private ListView mLvSearch;// 搜索列表

    /**
     * other
     */
    private View mConfirmView;// 确认View
    /**
     * 1 for a direct order or pending order, 2 for picking. It picks the confirm dialog's title
     * and the success message, and it is sent with the order request.
     */
    private int mOrderType;// 交易类型
    /**
     * Comes from the framework interface and can stay null, so every use checks it first.
     */
    private TradeKeyBoard mKeyBoard;
    /**
     * Only the latest search is kept; each text change cancels the previous one. While it is still
     * running, taps on the main layout or the close icon leave the search panel open.
     */
    private SearchTask mCurSearchTask;
    private HoldingListAdapter mHoldingAdapter;
    /**
     * Rebuilt each time the pending-order list is shown. Its dismiss listener clears mSelectedList
     * and restores the window's alpha.
     */
    private PopupWindow mPopupWindow;
    /**
     * Built on the first successful order() call and reused after that; the confirm and cancel
     * listeners are set again before each show.
     */
    private Dialog mDialogConfirm;
    private SearchCommodityAdapter mSearchAdapter;
    /**
     * Started once, on the first market reply. It is paused when the fragment is hidden or paused,
     * restored when it is shown or resumed, and stopped in onDestroy.
     */
    private SellCommodityQueryThread mSellCommodityQueryThread;
    private SharedPreferenceUtils mSpUtils;
    /**
     * On the sell page, stays false until the first holding reply has chosen a commodity. A
     * REFRESH sets it back to false so the next holding reply chooses again.
     */
    private boolean mIsUpdateData;
    // 用于保存被勾选的挂单
    private List<OrderListQueryRepVO.OrderInfo> mSelectedList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Direction stays 0 when there are no arguments or the tag is unknown; the buy-only and
        // sell-only branches then all skip.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String type = bundle.getString("tag");
            if (OrderFragment.TAG_BUY.equals(type)) {
                mCurBuySell = 1;
            } else if (OrderFragment.TAG_SELL.equals(type)) {
                mCurBuySell = 2;
            }
        }
    }

    public static OrderFragment newInstance(String tag) {
        // Build the fragment through this method so onCreate can read the tag back from the
        // arguments bundle.
        Bundle args = new Bundle();
        args.putString("tag", tag);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looks up every view, wires the listeners, sets up the keyboard and adapters, then
        // applies guide, sizing and buy/sell styling. It registers the reply listener last.
        mView = inflater.inflate(R.layout.s_fragment_order, container, false);
        mLlSellLowest = (LinearLayout) mView.findViewById(R.id.ll_sell_lowest);
        mLlSellHighest = (LinearLayout) mView.findViewById(R.id.ll_sell_highest);
        mLlBuyLowest = (LinearLayout) mView.findViewById(R.id.ll_buy_lowest);
        mLlBuyHighest = (LinearLayout) mView.findViewById(R.id.ll_buy_highest);
        mTvSellLowest = (TextView) mView.findViewById(R.id.tv_sell_lowest);
        mTvSellHighest = (TextView) mView.findViewById(R.id.tv_sell_highest);
        mTvSellLowestQTY = (TextView) mView.findViewById(R.id.tv_sell_lowest_qty);
        mTvSellPendingQTY = (TextView) mView.findViewById(R.id.tv_sell_pending_qty);
        mTvBuyLowest = (TextView) mView.findViewById(R.id.tv_buy_lowest);
        mTvBuyHighest = (TextView) mView.findViewById(R.id.tv_buy_highest);
        mTvBuyHighestQTY = (TextView) mView.findViewById(R.id.tv_buy_highest_qty);
        mTvBuyPendingQTY = (TextView) mView.findViewById(R.id.tv_buy_pending_qty);
        mLlCommodity = (LinearLayout) mView.findViewById(R.id.ll_commodity);
        mTvCommodityID = (TextView) mView.findViewById(R.id.tv_commodity_id);
        mTvCommodityName = (TextView) mView.findViewById(R.id.tv_commodity_name);
        mEdtCommodity = (EditText) mView.findViewById(R.id.edt_commodity);
        mEdtPrice = (EditText) mView.findViewById(R.id.edt_price);
        mTvLimitDown = (TextView) mView.findViewById(R.id.tv_limit_down);
        mTvLimitUp = (TextView) mView.findViewById(R.id.tv_limit_up);
        mLlLimitDown = (LinearLayout) mView.findViewById(R.id.ll_limit_down);
        mLlLimitUp = (LinearLayout) mView.findViewById(R.id.ll_limit_up);
        mEdtQuantity = (EditText) mView.findViewById(R.id.edt_sum);
        mTvAbleBuySell = (TextView) mView.findViewById(R.id.tv_able_buy_sell);
        mTvAbleQuantity = (TextView) mView.findViewById(R.id.tv_able_quantity);
        mBtnAddNum = (Button) mView.findViewById(R.id.btn_add_num);
        mBtnSubtractNum = (Button) mView.findViewById(R.id.btn_subtract_num);
        mBtnOrder = (Button) mView.findViewById(R.id.btn_order);
        mBtnPendingOrder = (Button) mView.findViewById(R.id.btn_pending_order);
        mBtnPickingOrder = (Button) mView.findViewById(R.id.btn_picking_order);
        mRlSearch = (RelativeLayout) mView.findViewById(R.id.rl_search);
        mTvSearchHint = (TextView) mView.findViewById(R.id.tv_search_hint);
        mIvClose = (ImageView) mView.findViewById(R.id.iv_close);
        mTvCommodityNo = (TextView) mView.findViewById(R.id.tv_commodity_no);
        mTvWait = (TextView) mView.findViewById(R.id.tv_wait);
        mLlEmpty = (LinearLayout) mView.findViewById(R.id.ll_empty);
        mLlGuide1 = (LinearLayout) mView.findViewById(R.id.ll_guide1);
        mLlGuide2 = (LinearLayout) mView.findViewById(R.id.ll_guide2);
        mLlMain = (LinearLayout) getParentFragment().getView().findViewById(R.id.ll_main);
        mScrollView = (ScrollView) mView.findViewById(R.id.scrollview);
        mLvHolding = (ListView) mView.findViewById(R.id.lv_holding);
        mLvSearch = (ListView) mView.findViewById(R.id.lv_search);
        // 点击事件
        mLlSellLowest.setOnClickListener(onClickListener);
        mLlSellHighest.setOnClickListener(onClickListener);
        mLlBuyLowest.setOnClickListener(onClickListener);
        mLlBuyHighest.setOnClickListener(onClickListener);
        mLlCommodity.setOnClickListener(onClickListener);
        mLlLimitDown.setOnClickListener(onClickListener);
        mLlLimitUp.setOnClickListener(onClickListener);
        mBtnAddNum.setOnClickListener(onClickListener);
        mBtnSubtractNum.setOnClickListener(onClickListener);
        mBtnOrder.setOnClickListener(onClickListener);
        mBtnPendingOrder.setOnClickListener(onClickListener);
        mBtnPickingOrder.setOnClickListener(onClickListener);
        mEdtCommodity.setOnClickListener(onClickListener);
        mEdtCommodity.setOnFocusChangeListener(onFocusChangeListener);
        mEdtCommodity.addTextChangedListener(etCommodityTextChangedListener);
        mEdtPrice.setOnClickListener(onClickListener);
        mEdtPrice.setOnFocusChangeListener(onFocusChangeListener);
        mEdtPrice.setFilters(new InputFilter[]{lengthFilter});
        mEdtQuantity.addTextChangedListener(etQuantityTextChangedListener);
        mLlGuide1.setOnClickListener(onClickListener);
        mLlGuide2.setOnClickListener(onClickListener);
        mIvClose.setOnClickListener(onClickListener);
        mLlMain.setOnClickListener(onClickListener);

        // The custom trade keyboard is optional. Without it, the quantity box gets no keyboard and
        // the keyboard calls elsewhere are skipped.
        I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
        if (frameworkInterface != null) {
            mKeyBoard = frameworkInterface.getTradeKeyboard();
            if (mKeyBoard != null) {
                mKeyBoard.registerEditText(mEdtQuantity);
                mKeyBoard.setOnCustomKeyListener(onCustomKeyListener);
            }
        }
        mEdtQuantity.setOnFocusChangeListener(onFocusChangeListener);

        mHoldingAdapter = new HoldingListAdapter(getActivity(), R.layout.s_item_order_holding);
        mLvHolding.setAdapter(mHoldingAdapter);

        // The search adapter is created with the buy tag on both pages. Its list content is chosen
        // by SearchTask from the current direction.
        mSearchAdapter = new SearchCommodityAdapter(getActivity(), R.layout.s_item_order_commodity_search,
                OrderFragment.TAG_BUY);
        mSearchAdapter.showClearBtn(true);
        mSearchAdapter.setOnItemClickListener(new SearchCommodityAdapter.OnItemClickListener() {// 单击搜索列表
            @Override
            public void onClick(View v, int position) {
                CommodityBasicInfo commodity = (CommodityBasicInfo) mSearchAdapter.getItem(position);
                // Search history is saved only on the buy page. The sell page searches only its
                // holdings and keeps no history.
                if (mCurBuySell == 1) {//买入
                    mSearchAdapter.saveHistory(commodity);// 保存搜索历史
                }
                // Passing initData true hides the search panel, shows the commodity ID and name,
                // and clears the old price and quantity if the commodity changes.
                updateData(commodity.getId(), false, true);
            }
        });
        mSearchAdapter.setOnItemDeletedListener(new SearchCommodityAdapter.OnItemDeletedListener() {
            @Override
            public void onDeleted(int listSize) {// 当列表中最后一项被删除时
                // When the last history entry is deleted, the box is cleared with the wait hint
                // suppressed. That text change starts a fresh search on empty text, which falls
                // back to the full list or the holdings.
                if (listSize == 0) {
                    mIsShowWait = false;
                    mEdtCommodity.setText("");
                }
            }
        });
        mSearchAdapter.setOnClearListener(new SearchCommodityAdapter.OnClearListener() {
            @Override
            public void onClear() {
                // Clearing history uses the same route: empty the box without the wait hint so the
                // empty-text search fills the list again.
                mSearchAdapter.clearHistory();// 清除历史记录
                mIsShowWait = false;
                mEdtCommodity.setText("");
            }
        });
        mLvSearch.setAdapter(mSearchAdapter);

        // 引导页
        mSpUtils = new SharedPreferenceUtils(getActivity());
        // On the first visit guide 2 is shown. Tapping it reveals guide 1, and tapping guide 1
        // stores that the guide was seen. Platforms without buying get a different guide image.
        if (mSpUtils.isOrderGuide()) {
            if (!MemoryData.getInstance().isSupportBuy()) {
                ImageView imageView = (ImageView) mView.findViewById(R.id.iv_guide2);
                imageView.setImageResource(R.drawable.s_order_guide3);
            }
            mLlGuide2.setVisibility(View.VISIBLE);
        }

        ((AdjustSizeTextView) mTvCommodityID).setMaxTextSize(AutoUtils.getPercentWidthSize(32));
        ((AdjustSizeTextView) mTvCommodityName).setMaxTextSize(AutoUtils.getPercentWidthSize(32));
        mEdtCommodity.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(32));
        // Runs before layout, so adjustUI measures the two columns itself instead of waiting for a
        // layout pass.
        adjustUI();
        changeBuySellType();//改变买卖类型
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return mView;
    }

    /**
     * 自定义键盘监听事件
     */
    private TradeKeyBoard.OnCustomKeyListener onCustomKeyListener = new TradeKeyBoard.OnCustomKeyListener() {
        @Override
        public void onCustomKey(int keyCode) {
            // Fills the quantity box with a share of the tradable amount, using integer division.
            // With 7 tradable, key 1 gives 7, key 2 gives 3, key 3 gives 2 and key 4 gives 1.
            if (TextUtils.isEmpty(mTvAbleQuantity.getText())) {
                return;
            }
            Long ableQuantity = Long.parseLong(mTvAbleQuantity.getText().toString());
            switch (keyCode) {
                case 1:// 全部
                    Long num = ableQuantity;
                    mEdtQuantity.setText(String.valueOf(num));
                    break;
                case 2:// 1/2
                    num = ableQuantity / 2;
                    mEdtQuantity.setText(String.valueOf(num));
                    break;
                case 3:// 1/3
                    num = ableQuantity / 3;
                    mEdtQuantity.setText(String.valueOf(num));
                    break;
                case 4:// 1/4
                    num = ableQuantity / 4;
                    mEdtQuantity.setText(String.valueOf(num));
                    break;

            }
            // Puts the cursor after the new text. Setting the text also triggers compareQuantity
            // through the quantity watcher.
            mEdtQuantity.setSelection(mEdtQuantity.getText().length());
        }
    };

    /**
     * 焦点变化监听事件
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int id = v.getId();
            // The commodity box shows or hides the system keyboard, because this box is not
            // registered with the custom trade keyboard.
            if (id == R.id.edt_commodity) {
                //输入商品
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    imm.showSoftInput(mEdtCommodity, InputMethodManager.SHOW_FORCED);//调用系统输入法
                } else {
                    imm.hideSoftInputFromWindow(mView.getWindowToken(), 0); //强制隐藏键盘
                }
            } else if (id == R.id.edt_price) {
                //价格输入框
                if (hasFocus) {
                    // A price cannot be entered before a commodity is chosen. Focus moves back to
                    // the commodity box with an error, and the box is cleared with the watcher
                    // detached so the clearing starts no search.
                    if (mCurCommodity == null) {//未选择商品
                        mTvCommodityID.setVisibility(View.GONE);
                        mTvCommodityName.setVisibility(View.GONE);
                        mEdtCommodity.setVisibility(View.VISIBLE);
                        mEdtCommodity.setError(getResources().getString(R.string.s_et_error_select_commodity));
                        mEdtCommodity.removeTextChangedListener(etCommodityTextChangedListener);
                        mEdtCommodity.setText("");
                        mEdtCommodity.addTextChangedListener(etCommodityTextChangedListener);
                        mEdtCommodity.requestFocus();
                    } else {
                        mEdtCommodity.setError(null, null);
                        showLastCommodity();
                    }
                }
            } else if (id == R.id.edt_sum) {
                //数量
                if (hasFocus) {
                    // The quantity box checks its conditions in order. With no commodity, focus
                    // goes to the price box. An empty price or a price outside the limits sends
                    // focus back to the price box with an error. Only a valid price opens the
                    // custom keyboard and refreshes the tradable amount.
                    if (mCurCommodity == null) {//商品为空时价格获取焦点
                        mEdtPrice.requestFocus();
                    } else {//商品框
                        showLastCommodity();
                        mEdtQuantity.setCursorVisible(true);
                        if (TextUtils.isEmpty(mEdtPrice.getText().toString())) {// 价格不能为空
                            mEdtPrice.setError(getActivity().getString(R.string.s_is_not_empty));
                            mEdtPrice.requestFocus();
                            mEdtQuantity.setCursorVisible(false);
                        } else if (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadDown() ||
                                StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadUp()) {// 价格范围
                            mEdtPrice.setError(getActivity().getString(R.string.s_et_error_correct_price));
                            mEdtPrice.requestFocus();
                            mEdtPrice.setSelection(mEdtPrice.getText().length());
                            mEdtQuantity.setCursorVisible(false);
                        } else {
                            if (mKeyBoard != null) {
                                mKeyBoard.showKeyboard(mEdtQuantity);
                            }
                            queryBuyOrSellQuantity(true);
                        }
                    }
                } else {
                    // Losing focus on the quantity box hides the custom keyboard; the other fields
                    // use the system keyboard.
                    if (mKeyBoard != null) {
                        mKeyBoard.hideKeyboard();
                    }
                }
            }
        }
    };

    /**
     * 商品输入框数据变化监听事件
     */
    private TextWatcher etCommodityTextChangedListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Searches only after mIsInitData is set. Text changes made while the views are being
            // set up then start no search.
            if (mIsInitData) {
                mTvSearchHint.setVisibility(View.INVISIBLE);
                mTvCommodityNo.setVisibility(View.GONE);
                mSearchAdapter.clearData();
                // mIsShowWait works as a one-shot switch. Callers set it to false just before
                // setText("") so that one change skips the wait hint, and it goes back to true
                // here.
                if (mIsShowWait) {
                    mTvWait.setVisibility(View.VISIBLE);
                } else {
                    mIsShowWait = true;
                }
                if (!TextUtils.isEmpty(s.toString())) {
                    mRlSearch.setVisibility(View.VISIBLE);
                }
                // cancel(false) lets a running doInBackground finish but stops its onPostExecute,
                // so an older search can no longer overwrite the newer list.
                if (mCurSearchTask != null) {
                    mCurSearchTask.cancel(false);
                    mCurSearchTask = null;
                }
                mCurSearchTask = new SearchTask();
                mCurSearchTask.execute(s.toString());
            }
        }
    };

    // 价格小数位数限制
    private InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning null keeps the typed text, so deletions (empty source) always pass. The
            // check only counts digits already after the dot in the current text, and limits only
            // what is typed after the dot. With 5 of them, diff is 0 and a sixth digit is accepted.
            // With 6, a single typed character is cut to nothing and rejected. "1." splits into
            // one part, so no limit applies until a digit follows the dot.
            CharSequence str = null;
            if (!"".equals(source.toString())) {
                String[] splitArray = dest.toString().split("\\.");
                if (splitArray.length > 1) {
                    String dotValue = splitArray[1];
                    int diff = dotValue.length() - 5;
                    if (diff > 0 && dstart > dest.toString().indexOf('.')) {
                        str = source.subSequence(start, Math.max(start, end - diff));
                    }
                }
            }
            return str;
        }
    };

    /**
     * 数量输入框数据变化监听事件
     */
    private TextWatcher etQuantityTextChangedListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit compares the typed quantity with the tradable amount and sets or clears
            // the box's error.
            compareQuantity();
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Switches back to editing the commodity. Clearing the text, with the wait hint
            // suppressed, starts the empty-text search, which lists history, all commodities or
            // holdings.
            if (id == R.id.ll_commodity) {// 商品输入布局
                mScrollView.fullScroll(ScrollView.FOCUS_UP);//滑动到顶部
                mTvCommodityID.setVisibility(View.GONE);
                mTvCommodityName.setVisibility(View.GONE);
                mEdtCommodity.setVisibility(View.VISIBLE);
                mEdtCommodity.requestFocus();
                mIsShowWait = false;
                mEdtCommodity.setError(null, null);
                mEdtCommodity.setText("");
            } else if (id == R.id.edt_commodity) {// 商品输入框
                // A tap clears the box only while it shows the no-commodity error, so the error
                // text gives way to fresh input.
                if (mEdtCommodity.getError() != null) {
                    mEdtCommodity.setError(null, null);
                    mEdtCommodity.setText("");
                }
            } else if (id == R.id.ll_limit_down) {// 跌停
                // The limit price is copied only when a commodity has filled the limit text. On
                // the sell page, queryBuyOrSellQuantity(false) returns at once, so only the buy
                // page re-queries here.
                if (!TextUtils.isEmpty(mTvLimitDown.getText().toString())) {
                    mEdtPrice.requestFocus();
                    mEdtPrice.setText(mTvLimitDown.getText());
                    mEdtPrice.setSelection(mEdtPrice.getText().length());
                    mEdtPrice.setError(null, null);
                    queryBuyOrSellQuantity(false);//查询可买卖请求
                }
            } else if (id == R.id.ll_limit_up) {// 涨停
                if (!TextUtils.isEmpty(mTvLimitUp.getText().toString())) {
                    mEdtPrice.requestFocus();
                    mEdtPrice.setText(mTvLimitUp.getText());
                    mEdtPrice.setSelection(mEdtPrice.getText().length());
                    mEdtPrice.setError(null, null);
                    queryBuyOrSellQuantity(false);//查询可买卖请求
                }
            } else if (id == R.id.edt_price) {// 价格输入框
                mEdtPrice.setError(null, null);
            } else if (id == R.id.btn_order || id == R.id.btn_pending_order) {// 交易下单、挂单
                // Direct and pending orders both use order type 1. In NanFang mode the open
                // pending orders are fetched first so the user can match them; otherwise the
                // confirm dialog opens straight away.
                mOrderType = 1;
                if (!MemoryData.getInstance().isNanFangMode()) {
                    order();
                } else {
                    queryOrderList();
                }
            } else if (id == R.id.btn_picking_order) {// 摘单
                // Picking goes straight to the confirm dialog with type 2; it never shows the
                // pending-order list.
                mOrderType = 2;
                order();
            } else if (id == R.id.btn_add_num) {// 加
                mEdtQuantity.requestFocus();
                if (mEdtQuantity.hasFocus()) {
                    String str = mEdtQuantity.getText().toString();
                    // An empty box counts as 0, so the first tap on plus gives 1.
                    int num = 0;
                    if (!TextUtils.isEmpty(str)) {
                        num = Integer.parseInt(str);
                    }
                    mEdtQuantity.setText((num + 1) + "");
                    mEdtQuantity.setSelection(mEdtQuantity.getText().length());
                }
            } else if (id == R.id.btn_subtract_num) {// 减
                mEdtQuantity.requestFocus();
                if (mEdtQuantity.hasFocus()) {
                    String str = mEdtQuantity.getText().toString().trim();
                    if (TextUtils.isEmpty(str)) {
                        return;
                    }
                    int num = Integer.parseInt(str);
                    // Minus never goes below 1: "1" stays "1", and an empty box is left alone.
                    if (num > 1) {
                        mEdtQuantity.setText((num - 1) + "");
                        mEdtQuantity.setSelection(mEdtQuantity.getText().length());
                    }
                }
            } else if (id == R.id.ll_main || id == R.id.iv_close) {
                // The search panel closes only if no search exists or the latest one has finished.
                // The commodity editor then gives way to the ID and name of the current commodity,
                // if there is one.
                if (mCurSearchTask != null) {
                    if (mCurSearchTask.getStatus() == AsyncTask.Status.FINISHED) {
                        mRlSearch.setVisibility(View.GONE);
                        mEdtCommodity.setVisibility(View.GONE);
                        mTvCommodityID.setVisibility(View.VISIBLE);
                        mTvCommodityName.setVisibility(View.VISIBLE);
                        if (mCurCommodity != null) {
                            mTvCommodityID.setText(mCurCommodity.getCommodityID());
                            mTvCommodityName.setText(mCurCommodity.getCommodityName());
                        }
                    }
                } else {
                    mRlSearch.setVisibility(View.GONE);
                    mEdtCommodity.setVisibility(View.GONE);
                    mTvCommodityID.setVisibility(View.VISIBLE);
                    mTvCommodityName.setVisibility(View.VISIBLE);
                    if (mCurCommodity != null) {
                        mTvCommodityID.setText(mCurCommodity.getCommodityID());
                        mTvCommodityName.setText(mCurCommodity.getCommodityName());
                    }
                }
            } else if (id == R.id.ll_guide1) {
                mLlGuide1.setVisibility(View.GONE);
                // Storing false means the guides are not shown again on later visits.
                mSpUtils.setOrderGuide(false);
            } else if (id == R.id.ll_guide2) {
                mLlGuide2.setVisibility(View.GONE);
                mLlGuide1.setVisibility(View.VISIBLE);
            } else if (id == R.id.ll_sell_lowest || id == R.id.ll_sell_highest
                    || id == R.id.ll_buy_lowest || id == R.id.ll_buy_highest) {
                String strPrice = null;
                if (id == R.id.ll_sell_lowest) {
                    strPrice = mTvSellLowest.getText().toString();
                } else if (id == R.id.ll_sell_highest) {
                    strPrice = mTvSellHighest.getText().toString();
                } else if (id == R.id.ll_buy_lowest) {
                    strPrice = mTvBuyLowest.getText().toString();
                } else if (id == R.id.ll_buy_highest) {
                    strPrice = mTvBuyHighest.getText().toString();
                }

                // A market row whose value parses to 0 is ignored, so an empty quote is never
                // copied into the price box.
                if (StrConvertTool.strToDouble(strPrice) != 0) {
                    mEdtPrice.requestFocus();
                    mEdtPrice.setText(strPrice);
                    mEdtPrice.setSelection(mEdtPrice.getText().length());
                    mEdtPrice.setError(null, null);
                    queryBuyOrSellQuantity(false);//查询可买卖请求
                }
            }
        }
    };

    /**
     * 数据返回回调函数
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Handles the order, market, pending-order-list and holding replies. Any other reply
            // type is ignored.
            if (repVO == null) {
                return;
            }
            if (repVO instanceof OrderRepVO) {// 下单请求返回
                OrderRepVO rsp = (OrderRepVO) repVO;
                if (rsp.getResult() != null) {
                    // After success the price, quantity and tradable amount are cleared and the
                    // market data is requested again. One second later the tradable amount is
                    // queried again and the trade-data change time is recorded so other pages
                    // refresh.
                    if (rsp.getResult().getRetcode() == 0) {// 结果正常
                        String tipMsg;
                        if (mOrderType == 1) {// 交易下单/挂单
                            tipMsg = getString(R.string.s_dialog_pending_success);// 挂单成功
                        } else {// 摘单
                            tipMsg = getString(R.string.s_dialog_picking_success);// 摘单成功
                        }
                        DialogTool.createConfirmDialog(getActivity(),
                                getString(R.string.s_confirm_dialog_title),
                                tipMsg, getActivity().getString(R.string.s_ok), "", null, null, -1).show();

                        //清空部分数据
                        mEdtPrice.setText("");
                        mEdtQuantity.setText("");
                        mTvAbleQuantity.setText("");
                        mEdtPrice.requestFocus();//价格框获取焦点
                        getSellCommodityData();//商品行情信息请求
                        // 1s后执行
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // On the buy page this returns right away because the price was
                                // just cleared; on the sell page it fetches the new sellable
                                // amount.
                                queryBuyOrSellQuantity(true);//查询可买卖请求
                                MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);//交易刷新，更新各页面标志位
                            }
                        }, 1000);
                    } else {
                        DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.s_confirm_dialog_title),
                                rsp.getResult().getRetMessage(), getActivity().getString(R.string.s_ok), "", null, null, -1).show();
                    }
                }
            } else if (repVO instanceof SellCommodityQueryRepVO) {// 商品行情信息返回
                SellCommodityQueryRepVO rsp = (SellCommodityQueryRepVO) repVO;
                // On success each returned quote is stored in the shared map under its commodity
                // ID, replacing older entries, and the returned counter is stored for the next
                // request.
                if (rsp.getResult() != null && rsp.getResult().getRetcode() == 0) { //结果正常
                    //内存共享数据中记录柜台号
                    MemoryData.getInstance().setCounter(rsp.getResult().getCounter());
                    SellCommodityQueryRepVO.SellCommodityQueryResultList list = rsp.getResultList();
                    if (list != null && list.getSellCommodityInfoList() != null && list.getSellCommodityInfoList().size() > 0) {
                        List<SellCommodityInfo> dataList = list.getSellCommodityInfoList();
                        for (int i = 0; i < dataList.size(); i++) {
                            SellCommodityInfo info = dataList.get(i);
                            HashMap<String, SellCommodityInfo> sellCommodityMap = MemoryData.getInstance().getSellCommodityMap();
                            sellCommodityMap.put(info.getCommodityID(), info);//存入内存
                        }
                    }
                }
                // The display is refreshed even when the reply failed, using whatever the shared
                // map already holds.
                updateSellCommodityData();//更新行情界面显示
                // Only the first market reply starts the polling thread. Its own replies only
                // redraw from the shared map, and only while the fragment is not being removed or
                // detached.
                if (mSellCommodityQueryThread == null) {//开启线程
                    mSellCommodityQueryThread = new SellCommodityQueryThread();
                    mSellCommodityQueryThread.start();
                    mSellCommodityQueryThread.setOnReceiveRepVOListener(new OnReceiveRepVOListener() {//开启定时刷新行情数据
                        @Override
                        public void onReceiveRepVO(RepVO repVO) {
                            if (!isRemoving() && !isDetached()) {
                                updateSellCommodityData();//更新行情界面显示
                            }
                        }
                    });
                }
            } else if (repVO instanceof OrderListQueryRepVO) {// 批量摘单可以挂单列表返回
                OrderListQueryRepVO rsp = (OrderListQueryRepVO) repVO;
                OrderListQueryRepVO.OrderListQueryResult mResult = rsp.getResult();
                // The request went out for the commodity selected at that time. A reply for a
                // different commodity is dropped so it cannot drive the current one's order.
                // mCurCommodity is non-null here because queryOrderList only sends after
                // checkValidity passes.
                if (!mCurCommodity.getCommodityID().equals(mResult.getCommodityID())) {
                    return;
                }
                // This reply counts any retcode of 0 or more as success, unlike the other replies,
                // which need exactly 0.
                if (mResult.getRetcode() >= 0) {// 结果正常
                    OrderListQueryRepVO.OrderListQueryResultList resultList = rsp.getResultList();
                    if (resultList != null && resultList.getOderInfoList() != null && resultList.getOderInfoList().size() > 0) {
                        List<OrderListQueryRepVO.OrderInfo> orderInfoList = resultList.getOderInfoList();
                        // Buy pages list pending orders from the lowest price up and sell pages
                        // from the highest price down, with ties ordered by order number.
                        if (mCurBuySell == 1) {// 买
                            Collections.sort(orderInfoList, buyPageComparator);
                        } else {// 卖
                            Collections.sort(orderInfoList, sellPageComparator);
                        }
                        showOrderInfoList(mCurCommodity.getCommodityName() + "/" + mCurCommodity.getCommodityID(), orderInfoList);
                    } else {
                        // With no pending orders to match, the flow goes straight to the confirm
                        // dialog, as if no list had been requested.
                        order();
                    }
                } else {
                    DialogTool.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.s_confirm_dialog_title),
                            mResult.getRetMessage(), getActivity().getString(R.string.s_ok), "", null, null, -1).show();
                }
            } else if (repVO instanceof HoldingQueryRepVO) {// 持仓信息返回
                // The list is emptied before the result is checked, so a failed or empty reply
                // leaves the holding list and the empty view showing nothing held.
                mHoldingDataList.clear();
                HoldingQueryRepVO rsp = (HoldingQueryRepVO) repVO;
                if (rsp.getResult() != null) {
                    if (rsp.getResult().getRetcode() == 0) {// 结果正常
                        HoldingQueryRepVO.HoldingInfoResultList holdingInfoResultList = rsp.getResultList();
                        if (holdingInfoResultList != null && holdingInfoResultList.getHoldingInfoList() != null && holdingInfoResultList.getHoldingInfoList().size() > 0) {
                            // 过滤持仓量为0的持仓
                            List<HoldingQueryRepVO.M_HoldingInfo> infoList = holdingInfoResultList.getHoldingInfoList();
                            for (int i = 0; i < infoList.size(); i++) {
                                HoldingQueryRepVO.M_HoldingInfo info = infoList.get(i);
                                // Rows with a sell holding of 0 are dropped. Example: holdings of
                                // 5, 0 and 3 leave two rows.
                                if (info.getSellHolding() != 0) {
                                    mHoldingDataList.add(info);
                                }
                            }
                            Collections.sort(mHoldingDataList);// 持仓列表
                            // 持仓列表转换成bean，并排序
                            mHoldingList.clear();
                            for (int i = 0; i < mHoldingDataList.size(); i++) {
                                M_HoldingInfo info = mHoldingDataList.get(i);
                                // Only holdings whose commodity is in the shared commodity map
                                // become search entries, named by the ID when the map has no name.
                                M_CommodityInfo commodityInfo = MemoryData.getInstance().getCommodityMap().get(info.getCommodityID());
                                if (commodityInfo != null) {
                                    String commodityName = commodityInfo.getCommodityName();
                                    if (TextUtils.isEmpty(commodityName)) {
                                        commodityName = info.getCommodityID();
                                    }
                                    mHoldingList.add(new CommodityBasicInfo(info.getCommodityID(), commodityName));
                                }
                            }
                            Collections.sort(mHoldingList);
                        }
                    } else {
                        DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.s_confirm_dialog_title),
                                rsp.getResult().getRetMessage(), getActivity().getString(R.string.s_ok), "", null, null, -1).show();
                    }
                }

                if (mHoldingDataList.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                mHoldingAdapter.setDataList(mHoldingDataList);

                // On the sell page, only the first holding reply after setup or a REFRESH picks
                // the commodity: the one passed from the holding page if present, otherwise the
                // default. Later holding replies then keep the user's choice.
                if (mCurBuySell == 2 && !mIsUpdateData) {
                    // 刷新界面数据值
                    if (MemoryData.getInstance().getCommodityIDForSell() != null) {
                        updateWhenFormHolding();
                    } else {
                        showDefaultCommodity();
                    }
                    mIsUpdateData = true;
                }
            }
        }
    };

    /**
     * 买入比较规则
     */
    private Comparator<OrderListQueryRepVO.OrderInfo> buyPageComparator = new Comparator<OrderListQueryRepVO.OrderInfo>() {
        @Override
        public int compare(OrderListQueryRepVO.OrderInfo lhs, OrderListQueryRepVO.OrderInfo rhs) {
            // Orders by ascending price, then by order number as a string. Prices 10.5, 10.0 and
            // 10.0 with numbers "B" and "A" give 10.0/A, 10.0/B, 10.5.
            if (lhs.getPrice() != rhs.getPrice()) {
                return lhs.getPrice() > rhs.getPrice() ? 1 : lhs.getPrice() < rhs.getPrice() ? -1 : 0;
            } else {
                return lhs.getOrderNO().compareTo(rhs.getOrderNO());
            }
        }
    };

    /**
     * 卖出比较规则
     */
    private Comparator<OrderListQueryRepVO.OrderInfo> sellPageComparator = new Comparator<OrderListQueryRepVO.OrderInfo>() {
        @Override
        public int compare(OrderListQueryRepVO.OrderInfo lhs, OrderListQueryRepVO.OrderInfo rhs) {
            // The mirror of the buy rule: descending price, then ascending order number. Prices
            // 10.0 and 10.5 give 10.5 first.
            if (lhs.getPrice() != rhs.getPrice()) {
                return lhs.getPrice() < rhs.getPrice() ? 1 : lhs.getPrice() > rhs.getPrice() ? -1 : 0;
            } else {
                return lhs.getOrderNO().compareTo(rhs.getOrderNO());
            }
        }
    };

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // The buy page can choose its commodity now from the full list. The sell page must wait
        // for the holding reply, which then calls showDefaultCommodity or updateWhenFormHolding.
        super.initData();
        if (mCurBuySell == 1) {//买
            mAllList = CommodityInfoUtil.getCommodityList();//初始化全部商品信息列表
            showDefaultCommodity();
        }
        getHoldingCommodity(0);//获取持仓信息
        getSellCommodityData();//获取商品卖出信息
    }

    /**
     * 显示默认选中商品
     */
    private void showDefaultCommodity() {
        // 从行情详情过来，默认选中该商品
        String commond = MemoryData.getInstance().getCommodityID();
        // The shared commodity ID is read once and then set to null, so it selects a commodity
        // only on this one visit.
        MemoryData.getInstance().setCommodityID(null);//清除共享数据中的商品缓存
        if (!TextUtils.isEmpty(commond) && MemoryData.getInstance().getCommodityMap().get(commond) != null) {
            updateData(commond, false, true);
        } else {
            // 默认选中上次的选中项
            String lastOrderCommodityID = null;
            if (mCurBuySell == 1) {//买
                lastOrderCommodityID = mSpUtils.getLastBuyCommodityID();//获取上一次交易的商品
            } else if (mCurBuySell == 2) {// 卖
                lastOrderCommodityID = mSpUtils.getLastSellCommodityID();//获取上一次交易的商品
            }
            // The last traded commodity is restored only when no commodity is waiting to arrive
            // from the holding page; that commodity takes priority.
            if (!TextUtils.isEmpty(lastOrderCommodityID) && MemoryData.getInstance().getCommodityIDForSell() == null) {
                updateData(lastOrderCommodityID, false, true);// 显示上一次交易的商品
            }
        }
    }

    /**
     * 左右两边高度差小于20时调整分割线高度
     */
    private void adjustUI() {
        // measure(0, 0) gives each column its unconstrained height before layout. When the heights
        // differ by less than 20 scaled height units, the divider height is set to the difference
        // plus its measured height. Example: left 300, right 290 and a divider of 4 give 14.
        LinearLayout left = (LinearLayout) mView.findViewById(R.id.ll_left);
        LinearLayout right = (LinearLayout) mView.findViewById(R.id.ll_right);

        left.measure(0, 0);
        right.measure(0, 0);

        int leftHeight = left.getMeasuredHeight();
        int rightHeight = right.getMeasuredHeight();

        if (leftHeight != rightHeight) {
            if (Math.abs(leftHeight - rightHeight) < AutoUtils.getPercentHeightSize(20)) {
                View dividerView = mView.findViewById(R.id.divider);
                int newHeight = leftHeight - rightHeight + dividerView.getMeasuredHeight();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, newHeight);
                dividerView.setLayoutParams(params);
            }
        }
    }

    /**
     * 委托页面UI及数据更新
     *
     * @param commodityID   商品ID
     * @param updateWhenSame   是否在商品相同时去刷新数据
     * @param initData 表示此次更新是否是为了重新初始化数据、或是更新操作
     */
    private void updateData(String commodityID, boolean updateWhenSame, boolean initData) {
        // commodityID must not be null once a commodity is selected, because it is compared with
        // equals. On the buy page the fallback is the first commodity in the full list; on the
        // sell page the ID must be among the holdings, otherwise the first holding is used. Either
        // fallback forces a full redisplay. With nothing to choose from, the fields are cleared
        // and the method returns.
        if (initData) {
            mRlSearch.setVisibility(View.GONE);//隐藏查询布局
            mEdtCommodity.setVisibility(View.GONE);
            mTvCommodityID.setVisibility(View.VISIBLE);
            mTvCommodityName.setVisibility(View.VISIBLE);
        }
        // Does nothing when the same commodity is chosen again, unless updateWhenSame asks for a
        // reload; a REFRESH uses that to reload limits and quotes.
        if (mCurCommodity == null || !commodityID.equals(mCurCommodity.getCommodityID()) || updateWhenSame) {// 更新默认商品前提:当前商品为空或者当前商品ID不等于要显示的商品ID或者此参数为true
            if (mCurBuySell == 1) {// 买入
                // 设置当前选中商品
                mCurCommodity = MemoryData.getInstance().getCommodityMap().get(commodityID);
                if (mCurCommodity == null) {// 如果在内存中没找到该商品，默认显示第一个商品
                    if (mAllList.size() == 0) {// 无商品可选
                        clearData();
                        return;
                    }
                    mCurCommodity = MemoryData.getInstance().getCommodityMap().get(mAllList.get(0).getId());
                    initData = true;
                }
                // The chosen ID is saved as the last buy (or, below, sell) commodity, and
                // showDefaultCommodity restores it on the next visit.
                mSpUtils.setLastBuyCommodityID(mCurCommodity.getCommodityID());//保存上次交易的商品
            } else if (mCurBuySell == 2) {// 卖出
                mCurCommodity = null;
                for (int i = 0; i < mHoldingList.size(); i++) {
                    if (mHoldingList.get(i).getId().equals(commodityID)) {// 将所选商品置为当前商品
                        mCurCommodity = MemoryData.getInstance().getCommodityMap().get(commodityID);
                        break;
                    }
                }
                if (mCurCommodity == null) {// 如果在持仓中没找到该商品，默认显示第一个持仓商品
                    if (mHoldingList.size() == 0) {// 无商品可选
                        clearData();
                        return;
                    }
                    mCurCommodity = MemoryData.getInstance().getCommodityMap().get(mHoldingList.get(0).getId());
                    initData = true;
                }
                mSpUtils.setLastSellCommodityID(mCurCommodity.getCommodityID());
            }

            // A full redisplay first wipes the previous commodity's price, quantity, errors and
            // quotes, so no stale values carry over to the new one.
            if (initData) {// 显示商品信息
                if (mRlSearch.getVisibility() == View.VISIBLE) {// 隐藏搜索框
                    mRlSearch.setVisibility(View.GONE);
                    mEdtCommodity.setVisibility(View.GONE);
                    mTvCommodityID.setVisibility(View.VISIBLE);
                    mTvCommodityName.setVisibility(View.VISIBLE);
                }
                clearData();

                mTvCommodityID.setText(mCurCommodity.getCommodityID());
                mTvCommodityName.setText(mCurCommodity.getCommodityName());
            }

            double spreadDown = mCurCommodity.getSpreadDown();// 跌停价
            double spreadUp = mCurCommodity.getSpreadUp();// 涨停价
            // Negative limits are shown as 0 only on screen. Range checks elsewhere still compare
            // with the raw limit values.
            if (spreadDown < 0) {
                spreadDown = 0;
            }
            if (spreadUp < 0) {
                spreadUp = 0;
            }
            mTvLimitDown.setText(StrConvertTool.fmtDoublen(spreadDown, 2));// 跌停价保留两位小数
            mTvLimitUp.setText(StrConvertTool.fmtDoublen(spreadUp, 2));// 涨停价保留两位小数
            // The quotes come from the shared map without a new request. The tradable query always
            // runs here because querySell is true.
            updateSellCommodityData();// 更新行情界面显示
            queryBuyOrSellQuantity(true);// 查询可买卖请求
        }
    }

    /**
     * 获取商品卖出信息
     */
    private void getSellCommodityData() {
        // Sends the stored counter. The reply handler stores the counter returned by the server
        // for the next call.
        SellCommodityQueryReqVO reqVO = new SellCommodityQueryReqVO();
        reqVO.setCounter(MemoryData.getInstance().getCounter());
        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 获取持仓信息
     *
     * @param shove 弹框类型
     */
    private void getHoldingCommodity(int shove) {
        // An empty commodity ID asks for every holding. The value passed in is handed to the task
        // as its dialog type; initData and the SHOW and TRADE_DATA_CHANGE refreshes pass 0, while
        // a REFRESH passes 2.
        HoldingQueryReqVO holdingQueryReqVO = new HoldingQueryReqVO();
        holdingQueryReqVO.setCommodityID("");
        holdingQueryReqVO.setUserID(MemoryData.getInstance().getUserID());
        holdingQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, holdingQueryReqVO, false);
        task.setDialogType(shove);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 改变买卖类型
     */
    public void changeBuySellType() {
        // Button visibility depends on two platform flags. With batch picking and buying
        // supported, both pending and picking buttons show. With batch picking but no buying, buy
        // pages show only picking and sell pages only the main button. Without batch picking, only
        // the main button shows.
        if (!MemoryData.getInstance().isSupportBuy()) {//系统不支持买入
            mView.findViewById(R.id.ll_buy_data).setVisibility(View.GONE);//买数据显示布局隐藏
        }
        if (MemoryData.getInstance().isSupportBatchPicking()) {// 支持批量摘单
            if (MemoryData.getInstance().isSupportBuy()) {//支持买入
                mBtnOrder.setVisibility(View.GONE);//交易下单按钮隐藏
                mBtnPendingOrder.setVisibility(View.VISIBLE);//挂单按钮显示
                mBtnPickingOrder.setVisibility(View.VISIBLE);//摘单按钮显示
            } else {//不支持买入
                if (mCurBuySell == 1) {// 买
                    mBtnOrder.setVisibility(View.GONE);
                    mBtnPendingOrder.setVisibility(View.GONE);
                    mBtnPickingOrder.setVisibility(View.VISIBLE);
                } else {// 卖
                    mBtnOrder.setVisibility(View.VISIBLE);
                    mBtnPendingOrder.setVisibility(View.GONE);
                    mBtnPickingOrder.setVisibility(View.GONE);
                }
            }
        } else {// 不支持批量摘单
            mBtnOrder.setVisibility(View.VISIBLE);
            mBtnPendingOrder.setVisibility(View.GONE);
            mBtnPickingOrder.setVisibility(View.GONE);
        }
        if (mCurBuySell == 1) {// 买
            mLlCommodity.setBackgroundResource(R.drawable.s_border_red);
            mEdtPrice.setBackgroundResource(R.drawable.s_border_red);
            mEdtPrice.setHint(getString(R.string.s_hint_buy_price));
            mEdtQuantity.setBackgroundResource(R.drawable.s_border_red);
            mEdtQuantity.setHint(getString(R.string.s_hint_buy_quantity));
            mBtnSubtractNum.setBackgroundResource(R.drawable.s_btn_bg_red);
            mBtnAddNum.setBackgroundResource(R.drawable.s_btn_bg_red);
            mBtnOrder.setBackgroundResource(R.drawable.s_btn_bg_red);
            mBtnPendingOrder.setBackgroundResource(R.drawable.s_btn_bg_red);
            mBtnOrder.setText(getResources().getString(R.string.s_buy));
            mTvAbleBuySell.setText(getResources().getString(R.string.s_able_buy));
        } else if (mCurBuySell == 2) {// 卖
            mLlCommodity.setBackgroundResource(R.drawable.s_border_blue);
            mEdtPrice.setBackgroundResource(R.drawable.s_border_blue);
            mEdtPrice.setHint(getString(R.string.s_hint_sell_price));
            mEdtQuantity.setBackgroundResource(R.drawable.s_border_blue);
            mEdtQuantity.setHint(getString(R.string.s_hint_sell_quantity));
            mBtnSubtractNum.setBackgroundResource(R.drawable.s_btn_bg_blue);
            mBtnAddNum.setBackgroundResource(R.drawable.s_btn_bg_blue);
            mBtnOrder.setBackgroundResource(R.drawable.s_btn_bg_blue);
            mBtnPendingOrder.setBackgroundResource(R.drawable.s_btn_bg_blue);
            // When the sell page's main button is the only way to post orders, it is labelled as a
            // pending order rather than a sale.
            if (!MemoryData.getInstance().isSupportBuy() && MemoryData.getInstance().isSupportBatchPicking()) {// 不支持买入且支持批量摘单时
                mBtnOrder.setText(getResources().getString(R.string.s_pending_order));
            } else {
                mBtnOrder.setText(getResources().getString(R.string.s_sell));
            }
            mTvAbleBuySell.setText(getResources().getString(R.string.s_able_sell));
        }
    }

    /**
     * 显示上一次选中的商品
     */
    private void showLastCommodity() {
        // Callers make sure mCurCommodity is set before this runs whenever the commodity editor is
        // visible.
        if (mEdtCommodity.getVisibility() == View.VISIBLE) {// 如果在编辑状态，将编辑输入框改为商品ID和商品名称展示
            mEdtCommodity.setVisibility(View.GONE);
            mTvCommodityID.setVisibility(View.VISIBLE);
            mTvCommodityName.setVisibility(View.VISIBLE);
            mTvCommodityID.setText(mCurCommodity.getCommodityID());
            mTvCommodityName.setText(mCurCommodity.getCommodityName());
        }
    }

    /**
     * 比较数量和可买卖数量
     */
    private void compareQuantity() {
        // Does nothing while either value is empty. A quantity above the tradable amount gets a
        // buy or sell message. An error is cleared only for a positive quantity of at most 6
        // digits. Example: with 100 tradable, 150 shows the error, 80 clears it, and 0 leaves any
        // old error in place.
        String ableQuantity = mTvAbleQuantity.getText().toString();
        String quantity = mEdtQuantity.getText().toString();
        if (!TextUtils.isEmpty(quantity) && !TextUtils.isEmpty(ableQuantity)) {
            String err;
            if (mCurBuySell == 1) {// 买入资金不足
                err = getResources().getString(R.string.s_et_error_balance_insufficient);
            } else {// 卖出持仓不足
                err = getResources().getString(R.string.s_et_error_holding_not_sum);
            }
            if (Long.parseLong(quantity) > Long.parseLong(ableQuantity)) {
                mEdtQuantity.setError(err);
            } else {// 如果录入不大于可买卖数量，清错
                if (Long.parseLong(quantity) > 0 && quantity.length() <= 6) {
                    mEdtQuantity.setError(null, null);
                }
            }
        }
    }

    /**
     * 挂单查询请求
     */
    private void queryOrderList() {
        // Sends the commodity, direction, price and quantity to fetch the pending orders that can
        // be matched. The reply either shows the selection popup or goes straight to order().
        if (checkValidity()) {// 校验成功
            OrderListQueryReqVO reqVO = new OrderListQueryReqVO();
            reqVO.setUserID(MemoryData.getInstance().getUserID());
            reqVO.setSessionID(MemoryData.getInstance().getSessionID());
            reqVO.setCommodityID(mCurCommodity.getCommodityID());
            reqVO.setBuySell(mCurBuySell);
            reqVO.setPrice(Double.parseDouble(mEdtPrice.getText().toString()));
            reqVO.setQuantity(Integer.parseInt(mEdtQuantity.getText().toString()));
            reqVO.setTraderID(MemoryData.getInstance().getTraderID());
            // The customer ID is the trader ID with "00" added, for example trader "1001" becomes
            // "100100".
            reqVO.setCustomerID(MemoryData.getInstance().getTraderID() + "00");
            reqVO.setMarketID(MemoryData.getInstance().getMarketID());
            CommunicateTask task = new CommunicateTask(this, reqVO, true);
            MemoryData.getInstance().addTask(task);
        }
    }

    /**
     * 可买可卖数量查询
     */
    protected void queryBuyOrSellQuantity(boolean querySell) {
    	// 当前商品为空时不去请求。当前为卖出时，只有querySell为true时才进行处理；当前为买入时，对所有调用进行处理
        if (null == mCurCommodity || (!querySell && 2 == mCurBuySell)) {
            return;
        }
        
        // 方法执行到这里，说明不是卖出，或者querySell为true
        final CommodityQueryRepVO.M_CommodityInfo commodity = mCurCommodity;
        final String price = mEdtPrice.getText().toString();
        
        // 如果是买入，价格为空时，则清空可用，不请求HTTP
        if (1 == mCurBuySell) {
            // Only the buy page checks the price before asking. An empty or out-of-limit price
            // clears the tradable amount instead, while the sell page also asks with an empty
            // price.
            if (TextUtils.isEmpty(price)) {
                mTvAbleQuantity.setText("");
                return;
            }
            
            // 价格不为空，但是价格不在涨停、跌停之间，也不请求HTTP
            if (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadDown()
                    || StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadUp()) {
                mTvAbleQuantity.setText("");
                return;
            }
        }
        
        QueryBuyOrSellQuantityReqVO reqVO = new QueryBuyOrSellQuantityReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setCommodityID(commodity.getCommodityID());
        reqVO.setDirection(mCurBuySell);
        reqVO.setPrice(price);

        final QueryBuyOrSellQuantityReqVO quantityReqVO = reqVO;
        // The request blocks, so it runs on a new thread and passes its result to the UI thread
        // through runOnUiThread. If the activity is gone by then, the result is dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final QueryBuyOrSellQuantityRepVO queryBuyOrSellQuantityRepVO = (QueryBuyOrSellQuantityRepVO) MemoryData.getInstance().getHttpCommunicate()
                        .getResponseVO(quantityReqVO);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reply is also ignored once the fragment is being removed or is
                            // detached, so no views of a closing fragment are touched.
                            if (!isRemoving() && !isDetached()) {
                                if (queryBuyOrSellQuantityRepVO != null
                                        && queryBuyOrSellQuantityRepVO.getResult().getRetcode() == 0) {//成功
                                    // The tradable amount is shown with no decimals and only if
                                    // the commodity has not changed; then the typed quantity is
                                    // checked again.
                                    if (commodity == mCurCommodity) {
                                        mTvAbleQuantity.setText(StrConvertTool.fmtDoublen(queryBuyOrSellQuantityRepVO.getResult().getQuantity(), 0));// 可用数量不含小数
                                        compareQuantity();//比较数量和可买卖数量
                                    }
                                    // Arriving from the holding page fills the whole sellable
                                    // amount into the quantity box once. The flag is cleared even
                                    // when the commodity changed, so the next query does not fill
                                    // the box.
                                    if (mIsFromHolding) {// 持仓过来输入数量
                                        if (commodity == mCurCommodity) {
                                            mEdtQuantity.setText(StrConvertTool.fmtDoublen(queryBuyOrSellQuantityRepVO.getResult().getQuantity(), 0));
                                        }
                                        mIsFromHolding = false;
                                    }
                                } else {
                                    mTvAbleQuantity.setText("");//失败时可买卖数量为空
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 点击提交检查数量、价格、商品等地方
     */
    private boolean checkValidity() {// false为失败
        // A commodity-box error that is still showing blocks everything else. Otherwise the checks
        // run in order, and the first failure shows its error and takes focus: price empty, price
        // outside the limits, price not on the tick, quantity empty, more than 6 digits, not
        // positive, or already marked by compareQuantity. It returns true only when every check
        // passes, and false also when no commodity is selected.
        if (mEdtCommodity.getError() != null && mEdtCommodity.getVisibility() == View.VISIBLE) {// 没有输入商品，显示错误信息，商品框获取焦点
            mEdtCommodity.setError(mEdtCommodity.getError());
            mEdtCommodity.requestFocus();
        } else {
            // Focus moves to the price box before checking, so a failing check leaves the cursor
            // on the field to fix, or on the price when no commodity is selected.
            mEdtPrice.requestFocus();// 校验各项值，显示错误信息，价格框获取焦点
            if (mCurCommodity != null) {// 有选中商品
                if (TextUtils.isEmpty(mEdtPrice.getText().toString())) {// 价格
                    mEdtPrice.setError(getActivity().getString(R.string.s_is_not_empty));
                    mEdtPrice.requestFocus();
                } else if (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadDown()
                        || StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadUp()) {// 价格超出涨跌停范围
                    mEdtPrice.setError(getActivity().getString(R.string.s_et_error_correct_price));
                    mEdtPrice.requestFocus();
                } else if (!Arith.divideExactly(Double.parseDouble(mEdtPrice.getText().toString()), mCurCommodity.getSpread())) {// 价格不是最小变动价的整数倍
                    mEdtPrice.setError(getActivity().getString(R.string.s_et_error_correct_price_spread));
                    mEdtPrice.requestFocus();
                } else if (TextUtils.isEmpty(mEdtQuantity.getText().toString())) {// 数量
                    mEdtQuantity.setError(getActivity().getString(R.string.s_is_not_empty));
                    mEdtQuantity.requestFocus();
                } else if (mEdtQuantity.getText().toString().length() > 6) {// 数量太多
                    mEdtQuantity.setError(getActivity().getString(R.string.s_et_error_sum_very_much));
                    mEdtQuantity.requestFocus();
                } else if (Long.parseLong(mEdtQuantity.getText().toString()) <= 0) {// 数量为0
                    mEdtQuantity.setError(getActivity().getString(R.string.s_et_error_sum_zero));
                    mEdtQuantity.requestFocus();
                } else if (mEdtQuantity.getError() != null) {// 可买卖数量不足
                    mEdtQuantity.setError(mEdtQuantity.getError());
                    mEdtQuantity.requestFocus();
                } else {// 各项都正确
                    // 关闭系统键盘
                    View mView = getActivity().getWindow().peekDecorView();
                    // Both keyboards are closed only when the check succeeds, so the confirm
                    // dialog is not covered.
                    if (mView != null) {
                        InputMethodManager inputManger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManger.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                    }
                    // 关闭自定义键盘
                    if (mKeyBoard != null) {
                        mKeyBoard.hideKeyboard();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 点击下单/挂单/摘单按钮
     */
    protected void order() {
        // Checks the input, then shows one reused, non-cancelable confirm dialog with the
        // commodity, the quantity and the price formatted to two decimals. The title and confirm
        // button depend on the order type and direction.
        if (checkValidity()) {// 各项都正确
            if (mDialogConfirm == null) {// 下单确认框
                mConfirmView = LayoutInflater.from(mContext).inflate(R.layout.s_dialog_order_confirm, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                        .setView(mConfirmView)
                        .setCancelable(false);
                mDialogConfirm = builder.create();
            }
            TextView tvTitle = (TextView) mConfirmView.findViewById(R.id.tv_title);// 标题
            TextView tvCommodityName = (TextView) mConfirmView.findViewById(R.id.tv_commodity_name);// 展示选中商品名称
            tvCommodityName.setText(mCurCommodity.getCommodityName());
            TextView tvCommodityID = (TextView) mConfirmView.findViewById(R.id.tv_commodity_id);// 展示选中商品ID
            tvCommodityID.setText(mCurCommodity.getCommodityID());
            TextView tvQuantity = (TextView) mConfirmView.findViewById(R.id.tv_quantity);// 数量
            tvQuantity.setText(mEdtQuantity.getText().toString());
            TextView tvPrice = (TextView) mConfirmView.findViewById(R.id.tv_price);
            tvPrice.setText(StrConvertTool.fmtDoublen(Double.parseDouble(mEdtPrice.getText().toString()), 2));
            Button btnConfirm = (Button) mConfirmView.findViewById(R.id.btn_confirm);
            if (mOrderType == 1) {// 挂单
                if (mCurBuySell == 1) {// 买入
                    tvTitle.setText(getString(R.string.s_dialog_pending_buy_order_affirm));
                    btnConfirm.setBackgroundResource(R.drawable.s_btn_corners_bg_red);
                    btnConfirm.setText(getString(R.string.s_dialog_confirm_buy));
                } else {// 卖出
                    tvTitle.setText(getString(R.string.s_dialog_pending_sell_order_affirm));
                    btnConfirm.setBackgroundResource(R.drawable.s_btn_corners_bg_blue2);
                    btnConfirm.setText(getString(R.string.s_dialog_confirm_sell));
                }
            } else {// 摘单
                tvTitle.setText(getString(R.string.s_dialog_picking_affirm));
                btnConfirm.setBackgroundResource(R.drawable.s_btn_corners_bg_orange);
                btnConfirm.setText(getString(R.string.s_ok));
            }
            // executeOrder runs before the popup is dismissed. The popup's dismiss listener clears
            // mSelectedList, and the request must read the selected order numbers first.
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogConfirm.dismiss();
                    executeOrder();// 执行交易请求
                    if (mPopupWindow != null) { // 批量摘单弹出框
                        mPopupWindow.dismiss();
                    }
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

    /**
     * 请求下单
     */
    private void executeOrder() {
        // Builds the order from the current commodity, direction, order type, price and quantity,
        // and queues it; the reply comes back through the OrderRepVO branch.
        OrderReqVO orderReqVO = new OrderReqVO();
        orderReqVO.setUserID(MemoryData.getInstance().getUserID());
        orderReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        orderReqVO.setCommodityID(mCurCommodity.getCommodityID());
        orderReqVO.setBuySell(mCurBuySell);
        // Selected order numbers are joined from the last selected to the first, for example
        // selections A, B and C give "C,B,A". With nothing selected, no pending number is set.
        if (mSelectedList.size() > 0) {// 挂单号
            StringBuilder builder = new StringBuilder();
            for (int i = mSelectedList.size() - 1; i >= 0; i--) {
                if (i < mSelectedList.size() - 1) {
                    builder.append(",");
                }
                builder.append(mSelectedList.get(i).getOrderNO());
            }
            orderReqVO.setPendingNo(builder.toString());
        }

        orderReqVO.setOrderType(mOrderType);
        orderReqVO.setPrice(Double.parseDouble(mEdtPrice.getText().toString()));
        orderReqVO.setQuantity(Long.parseLong(mEdtQuantity.getText().toString()));
        CommunicateTask task = new CommunicateTask(this, orderReqVO, true);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 挂单列表弹出框
     */
    private void showOrderInfoList(String commodityName, List<OrderListQueryRepVO.OrderInfo> list) {
        // Shows the sorted pending orders in a bottom popup with their checkboxes, and dims the
        // window until it closes.
        View view = getActivity().getLayoutInflater().inflate(R.layout.s_ppw_order_list, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);// 获取焦点
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.s_transparent)));
        mPopupWindow.setAnimationStyle(R.style.DialogAnimBottom);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // The window is dimmed after a 500 ms delay and restored immediately on dismiss. A dismiss
        // within the first 500 ms can therefore leave the window dimmed.
        setWindowAlpha(0.6f, 500);//更改窗体透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f, 0);//更改窗体透明度
                // Clearing the selection on every dismiss means the next popup starts with nothing
                // checked.
                mSelectedList.clear();
            }
        });
        TextView tvCommodityName = (TextView) view.findViewById(R.id.tv_commodity_name);
        tvCommodityName.setText(commodityName);
        ListView lvOrderInfo = (ListView) view.findViewById(R.id.lv_order_info);
        OrderListAdapter adapter = new OrderListAdapter(mContext, R.layout.s_item_order_list);
        lvOrderInfo.setAdapter(adapter);
        adapter.setDataList(list);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {// 确定
            @Override
            public void onClick(View v) {
                // The popup's confirm runs order() again, so the price and quantity are checked
                // once more before the dialog opens.
                order();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {// 取消
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 设置窗体透明度
     *
     * @param alpha 窗体透明度
     * @param time  延时时间
     */
    private void setWindowAlpha(final float alpha, long time) {// alpha:	 0.0 ~ 1.0.
        // Runs after the given delay through a Handler. It returns without change if the fragment
        // is no longer attached to an activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = alpha;// 0.0-1.0
                getActivity().getWindow().setAttributes(lp);
            }
        }, time);
    }

    /**
     * 清空数据
     */
    private void clearData() {
        // Prices, quantities and errors are emptied, while quote fields get "--", matching how
        // getPrice and getQuantity show zero.
        mTvCommodityID.setText("");
        mTvCommodityName.setText("");
        mTvLimitDown.setText("");
        mTvLimitUp.setText("");
        mEdtPrice.setText("");
        mEdtQuantity.setText("");
        mEdtPrice.setError(null, null);
        mEdtQuantity.setError(null, null);
        mTvAbleQuantity.setText("");
        mTvSellLowest.setText("--");
        mTvSellHighest.setText("--");
        mTvSellLowestQTY.setText("--");
        mTvSellPendingQTY.setText("--");
        mTvBuyLowest.setText("--");
        mTvBuyHighest.setText("--");
        mTvBuyHighestQTY.setText("--");
        mTvBuyPendingQTY.setText("--");
    }

    /**
     * 更新商品行情数据
     */
    private void updateSellCommodityData() {
        // Reads only the shared quote map and sends nothing; with no selected commodity, or no
        // quote for it, the fields keep their current text.
        if (mCurCommodity != null) {
            HashMap<String, SellCommodityInfo> sellCommodityMap = MemoryData.getInstance().getSellCommodityMap();
            SellCommodityQueryRepVO.SellCommodityInfo sellCommodityInfo = sellCommodityMap.get(mCurCommodity.getCommodityID());
            if (sellCommodityInfo != null) {
                mTvSellLowest.setText(getPrice(sellCommodityInfo.getSellLowestPrice()));
                mTvSellHighest.setText(getPrice(sellCommodityInfo.getSellHighestPrice()));
                mTvSellLowestQTY.setText(getQuantity(sellCommodityInfo.getSellLowestQuoteQTY()));
                mTvSellPendingQTY.setText(getQuantity(sellCommodityInfo.getSellQuantity()));
                mTvBuyLowest.setText(getPrice(sellCommodityInfo.getBuyLowestPrice()));
                mTvBuyHighest.setText(getPrice(sellCommodityInfo.getBuyHighestPrice()));
                mTvBuyHighestQTY.setText(getQuantity(sellCommodityInfo.getBuyHighestQuoteQTY()));
                mTvBuyPendingQTY.setText(getQuantity(sellCommodityInfo.getBuyQuantity()));
            }
        }
    }

    /**
     * 将价格格式化，为0时显示"--"
     *
     * @param p 价格
     * @return 格式化后的价格
     */
    private String getPrice(double p) {
        String s;
        // Zero means no quote and shows "--"; other values get exactly two decimals, for example
        // 12.5 gives "12.50".
        if (p == 0) {
            s = "--";
        } else {
            DecimalFormat nf = new DecimalFormat("0.00");
            s = nf.format(p);
        }
        return s;
    }

    /**
     * 将数量格式化
     *
     * @param q 数量
     */
    private String getQuantity(double q) {
        // Zero shows "--"; other quantities are formatted with no decimals.
        if (q == 0.0) {
            return "--";
        }
        return StrConvertTool.fmtDoublen(q, 0);
    }

    /**
     * 从持仓过来的值
     */
    private void updateWhenFormHolding() {
        // The ID handed over from the holding page is used once and then set to null. An ID
        // missing from the commodity map falls back to the default choice. A new commodity goes
        // through updateData; the same commodity only refreshes the tradable amount.
        String commodityID = MemoryData.getInstance().getCommodityIDForSell();
        if (!TextUtils.isEmpty(commodityID)) {
            mScrollView.fullScroll(ScrollView.FOCUS_UP);
            M_CommodityInfo info = MemoryData.getInstance().getCommodityMap().get(commodityID);
            if (info == null) {// 商品不在商品列表中时显示默认商品
                MemoryData.getInstance().setCommodityIDForSell(null);
                showDefaultCommodity();
            } else {
                if (mCurCommodity == null || !commodityID.equals(mCurCommodity.getCommodityID())) {
                    updateData(commodityID, false, true);
                } else {
                    queryBuyOrSellQuantity(true);
                }
                // The flag is set after the query has started, but the reply is posted to the UI
                // thread, so it runs after this line and sees the flag. The reply then fills the
                // quantity box.
                mIsFromHolding = true;
                MemoryData.getInstance().setCommodityIDForSell(null);
            }
        }
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // SHOW and TRADE_DATA_CHANGE reload only the holdings. REFRESH also reloads the buy list
        // and the current buy commodity without wiping the typed price, while on the sell page it
        // lets the next holding reply choose again.
        if (refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            getHoldingCommodity(0);
        } else if (refreshDataType == ERefreshDataType.REFRESH) {
            if (mCurBuySell == 1) {
                mAllList = CommodityInfoUtil.getCommodityList();// 刷新商品列表
            }
            if (mCurCommodity != null) {
                if (mCurBuySell == 1) {// 如果是买入，执行下面方法
                    updateData(mCurCommodity.getCommodityID(), true, false);// 更新界面显示
                } else {
                    mIsUpdateData = false;
                }
            }
            getHoldingCommodity(2);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // While hidden, polling pauses, any search is cancelled, and the commodity ID and name
        // replace the editor. An empty price error is cleared only if the quantity is empty too,
        // and the quantity error is cleared whenever the quantity is empty.
        if (hidden) {
            if (mSellCommodityQueryThread != null) {
                mSellCommodityQueryThread.pause();
            }
            if (mCurSearchTask != null) {
                mCurSearchTask.cancel(false);
            }
            mRlSearch.setVisibility(View.GONE);
            mEdtCommodity.setVisibility(View.GONE);
            mTvCommodityID.setVisibility(View.VISIBLE);
            mTvCommodityName.setVisibility(View.VISIBLE);

            if (mCurCommodity != null) {
                mTvCommodityID.setText(mCurCommodity.getCommodityID());
                mTvCommodityName.setText(mCurCommodity.getCommodityName());
            }
            if (TextUtils.isEmpty(mEdtPrice.getText()) && TextUtils.isEmpty(mEdtQuantity.getText())) {// 当报价和数量都为空时清错
                mEdtPrice.setError(null, null);
            }
            if (TextUtils.isEmpty(mEdtQuantity.getText())) {// 当数量为空时清错
                mEdtQuantity.setError(null, null);
            }
        } else {
            if (mSellCommodityQueryThread != null) {
                mSellCommodityQueryThread.restore();
            }
            if (mCurBuySell == 2) {
                updateWhenFormHolding();
            }
            // The holding hand-over has already started its own query, so the extra query is
            // skipped while that is pending.
            if (!mIsFromHolding) {
                queryBuyOrSellQuantity(true);// 查询可买可卖请求
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume work runs only while the fragment is visible; a hidden fragment waits for
        // onHiddenChanged instead.
        if (isVisible()) {
            queryBuyOrSellQuantity(true);// 查询可买卖请求
            if (mSellCommodityQueryThread != null) {
                mSellCommodityQueryThread.restore();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops polling and clears errors left on empty fields, as when the fragment is
        // hidden.
        if (mSellCommodityQueryThread != null) {
            mSellCommodityQueryThread.pause();
        }
        if (TextUtils.isEmpty(mEdtPrice.getText()) && TextUtils.isEmpty(mEdtQuantity.getText())) {//当报价和数量都为空时清错
            mEdtPrice.setError(null, null);
        }
        if (TextUtils.isEmpty(mEdtQuantity.getText())) {//当数量为空时清错
            mEdtQuantity.setError(null, null);
        }
    }

    @Override
    public void onDestroy() {
        // The polling thread is stopped, the keyboard listener detached and any open popup
        // dismissed before the fragment is destroyed.
        if (mSellCommodityQueryThread != null) {
            mSellCommodityQueryThread.pleaseStop();
        }
        if (mKeyBoard != null) {
            mKeyBoard.setOnCustomKeyListener(null);
        }
        //将挂单列表pop隐藏
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    //持仓列表适配器
    private class HoldingListAdapter extends CommonAdapter<HoldingQueryRepVO.M_HoldingInfo> {

        public HoldingListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, final HoldingQueryRepVO.M_HoldingInfo info, int position) {
            // Fills one holding row. The name comes from the commodity list, or the ID when no
            // name is found. Tapping the change area selects that commodity if the map knows it,
            // and the quote area opens the quotation screen when one is available.
            AdjustSizeTextView textView = (AdjustSizeTextView) holder.getView(R.id.tv_commodity_name);
            textView.setMaxTextSize(AutoUtils.getPercentWidthSize(26));
            String commodityName = CommodityInfoUtil.getCommodityNameByID(info.getCommodityID());
            if (TextUtils.isEmpty(commodityName)) {//商品名称为空时用商品 ID 代替
                commodityName = info.getCommodityID();
            }
            textView.setText(getFormatResult(commodityName, Format.NONE));
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            holder.setText(R.id.tv_sell_holding, getFormatResult(info.getSellHolding(), Format.INTEGER));
            holder.setText(R.id.tv_sell_v_holding, getFormatResult(info.getSellVHolding(), Format.INTEGER));
            holder.setText(R.id.tv_buy_average, getFormatResult(info.getBuyAverage(), Format.YUAN));
            holder.setText(R.id.tv_mv, getFormatResult(info.getMV(), Format.YUAN));
            holder.setText(R.id.tv_new_price_lp, getFormatResult(info.getNewPriceLP(), Format.YUAN))
                    .setTextColor(R.id.tv_new_price_lp, getTextColor(info.getNewPriceLP()));
            //计算新价比：如果买入均价 > 0，则（新价/买入均价）* 100
            double newPriceRatio = 0;
            // The ratio is newPriceLP divided by bail times 100, and stays 0 unless bail is
            // positive. Example: 12 over 10 gives 120.
            if (info.getBail() > 0) {
                newPriceRatio = info.getNewPriceLP() / info.getBail() * 100;
            }

            holder.setText(R.id.tv_new_price_ratio, getFormatResult(newPriceRatio, Format.PERCENT))
                    .setTextColor(R.id.tv_new_price_ratio, getTextColor(newPriceRatio));
            holder.setAutoLayout();
            holder.getConvertView().findViewById(R.id.ll_change_commodity).setOnClickListener(new View.OnClickListener() {// 到委托更换商品
                @Override
                public void onClick(View v) {
                    String commodityID = info.getCommodityID();
                    M_CommodityInfo commodityInfo = MemoryData.getInstance().getCommodityMap().get(commodityID);
                    if (commodityInfo != null) {
                        mScrollView.fullScroll(ScrollView.FOCUS_UP);
                        updateData(commodityID, false, true);
                    }
                }
            });
            holder.getConvertView().findViewById(R.id.ll_go_quotaion).setOnClickListener(new View.OnClickListener() {// 到行情
                @Override
                public void onClick(View v) {
                    // Opening quotes needs a framework interface and a quotation interface; any
                    // exception on the way is logged and the tap does nothing.
                    if (MemoryData.getInstance().isHaveQuotation()) {
                        try {
                            I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
                            if (frameworkInterface != null) {
                                I_QuotationInterface quotationInterface = frameworkInterface.getQuotationInterfaceDao();
                                if (quotationInterface != null) {
                                    CommodityVO vo = new CommodityVO();
                                    vo.setCommodityId(info.getCommodityID());
                                    vo.setMarketId(MemoryData.getInstance().getMarketID());
                                    vo.setTradeMode(10);
                                    quotationInterface.gotoCommodityQuote(OrderFragment.this.mContext, vo);
                                }
                            }
                        } catch (Exception e) {
                            GnntLog.e("errorMessage", e.getMessage());
                        }
                    }
                }
            });
        }

        /**
         * 根据数值正负获取文字颜色
         *
         * @param value
         * @return
         */
        private int getTextColor(Object value) {
            // Positive values are red, negative green, and zero or empty text black; the text must
            // parse as a double.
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

    //挂单列表适配器
    private class OrderListAdapter extends CommonAdapter<OrderListQueryRepVO.OrderInfo> {

        public OrderListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, final OrderListQueryRepVO.OrderInfo info, final int position) {
            holder.setText(R.id.tv_order_no, getFormatResult(info.getOrderNO(), Format.NONE));
            holder.setText(R.id.tv_customer_id, getFormatResult(info.getCustomerID(), Format.NONE));
            holder.setText(R.id.tv_customer_name, getFormatResult(info.getCustomerName(), Format.NONE));
            holder.setText(R.id.tv_price, getFormatResult(info.getPrice(), Format.YUAN));
            holder.setText(R.id.tv_quantity, getFormatResult(info.getQuantity(), Format.INTEGER));

            // The listener is removed before the checked state is set, because views are reused.
            // Otherwise a reused view would fire the previous row's listener.
            final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_select);// 勾选框
            checkBox.setOnCheckedChangeListener(null);// 防止设置勾选状态时触发监听
            if (mSelectedList.contains(info)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Selection always covers the top rows of the list. Checking row p adds rows 0
                    // to p that are missing, in order. Unchecking row p trims the selection from
                    // the end down to index p, so rows 0 to p-1 stay. Example: with rows 0-3
                    // checked, unchecking row 2 leaves rows 0 and 1.
                    if (isChecked) {
                        // 将选中项及以上的都勾选
                        for (int i = 0; i <= position; i++) {
                            if (!mSelectedList.contains(getItem(i))) {
                                mSelectedList.add(getItem(i));
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        // 将选中及以下的都取消
                        for (int i = mSelectedList.size() - 1; i >= position; i--) {
                            mSelectedList.remove(i);
                        }
                        notifyDataSetChanged();
                    }
                }
            });

            holder.getView(R.id.ll_order_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row flips the checkbox, which runs the listener above as if the
                    // box itself were tapped.
                    if (checkBox.isEnabled()) {// 是否启用可选
                        if (!checkBox.isChecked()) {
                            checkBox.setChecked(true);// 手动触发事件
                        } else {
                            checkBox.setChecked(false);// 手动触发事件
                        }
                    }
                }
            });
        }
    }

    /**
     * 查询的类
     */
    private class SearchTask extends AsyncTask<String, Void, List<CommodityBasicInfo>> {
        private String str;
        /**
         * Set when empty input on the buy page found saved history, so onPostExecute can label the
         * list as history.
         */
        private boolean isHistory;// 标记是否为搜索历史

        @Override
        protected List<CommodityBasicInfo> doInBackground(String... params) {
            // Runs off the UI thread and only reads the lists and the adapter's history. Empty
            // input gives history or all commodities on the buy page, and the holdings on the sell
            // page. Other input is turned into its spelling and matched by the adapter against the
            // full list or the holdings.
            List<CommodityBasicInfo> dataList = new ArrayList<>();
            str = params[0];
            if (TextUtils.isEmpty(str)) { // 所有商品列表
                if (mCurBuySell == 1) {// 买
                    List<CommodityBasicInfo> historyList = mSearchAdapter.getHistory();
                    if (historyList.size() > 0) {
                        dataList.addAll(historyList);
                        isHistory = true;
                    } else {
                        dataList.addAll(mAllList);
                    }
                } else {
                    dataList.addAll(mHoldingList);
                }
            } else {
                ChineseSpelling finder = ChineseSpelling.getInstance();
                if (TextUtils.isEmpty(str)) {
                    return dataList;
                }
                List<CommodityBasicInfo> m_listCommodity;
                if (mCurBuySell == 1) {
                    m_listCommodity = mAllList;
                } else {
                    m_listCommodity = mHoldingList;
                }
                for (CommodityBasicInfo info : m_listCommodity) {
                    finder.setResource(str);
                    String resultMarket = finder.getSpelling();
                    if (mSearchAdapter.contains(info, resultMarket)) {
                        dataList.add(info);
                    }
                }
            }
            return dataList;
        }

        @Override
        protected void onPostExecute(List<CommodityBasicInfo> result) {
            super.onPostExecute(result);
            // The wait hint is always hidden first. Empty input shows the panel only when the list
            // has entries; typed input always shows it, with a no-match message for an empty
            // result.
            mTvWait.setVisibility(View.GONE);
            if (TextUtils.isEmpty(str)) {//未录入查询商品名称
                if (result.size() > 0) {
                    mRlSearch.setVisibility(View.VISIBLE);
                    if (mCurBuySell == 1) {
                        if (isHistory) {
                            mSearchAdapter.setWhetherIsHistory(true);//将列表设置为历史记录
                            mTvSearchHint.setText(getString(R.string.s_search_history));//在页面显示搜索历史
                        } else {
                            mSearchAdapter.setWhetherIsHistory(false);//将列表设置为非历史记录
                            mTvSearchHint.setText(getString(R.string.s_please_select_commodity));// 显示请选择商品提示信息
                        }
                    } else {
                        mSearchAdapter.setWhetherIsHistory(false);//将列表设置为非历史记录
                        mTvSearchHint.setText(getString(R.string.s_my_holding));
                    }
                    mTvSearchHint.setVisibility(View.VISIBLE);
                } else {
                    mRlSearch.setVisibility(View.GONE);
                }
            } else {//录入商品名称查询
                mSearchAdapter.setWhetherIsHistory(false);//搜索商品列表显示
                mRlSearch.setVisibility(View.VISIBLE);
                if (result.size() == 0) {
                    if (mCurBuySell == 1) {
                        mTvCommodityNo.setText(getString(R.string.s_commodity_no));
                    } else {
                        mTvCommodityNo.setText(getString(R.string.s_holding_commodity_no));
                    }
                    mTvCommodityNo.setVisibility(View.VISIBLE);
                } else {
                    mTvSearchHint.setText(getString(R.string.s_please_select_commodity));// 显示请选择商品提示信息
                    mTvSearchHint.setVisibility(View.VISIBLE);
                }
            }
            // The adapter always gets the result, including an empty list, so no older list stays
            // on screen.
            mSearchAdapter.setDataList(result);
        }
    }
}
