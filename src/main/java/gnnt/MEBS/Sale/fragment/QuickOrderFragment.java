/*
 * Shows a one-commodity buy or sell panel from the Bundle that newInstance fills. onCreateView
 * wires the listeners and starts a commodity query on a worker thread. When the reply arrives, the
 * limit prices are shown and queryBuyOrSellQuantity fetches the available quantity, which
 * compareQuantity checks against the typed quantity after every edit. The order button runs
 * checkValidity, then a confirm dialog, then executeOrder, whose CommunicateTask posts the
 * OrderRepVO back to onReceiveRepVOListener on the UI thread. mCurCommodity is the shared state
 * here: queryBuyOrSellQuantity and checkValidity do nothing useful until the commodity reply has
 * set it.
 */
package gnnt.MEBS.Sale.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.Sale.Config;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.vo.requestvo.CommodityQueryReqVO;
import gnnt.MEBS.Sale.vo.requestvo.OrderReqVO;
import gnnt.MEBS.Sale.vo.requestvo.QueryBuyOrSellQuantityReqVO;
import gnnt.MEBS.Sale.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.OrderRepVO;
import gnnt.MEBS.Sale.vo.responsevo.QueryBuyOrSellQuantityRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.Widget.TradeKeyBoard;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.lang.reflect.Method;

/**
 * 品种快速下单
 * <p>
 * Places a buy or sell order (挂单) for one commodity from outside the module, for example from a
 * quote screen. It talks to the URL it was given on its own HTTPCommunicate, so it works without
 * the module's MemoryData session. The checks are those of the order page.
 */
public class QuickOrderFragment extends BaseFragment implements I_Fragment {

