/*
 * Drives an order-entry screen: the user picks a contract, a direction (buy or sell) and a
 * delegate type (a spot order or a rollover close-out), then enters price and quantity and submits
 * after a confirmation dialog. Most requests are wrapped in CommunicateTask objects queued on
 * MemoryData, and their responses come back through onReceiveRepVOListener, which dispatches on
 * the response type to redraw quotes, rebuild the holdings list or report the order result. The
 * able-quantity query instead runs on its own thread and posts back to the UI thread. A
 * CommodityDataQueryThread polls quotes for mCurCommodity and is paused and resumed with the
 * fragment's visibility. The spinner and radio-group listeners keep mCurCommodity, mCurBuySell,
 * mDelegateType, mCmType and mTfType in step with the widgets, and they clear the inputs whenever
 * any of these change.
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import gnnt.MEBS.AutoLayout.AutoArrayAdapter;
import gnnt.MEBS.AutoLayout.utils.AutoUtils;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.TimeBargain.zhyh.Config;
import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.activity.SearchCommodityActivity;
import gnnt.MEBS.TimeBargain.zhyh.adapter.AdjustSizeAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.TimeBargain.zhyh.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.TimeBargain.zhyh.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.TimeBargain.zhyh.vo.SpinnerItem;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.CommodityDataQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.HoldingQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.OrderReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.QueryBuyOrSellQuantityReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.CommodityDataQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.HoldingQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.OrderRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.QueryBuyOrSellQuantityRepVO;
import gnnt.MEBS.Widget.AdjustSizeTextView;
import gnnt.MEBS.Widget.TradeKeyBoard;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 下单界面 */
public class OrderFragment extends BaseFragment {
	public static final String TAG = "OrderFragment";
	/**
	 * Request code passed to startActivityForResult for the search screen; onActivityResult acts
	 * only on results carrying this code.
	 */
	public static final int REQUEST = 1;
	/**
	 * Root of the inflated layout, used later by adjustUI, clearQuotationData, updateQuotationData
	 * and the radio listener to look up views; the locals named mView in onTouch and order shadow
	 * it.
	 */
	private View mView;
	/** 委托类型：1-下单，2-调期(平仓) */
	private short mDelegateType = 1;
	/** 买卖类型：1-买，2-卖 */
	private short mCurBuySell = 1;
	/** 报价查询线程 */
	private CommodityDataQueryThread mCommodityDataQuery;
	/** 隐藏的RadioButton */
	private RadioButton mRdBtnHide1, mRdBtnHide2;
	/** 合约 */
	private Spinner mSpnCommodity;
	/**
	 * Arrow drawn beside the contract spinner; changeBuySellType recolours it to match the
	 * direction.
	 */
	private ImageView mSpnArrow;
	/** 搜索按钮 */
	private Button mBtnSearch;
	/** 单价 */
	private EditText mEdtPrice;
	/** 跌停板 */
	private TextView mTvLimitDown;
	/** 涨停板 */
	private TextView mTvLimitUp;
	/** 跌停板 */
	private LinearLayout mLlLimitDown;
	/** 涨停板 */
	private LinearLayout mLlLimitUp;
	/** 合约选择适配器 */
	private AdjustSizeAdapter<SpinnerItem> mCommAdapter;
	/** 手数 */
	private EditText mEdtQuantity;
	/** 可买可卖字样 */
	private TextView mTvAbleBuySell;
	/** 可买可卖手数 */
	private TextView mTvAbleQuantity;
	/** 手数+1按钮 */
	private Button mBtnAddNum;
	/** 手数-1按钮 */
	private Button mBtnSubtractNum;
	/** 下单按钮 */
	private Button mBtnOrder;
	/** 平仓内容容器：指明平仓价格 */
	private EditText mEdtPrices;
	/** 平仓指明日或历史的Spinner */
	private Spinner mSpnAssignTime;
	/** 买盘列表 */
	private ListView mLvBuy;
	/** 买盘ListView的数据List */
	private List<HashMap<String, Object>> mBuyDataList = new ArrayList<HashMap<String, Object>>();
	/** 买盘ListView的adapter */
	private QuotationListAdapter mBuyAdapter;
	/** 卖盘列表 */
	private ListView mLvSell;
	/** 卖盘ListView的数据List */
	private List<HashMap<String, Object>> mSellDataList = new ArrayList<HashMap<String, Object>>();
	/** 卖盘ListView的adapter */
	private QuotationListAdapter mSellAdapter;
	/** 持仓 */
	private ListView mLvHolding;
	/** 持仓ListView的数据List */
	private List<HashMap<String, Object>> mHoldingDataList = new ArrayList<HashMap<String, Object>>();
	/** 持仓ListView的adapter */
	private HoldingListAdapter mHoldingAdapter;
	/** 持仓为空信息容器 */
	private LinearLayout mLlEmpty;
	/** 平仓指定时间区域 */
	private RelativeLayout mRlAssignDayOrHis;
	/** 引导页布局 */
	private LinearLayout mLlGuide1;
	/** 首先显示的引导页布局 */
	private LinearLayout mLlGuide2;

	/** 合约品种IDs */
	private Map<String, String> mBreedIDsMap;
	/** 平仓方式按组 */
	private RadioGroup mRgCloseOut;
	/** 买方向按组 */
	private RadioGroup mRgBuy;
	/** 卖方向按组 */
	private RadioGroup mRgSell;
	/** 现货调期卖按钮 */
	private RadioButton mRdBtnRotSell;
	/** 现货卖按钮 */
	private RadioButton mRdBtnSell;
	/** 现货调期买按钮 */
	private RadioButton mRdBtnRotBuy;
	/** 现货买按钮 */
	private RadioButton mRdBtnBuy;
	/** 平仓指定：不指定 */
	private RadioButton mRdBtnNoAssign;

	/** 当前合约的交易方式 */
	private int mTradeMode;
	/** 当前合约 */
	private CommodityQueryRepVO.CommodityInfo mCurCommodity;
	/** 平仓方式：1-立即平仓，2-指定时间平仓，3-指定价格平仓 */
	private short mCmType;
	/** 平仓的临时类型， 默认：1-当日，2-历史 */
	private short mTfType;
	/** 是否从持仓跳转至下单界面 */
	private boolean mIsFromHolding = false;
	/** 本地配置，保存上次选择的合约等 */
	private SharedPreferenceUtils mSpUtils;
	/** 自定义数字键盘 */
	private TradeKeyBoard mKeyBoard;
	/** 当前输入的单价 */
	private String mPrice;
	/** 下单确认对话框 */
	private Dialog mDialogConfirm;
	/** 下单确认对话框的布局 */
	private View mConfirmView;
	/** 手数最大位数 */
	private static final int SUM_DIGITS_SCALE = 6;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		mView = inflater.inflate(R.layout.t_fragment_order, container, false);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// 初始化控件
		mRdBtnHide1 = (RadioButton) view.findViewById(R.id.rdBtn_hide1);
		// The hidden buttons are checked just before the visible direction button in
		// chooseWhenFormHolding.
		mRdBtnHide2 = (RadioButton) view.findViewById(R.id.rdBtn_hide2);
		mSpnArrow = (ImageView) view.findViewById(R.id.spn_arrow);
		mBtnSearch = (Button) view.findViewById(R.id.btn_search);
		mEdtPrice = (EditText) view.findViewById(R.id.edt_price);
		mTvLimitDown = (TextView) view.findViewById(R.id.tv_limit_down);
		mTvLimitUp = (TextView) view.findViewById(R.id.tv_limit_up);
		mLlLimitDown = (LinearLayout) view.findViewById(R.id.ll_limit_down);
		mLlLimitUp = (LinearLayout) view.findViewById(R.id.ll_limit_up);
		mEdtQuantity = (EditText) view.findViewById(R.id.edt_sum);
		mTvAbleBuySell = (TextView) view.findViewById(R.id.tv_able_buy_sell);
		mTvAbleQuantity = (TextView) view.findViewById(R.id.tv_able_quantity);
		mBtnAddNum = (Button) view.findViewById(R.id.btn_add_num);
		mBtnSubtractNum = (Button) view.findViewById(R.id.btn_subtract_num);
		mBtnOrder = (Button) view.findViewById(R.id.btn_order);
		mEdtPrices = (EditText) view.findViewById(R.id.edt_prices);
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
		mLlGuide1 = (LinearLayout) view.findViewById(R.id.ll_guide1);
		mLlGuide2 = (LinearLayout) view.findViewById(R.id.ll_guide2);
		mRgBuy = (RadioGroup) view.findViewById(R.id.rg_buy);
		mRgSell = (RadioGroup) view.findViewById(R.id.rg_sell);
		mRdBtnRotSell = (RadioButton) view.findViewById(R.id.rdBtn_rot_sell);
		mRdBtnSell = (RadioButton) view.findViewById(R.id.rdBtn_sell);
		mRdBtnRotBuy = (RadioButton) view.findViewById(R.id.rdBtn_rot_buy);
		mRdBtnBuy = (RadioButton) view.findViewById(R.id.rdBtn_buy);
		mRgCloseOut = (RadioGroup) view.findViewById(R.id.rg_close_out);
		mRdBtnNoAssign = (RadioButton) view.findViewById(R.id.rdBtn_no_assign);
		mRlAssignDayOrHis = (RelativeLayout) view.findViewById(R.id.rl_assign_day_or_his);
		mSpnCommodity = (Spinner) view.findViewById(R.id.spn_commodity);
		mSpnAssignTime = (Spinner) view.findViewById(R.id.spn_assign_time);
		mLvBuy = (ListView) view.findViewById(R.id.lv_buy);
		mLvSell = (ListView) view.findViewById(R.id.lv_Sell);
		mLvHolding = (ListView) view.findViewById(R.id.lv_holding);

		// EditText点击事件
		mEdtPrice.setOnClickListener(onClickListener);
		// 搜索按钮的点击事件
		mBtnSearch.setOnClickListener(onClickListener);
		// 跌停板点击事件
		mLlLimitDown.setOnClickListener(onClickListener);
		// 涨停板点击事件
		mLlLimitUp.setOnClickListener(onClickListener);
		// 手数+1按钮点击事件
		mBtnAddNum.setOnClickListener(onClickListener);
		// 手数-1按钮点击事件
		mBtnSubtractNum.setOnClickListener(onClickListener);
		// 下单按钮点击事件
		mBtnOrder.setOnClickListener(onClickListener);
		// 点击引导页消失的点击事件
		mLlGuide1.setOnClickListener(onClickListener);
		// 点击引导页消失的点击事件
		mLlGuide2.setOnClickListener(onClickListener);