	public static final String TAG = "QuickOrderFragment";
	/**
	 * Static, so every instance shares it and each newInstance call replaces it; only
	 * CommunicateTask reads it, when a re-login code comes back.
	 */
	private static I_FrameworkInterface mFrameworkInterface;
	/**
	 * Created in onCreate from the "url" argument; the commodity query, the quantity query and the
	 * order all go through this one object.
	 */
	private HTTPCommunicate mHttpCommunicate;
	private TextView mTvTitle;
	private TextView mTvCommodityName;
	private TextView mTvCommodityID;
	private EditText mEdtPrice;
	private Button mBtnAddNum;
	private Button mBtnSubtractNum;
	private EditText mEdtQuantity;
	private TextView mTvLimitDown;
	private TextView mTvLimitUp;
	private LinearLayout mLlLimitDown;
	private LinearLayout mLlLimitUp;
	private TextView mTvAbleBuySell;
	private TextView mTvAbleQuantity;
	private TextView mTvMarketName;
	private TextView mTvTraderId;
	private Button mBtnOrder;
	private Button mBtnCancel;
	private ImageView mIvClose;
	private TradeKeyBoard mKeyBoard;
	/**
	 * First entry of the commodity query reply, or null until that reply arrives;
	 * isPriceOutOfRange reads it without a check, so callers must test it first.
	 */
	private CommodityQueryRepVO.M_CommodityInfo mCurCommodity;
	/** 从这里接收参数 */
	private String mUserID;
	/**
	 * Sent with mUserID in every request this fragment builds.
	 */
	private long mSessionID;
	private String mMarketName;
	private String mCommodityId;
	/** 1:买 2:卖 */
	private short mCurBuySell;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (null != bundle) {
			// The keys read here must match the ones newInstance writes.
			mUserID = bundle.getString("userID");
			mSessionID = bundle.getLong("sessionID");
			mMarketName = bundle.getString("marketName");
			mCommodityId = bundle.getString("commodityId");
			// Anything other than 2 is a buy.
			mCurBuySell = (short) (bundle.getInt("curBuySell") == 2 ? 2 : 1);
			mHttpCommunicate = new HTTPCommunicate(bundle.getString("url"));
			mHttpCommunicate.setIncludeNullTag(false);
		}
	}

	/**
	 * 构造方法回传参数
	 */
	public static QuickOrderFragment newInstance(IssueTradeVO tradeVo, String communicateURL, I_FrameworkInterface frameworkInterface) {
		// Each value is copied from the IssueTradeVO under the key onCreate reads; the buy/sell
		// value goes in as an int and is narrowed to 1 or 2 only in onCreate.
		Bundle bundle = new Bundle();
		bundle.putString("userID", tradeVo.getTraderId());
		bundle.putLong("sessionID", tradeVo.getSessionID());
		bundle.putString("marketName", tradeVo.getMarketName());
		bundle.putString("commodityId", tradeVo.getCommodityId());
		bundle.putInt("curBuySell", tradeVo.getBuyOrSell());
		bundle.putString("url", communicateURL);
		// Kept in a static field, not in the Bundle; it is used for the re-login dialog.
		mFrameworkInterface = frameworkInterface;
		QuickOrderFragment orderFragment = new QuickOrderFragment();
		orderFragment.setArguments(bundle);
		return orderFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.s_fragment_quick_order, container, false);
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mTvCommodityName = (TextView) view.findViewById(R.id.tv_commodity_name);
		mTvCommodityID = (TextView) view.findViewById(R.id.tv_commodity_id);
		mEdtPrice = (EditText) view.findViewById(R.id.edt_price);
		mTvLimitDown = (TextView) view.findViewById(R.id.tv_limit_down);
		mTvLimitUp = (TextView) view.findViewById(R.id.tv_limit_up);
		mLlLimitDown = (LinearLayout) view.findViewById(R.id.ll_limit_down);
		mLlLimitUp = (LinearLayout) view.findViewById(R.id.ll_limit_up);
		mEdtQuantity = (EditText) view.findViewById(R.id.edt_sum);
		mBtnAddNum = (Button) view.findViewById(R.id.btn_add_num);
		mBtnSubtractNum = (Button) view.findViewById(R.id.btn_subtract_num);
		mTvAbleBuySell = (TextView) view.findViewById(R.id.tv_able_buy_sell);
		mTvAbleQuantity = (TextView) view.findViewById(R.id.tv_able_quantity);
		mTvMarketName = (TextView) view.findViewById(R.id.tv_market_name);
		mTvTraderId = (TextView) view.findViewById(R.id.tv_trader_id);
		mBtnOrder = (Button) view.findViewById(R.id.btn_order);
		mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
		mIvClose = (ImageView) view.findViewById(R.id.iv_close1);
		mKeyBoard = (TradeKeyBoard) view.findViewById(R.id.keyBoard);

		mEdtPrice.setOnClickListener(onClickListener);
		// lengthFilter keeps at most 6 digits after the decimal point.
		mEdtPrice.setFilters(new InputFilter[]{lengthFilter});
		mLlLimitDown.setOnClickListener(onClickListener);
		mLlLimitUp.setOnClickListener(onClickListener);
		mEdtQuantity.addTextChangedListener(etQuantityTextChangedListener);
		mBtnAddNum.setOnClickListener(onClickListener);
		mBtnSubtractNum.setOnClickListener(onClickListener);
		mBtnOrder.setOnClickListener(onClickListener);
		mBtnCancel.setOnClickListener(onClickListener);
		mIvClose.setOnClickListener(onClickListener);

		// The quantity is typed on the custom TradeKeyBoard, so the listeners below keep its error
		// text and its visibility in step with the field.
		mKeyBoard.registerEditText(mEdtQuantity);
		mEdtQuantity.setOnKeyListener(onEditKeyListener);
		mEdtQuantity.setOnClickListener(onClickListener);
		mEdtQuantity.setOnFocusChangeListener(etQuantityOnFocusChangeListener);
		mKeyBoard.setOnCustomKeyListener(onCustomKeyListener);

		// init needs both the views found above and the arguments that onCreate read.
		init();
		getCommodityInfo();
		// CommunicateTask is given this fragment as its IPostRepVOToUI, so order replies come back
		// through this listener.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return view;
	}

	/**
	 * 按买卖方向设置界面
	 */
	private void init() {
		mTvMarketName.setText(mMarketName);
		mTvTraderId.setText(mUserID);
		// 1 gives the red buy styling; any other value gives the blue sell styling.
		if (mCurBuySell == 1) {// 买
			mTvTitle.setText(getString(R.string.s_buy));
			mTvAbleBuySell.setText(getString(R.string.s_able_buy));
			mEdtPrice.setBackgroundResource(R.drawable.s_border_red);
			mEdtPrice.setHint(getString(R.string.s_hint_buy_price));
			mEdtQuantity.setBackgroundResource(R.drawable.s_border_red);
			mEdtQuantity.setHint(getString(R.string.s_hint_buy_quantity));
			mBtnSubtractNum.setBackgroundResource(R.drawable.s_btn_bg_red);
			mBtnAddNum.setBackgroundResource(R.drawable.s_btn_bg_red);
			mBtnOrder.setBackgroundResource(R.drawable.s_btn_bg_red);
		} else {// 卖
			mTvTitle.setText(getString(R.string.s_sell));
			mTvAbleBuySell.setText(getString(R.string.s_able_sell));
			mEdtPrice.setBackgroundResource(R.drawable.s_border_blue);
			mEdtPrice.setHint(getString(R.string.s_hint_sell_price));
			mEdtQuantity.setBackgroundResource(R.drawable.s_border_blue);
			mEdtQuantity.setHint(getString(R.string.s_hint_sell_quantity));
			mBtnSubtractNum.setBackgroundResource(R.drawable.s_btn_bg_blue);
			mBtnAddNum.setBackgroundResource(R.drawable.s_btn_bg_blue);
			mBtnOrder.setBackgroundResource(R.drawable.s_btn_bg_blue);
		}
	}

	/**
	 * Queries the commodity on a worker thread. Without a commodity, or when the query fails or
	 * finds nothing, a dialog is shown whose OK closes this fragment.
	 */
	private void getCommodityInfo() {
		// With no commodity ID the panel asks to close and no request is sent.
		if (TextUtils.isEmpty(mCommodityId)) {
			showCloseDialog(getString(R.string.s_commodity_no_exist));
			return;
		}
		final CommodityQueryReqVO commodityQueryReqVO = new CommodityQueryReqVO();
		commodityQueryReqVO.setUserID(mUserID);
		commodityQueryReqVO.setSessionID(mSessionID);
		commodityQueryReqVO.setCommodityID(mCommodityId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking network call, which is why it runs off the UI thread.
				final CommodityQueryRepVO commodityQueryRepVO = (CommodityQueryRepVO) mHttpCommunicate.getResponseVO(commodityQueryReqVO);
				// The activity is null once the fragment has been detached, and the reply is then
				// dropped.
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked again on the UI thread, since the fragment can be removed
						// between posting and running.
						if (isRemoving() || isDetached() || getActivity() == null) {
							return;
						}
						// A retcode of 0 means success. With a null result nothing happens, and
						// the panel stays open with no commodity.
						if (commodityQueryRepVO.getResult() != null && commodityQueryRepVO.getResult().getRetcode() == 0) {
							if (commodityQueryRepVO.getResultList() != null && commodityQueryRepVO.getResultList().getCommodityList() != null
									&& commodityQueryRepVO.getResultList().getCommodityList().size() > 0) {
								// Only the first commodity in the list is used.
								mCurCommodity = commodityQueryRepVO.getResultList().getCommodityList().get(0);
							}
							if (mCurCommodity == null) {
								showCloseDialog(getString(R.string.s_commodity_no_exist));
							} else {
								mTvCommodityName.setText(mCurCommodity.getCommodityName());
								mTvCommodityID.setText(mCurCommodity.getCommodityID());
								// 涨跌停价格，负数显示0
								mTvLimitDown.setText(StrConvertTool.fmtDoublen(Math.max(mCurCommodity.getSpreadDown(), 0), 2));
								// The limits are clamped only for display. isPriceOutOfRange
								// compares against the raw values: a spread-down of -1.5 shows as
								// "0.00", yet a price of -1 still counts as in range.
								mTvLimitUp.setText(StrConvertTool.fmtDoublen(Math.max(mCurCommodity.getSpreadUp(), 0), 2));
								// The available quantity needs mCurCommodity, so the first query
								// is sent only after it is set.
								queryBuyOrSellQuantity();
							}
						} else if (commodityQueryRepVO.getResult() != null) {
							showCloseDialog(commodityQueryRepVO.getResult().getRetMessage());
						}
					}
				});
			}
		}).start();
	}

	/**
	 * A one-button dialog whose OK closes this fragment.
	 */
	private void showCloseDialog(String message) {
		// Its OK button calls close(), so any message shown this way ends the panel.
		DialogTool.createConfirmDialog(mContext, getString(R.string.s_confirm_dialog_title), message,
				getString(R.string.s_ok), "", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						close();
					}
				}, null, -1).show();
	}

	/*
	 * 在输入框中限制小数点后只能输入6位
	 */
	private InputFilter lengthFilter = new InputFilter() {
		// Example: dest "12.3456" with "789" typed at the end gives diff 4 + 3 - 6 = 1. The
		// insertion point is past the '.', so only "78" is kept, giving "12.345678". Text typed
		// before the point, or into text with no point, is not trimmed.
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// 删除等特殊字符，直接返回
			if ("".equals(source.toString())) {
				return null;
			}
			String[] dStr = dest.toString().split("\\.");
			if (dStr.length > 1) {
				int diff = dStr[1].length() + (end - start) - 6;
				if (diff > 0 && dstart > dest.toString().indexOf('.')) {
					// Keeps the first end - diff characters. The max keeps the end from falling
					// before start, which would otherwise make an invalid range; in that case
					// nothing is inserted.
					return source.subSequence(start, Math.max(start, end - diff));
				}
			}
			return null;
		}
	};

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// Only order replies are handled here; other reply types are ignored.
			if (!(repVO instanceof OrderRepVO)) {
				return;
			}
			OrderRepVO orderRepVO = (OrderRepVO) repVO;
			if (orderRepVO.getResult() == null) {
				return;
			}
			// On success the dialog is shown and the fragment closes; on failure it stays open so
			// the input can be corrected.
			if (orderRepVO.getResult().getRetcode() == 0) {
				DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title),
						getString(R.string.s_dialog_pending_success), getString(R.string.s_ok), "", null, null, -1).show();
				// The panel closes right after the success dialog is shown, so the next order
				// starts from a new panel.
				close();
			} else {
				DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title),
						orderRepVO.getResult().getRetMessage(), getString(R.string.s_ok), "", null, null, -1).show();
			}
		}
	};

	/**
	 * 比较数量和可买卖数量
	 */
	private void compareQuantity() {
		// ableQuantity is the whole-number text set by queryBuyOrSellQuantity, or empty. When it
		// is empty, nothing is compared.
		String ableQuantity = mTvAbleQuantity.getText().toString();
		String quantity = mEdtQuantity.getText().toString();
		if (!TextUtils.isEmpty(quantity) && !TextUtils.isEmpty(ableQuantity)) {
			String err;
			if (mCurBuySell == 1) {// 买入资金不足
				err = getString(R.string.s_et_error_balance_insufficient);
			} else {// 卖出持仓不足
				err = getString(R.string.s_et_error_holding_not_sum);
			}
			if (Long.parseLong(quantity) > Long.parseLong(ableQuantity)) {
				mEdtQuantity.setError(err);
			} else if (Long.parseLong(quantity) > 0 && quantity.length() <= 6) {// 如果录入不大于可买卖数量，清错
				mEdtQuantity.setError(null, null);
			}
		}
	}

	/***
	 * 输入数量时可以选择全部、1/2、1/3、1/4的可用数量
	 */
	private TradeKeyBoard.OnCustomKeyListener onCustomKeyListener = new TradeKeyBoard.OnCustomKeyListener() {
		@Override
		public void onCustomKey(int keyCode) {
			// Without an available quantity the custom keys do nothing.
			if (!TextUtils.isEmpty(mTvAbleQuantity.getText())) {
				long ableQuantity = Long.parseLong(mTvAbleQuantity.getText().toString());
				if (keyCode >= 1 && keyCode <= 4) {
					// keyCode is the divisor, and integer division rounds down: with 10 available,
					// key 3 fills in "3". Codes outside 1 to 4 are ignored.
					mEdtQuantity.setText(String.valueOf(ableQuantity / keyCode));
					mEdtQuantity.setSelection(mEdtQuantity.getText().length());
				}
			}
		}
	};

	private View.OnKeyListener onEditKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// 返回键先关闭自定义键盘
			if (keyCode == KeyEvent.KEYCODE_BACK && mKeyBoard.getVisibility() == View.VISIBLE) {
				CharSequence editError = mEdtQuantity.getError();
				mKeyBoard.hideKeyboard();
				if (editError != null) {
					mEdtQuantity.setError(editError);
				}
				return true;
			}
			return false;
		}
	};

	// 数量输入框焦点监听
	private View.OnFocusChangeListener etQuantityOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				mEdtQuantity.setCursorVisible(true);
				// The quantity can only be edited once the price is valid; otherwise focus goes
				// back to the price field with its error.
				if (TextUtils.isEmpty(mEdtPrice.getText().toString())) {
					mEdtPrice.setError(getString(R.string.s_is_not_empty));
					mEdtPrice.requestFocus();
					mEdtQuantity.setCursorVisible(false);
				} else if (mCurCommodity != null && isPriceOutOfRange()) {
					mEdtPrice.setError(getString(R.string.s_et_error_correct_price));
					mEdtPrice.requestFocus();
					mEdtQuantity.setCursorVisible(false);
				} else {
					CharSequence editError = mEdtQuantity.getError();
					mKeyBoard.showKeyboard(mEdtQuantity);
					if (editError != null) {
						mEdtQuantity.setError(editError);
					}
					// The available quantity is refreshed for the current price every time the
					// field gains focus.
					queryBuyOrSellQuantity();
				}
			} else {
				// Losing focus hides the custom keyboard.
				mKeyBoard.hideKeyboard();
			}
		}
	};

	// 数量变化时与可买卖数量比较
	private TextWatcher etQuantityTextChangedListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Re-checks the quantity against the available amount after each edit.
			compareQuantity();
		}
	};

	/** 点击事件监听 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ll_limit_down || id == R.id.ll_limit_up) {// 跌停价、涨停价填入价格
				// Both limit rows share this branch; the view id chooses which limit text is
				// copied.
				TextView tvLimit = id == R.id.ll_limit_down ? mTvLimitDown : mTvLimitUp;
				if (!TextUtils.isEmpty(tvLimit.getText().toString())) {
					// The text copied is the clamped display value, so a negative limit enters
					// 0.00. The available quantity is then queried for that price.
					mEdtPrice.requestFocus();
					mEdtPrice.setText(tvLimit.getText().toString());
					mEdtPrice.setSelection(mEdtPrice.getText().length());
					mEdtPrice.setError(null, null);
					queryBuyOrSellQuantity();
				}
			} else if (id == R.id.btn_order) {
				order();
			} else if (id == R.id.edt_price) {
				mEdtPrice.setError(null, null);
			} else if (id == R.id.btn_add_num) {
				// requestFocus runs the focus listener, which may send focus back to the price
				// field.
				mEdtQuantity.requestFocus();
				// Focus stays on the price field when the price is not valid; the quantity is then
				// left unchanged.
				if (mEdtQuantity.hasFocus()) {
					String str = mEdtQuantity.getText().toString();
					// An empty field counts as 0, so the first tap gives 1.
					long num = TextUtils.isEmpty(str) ? 0 : Long.parseLong(str);
					mEdtQuantity.setText(String.valueOf(num + 1));
					mEdtQuantity.setSelection(mEdtQuantity.getText().length());
				}
			} else if (id == R.id.btn_subtract_num) {
				mEdtQuantity.requestFocus();
				if (mEdtQuantity.hasFocus()) {
					String str = mEdtQuantity.getText().toString();
					// 数量最小为1
					if (!TextUtils.isEmpty(str) && Long.parseLong(str) > 1) {
						mEdtQuantity.setText(String.valueOf(Long.parseLong(str) - 1));
						mEdtQuantity.setSelection(mEdtQuantity.getText().length());
					}
				}
			} else if (id == R.id.btn_cancel || id == R.id.iv_close1) {// 取消、关闭
				close();
			} else if (id == R.id.edt_sum) {
				CharSequence editError = mEdtQuantity.getError();
				mKeyBoard.showKeyboard(mEdtQuantity);
				if (editError != null) {
					mEdtQuantity.setError(editError);
				}
			}
		}
	};

	/**
	 * Example: with limits 95 and 105, a price of 106 is out of range; 95 and 105 themselves are
	 * in range. Callers must make sure mCurCommodity is non-null.
	 */
	private boolean isPriceOutOfRange() {
		double price = StrConvertTool.strToDouble(mEdtPrice.getText().toString());
		return price < mCurCommodity.getSpreadDown() || price > mCurCommodity.getSpreadUp();
	}

	/**
	 * 可买卖数量查询。买入时价格为空或超出涨跌停范围不查询；卖出时价格原样发送。
	 */
	private void queryBuyOrSellQuantity() {
		if (mCurCommodity == null) {
			return;
		}
		// A local copy, so the request carries the commodity held when the call was made.
		final CommodityQueryRepVO.M_CommodityInfo commodity = mCurCommodity;
		String price = mEdtPrice.getText().toString();
		if (mCurBuySell == 1 && (TextUtils.isEmpty(price) || isPriceOutOfRange())) {
			// Clearing the amount also turns off compareQuantity and the custom fraction keys
			// until a valid price is entered.
			mTvAbleQuantity.setText("");
			return;
		}
		final QueryBuyOrSellQuantityReqVO reqVO = new QueryBuyOrSellQuantityReqVO();
		reqVO.setUserID(mUserID);
		reqVO.setSessionID(mSessionID);
		reqVO.setCommodityID(commodity.getCommodityID());
		reqVO.setDirection(mCurBuySell);
		reqVO.setPrice(price);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread; the result is applied on the UI thread below.
				final QueryBuyOrSellQuantityRepVO repVO = (QueryBuyOrSellQuantityRepVO) mHttpCommunicate.getResponseVO(reqVO);
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isRemoving() || isDetached()) {
							return;
						}
						if (repVO.getResult() != null && repVO.getResult().getRetcode() == 0) {
							// 可用数量不含小数
							mTvAbleQuantity.setText(StrConvertTool.fmtDoublen(repVO.getResult().getQuantity(), 0));
							// A new available amount can set or clear the error on the quantity
							// already typed.
							compareQuantity();
						} else {
							// A failed query blanks the amount, which turns off the checks that
							// depend on it.
							mTvAbleQuantity.setText("");
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 检查价格、数量，与下单页面相同
	 */
	private boolean checkValidity() {
		// Without a commodity the order is refused with no message.
		if (mCurCommodity == null) {
			return false;
		}
		// The first failing check marks its field and takes focus; only one error is shown at a
		// time. The order of checks matters: parseDouble runs only after the empty check, and
		// parseLong only after the length check keeps the value to at most 6 digits.
		if (TextUtils.isEmpty(mEdtPrice.getText().toString())) {// 价格
			mEdtPrice.setError(getString(R.string.s_is_not_empty));
			mEdtPrice.requestFocus();
		} else if (isPriceOutOfRange()) {// 价格超出涨跌停范围
			mEdtPrice.setError(getString(R.string.s_et_error_correct_price));
			mEdtPrice.requestFocus();
		} else if (!Arith.divideExactly(Double.parseDouble(mEdtPrice.getText().toString()), mCurCommodity.getSpread())) {// 价格不是最小变动价的整数倍
			mEdtPrice.setError(getString(R.string.s_et_error_correct_price_spread));
			mEdtPrice.requestFocus();
		} else if (TextUtils.isEmpty(mEdtQuantity.getText().toString())) {// 数量
			mEdtQuantity.setError(getString(R.string.s_is_not_empty));
			mEdtQuantity.requestFocus();
		} else if (mEdtQuantity.getText().toString().length() > 6) {// 数量太多
			mEdtQuantity.setError(getString(R.string.s_et_error_sum_very_much));
			mEdtQuantity.requestFocus();
		} else if (Long.parseLong(mEdtQuantity.getText().toString()) <= 0) {// 数量为0
			mEdtQuantity.setError(getString(R.string.s_et_error_sum_zero));
			mEdtQuantity.requestFocus();
		} else if (mEdtQuantity.getError() != null) {// 可买卖数量不足
			mEdtQuantity.setError(mEdtQuantity.getError());
			mEdtQuantity.requestFocus();
		} else {
			// On success both the system keyboard and the custom keyboard are hidden before the
			// confirm dialog opens.
			hideSoftInput();
			mKeyBoard.hideKeyboard();
			return true;
		}
		return false;
	}

	/**
	 * 点击下单按钮
	 */
	protected void order() {
		if (!checkValidity()) {
			return;
		}
		View view = LayoutInflater.from(mContext).inflate(R.layout.s_dialog_order_confirm, null);
		// Not cancelable, so only the confirm or cancel button closes it.
		final Dialog dialog = new AlertDialog.Builder(mContext).setView(view).setCancelable(false).create();
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		((TextView) view.findViewById(R.id.tv_commodity_name)).setText(mCurCommodity.getCommodityName());
		((TextView) view.findViewById(R.id.tv_commodity_id)).setText(mCurCommodity.getCommodityID());
		((TextView) view.findViewById(R.id.tv_quantity)).setText(mEdtQuantity.getText().toString());
		((TextView) view.findViewById(R.id.tv_price)).setText(StrConvertTool.fmtDoublen(Double.parseDouble(mEdtPrice.getText().toString()), 2));
		Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
		if (mCurBuySell == 1) {// 买入
			tvTitle.setText(getString(R.string.s_dialog_pending_buy_order_affirm));
			btnConfirm.setBackgroundResource(R.drawable.s_btn_corners_bg_red);
			btnConfirm.setText(getString(R.string.s_dialog_confirm_buy));
		} else {// 卖出
			tvTitle.setText(getString(R.string.s_dialog_pending_sell_order_affirm));
			btnConfirm.setBackgroundResource(R.drawable.s_btn_corners_bg_blue2);
			btnConfirm.setText(getString(R.string.s_dialog_confirm_sell));
		}
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, then the request is sent once per confirm tap.
				dialog.dismiss();
				executeOrder();
			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 请求下单
	 */
	private void executeOrder() {
		OrderReqVO orderReqVO = new OrderReqVO();
		orderReqVO.setUserID(mUserID);
		orderReqVO.setSessionID(mSessionID);
		orderReqVO.setCommodityID(mCurCommodity.getCommodityID());
		orderReqVO.setBuySell(mCurBuySell);
		orderReqVO.setOrderType(1);// 1:挂单
		orderReqVO.setPrice(Double.parseDouble(mEdtPrice.getText().toString()));
		orderReqVO.setQuantity(Long.parseLong(mEdtQuantity.getText().toString()));
		// The reply reaches onReceiveRepVOListener through postRepVOToUI.
		new Thread(new CommunicateTask(this, orderReqVO)).start();
	}

	private void hideSoftInput() {
		// With no decor view yet there is nothing to hide.
		View decorView = getActivity().getWindow().peekDecorView();
		if (decorView != null) {
			InputMethodManager inputManger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManger.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
		}
	}

	// 关闭本Fragment
	private void close() {
		hideSoftInput();
		Fragment parentFragment = getParentFragment();
		// A nested panel uses its parent's manager, and a top-level panel uses its own.
		FragmentManager fragmentManager = parentFragment != null ? parentFragment.getFragmentManager() : getFragmentManager();
		// A nested panel pops its parent's back stack when it has entries; otherwise it removes
		// itself.
		if (parentFragment != null && fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		} else {
			// Removes only this fragment from its own manager.
			getFragmentManager().beginTransaction().remove(this).commit();
		}
	}

	@Override
	public void setTradePrice(String price) {
		if (!TextUtils.isEmpty(price)) {
			mEdtPrice.setText(StrConvertTool.fmtDoublen(StrConvertTool.strToDouble(price), 2));
		}
	}

	@Override
	public boolean onBackPressed() {
		// Returning false leaves the back press to the host.
		return false;
	}

	@Override
	public void onDestroy() {
		// mKeyBoard is null if the view was never created.
		if (mKeyBoard != null) {
			mKeyBoard.setOnCustomKeyListener(null);
		}
		super.onDestroy();
	}

	/**
	 * Runs one request on this fragment's HTTPCommunicate and posts the reply to the UI. The
	 * re-login codes -103, -1008 and -101 go to the framework's re-login dialog instead.
	 */
	private class CommunicateTask extends Task {
		private ReqVO mReqVO;

		public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
			super(postRepVOToUI);
			mReqVO = reqVO;
		}

		@Override
		public void run() {
			// Runs on the thread that executeOrder starts.
			RepVO repVO = mHttpCommunicate.getResponseVO(mReqVO);
			GnntLog.d(mTag, repVO.toString());
			try {
				// Reflection works for any reply type that declares getResult itself. Any failure,
				// such as a missing method or a null result, is only logged, and the reply is then
				// posted as normal.
				Method getResult = repVO.getClass().getDeclaredMethod("getResult");
				Object result = getResult.invoke(repVO);
				final String msg = (String) result.getClass().getDeclaredMethod("getRetMessage").invoke(result);
				// The boxed long is unboxed, and the value is narrowed to an int only when it is
				// passed to the re-login dialog.
				final long retcode = (long) result.getClass().getDeclaredMethod("getRetcode").invoke(result);
				// For these codes the re-login dialog is shown and the reply is never posted to
				// onReceiveRepVOListener.
				if (retcode == Config.KICKED || retcode == Config.SESSION_FAIL || retcode == Config.SESSION_ILLEGAL) {
					Activity activity = postRepVOToUI.getActivity();
					if (activity == null) {
						return;
					}
					if (dialog != null) {
						dialog.dismiss();
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mFrameworkInterface != null) {
								I_TradeManagementInterface tmi = mFrameworkInterface.getTradeManagementInterfaceDao();
								if (tmi != null) {
									tmi.displayReLoginDialog((int) retcode, msg);
								}
							}
						}
					});
					return;
				}
			} catch (Exception e) {
				GnntLog.e(mTag, e.getMessage());
			}
			Activity activity = postRepVOToUI.getActivity();
			// Replies for a finishing activity are dropped.
			if (activity == null || activity.isFinishing()) {
				return;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			postRepVOToUI.postRepVOToUI(repVO);
		}

		@Override
		public boolean needExecuteImmediate() {
			return true;
		}

		@Override
		public String info() {
			return "通讯请求包内容［" + mReqVO.toXmlString() + "]";
		}
	}
}