		// Only the price field gets the decimal-length filter; the quantity field is checked by
		// compareQuantity and order instead.
		mEdtPrice.setFilters(new InputFilter[] { lengthFilter });
		// Every change to the quantity, including programmatic setText calls, re-runs
		// compareQuantity against the able-quantity label.
		mEdtQuantity.addTextChangedListener(etQuantityTextChangedListener);
		// A single listener serves the close-out group and both direction groups; it tells them
		// apart by the id of the checked button, so those ids must stay unique across the three
		// groups.
		mRgCloseOut.setOnCheckedChangeListener(rgOnCheckedChangeListener);
		mRgBuy.setOnCheckedChangeListener(rgOnCheckedChangeListener);
		mRgSell.setOnCheckedChangeListener(rgOnCheckedChangeListener);
		// Both spinners share one listener, which branches on the parent's view id.
		mSpnAssignTime.setOnItemSelectedListener(spinnerItemSelectedListener);
		mSpnCommodity.setOnItemSelectedListener(spinnerItemSelectedListener);
		/* 触摸合约Spinner时隐藏软键盘 */
		mSpnCommodity.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// peekDecorView returns null while the window has no decor yet, so the keyboard is
				// hidden only when there is a window token to pass.
				View mView = getActivity().getWindow().peekDecorView();
				if (mView != null) {
					InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(mView.getWindowToken(), 0);
				}
				// Returning false leaves the touch unconsumed, so the spinner still opens its
				// dropdown after the keyboard is hidden.
				return false;
			}
		});

		// 初始化数字键盘
		I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
		// The custom keyboard is optional; if the framework or its keyboard is absent, the
		// quantity field keeps normal input and the all/half/third/quarter shortcuts are
		// unavailable.
		if (frameworkInterface != null) {
			mKeyBoard = frameworkInterface.getTradeKeyboard();
			if (mKeyBoard != null) {
				// Registering the quantity field lets the trade keyboard type into it;
				// showKeyboard and hideKeyboard are then driven from the focus listener and
				// order().
				mKeyBoard.registerEditText(mEdtQuantity);
				// 设置自定义键盘键的监听
				mKeyBoard.setOnCustomKeyListener(onCustomKeyListener);
			}
		}

		// The focus listener checks the price before quantity entry is allowed, so it has to be in
		// place before the user can reach the quantity field.
		mEdtQuantity.setOnFocusChangeListener(etQuantityOnFocusChangeListener);

		// 设置平仓指定时间的Spinner适配器
		ArrayAdapter<String> assignAdapter = new AutoArrayAdapter<String>(mContext, R.layout.t_item_order_assign_spinner, Arrays.asList(getResources().getStringArray(R.array.t_assign_time)));
		// The dropdown uses the platform layout while the closed spinner uses the app's own item
		// layout.
		assignAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The position in this adapter is mapped to mTfType in spinnerItemSelectedListener:
		// position 0 gives 1 and position 1 gives 2.
		mSpnAssignTime.setAdapter(assignAdapter);

		// 设置买卖盘列表的适配器
		mBuyAdapter = new QuotationListAdapter(getActivity(), R.layout.t_item_order_quotation_listview, mBuyDataList);
		// The adapters hold the field lists themselves; later code clears and refills those lists
		// in place and then calls notifyDataSetChanged, so the list fields must never be
		// reassigned.
		mLvBuy.setAdapter(mBuyAdapter);
		mSellAdapter = new QuotationListAdapter(getActivity(), R.layout.t_item_order_quotation_listview, mSellDataList);
		mLvSell.setAdapter(mSellAdapter);
		// 设置持仓商品的适配器
		mHoldingAdapter = new HoldingListAdapter(getActivity(), R.layout.t_item_order_holding_listview, mHoldingDataList);
		// mHoldingDataList is rebuilt from each holding response and sorted by commodity id before
		// this adapter is notified.
		mLvHolding.setAdapter(mHoldingAdapter);

		// 获取sharedPreferences
		mSpUtils = new SharedPreferenceUtils(mContext);
		// 根据sharedPreferences中的记录显示引导页
		if (mSpUtils.isOrderGuide()) {
			// The second guide layout appears first; tapping it reveals the first one, and only
			// tapping that stores the flag that stops the guide from showing again.
			mLlGuide2.setVisibility(View.VISIBLE);
		}

		// 默认初始化买卖盘为三个
		initBuySellList(3);
		// 根据左右布局的高度差调整分隔线高度
		adjustUI();
		// Responses to tasks created with this fragment as owner are delivered to this listener.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		// The superclass hook runs only after every view, adapter and listener above is set up.
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initData() {
		// The rest of this method rebuilds the contract adapter, picks the default contract,
		// queries holdings and starts the quote thread, in that order.
		super.initData();

		// The variety map is read in order(), where containsKey on the contract's breed id decides
		// which trade-mode rule applies.
		mBreedIDsMap = MemoryData.getInstance().getVarietyMap();
		// The spinner items come from SpinnerUtil; setSpinnerItemSelectedByValue and
		// onActivityResult search that same list by index, so the adapter and the list must keep
		// the same order.
		mCommAdapter = new AdjustSizeAdapter<SpinnerItem>(getActivity(), R.layout.t_item_order_spinner, SpinnerUtil.getCommodityItemList());
		mCommAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mCommAdapter.setTextSize(34);
		// After the adapter is set, selection changes reach spinnerItemSelectedListener, which
		// assigns mCurCommodity from the selected key and resets the form.
		mSpnCommodity.setAdapter(mCommAdapter);
		// 设置默认选中的商品
		showDefaultCommodity();
		// 查询持仓商品的信息 - 保存各个数据
		getHoldingCommodity();
		// 实行商品报价数据刷新
		mCommodityDataQuery = new CommodityDataQueryThread();
		// The thread may start before any contract is selected; getCommodityData does nothing
		// while mCurCommodity is null.
		mCommodityDataQuery.start();
	}

	/**
	 * 设置默认选中的商品
	 */
	private void showDefaultCommodity() {
		// A contract id stored in MemoryData takes precedence over the saved preference. When it
		// is found and no buy/sell flag is set, the id is cleared so it will not be reused; when a
		// flag is present, the id is kept for chooseWhenFormHolding, which consumes and clears
		// both. If neither id matches an item, the spinner keeps its current selection.
		if (setSpinnerItemSelectedByValue(MemoryData.getInstance().getCommodityID())) {
			if (MemoryData.getInstance().getOrderBSFlag() == -1) {
				// 没有买卖标识时清空合约ID
				MemoryData.getInstance().setCommodityID(null);
			}
		} else {
			// 获取上次选择的合约ID
			setSpinnerItemSelectedByValue(mSpUtils.getLastOrderCommodityID());
		}
	}

	/**
	 * 初始化买卖列表
	 * 
	 * @param num
	 *            买卖列表项数
	 */
	private void initBuySellList(int num) {
		// Fills both lists with placeholder rows whose price and quantity are 0, which getPrice
		// and getQuantity render as "--".
		mBuyDataList.clear();
		mSellDataList.clear();
		for (int i = 0; i < num; ++i) {
			HashMap<String, Object> buyMap = new HashMap<String, Object>();
			// The map keys getType, getPrice and getQuantity are shared with updateQuotationData
			// and QuotationListAdapter.convert.
			buyMap.put("getType", getResources().getString(R.string.t_order_buy) + (i + 1));
			buyMap.put("getPrice", 0);
			buyMap.put("getQuantity", 0);
			mBuyDataList.add(buyMap);
			HashMap<String, Object> sellMap = new HashMap<String, Object>();
			sellMap.put("getType", getResources().getString(R.string.t_order_sell) + (i + 1));
			sellMap.put("getPrice", 0);
			sellMap.put("getQuantity", 0);
			// Sell rows are inserted at the front, so with num 3 the list reads sell3, sell2,
			// sell1, which puts sell1 nearest the buy list.
			mSellDataList.add(0, sellMap);
		}
		// Both adapters must already exist, which is why onViewCreated calls this only after
		// creating them; clearQuotationData reuses the current row count.
		mBuyAdapter.notifyDataSetChanged();
		mSellAdapter.notifyDataSetChanged();
	}

	/**
	 * 根据左右布局的高度差调整分隔线高度
	 */
	private void adjustUI() {
		// 获取左、右LinearLayout
		LinearLayout llLeft = (LinearLayout) mView.findViewById(R.id.ll_left);
		// Both columns must exist in t_fragment_order; findViewById returns null otherwise.
		LinearLayout llRight = (LinearLayout) mView.findViewById(R.id.ll_right);
		// 获取左、右LinearLayout的高度
		llLeft.measure(0, 0);
		llRight.measure(0, 0);
		int leftHeight = llLeft.getMeasuredHeight();
		int rightHeight = llRight.getMeasuredHeight();
		// 左右LinearLayout的高度有较小差距时，调整分隔线
		if ((leftHeight != rightHeight) && (Math.abs(rightHeight - leftHeight) < AutoUtils.getPercentHeightSize(30))) {
			// 画线组件
			View divider = mView.findViewById(R.id.divider);
			// 设置divider的Layout
			int height = rightHeight - leftHeight + AutoUtils.getPercentHeightSize(18);
			// The divider is resized only when the columns differ by less than the scaled 30; for
			// example, with right 410 and left 400, and assuming getPercentHeightSize(18) returns
			// 18, the divider height is 10 + 18 = 28.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			divider.setLayoutParams(params);
		}
	}

	/** 根据买卖类型改变显示 */
	public void changeBuySellType() {
		// A value of 1 applies the red buy styling and 2 the blue sell styling; any other value
		// leaves the styling untouched but still runs chooseWhenFormHolding.
		if (mCurBuySell == 1) {
			// 买操作
			// 显示买方向，隐藏卖方向
			mRgBuy.setVisibility(View.VISIBLE);
			// Only one direction group is visible at a time, so the user can choose only between
			// the spot and rollover buttons of the current direction.
			mRgSell.setVisibility(View.GONE);
			// 背景颜色等改为红色
			mSpnCommodity.setBackgroundResource(R.drawable.t_border_red);
			mSpnArrow.setImageResource(R.drawable.t_spinner_arrow_red);
			mEdtPrice.setBackgroundResource(R.drawable.t_border_red);
			mEdtPrice.setHint(getString(R.string.t_hint_buy_price));
			mEdtQuantity.setBackgroundResource(R.drawable.t_border_red);
			mEdtQuantity.setHint(getString(R.string.t_hint_buy_quantity));
			mBtnSubtractNum.setBackgroundResource(R.drawable.t_btn_bg_red);
			mBtnAddNum.setBackgroundResource(R.drawable.t_btn_bg_red);
			mBtnOrder.setBackgroundResource(R.drawable.t_btn_bg_red);
			// The closing-price field follows the same colour, although it is visible only for a
			// priced close-out.
			mEdtPrices.setBackgroundResource(R.drawable.t_border_red);
		} else if (mCurBuySell == 2) {
			// 卖操作
			// 隐藏买方向，显示卖方向
			mRgBuy.setVisibility(View.GONE);
			mRgSell.setVisibility(View.VISIBLE);
			// 背景颜色等改为蓝色
			mSpnCommodity.setBackgroundResource(R.drawable.t_border_blue);
			mSpnArrow.setImageResource(R.drawable.t_spinner_arrow_blue);
			mEdtPrice.setBackgroundResource(R.drawable.t_border_blue);
			mEdtPrice.setHint(getString(R.string.t_hint_sell_price));
			mEdtQuantity.setBackgroundResource(R.drawable.t_border_blue);
			mEdtQuantity.setHint(getString(R.string.t_hint_sell_quantity));
			mBtnSubtractNum.setBackgroundResource(R.drawable.t_btn_bg_blue);
			mBtnAddNum.setBackgroundResource(R.drawable.t_btn_bg_blue);
			mBtnOrder.setBackgroundResource(R.drawable.t_btn_bg_blue);
			mEdtPrices.setBackgroundResource(R.drawable.t_border_blue);
		}

		// 根据买卖标识选中合约和买卖方向
		chooseWhenFormHolding();
	}

	/** 有买卖标识时（从持仓跳转而来）选中对应合约和调期方向，否则选中现货买卖 */
	private void chooseWhenFormHolding() {
		// 获取下单买卖标识
		int bsFlag = MemoryData.getInstance().getOrderBSFlag();
		// A flag of -1 means the screen was not opened from a holding; the direction then falls
		// back to the spot button of mCurBuySell.
		if (bsFlag != -1) {
			// scrollview移至顶部
			((ScrollView) mView.findViewById(R.id.scrollview)).fullScroll(ScrollView.FOCUS_UP);
			// The contract id comes from MemoryData, where the holding screen stored it along with
			// the flag.
			CommodityQueryRepVO.CommodityInfo commodity = MemoryData.getInstance().getCommodityMap().get(MemoryData.getInstance().getCommodityID());
			if (commodity != null) {
				// mCurCommodity is assigned directly, so it is correct before the spinner listener
				// runs for the new selection.
				mCurCommodity = commodity;
				// The id and flag are cleared only when the spinner holds the contract; otherwise
				// both remain and are tried again on the next resume or unhide.
				if (setSpinnerItemSelectedByValue(MemoryData.getInstance().getCommodityID())) {
					// 清空合约ID
					MemoryData.getInstance().setCommodityID(null);
					// Flag 1 selects the rollover buy button and flag 2 the rollover sell button,
					// each after checking the hidden button of the same direction.
					if (bsFlag == 1) {
						mRdBtnHide1.setChecked(true);
						mRdBtnRotBuy.setChecked(true);
					} else if (bsFlag == 2) {
						mRdBtnHide2.setChecked(true);
						mRdBtnRotSell.setChecked(true);
					}
					// The next successful able-quantity response copies the full able quantity
					// into the quantity field and then clears this flag.
					mIsFromHolding = true;
					// 清空存储的买卖交易标识
					MemoryData.getInstance().ClearBSFlag();
				}
			}
		} else if (mCurBuySell == 1) {
			// 设置按钮组中现货买按钮选中
			mRdBtnHide1.setChecked(true);
			// Checking the spot button fires rgOnCheckedChangeListener, which resets the inputs
			// and queries the able quantity.
			mRdBtnBuy.setChecked(true);
		} else if (mCurBuySell == 2) {
			// 设置按钮组中现货卖按钮选中
			mRdBtnHide2.setChecked(true);
			mRdBtnSell.setChecked(true);
		}
	}

	/** 查询持仓商品的信息 - 保存各个数据 */
	private void getHoldingCommodity() {
		HoldingQueryReqVO queryReqVO = new HoldingQueryReqVO();
		queryReqVO.setCommodityId("");
		// The request carries the session identity from MemoryData; the response is handled in the
		// HoldingQueryReqVO branch of onReceiveRepVOListener.
		queryReqVO.setUserId(MemoryData.getInstance().getUserID());
		queryReqVO.setSessionId(MemoryData.getInstance().getSessionID());

		// The task is handed to MemoryData's task list rather than run here, and its response
		// comes back through onReceiveRepVOListener.
		CommunicateTask task = new CommunicateTask(this, queryReqVO);
		// 添加到任务列表
		MemoryData.getInstance().addTask(task);
	}

	/** 查询报价 */
	private void getCommodityData() {
		// This is called both from the polling thread and on each contract selection, so the null
		// check covers the period before any contract is chosen.
		if (mCurCommodity != null) {
			CommodityDataQueryReqVO commDataQueryReqVO = new CommodityDataQueryReqVO();
			commDataQueryReqVO.setSessionId(MemoryData.getInstance().getSessionID());
			commDataQueryReqVO.setUserId(MemoryData.getInstance().getUserID());
			// Only the current contract id is sent; updateQuotationData later ignores a response
			// whose id no longer matches the selected contract.
			commDataQueryReqVO.setCommodityId(mCurCommodity.getCommodityId());

			CommunicateTask task = new CommunicateTask(this, commDataQueryReqVO, false);
			// 设置通信对话框类型
			task.setDialogType(2);
			// 添加到任务列表
			MemoryData.getInstance().addTask(task);
		}
	}

	/** 比较手数是否合理 */
	private void compareQuantity() {
		// The able quantity is read back from the label, which holds either an integer formatted
		// from the server or an empty string.
		String ableQuantity = mTvAbleQuantity.getText().toString();
		String quantity = mEdtQuantity.getText().toString();
		// 比较手数是否合理
		if (!TextUtils.isEmpty(quantity) && !TextUtils.isEmpty(ableQuantity)) {
			// 下单时提示余额不足，调期时提示持仓不足
			String err;
			// A spot order reports an insufficient balance and a rollover reports insufficient
			// holdings, since the able quantity means one or the other.
			if (mDelegateType == 1) {
				err = getResources().getString(R.string.t_et_error_balance_insufficient);
			} else {
				err = getResources().getString(R.string.t_et_error_holding_not_sum);
			}
			// For example, quantity 12 against able 10 sets the error; quantity 5 clears it only
			// when it is above 0 and at most SUM_DIGITS_SCALE digits long, while quantity 0 leaves
			// any earlier error in place.
			if (Long.parseLong(quantity) > Long.parseLong(ableQuantity)) {
				mEdtQuantity.setError(err);
			} else if (Long.parseLong(quantity) > 0 && quantity.length() <= SUM_DIGITS_SCALE) {
				mEdtQuantity.setError(null, null);
			}
		}
	}

	/**
	 * 获取可买可卖信息
	 * 
	 * @param queryClose
	 *            是否查询平仓的信息
	 */
	protected void queryBuyOrSellQuantity(boolean queryClose) {
		// With queryClose false, a rollover (delegate type 2) is skipped, so direction and price
		// clicks do not query it; callers that switch to or act on a rollover pass true.
		if (mCurCommodity != null) {
			// 调期类型仅在queryClose为true时查询
			if (queryClose || mDelegateType != 2) {
				// Type, direction and contract are captured now so the asynchronous response can
				// be checked against the selection when it arrives.
				final CommodityQueryRepVO.CommodityInfo commodity = mCurCommodity;
				final short type = mDelegateType;
				final short buySell = mCurBuySell;
				// mPrice keeps the price exactly as sent in this request.
				mPrice = mEdtPrice.getText().toString();
				// For a spot order the price must be present and within the limit range, otherwise
				// the label is emptied and no request is sent; a rollover sends whatever the price
				// field holds, even when empty.
				if (type == 1) {
					// 普通下单
					if (TextUtils.isEmpty(mPrice)) {
						mTvAbleQuantity.setText("");
						return;
					} else if (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadDown()
							|| StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadUp()) {
						mEdtPrice.requestFocus();
						mTvAbleQuantity.setText("");
						return;
					}
				}

				// The request carries the current direction, the price text and the delegate type
				// as the order type.
				QueryBuyOrSellQuantityReqVO quantityReqVO = new QueryBuyOrSellQuantityReqVO();
				quantityReqVO.setUserID(MemoryData.getInstance().getUserID());
				quantityReqVO.setSessionid(MemoryData.getInstance().getSessionID());
				quantityReqVO.setCommodityID(commodity.getCommodityId());
				quantityReqVO.setBuyingSellingCode(buySell);
				quantityReqVO.setPrice(mPrice);
				quantityReqVO.setOrderType(type);

				final QueryBuyOrSellQuantityReqVO quantityReqVO2 = quantityReqVO;
				// getResponseVO is a blocking call, so it runs on a new thread and only the view
				// updates are posted back to the UI thread.
				new Thread(new Runnable() {
					public void run() {
						final QueryBuyOrSellQuantityRepVO queryBuyOrSellQuantityRepVO = (QueryBuyOrSellQuantityRepVO) MemoryData.getInstance().getHttpCommunicate().getResponseVO(quantityReqVO2);
						// 传递更新界面代码
						Activity activity = getActivity();
						// getActivity returns null once the fragment is detached, and the result
						// is then dropped.
						if (activity != null) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Any failure, whether a null response, a missing result or a
									// non-zero return code, empties the able-quantity label.
									if (queryBuyOrSellQuantityRepVO != null && queryBuyOrSellQuantityRepVO.getResult() != null && queryBuyOrSellQuantityRepVO.getResult().getRetcode() == 0) {
										// 查询出来的东西和控件中当前所选择的东西一至，才进行更新操作
										if (type == mDelegateType && buySell == mCurBuySell && commodity == mCurCommodity) {
											// The quantity is formatted with zero decimals so that
											// compareQuantity and the keyboard shortcuts can parse
											// it as a long.
											mTvAbleQuantity.setText(StrConvertTool.fmtDoublen(queryBuyOrSellQuantityRepVO.getResult().getQuantity(), 0));
											compareQuantity();
										}
										// “持仓购买”的手数固定赋值
										if (mIsFromHolding) {
											// A stale response does not fill the quantity field,
											// yet mIsFromHolding is still cleared below, so only
											// the first successful response after a holding jump
											// can fill it.
											if (type == mDelegateType && buySell == mCurBuySell && commodity == mCurCommodity) {
												mEdtQuantity.setText(StrConvertTool.fmtDoublen(queryBuyOrSellQuantityRepVO.getResult().getQuantity(), 0));
											}
											mIsFromHolding = false;
										}
									} else {
										mTvAbleQuantity.setText("");
									}
								}
							});
						}
					}
				}).start();
			}
		}
	}

	/** 下单 */
	protected void order() {
		// Checks run in order and the first failure sets an error on its field, moves focus there
		// and returns: price present, within the spread limits, a whole multiple of the minimum
		// tick, then quantity present, at most SUM_DIGITS_SCALE digits, above zero and free of an
		// earlier error, then the closing price when mCmType is 3.
		if (mCurCommodity != null) {
			boolean hasPermission = false;
			// Nothing happens at all while mCurCommodity is null, which is the case before a
			// contract is selected.
			if (TextUtils.isEmpty(mEdtPrice.getText().toString())) {
				mEdtPrice.setError(getActivity().getString(R.string.t_is_not_empty));
				mEdtPrice.requestFocus();
				return;
			} else if (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadDown()) {
				mEdtPrice.setError(getActivity().getString(R.string.t_et_error_correct_price));
				mEdtPrice.requestFocus();
				return;
			} else if (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadUp()) {
				mEdtPrice.setError(getActivity().getString(R.string.t_et_error_correct_price));
				mEdtPrice.requestFocus();
				return;
			} else if (!Arith.divideExactly(Double.parseDouble(mEdtPrice.getText().toString()), mCurCommodity.getMinPrice())) {
				// 单价不是最小单位的整数倍
				mEdtPrice.setError(getActivity().getString(R.string.t_et_error_correct_price_spread));
				mEdtPrice.requestFocus();
				return;
			} else if (TextUtils.isEmpty(mEdtQuantity.getText().toString())) {
				mEdtQuantity.setError(getActivity().getString(R.string.t_is_not_empty));
				mEdtQuantity.requestFocus();
				return;
			} else if (mEdtQuantity.getText().toString().toCharArray().length > SUM_DIGITS_SCALE) {
				mEdtQuantity.setError(getActivity().getString(R.string.t_et_error_sum_very_much));
				mEdtQuantity.requestFocus();
				return;
			} else if (Long.parseLong(mEdtQuantity.getText().toString()) <= 0) {
				mEdtQuantity.setError(getActivity().getString(R.string.t_et_error_sum_zero));
				mEdtQuantity.requestFocus();
				return;
			} else if (mEdtQuantity.getError() != null) {
				// 此处刷新输入框手数
				mEdtQuantity.setError(mEdtQuantity.getError());
				// An error still on the quantity field, for example the one compareQuantity set
				// because it exceeds the able quantity, blocks the order, and setting it again
				// brings the popup back into view.
				mEdtQuantity.requestFocus();
				return;
			} else if (mCmType == 3) {
				// 平仓方式为“指定平仓价”时
				if (TextUtils.isEmpty(mEdtPrices.getText().toString())) {
					mEdtPrices.setError(getActivity().getString(R.string.t_is_not_empty));
					mEdtPrices.requestFocus();
					return;
				} else if (Double.parseDouble(mEdtPrices.getText().toString()) < 0) {
					mEdtPrices.setError(getActivity().getString(R.string.t_et_error_correct_price));
					mEdtPrices.requestFocus();
					return;
				}
			}
			// 隐藏软键盘
			View mView = getActivity().getWindow().peekDecorView();
			// The soft keyboard and the custom trade keyboard are both hidden before a dialog is
			// shown.
			if (mView != null) {
				InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(mView.getWindowToken(), 0);
			}

			// mKeyBoard is null when the framework supplied no keyboard.
			if (mKeyBoard != null) {
				mKeyBoard.hideKeyboard();
			}

			// Permission depends on mTradeMode, on whether the contract's breed id is a key of
			// mBreedIDsMap, and on both mCurBuySell and the checked button. A trade mode outside 0
			// to 4 leaves hasPermission false.
			if (mTradeMode == 0) {
				// 交易方式0：均允许
				hasPermission = true;
			} else if (mTradeMode == 1) {
				// 交易方式1：合约不属于品种时，仅允许现货卖或调期买；属于品种时均允许
				if (!mBreedIDsMap.containsKey(mCurCommodity.getBreedID())) {
					// For example, in mode 1 with the breed id absent from the map, a sell with
					// the spot button checked is allowed, while a sell with the rollover button
					// checked is refused.
					if ((mCurBuySell == 2 && mRdBtnSell.isChecked()) || (mCurBuySell == 1 && mRdBtnRotBuy.isChecked())) {
						hasPermission = true;
					}
				} else {
					hasPermission = true;
				}
			} else if (mTradeMode == 2) {
				// 交易方式2：合约不属于品种时，仅允许现货买或调期卖；属于品种时均允许
				if (!mBreedIDsMap.containsKey(mCurCommodity.getBreedID())) {
					if ((mCurBuySell == 1 && mRdBtnBuy.isChecked()) || (mCurBuySell == 2 && mRdBtnRotSell.isChecked())) {
						hasPermission = true;
					}
				} else {
					hasPermission = true;
				}
			} else if (mTradeMode == 3) {
				// 交易方式3：合约不属于品种时仅允许现货卖，属于品种时仅允许现货买
				if (!mBreedIDsMap.containsKey(mCurCommodity.getBreedID())) {
					if (mCurBuySell == 2 && mRdBtnSell.isChecked()) {
						hasPermission = true;
					}
				} else if (mCurBuySell == 1 && mRdBtnBuy.isChecked()) {
					hasPermission = true;
				}
			} else if (mTradeMode == 4) {
				// 交易方式4：合约不属于品种时仅允许现货买，属于品种时仅允许现货卖
				if (!mBreedIDsMap.containsKey(mCurCommodity.getBreedID())) {
					if (mCurBuySell == 1 && mRdBtnBuy.isChecked()) {
						hasPermission = true;
					}
				} else if (mCurBuySell == 2 && mRdBtnSell.isChecked()) {
					hasPermission = true;
				}
			}
			// When permission is refused, the no-permission message dialog is the only response
			// and no request is sent.
			if (!hasPermission) {
				// 没有交易权限
				DialogTool.createMessageDialog(mContext, getString(R.string.t_confirm_dialog_title), getString(R.string.t_dialog_sorry_no_permission), getString(R.string.t_ok), null, -1).show();
			} else {
				// 有交易权限
				if (mDialogConfirm == null) {
					// The dialog and its layout are built once and reused; each call refills every
					// label and replaces both button listeners.
					mConfirmView = LayoutInflater.from(mContext).inflate(R.layout.t_dialog_order_confirm, null);
					// Because the dialog is not cancelable, it closes only through its confirm or
					// cancel button.
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setView(mConfirmView).setCancelable(false);
					mDialogConfirm = builder.create();
				}
				// 标题
				TextView tvTitle = (TextView) mConfirmView.findViewById(R.id.tv_title);
				// 合约
				((TextView) mConfirmView.findViewById(R.id.tv_commodity_name)).setText(mCurCommodity.getCommodityName());
				// 合约号
				((TextView) mConfirmView.findViewById(R.id.tv_commodity_id)).setText(mCurCommodity.getCommodityId());
				// 手数
				((TextView) mConfirmView.findViewById(R.id.tv_quantity)).setText(mEdtQuantity.getText().toString());
				// 单价
				((TextView) mConfirmView.findViewById(R.id.tv_price)).setText(StrConvertTool.fmtDoublen(Double.parseDouble(mEdtPrice.getText().toString()), 2));
				// 确定按钮
				Button btnConfirm = (Button) mConfirmView.findViewById(R.id.btn_confirm);
				// Four title and button-text combinations come from the direction and the delegate
				// type; the confirm button takes the direction's colour.
				if (mCurBuySell == 1) {
					btnConfirm.setBackgroundResource(R.drawable.t_btn_bg_red);
					if (mDelegateType == 1) {
						tvTitle.setText(getString(R.string.t_dialog_buy_order_affirm));
						btnConfirm.setText(getString(R.string.t_dialog_buy_order));
					} else {
						tvTitle.setText(getString(R.string.t_dialog_buy_change_affirm));
						btnConfirm.setText(getString(R.string.t_dialog_buy_change));
					}
				} else {
					btnConfirm.setBackgroundResource(R.drawable.t_btn_bg_blue);
					if (mDelegateType == 1) {
						tvTitle.setText(getString(R.string.t_dialog_sell_order_affirm));
						btnConfirm.setText(getString(R.string.t_dialog_sell_order));
					} else {
						tvTitle.setText(getString(R.string.t_dialog_sell_change_affirm));
						btnConfirm.setText(getString(R.string.t_dialog_sell_change));
					}
				}
				// executeOrder reads the fields again when confirm is pressed instead of reusing
				// values captured here.
				btnConfirm.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mDialogConfirm.dismiss();
						executeOrder();
					}
				});
				Button btnCancel = (Button) mConfirmView.findViewById(R.id.btn_cancel);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mDialogConfirm.dismiss();
					}
				});
				mDialogConfirm.show();

			}
		}
	}

	/** 执行委托 */
	private void executeOrder() {
		// Builds the order from the current fields and state; only a rollover (delegate type 2)
		// adds a close-out mode, with a time mark for mode 2 or a closing price for mode 3, while
		// mode 1 adds nothing more.
		OrderReqVO orderReqVO = new OrderReqVO();
		orderReqVO.setUserID(MemoryData.getInstance().getUserID());
		orderReqVO.setSessionID(MemoryData.getInstance().getSessionID());
		orderReqVO.setCommodityId(mCurCommodity.getCommodityId());
		orderReqVO.setDealSign(mCurBuySell);
		orderReqVO.setDelegateType(mDelegateType);
		if (mDelegateType == 2) {
			orderReqVO.setCloseoutMode(mCmType);
			if (mCmType == 2) {
				orderReqVO.setTimeMark(mTfType);
			} else if (mCmType == 3) {
				orderReqVO.setCloseoutPrice(Double.parseDouble(mEdtPrices.getText().toString()));
			}
		}
		// The entered price goes into setSelling for both buy and sell orders.
		orderReqVO.setSelling(Double.parseDouble(mEdtPrice.getText().toString()));
		orderReqVO.setEntrustAmount(Long.parseLong(mEdtQuantity.getText().toString()));
		orderReqVO.setSpecialEntrust(0);

		// The reply arrives as an OrderRepVO in onReceiveRepVOListener.
		CommunicateTask task = new CommunicateTask(this, orderReqVO, true);
		// 添加到任务列表
		MemoryData.getInstance().addTask(task);
	}

	/** 清除报价信息版面 */
	private void clearQuotationData() {
		// 重置最高价及字体颜色
		TextView tvHeight = (TextView) mView.findViewById(R.id.tv_height);
		// Each quote label is reset to "--" in black, so figures from the previous contract are
		// not shown under a newly selected one.
		tvHeight.setText("--");
		tvHeight.setTextColor(getResources().getColor(R.color.t_black));
		// 重置最低价及字体颜色
		TextView tvLowest = (TextView) mView.findViewById(R.id.tv_lowest);
		tvLowest.setText("--");
		tvLowest.setTextColor(getResources().getColor(R.color.t_black));
		// 重置最新价及字体颜色
		TextView tvNewest = (TextView) mView.findViewById(R.id.tv_newest);
		tvNewest.setText("--");
		tvNewest.setTextColor(getResources().getColor(R.color.t_black));
		// 重置涨跌字体颜色
		TextView tvChange = (TextView) mView.findViewById(R.id.tv_change);
		tvChange.setText("--");
		tvChange.setTextColor(getResources().getColor(R.color.t_black));
		// 重置涨跌幅字体颜色
		TextView tvRange = (TextView) mView.findViewById(R.id.tv_range);
		tvRange.setText("--");
		tvRange.setTextColor(getResources().getColor(R.color.t_black));
		// 重置买卖方向下单价格、数量
		initBuySellList(mBuyDataList.size());
	}

	/**
	 * 报价数据更新
	 * 
	 * @param commDataQueryRepVO
	 */
	private void updateQuotationData(CommodityDataQueryRepVO commDataQueryRepVO) {
		// Stops early when the fragment is being removed or is detached, when the query failed, or
		// when it returned no records.
		if (isRemoving() || isDetached() || commDataQueryRepVO.getResult() == null || commDataQueryRepVO.getResult().getRetcode() != 0 || commDataQueryRepVO.getResult().getTTLREC() <= 0) {
			return;
		}

		// Only the first record is used, since the request names a single contract.
		CommodityDataQueryRepVO.CommodityDataQueryInfo commodityData = commDataQueryRepVO.getResultList().getRecords().get(0);

		ArrayList<CommodityDataQueryRepVO.BSInfo> bsInfoList = null;
		int bsInfoListSize = 0;
		// Depth levels are optional; when absent, bsInfoList stays null and the depth lists are
		// not refilled below.
		if (commodityData.getBSInfoList() != null && commodityData.getBSInfoList().getRecords() != null && commodityData.getBSInfoList().getRecords().size() > 0) {
			bsInfoList = commodityData.getBSInfoList().getRecords();
			bsInfoListSize = bsInfoList.size();
		}

		// Responses for a contract other than the selected one are skipped, which drops late
		// replies after the user switches contracts.
		if (mCurCommodity == null || commodityData.getCommodityId().equals(mCurCommodity.getCommodityId())) {
			// 最高
			TextView txtHeight = (TextView) mView.findViewById(R.id.tv_height);
			txtHeight.setText(getPrice(commodityData.getHighPrice()));
			txtHeight.setTextColor(getColor(commodityData.getHighPrice()));
			// 最低
			TextView txtLowest = (TextView) mView.findViewById(R.id.tv_lowest);
			txtLowest.setText(getPrice(commodityData.getLowPrice()));
			txtLowest.setTextColor(getColor(commodityData.getLowPrice()));
			// 最新
			TextView txtNewest = (TextView) mView.findViewById(R.id.tv_newest);
			txtNewest.setText(getPrice(commodityData.getCurPrice()));
			txtNewest.setTextColor(getColor(commodityData.getCurPrice()));
			// 涨跌值
			TextView txtChange = (TextView) mView.findViewById(R.id.tv_change);
			txtChange.setText(getPrice(commodityData.getUpDown()));
			// The colour chosen here from the sign of the change is reused for the percentage
			// range below.
			int color = getResources().getColor(R.color.t_black);//黑色
			if (commodityData.getUpDown() > 0) {
				color = getResources().getColor(R.color.t_text_color_red);//涨，红色
			} else if (commodityData.getUpDown() < 0) {
				color = getResources().getColor(R.color.t_text_color_green);//跌，绿色
			}
			txtChange.setTextColor(color);

			// 涨跌幅
			TextView txtRange = (TextView) mView.findViewById(R.id.tv_range);
			// For example, a current price of 105 against yesterday's balance price of 100 gives
			// ((105 - 100) / 100) * 100 = 5.00%.
			if (commodityData.getCurPrice() != 0 && mCurCommodity.getYesBalancePrice() != 0) {
				double range = ((commodityData.getCurPrice() - mCurCommodity.getYesBalancePrice()) / mCurCommodity.getYesBalancePrice()) * 100;
				txtRange.setText(String.format("%.2f%%", range));
				txtRange.setTextColor(color);// 颜色与涨跌值相同
				// An exact zero change would otherwise show "--", because getPrice treats 0 as
				// missing.
				if (range == 0) {
					txtChange.setText("0.00");// 是0时，显示0.00
				}
			} else {
				txtRange.setText("--");
				txtRange.setTextColor(getColor(0.0));// 默认为黑色
			}

			// Both lists are rebuilt from the response, with the same key names and the same
			// reversed sell order as initBuySellList.
			mBuyDataList.clear();
			mSellDataList.clear();
			if (bsInfoList != null) {
				for (int i = 0; i < bsInfoListSize; i++) {
					CommodityDataQueryRepVO.BSInfo bsInfo = bsInfoList.get(i);
					HashMap<String, Object> buyMap = new HashMap<String, Object>();
					buyMap.put("getType", getResources().getString(R.string.t_order_buy) + (i + 1));
					buyMap.put("getPrice", bsInfo.getBuyPrice());
					buyMap.put("getQuantity", bsInfo.getBuyQty());
					mBuyDataList.add(buyMap);
					HashMap<String, Object> sellMap = new HashMap<String, Object>();
					sellMap.put("getType", getResources().getString(R.string.t_order_sell) + (i + 1));
					sellMap.put("getPrice", bsInfo.getSellPrice());
					sellMap.put("getQuantity", bsInfo.getSellQty());
					// Inserting at index 0 places the best sell level at the bottom, next to the
					// buy list.
					mSellDataList.add(0, sellMap);
				}
				mBuyAdapter.notifyDataSetChanged();
				mSellAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 设置单价字体颜色
	 * 
	 * @param price
	 *            进行比较的价格，如最新、最高、最低等价格
	 */
	private int getColor(double price) {
		// Prices are compared with yesterday's balance price of mCurCommodity, so this must not be
		// called while no contract is selected; 0 counts as no data and stays black.
		int color = getActivity().getResources().getColor(R.color.t_black);
		if (price != 0) {
			if (price > mCurCommodity.getYesBalancePrice()) {
				color = getActivity().getResources().getColor(R.color.t_text_color_red);
			} else if (price < mCurCommodity.getYesBalancePrice()) {
				color = getActivity().getResources().getColor(R.color.t_text_color_green);
			}
		}
		return color;
	}

	/**
	 * 单价格式化
	 * 
	 * @param price
	 *            价格
	 */
	private String getPrice(double price) {
		String s;
		// A price of 0 is treated as having no data.
		if (price == 0) {
			s = "--";
		} else {
			// Two fixed decimals, so 12.5 is shown as "12.50".
			DecimalFormat nf = new DecimalFormat("0.00");
			s = nf.format(price);
		}
		return s;
	}

	/**
	 * 数量格式化
	 * 
	 * @param quantity
	 *            数量
	 */
	private String getQuantity(double quantity) {
		String s;
		// A quantity of 0 shows "--"; anything else is formatted with no decimals.
		if (quantity == 0) {
			s = "--";
		} else {
			s = StrConvertTool.fmtDoublen(quantity, 0);
		}
		return s;
	}

	@Override
	public void refresh(ERefreshDataType refreshDataType) {
		// Showing the screen and a trade-data change both re-query holdings; the refresh button
		// also rebuilds the contract list first; other refresh types are ignored.
		if (refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
			// 界面显示、有交易时，查询持仓，获取持仓的商品信息
			getHoldingCommodity();
		} else if (refreshDataType == ERefreshDataType.REFRESHBTN) {
			// The selected key is read before the adapter is cleared so the same contract can be
			// selected again afterwards.
			String commodityId = ((SpinnerItem) mSpnCommodity.getSelectedItem()).getKey();

			// The adapter is refilled from SpinnerUtil so that it matches the list used by
			// setSpinnerItemSelectedByValue.
			mCommAdapter.clear();
			for (int i = 0; i < SpinnerUtil.getCommodityItemList().size(); i++) {
				mCommAdapter.add(SpinnerUtil.getCommodityItemList().get(i));
			}

			// If the previous contract is no longer in the list, the selection is left wherever
			// the adapter put it.
			setSpinnerItemSelectedByValue(commodityId);

			// 查询持仓商品的信息 - 保存各个数据
			getHoldingCommodity();
		}
	}

	/**
	 * 搜索商品返回选择的商品
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The search screen returns the chosen contract under the COMMODITYID extra; an empty or
		// missing id is ignored.
		if (requestCode == REQUEST && resultCode == Activity.RESULT_OK) {
			String commodityID = data.getStringExtra("COMMODITYID");
			if (TextUtils.isEmpty(commodityID)) {
				return;
			}
			List<SpinnerItem> list = SpinnerUtil.getCommodityItemList();
			int k = list.size();
			for (int i = 0; i < k; i++) {
				if (commodityID.equals(list.get(i).getKey())) {
					// Selecting the row triggers spinnerItemSelectedListener, which switches
					// mCurCommodity and resets the form.
					mSpnCommodity.setSelection(i, true);
					break;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Polling pauses while the fragment is hidden; showing it again resumes polling and
		// reapplies the direction, which setCurBuySell may have changed while it was hidden.
		if (hidden) {
			if (mCommodityDataQuery != null) {
				mCommodityDataQuery.pause();
			}
		} else {
			if (mCommodityDataQuery != null) {
				mCommodityDataQuery.restore();
			}
			// 显示界面前，再次根据变量重新显示状态
			changeBuySellType();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		// changeBuySellType also consumes any pending holding jump through chooseWhenFormHolding.
		super.onResume();

		// 变量改变后，显示不同买卖的状态
		changeBuySellType();

		// 恢复报价查询
		if (mCommodityDataQuery != null) {
			mCommodityDataQuery.restore();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// 暂停报价查询
		if (mCommodityDataQuery != null) {
			// Pausing only skips the request; the thread keeps waking at each interval.
			mCommodityDataQuery.pause();
		}
	}

	@Override
	public void onDestroy() {
		// 关掉报价查询
		if (mCommodityDataQuery != null) {
			// pleaseStop sets the stop flag and interrupts the sleep so the loop can end without
			// waiting out the interval.
			mCommodityDataQuery.pleaseStop();
		}
		// 清除自定义键盘监听事件
		if (mKeyBoard != null) {
			// Detaches this fragment's listener from the keyboard obtained in onViewCreated, so
			// key presses no longer call into a destroyed fragment.
			mKeyBoard.setOnCustomKeyListener(null);
		}
		super.onDestroy();
	}

	/**
	 * 设置当前买卖方向：1-买，2-卖
	 * 
	 * @param curBuySell
	 */
	public void setCurBuySell(short curBuySell) {
		// Only stores the direction; the widgets follow on the next changeBuySellType call, made
		// from onResume or when the fragment is shown again.
		this.mCurBuySell = curBuySell;
	}

	/**
	 * 按合约ID选中合约Spinner项，返回是否找到
	 * 
	 * @param commodityID
	 */
	public boolean setSpinnerItemSelectedByValue(String commodityID) {
		// Searches the SpinnerUtil list linearly and selects the first matching key; a null or
		// empty id, or no match, returns false and leaves the selection unchanged.
		boolean findTrue = false;
		if (!TextUtils.isEmpty(commodityID)) {
			List<SpinnerItem> list = SpinnerUtil.getCommodityItemList();
			int k = list.size();
			for (int i = 0; i < k; i++) {
				if (commodityID.equals(list.get(i).getKey())) {
					// The matching selection reaches spinnerItemSelectedListener, just like a user
					// choice.
					mSpnCommodity.setSelection(i, true);
					findTrue = true;
					break;
				}
			}
		}
		return findTrue;
	}

	/** 监听手数EditText属性，使输入框满足要求 */
	private TextWatcher etQuantityTextChangedListener = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// compareQuantity runs for every edit, including those made by the +/- buttons, the
			// keyboard shortcuts and the able-quantity response.
			compareQuantity();
		}
	};

	/** 自定义键盘键的监听 */
	private TradeKeyBoard.OnCustomKeyListener onCustomKeyListener = new TradeKeyBoard.OnCustomKeyListener() {
		@Override
		public void onCustomKey(int keyCode) {
			// Shortcuts work only once the able-quantity label holds a number. Integer division
			// rounds down, so able 10 gives 10, 5, 3 and 2 for key codes 1 to 4; other codes leave
			// the text unchanged.
			if (!TextUtils.isEmpty(mTvAbleQuantity.getText())) {
				Long ableQuantity = Long.parseLong(mTvAbleQuantity.getText().toString());
				switch (keyCode) {
				case 1:
					// 全
					Long qty = ableQuantity;
					mEdtQuantity.setText(String.valueOf(qty));
					break;
				case 2:
					// 1/2
					qty = ableQuantity / 2;
					mEdtQuantity.setText(String.valueOf(qty));
					break;
				case 3:
					// 1/3
					qty = ableQuantity / 3;
					mEdtQuantity.setText(String.valueOf(qty));
					break;
				case 4:
					// 1/4
					qty = ableQuantity / 4;
					mEdtQuantity.setText(String.valueOf(qty));
					break;
				}
				// The cursor is moved to the end of the field even when the key code matched no
				// shortcut.
				mEdtQuantity.setSelection(mEdtQuantity.getText().length());
			}

		}
	};

	/** 合约及平仓指定时间Spinner监听 */
	private AdapterView.OnItemSelectedListener spinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The same listener serves the contract spinner and the assign-time spinner.
			int parentId = parent.getId();
			if (parentId == R.id.spn_commodity) {
				// The selected key is looked up in MemoryData's commodity map to find the
				// contract; the choice is saved to preferences so showDefaultCommodity can restore
				// it.
				String commodityID = ((SpinnerItem) mSpnCommodity.getSelectedItem()).getKey();
				// 当前合约改为选择的合约
				mCurCommodity = MemoryData.getInstance().getCommodityMap().get(commodityID);
				// 记录上次选择的合约
				mSpUtils.setLastOrderCommodityID(mCurCommodity.getCommodityId());
				// The trade mode is cached for the permission check in order().
				mTradeMode = mCurCommodity.getTradeMode();
				// 清空选择项
				mRgCloseOut.clearCheck();
				mRdBtnNoAssign.setChecked(true);
				mSpnAssignTime.setSelection(0);
				// 恢复默认选项
				mTfType = 1;
				mCmType = 1;
				// 清空所有错误指示，和所有输入
				mEdtPrice.setError(null, null);
				mEdtPrice.setText("");
				mEdtQuantity.setError(null, null);
				mEdtQuantity.setText("");
				mEdtPrices.setError(null, null);
				mEdtPrices.setText("");

				// The limit labels are filled only here, which is why the limit click handlers
				// check for non-empty text before reading mCurCommodity; the able quantity is then
				// re-queried with queryClose true so rollovers are included.
				mTvLimitDown.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadDown(), 2));
				mTvLimitUp.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadUp(), 2));

				// EditText请求焦点
				mEdtPrice.requestFocus();

				// 清除可买可卖字句
				mTvAbleQuantity.setText("");
				// 清除报价信息版面
				clearQuotationData();

				// 更新可买可卖信息和最新可买可卖数量
				queryBuyOrSellQuantity(true);

				// 更新商品信息
				getCommodityData();
			} else if (parentId == R.id.spn_assign_time) {
				// Position 0 maps to time type 1 and position 1 to time type 2.
				if (position == 0) {
					mTfType = 1;
				} else if (position == 1) {
					mTfType = 2;
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/** 买卖方向按组监听 */
	private RadioGroup.OnCheckedChangeListener rgOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The spot buttons set delegate type 1 and hide every close-out control; the rollover
			// buttons set delegate type 2 and show the close-out group; the three close-out
			// buttons set only mCmType and the matching input.
			if (checkedId == R.id.rdBtn_buy) {
				// 平仓方式恢复为不指定
				mRdBtnNoAssign.setChecked(true);
				mSpnAssignTime.setSelection(0);
				// 恢复默认选项
				mTfType = 1;
				mCmType = 1;
				// 不是平仓，需要隐藏
				mRgCloseOut.setVisibility(View.GONE);
				mRlAssignDayOrHis.setVisibility(View.GONE);
				mEdtPrices.setVisibility(View.GONE);
				// 是下单
				mDelegateType = 1;
				mCurBuySell = 1;
				// 清空输入及错误提示
				mEdtPrice.setText("");
				mEdtPrice.setError(null, null);
				mEdtQuantity.setText("");
				mEdtQuantity.setError(null, null);
				// 可买可卖字样
				mTvAbleQuantity.setText("");
				// The label switches to the order wording here and to the rollover wording in the
				// rollover branches.
				mTvAbleBuySell.setText(getString(R.string.t_able_order));
				// 查询可买可卖数量
				queryBuyOrSellQuantity(false);
			} else if (checkedId == R.id.rdBtn_sell) {
				// 平仓方式恢复为不指定
				mRdBtnNoAssign.setChecked(true);
				mSpnAssignTime.setSelection(0);
				// 恢复默认选项
				mTfType = 1;
				mCmType = 1;
				// 不是平仓，需要隐藏
				mRgCloseOut.setVisibility(View.GONE);
				mRlAssignDayOrHis.setVisibility(View.GONE);
				mEdtPrices.setVisibility(View.GONE);
				// 是下单
				mDelegateType = 1;
				mCurBuySell = 2;
				// 清空输入及错误提示
				mEdtPrice.setText("");
				mEdtPrice.setError(null, null);
				mEdtQuantity.setText("");
				mEdtQuantity.setError(null, null);
				// 可买可卖字样
				mTvAbleQuantity.setText("");
				mTvAbleBuySell.setText(getString(R.string.t_able_order));
				// 查询可买可卖数量
				queryBuyOrSellQuantity(false);
			} else if (checkedId == R.id.rdBtn_rot_buy) {
				// 指定时间对应的下标
				mSpnAssignTime.setSelection(0);
				// 恢复默认选项
				mTfType = 1;
				// mCurBuySell is set here as well as by setCurBuySell, so a rollover check keeps
				// the direction consistent with its group.
				mCurBuySell = 1;
				// 是平仓
				mDelegateType = 2;
				// The close-out group appears only for rollovers; the assign-time row and the
				// closing-price field follow the close-out button that is checked.
				mRgCloseOut.setVisibility(View.VISIBLE);
				// 平仓方式选上不指定，以隐藏掉平仓临时类型选择方式
				mRdBtnNoAssign.setChecked(true);
				// 恢复默认选项
				mCmType = 1;
				if (((RadioButton) mView.findViewById(R.id.rdBtn_assign_price_transfer)).isChecked()) {
					mEdtPrices.setVisibility(View.VISIBLE);
				}
				if (((RadioButton) mView.findViewById(R.id.rdBtn_assign_time)).isChecked()) {
					mRlAssignDayOrHis.setVisibility(View.VISIBLE);
				}
				mEdtPrice.setText("");
				mEdtPrice.setError(null, null);
				mEdtQuantity.setText("");
				mEdtQuantity.setError(null, null);
				// 可买可卖字样
				mTvAbleQuantity.setText("");
				mTvAbleBuySell.setText(getString(R.string.t_able_transfer));
				// 清空指定平仓价格
				mEdtPrices.setText("");
				mEdtPrices.setError(null, null);
				// queryClose true is needed here, since a plain query skips delegate type 2.
				queryBuyOrSellQuantity(true);
			} else if (checkedId == R.id.rdBtn_rot_sell) {
				// 指定时间对应的下标
				mSpnAssignTime.setSelection(0);
				// 恢复默认选项
				mTfType = 1;
				mCurBuySell = 2;
				// 是平仓
				mDelegateType = 2;
				mRgCloseOut.setVisibility(View.VISIBLE);
				// 平仓方式选上不指定，以隐藏掉平仓临时类型选择方式
				mRdBtnNoAssign.setChecked(true);
				// 恢复默认选项
				mCmType = 1;
				if (((RadioButton) mView.findViewById(R.id.rdBtn_assign_price_transfer)).isChecked()) {
					mEdtPrices.setVisibility(View.VISIBLE);
				}
				if (((RadioButton) mView.findViewById(R.id.rdBtn_assign_time)).isChecked()) {
					mRlAssignDayOrHis.setVisibility(View.VISIBLE);
				}
				mEdtPrice.setText("");
				mEdtPrice.setError(null, null);
				mEdtQuantity.setText("");
				mEdtQuantity.setError(null, null);
				// 可买可卖字样
				mTvAbleQuantity.setText("");
				mTvAbleBuySell.setText(getString(R.string.t_able_transfer));
				// 清空指定平仓价格
				mEdtPrices.setText("");
				mEdtPrices.setError(null, null);
				queryBuyOrSellQuantity(true);
			} else if (checkedId == R.id.rdBtn_assign_time) {
				// Choosing the time close-out resets the time spinner to its first entry, which
				// the spinner listener maps to time type 1.
				mEdtPrices.setVisibility(View.GONE);
				mRlAssignDayOrHis.setVisibility(View.VISIBLE);
				mSpnAssignTime.setSelection(0);
				// 保存平仓类型为指定时间平仓，2
				mCmType = 2;
			} else if (checkedId == R.id.rdBtn_assign_price_transfer) {
				// Choosing the price close-out shows the closing-price field, which order() then
				// requires to be non-empty and non-negative.
				mRlAssignDayOrHis.setVisibility(View.GONE);
				mEdtPrices.setVisibility(View.VISIBLE);
				// 保存平仓类型为指定价格平仓，3
				mCmType = 3;
			} else if (checkedId == R.id.rdBtn_no_assign) {
				// No-assign means an immediate close-out, so neither extra input is shown.
				mRlAssignDayOrHis.setVisibility(View.GONE);
				mEdtPrices.setVisibility(View.GONE);
				// 保存平仓类型为立即平仓，1
				mCmType = 1;
			}
		}
	};

	/** 手数EditText的焦点改变事件 */
	private View.OnFocusChangeListener etQuantityOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Quantity entry requires a price first: an empty or out-of-limit price moves focus
			// back to the price field with an error and hides the quantity cursor.
			if (hasFocus) {
				mEdtQuantity.setCursorVisible(true);
				if (TextUtils.isEmpty(mEdtPrice.getText().toString())) {
					mEdtPrice.setError(getActivity().getString(R.string.t_is_not_empty));
					mEdtPrice.requestFocus();
					// The cursor is hidden because focus has already moved back to the price
					// field.
					mEdtQuantity.setCursorVisible(false);
				} else if (mCurCommodity != null && (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadDown() || StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadUp())) {
					mEdtPrice.setError(getActivity().getString(R.string.t_et_error_correct_price));
					mEdtPrice.requestFocus();
					mEdtPrice.setSelection(mEdtPrice.getText().length());
					mEdtQuantity.setCursorVisible(false);
				} else {
					// With a valid price, the trade keyboard opens and the able quantity is
					// refreshed for the entered price.
					if (mKeyBoard != null) {
						mKeyBoard.showKeyboard(mEdtQuantity);
					}
					// 更新可买可卖信息和最新可买可卖数量
					queryBuyOrSellQuantity(true);
				}
			} else {
				// Leaving the quantity field hides the trade keyboard as well.
				if (mKeyBoard != null) {
					mKeyBoard.hideKeyboard();
				}
			}
		}
	};

	/**
	 * 限制单价输入位数
	 */
	private InputFilter lengthFilter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			CharSequence s = null;
			// An empty source, as produced by deletions, passes through untouched.
			if (!"".equals(source.toString())) {
				String[] splitArray = dest.toString().split("\\.");
				// Text without a dot splits into a single part, so the integer digits are not
				// limited.
				if (splitArray.length > 1) {
					String dotValue = splitArray[1];
					// This counts the decimals already in the field and limits only what is typed
					// after the dot. With "1.234567" (six decimals) diff is 1, so a single typed
					// character is cut to nothing. Returning null keeps the typed text unchanged.
					int diff = dotValue.length() - 5;
					if (diff > 0 && dstart > dest.toString().indexOf('.')) {
						s = source.subSequence(start, Math.max(start, end - diff));
					}
				}
			}
			// A null return accepts the source as typed; a non-null value replaces it.
			return s;
		}
	};

	/**
	 * 控件点击事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// A single click handler dispatches on the view id for the limit labels, the order
			// button, the price field, the +/- buttons, search and the guide layouts.
			int id = v.getId();
			if (id == R.id.ll_limit_down) {
				// The limit labels are empty until a contract is selected, so this check also
				// guards against a null mCurCommodity; the price is set with two decimals and the
				// able quantity is re-queried.
				if (!TextUtils.isEmpty(mTvLimitDown.getText().toString())) {
					mEdtPrice.requestFocus();
					mEdtPrice.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadDown(), 2));
					mEdtPrice.setSelection(mEdtPrice.getText().length());
					mEdtPrice.setError(null, null);
					// 查询一下要下单的价格最大能买多少手
					queryBuyOrSellQuantity(false);
				}
			} else if (id == R.id.ll_limit_up) {
				if (!TextUtils.isEmpty(mTvLimitUp.getText().toString())) {
					mEdtPrice.requestFocus();
					mEdtPrice.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadUp(), 2));
					mEdtPrice.setSelection(mEdtPrice.getText().length());
					mEdtPrice.setError(null, null);
					// 查询一下要下单的价格最大能买多少手
					queryBuyOrSellQuantity(false);
				}
			} else if (id == R.id.btn_order) {
				order();
			} else if (id == R.id.edt_price) {
				// Tapping the price field only clears its error popup.
				mEdtPrice.setError(null, null);
			} else if (id == R.id.btn_add_num) {
				// The focus request runs the quantity focus check, which may send focus back to
				// the price field; hasFocus then fails and the count is not changed.
				mEdtQuantity.requestFocus();
				if (mEdtQuantity.hasFocus()) {
					String str = mEdtQuantity.getText().toString();
					int num = 0;
					if (!TextUtils.isEmpty(str)) {
						num = Integer.parseInt(str);
					}
					mEdtQuantity.setText("" + (num + 1));
					mEdtQuantity.setSelection(mEdtQuantity.getText().length());
				}
			} else if (id == R.id.btn_subtract_num) {
				mEdtQuantity.requestFocus();
				if (mEdtQuantity.hasFocus()) {
					String str = mEdtQuantity.getText().toString().trim();
					if (!TextUtils.isEmpty(str)) {
						int num = Integer.parseInt(str);
						// Minus stops at 1 and leaves an empty field empty, so it never produces
						// zero.
						if (num > 1) {
							mEdtQuantity.setText("" + (num - 1));
							mEdtQuantity.setSelection(mEdtQuantity.getText().length());
						}
					}
				}
			} else if (id == R.id.btn_search) {
				// 进入搜索商品界面
				Intent intent = new Intent(getActivity(), SearchCommodityActivity.class);
				// The search is launched from the activity with REQUEST as its request code.
				getActivity().startActivityForResult(intent, REQUEST);
			} else if (id == R.id.ll_guide1) {
				// 点击引导页消失的点击事件
				mLlGuide1.setVisibility(View.GONE);
				// 记录保存到sharedPreferences，只显示一次。
				mSpUtils.setOrderGuide(false);
			} else if (id == R.id.ll_guide2) {
				// 点击引导页消失的点击事件
				mLlGuide2.setVisibility(View.GONE);
				// 并显示下一个引导页
				mLlGuide1.setVisibility(View.VISIBLE);
			}
		}
	};

	/** 接收通信结果，更新界面 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		// Responses are dispatched by their concrete type: order results, quotes and holdings; a
		// null response is ignored.
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO != null) {
				if (repVO instanceof OrderRepVO) { // 根据返回VO中类型进行处理
					OrderRepVO orderRepVO = (OrderRepVO) repVO;
					// On success the inputs are cleared, the able quantity is re-queried with
					// queryClose true, and a trade-data change is reported through MemoryData.
					if (orderRepVO.getResult() != null && orderRepVO.getResult().getRetcode() == 0) {
						// 委托信息
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title), getActivity().getString(R.string.t_dialog_success), getActivity().getString(R.string.t_ok), "", null, null, -1).show();
						// 成功后界面更新
						mEdtPrice.setText("");
						mEdtPrice.requestFocus();
						mEdtPrices.setText("");
						mEdtQuantity.setText("");
						mTvAbleQuantity.setText("");
						// 下单成功，重新查询可买可卖数量
						queryBuyOrSellQuantity(true);
						// 发送有交易，刷新数据消息
						MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
					} else if (orderRepVO.getResult() != null) {
						// 异常提示
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title), orderRepVO.getResult().getRetMessage(), getActivity().getString(R.string.t_ok), "", null, null, -1).show();
					}
				} else if (repVO instanceof CommodityDataQueryRepVO) { // 根据返回VO中类型进行处理
					// Quote responses come both from the polling thread's tasks and from the query
					// made on each contract selection.
					CommodityDataQueryRepVO commDataQueryRepVO = (CommodityDataQueryRepVO) repVO;
					updateQuotationData(commDataQueryRepVO);
				} else if (repVO instanceof HoldingQueryRepVO) { // 根据返回VO中类型进行处理
					HoldingQueryRepVO queryRepVO = (HoldingQueryRepVO) repVO;
					// The list is cleared before the result is checked.
					mHoldingDataList.clear();
					if (queryRepVO.getResult() != null && queryRepVO.getResult().getRetcode() == 0) {
						int ttlrec = queryRepVO.getResult().getTotalrecodes();
						if (ttlrec > 0) {
							HashMap<String, CommodityQueryRepVO.CommodityInfo> commodityInfos = MemoryData.getInstance().getCommodityMap();
							for (int i = 0; i < ttlrec; i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								HoldingQueryRepVO.M_holdingInfo info = queryRepVO.getResultList().getRec().get(i);
								// 持仓买卖数量之和为0时不显示
								if (info.getBuyCount() + info.getSellCount() == 0) {
									continue;
								}
								// 商品
								map.put("commodityName", SpinnerUtil.getCommodityNameByID(info.getCommodityId()));
								// 商品ID(传递到其他页面)
								map.put("commodityId", info.getCommodityId());
								// 持仓买
								map.put("buyCount", info.getBuyCount());
								// 买均价
								map.put("buyAveragePrice", info.getBuyAveragePrice());
								// 持仓卖
								map.put("sellCount", info.getSellCount());
								// 卖均价
								map.put("sellAveragePrice", info.getSellAveragePrice());
								// 保证金
								map.put("margin", info.getMargin());
								// 持仓盈亏
								map.put("placeProfitLoss", info.getPlaceProfitLoss());
								// 盈亏率
								CommodityQueryRepVO.CommodityInfo commodityInfo = commodityInfos.get(info.getCommodityId());
								// For example, 2 lots bought at an average of 100 with a trade
								// unit of 10 and nothing sold give an amount of 2000; a holding
								// profit of 50 then gives 50 / 2000 * 100 = 2.5.
								double profitLossRatio = 0;
								if (commodityInfo != null) {
									// 交易单位
									double tradeUnit = Double.parseDouble(commodityInfo.getTradeUnit());
									// 持仓金额=（卖均价×持仓卖×交易单位）+（买均价×持仓买×交易单位）
									double amount = (info.getSellAveragePrice() * info.getSellCount() * tradeUnit) + (info.getBuyAveragePrice() * info.getBuyCount() * tradeUnit);
									// When the amount is zero, or the contract is missing from the
									// commodity map, the ratio stays 0.
									if (amount != 0) {
										// 盈亏率=（持仓盈亏/持仓金额）*100%（当持仓金额≠0）
										profitLossRatio = (info.getPlaceProfitLoss() / amount) * 100;
									}
								}
								map.put("profitLossRatio", profitLossRatio);
								// 结算-持仓买
								map.put("settlementBuyCount", info.getSettlementBuyCount());
								// 结算-持仓卖
								map.put("settlementSellCount", info.getSettlementSellCount());
								mHoldingDataList.add(map);
							}
						}
						// The empty view is shown only when no row survived the zero-count filter.
						if (mHoldingDataList.size() == 0) {
							mLlEmpty.setVisibility(View.VISIBLE);
						} else {
							mLlEmpty.setVisibility(View.GONE);
							// Rows are sorted by the comparator below, by commodity id as a
							// string.
							Collections.sort(mHoldingDataList, comparator);
						}
						mHoldingAdapter.notifyDataSetChanged();
					} else if (queryRepVO.getResult() != null) {
						// A failed holding query shows the server's message in a dialog.
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title), queryRepVO.getResult().getRetMessage(), getActivity().getString(R.string.t_confirm_dialog_positive_btn_name), "", null, null, -1).show();
					}
				}
			}
		}
	};

	/** 定时查询报价的线程 */
	private class CommodityDataQueryThread extends Thread {
		/**
		 * Log tag, set to the class name.
		 */
		String tag = this.getClass().getName();

		/**
		 * Both flags are written from the UI thread and read by the loop, so volatile makes each
		 * change visible to it.
		 */
		private volatile boolean stop = false;
		private volatile boolean pause = false;

		public void pause() {
			pause = true;
		}

		public void restore() {
			pause = false;
		}

		public void pleaseStop() {
			GnntLog.d(tag, "stop CommodityDataQuery");
			this.stop = true;
			try {
				// Interrupting wakes the thread from its sleep; the InterruptedException is
				// swallowed and the loop then sees stop and exits.
				this.interrupt();
			} catch (Exception e) {
			}
		}

		@Override
		public void run() {
			// Each pass queries unless paused, then sleeps for Config.QUOTATIONQUERY_TIMESPACE in
			// finally, so even a failed pass waits before the next one.
			while (!stop) {
				try {
					if (!pause) {
						// This only queues a task; the quote itself reaches the UI through
						// onReceiveRepVOListener.
						getCommodityData();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (e.getMessage() != null) {
						GnntLog.e(tag, e.getMessage());
					}
				} finally {
					try {
						Thread.sleep(Config.QUOTATIONQUERY_TIMESPACE);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	/**
	 * 行情下单ListView的adapter
	 * 
	 */
	private class QuotationListAdapter extends CommonAdapter<HashMap<String, Object>> {
		public QuotationListAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data) {
			super(context, resourcesId, data);
		}

		@Override
		public void convert(ViewHolder holder, final HashMap<String, Object> map, int position) {
			// The price and the quantity take the same colour, based on the price compared with
			// yesterday's balance price.
			int textColor = OrderFragment.this.getColor(StrConvertTool.strToDouble(map.get("getPrice").toString()));
			holder.setText(R.id.tv_buy_sell_type, map.get("getType").toString());
			// Map values may be the integer 0 placeholders or server prices, so they are turned
			// into strings and parsed back to doubles before formatting.
			holder.setText(R.id.tv_price, OrderFragment.this.getPrice(StrConvertTool.strToDouble(map.get("getPrice").toString()))).setTextColor(R.id.tv_price, textColor);
			holder.setText(R.id.tv_quantity, OrderFragment.this.getQuantity(StrConvertTool.strToDouble(map.get("getQuantity").toString()))).setTextColor(R.id.tv_quantity, textColor);

			holder.setAutoLayout();

			// Tapping a row with a non-zero price copies that price into the price field in
			// two-decimal form and re-queries the able quantity.
			holder.getConvertView().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String price = map.get("getPrice").toString();
					if (StrConvertTool.strToDouble(price) != 0) {
						mEdtPrice.requestFocus();
						mEdtPrice.setText(getFormatResult(price, Format.DOUBLE2));
						mEdtPrice.setSelection(mEdtPrice.getText().length());
						mEdtPrice.setError(null, null);
						// 查询一下要下单的价格最大能买多少手
						queryBuyOrSellQuantity(false);
					}
				}
			});
		}
	}

	/**
	 * 持仓ListView的adapter
	 * 
	 */
	private class HoldingListAdapter extends CommonAdapter<HashMap<String, Object>> {
		public HoldingListAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data) {
			super(context, resourcesId, data);
		}

		@Override
		public void convert(final ViewHolder holder, final HashMap<String, Object> map, int position) {
			// The commodity name shrinks to fit, capped at the scaled width size 26.
			AdjustSizeTextView tvCommodityName = (AdjustSizeTextView) holder.getView(R.id.tv_commodity_name);
			tvCommodityName.setMaxTextSize(AutoUtils.getPercentWidthSize(26));
			tvCommodityName.setText(getFormatResult(map.get("commodityName"), Format.NONE));
			// 持仓商品买/结算
			holder.setText(R.id.tv_buy_and_settlement_count, getFormatResult(map.get("buyCount"), Format.DOUBLE0) + "/" + getFormatResult(map.get("settlementBuyCount"), Format.DOUBLE0));
			// 买和结算显示超过一行时，在“/”后换行
			final TextView tvBuyAndSettlementCount = (TextView) holder.getView(R.id.tv_buy_and_settlement_count);
			// This pre-draw hook runs once after layout: if the "buy/settlement" text wrapped, it
			// is set again with a line break after the slash, and the listener removes itself so
			// it does not run on every frame.
			tvBuyAndSettlementCount.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (tvBuyAndSettlementCount.getLineCount() > 1) {
						holder.setText(R.id.tv_buy_and_settlement_count, getFormatResult(map.get("buyCount"), Format.DOUBLE0) + "/\n" + getFormatResult(map.get("settlementBuyCount"), Format.DOUBLE0));
					}
					tvBuyAndSettlementCount.getViewTreeObserver().removeOnPreDrawListener(this);
					// Returning true lets the current frame draw.
					return true;
				}
			});
			// 持仓商品卖/结算
			holder.setText(R.id.tv_sell_and_settlement_count, getFormatResult(map.get("sellCount"), Format.DOUBLE0) + "/" + getFormatResult(map.get("settlementSellCount"), Format.DOUBLE0));
			// 卖和结算显示超过一行时，在“/”后换行
			final TextView tvSellAndSettlementCount = (TextView) holder.getView(R.id.tv_sell_and_settlement_count);
			tvSellAndSettlementCount.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (tvSellAndSettlementCount.getLineCount() > 1) {
						holder.setText(R.id.tv_sell_and_settlement_count, getFormatResult(map.get("sellCount"), Format.DOUBLE0) + "/\n" + getFormatResult(map.get("settlementSellCount"), Format.DOUBLE0));
					}
					tvSellAndSettlementCount.getViewTreeObserver().removeOnPreDrawListener(this);
					return true;
				}
			});
			// 各项均价
			holder.setText(R.id.tv_buy_average_price, getFormatResult(map.get("buyAveragePrice"), Format.YUAN));
			holder.setText(R.id.tv_sell_average_price, getFormatResult(map.get("sellAveragePrice"), Format.YUAN));
			// 保证金
			holder.setText(R.id.tv_margin, getFormatResult(map.get("margin"), Format.YUAN));
			// Profit and loss, and the ratio below, are coloured by sign through getTextColor.
			String strPlaceProfitLoss = map.get("placeProfitLoss").toString();
			// 持仓盈亏
			holder.setText(R.id.tv_place_profit_loss, getFormatResult(strPlaceProfitLoss, Format.DOUBLE2)).setTextColor(R.id.tv_place_profit_loss, getTextColor(strPlaceProfitLoss));
			String strProfitLossRatio = map.get("profitLossRatio").toString();
			// 盈亏率
			holder.setText(R.id.tv_profit_loss_ratio, getFormatResult(strProfitLossRatio, Format.PERCENT)).setTextColor(R.id.tv_profit_loss_ratio, getTextColor(strProfitLossRatio));
			holder.getView(R.id.tv_buy);
			holder.getView(R.id.tv_sell);

			holder.setAutoLayout();

			// Opens the framework's quote screen for the row's contract when both the framework
			// and its quotation interface are available; any exception is logged rather than
			// thrown.
			holder.getConvertView().findViewById(R.id.ll_go_quotation).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
						if (frameworkInterface != null) {
							I_QuotationInterface quotationInterface = frameworkInterface.getQuotationInterfaceDao();
							if (quotationInterface != null) {
								CommodityVO commodityVO = new CommodityVO();
								commodityVO.setCommodityId(map.get("commodityId").toString());
								commodityVO.setMarketId(MemoryData.getInstance().getMarketID());
								commodityVO.setTradeMode(4);
								quotationInterface.gotoCommodityQuote(OrderFragment.this.mContext, commodityVO);
							}
						}
					} catch (Exception e) {
						GnntLog.e("errorMessage", e.getMessage());
					}
				}
			});

			// Finds the spinner row whose key matches this holding, scrolls to the top and selects
			// it, which runs the spinner listener that resets the form for that contract.
			holder.getConvertView().findViewById(R.id.ll_change_commodity).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < mSpnCommodity.getCount(); i++) {

						SpinnerItem item = (SpinnerItem) mSpnCommodity.getItemAtPosition(i);
						if (item.getKey().equals(map.get("commodityId").toString())) {
							// scrollview移至顶部
							((ScrollView) mView.findViewById(R.id.scrollview)).fullScroll(ScrollView.FOCUS_UP);
							mSpnCommodity.setSelection(i);
							mEdtPrice.requestFocus();
							break;
						}
					}
				}
			});
		}

		/**
		 * Positive values are red, negative values green, and empty or zero values black; the
		 * value must parse as a double.
		 */
		private int getTextColor(Object value) {
			if (!TextUtils.isEmpty(value.toString())) {
				if (Double.parseDouble(value.toString()) > 0) {
					return getResources().getColor(R.color.t_text_color_red);
				} else if (Double.parseDouble(value.toString()) < 0) {
					return getResources().getColor(R.color.t_text_color_green);
				}
			}
			return getResources().getColor(R.color.t_black);
		}
	}

	/**
	 * 按商品ID排序持仓列表
	 */
	private Comparator<HashMap<String, Object>> comparator = new Comparator<HashMap<String, Object>>() {

		// Comparison is lexicographic on the id strings, so "10" sorts before "9".
		public int compare(HashMap<String, Object> lhs, HashMap<String, Object> rhs) {
			return lhs.get("commodityId").toString().compareTo(rhs.get("commodityId").toString());
		}
	};
}
