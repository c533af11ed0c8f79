/*
 * Shows a quick order form for one commodity: it loads the commodity and the set of two-way breed
 * IDs, lets the user pick direction and open/close type, enter a price and quantity with a custom
 * keyboard, and sends the order after a confirmation dialog. newInstance packs the trade data into
 * arguments that onCreate reads, and onCreateView binds the views, wires the listeners and starts
 * the background load. The load's UI-thread callback sets mCurCommodity, which the later steps
 * need: filling the limits, querying the able quantity, and checking and sending the order.
 * Network calls run on plain threads and return through runOnUiThread. The order goes through
 * CommunicateTask, which posts the reply to onReceiveRepVOListener or, on a session error, asks
 * the static framework interface for a re-login dialog.
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import gnnt.MEBS.TimeBargain.zhyh.Config;
import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.CommodityQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.OrderReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.QueryBuyOrSellQuantityReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.QuerydirectcommodityinfoReqVo;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.OrderRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.QueryBuyOrSellQuantityRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.QuerydirectcommodityinfoRepVo;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.Widget.TradeKeyBoard;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuickOrderFragment extends BaseFragment implements
		I_Fragment {
	
	/**
	 * Shared by every instance; set in newInstance and read by CommunicateTask to show a re-login
	 * dialog on session errors.
	 */
	private static I_FrameworkInterface mFrameworkInterface;
	/**
	 * The instance made by the latest newInstance call; onDestroy clears the static interface only
	 * when run on this instance, so destroying an older fragment leaves a newer one's interface in
	 * place.
	 */
	private static QuickOrderFragment mInterfaceOwner;
	private HTTPCommunicate mHttpCommunicate;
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
	private String mUserID;
	private long mSessionID;
	private Button mBtnOrder;
	private Button mBtnCancel;
	private TradeKeyBoard mKeyBoard;
	/**
	 * Null until the background load in getCommodityInfo succeeds; queryBuyOrSellQuantity and
	 * order return early while it is null.
	 */
	private CommodityQueryRepVO.CommodityInfo mCurCommodity;
	/**从这里接收参数*/
	private String mMarketName;
	/**
	 * Initial price from the arguments; 0.0 leaves the price field empty, any other value is
	 * clamped to the commodity's limits when it loads.
	 */
	private double mPrice;
	private String mCommodityId;
	/**
	 * 1 for buy and 2 for sell, as the branches in order() mark them; init shows only the radio
	 * group for this direction, and the radio listener rewrites it.
	 */
	private short mCurBuySell;
	/**
	 * 1 for open and 2 for close, 1 when the argument is missing; it picks the able-quantity
	 * query, the quantity error text and whether the order carries a closeout mode.
	 */
	private short mDelegateType;
	/**
	 * Breed IDs stored as both key and value, so only containsKey matters; order() tests the
	 * current commodity's breed ID against it to decide permission.
	 */
	private Map<String, String> mBreedIDsMap;
	/**
	 * Copied from the loaded commodity; order() branches on values 0 to 4 and denies the order for
	 * any other value.
	 */
	private int mTradeMode;
	private RadioGroup mRgBuy;
	private RadioGroup mRgSell;
	private RadioButton mRdBtnBuy;
	private RadioButton mRdBtnRotBuy;
	private ImageView mIvClose1;
	private ImageView mIvClose2;
	private RadioButton mRdBtnRotSell;
	private RadioButton mRdBtnSell;
	/**
	 * 读取传入本Fragment的参数。
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments every field keeps its default and mHttpCommunicate stays null.
		if (null != bundle) {
			mUserID = bundle.getString("userID");
			mSessionID = bundle.getLong("sessionID");
			mMarketName = bundle.getString("marketName");
			mCommodityId = bundle.getString("commodityId");
			mCurBuySell = (short) bundle.getInt("curBuySell");
			mPrice = bundle.getDouble("price");
			mDelegateType = (short) bundle.getInt("openOrClose",1);
			mHttpCommunicate = new HTTPCommunicate(bundle.getString("url"));
		}
	}

	/**
	 * 构造方法回传参数
	 * */
	public static QuickOrderFragment newInstance(
			TimebargainTradeVO tradeVo, String communicateURL,I_FrameworkInterface frameworkInterface) {
		// Every trade value goes into the arguments Bundle, which onCreate reads back.
		Bundle bundle = new Bundle();
		bundle.putString("userID", tradeVo.getTraderId());
		bundle.putLong("sessionID", tradeVo.getSessionID());
		bundle.putString("marketName", tradeVo.getMarketName());
		bundle.putString("commodityId", tradeVo.getCommodityId());
		bundle.putInt("curBuySell", tradeVo.getBuyOrSell());
		bundle.putDouble("price", tradeVo.getPrice());
		bundle.putInt("openOrClose", tradeVo.getOpenOrClose());
		bundle.putString("url", communicateURL);
		// The framework interface is kept in a static field, not in the Bundle. It is shared by
		// all instances and is null after the most recently created instance runs onDestroy.
		mFrameworkInterface = frameworkInterface;
		QuickOrderFragment orderFragment = new QuickOrderFragment();
		mInterfaceOwner = orderFragment;
		orderFragment.setArguments(bundle);
		return orderFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.t_fragment_quick_order, container, false);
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
		mIvClose1 = (ImageView) view.findViewById(R.id.iv_close1);
		mIvClose2 = (ImageView) view.findViewById(R.id.iv_close2);
		mKeyBoard = (TradeKeyBoard) view.findViewById(R.id.keyBoard);
		mRgBuy = (RadioGroup) view.findViewById(R.id.rg_buy);
		mRgSell = (RadioGroup) view.findViewById(R.id.rg_sell);
		// 平多
		mRdBtnRotSell = (RadioButton) view.findViewById(R.id.rdBtn_rot_sell);
		// 卖开
		mRdBtnSell = (RadioButton) view.findViewById(R.id.rdBtn_sell);
		// 平空
		mRdBtnRotBuy = (RadioButton) view.findViewById(R.id.rdBtn_rot_buy);
		// 买开
		mRdBtnBuy = (RadioButton) view.findViewById(R.id.rdBtn_buy);
		/**为控件设置监听*/
		mEdtPrice.setOnClickListener(onClickListener);
		// Only the price field gets lengthFilter, which limits what can be typed after the decimal
		// point.
		mEdtPrice.setFilters(new InputFilter[]{lengthFilter});
		mLlLimitDown.setOnClickListener(onClickListener);
		mLlLimitUp.setOnClickListener(onClickListener);
		mEdtQuantity.addTextChangedListener(etQuantityTextChangedListener);
		mBtnAddNum.setOnClickListener(onClickListener);
		mBtnSubtractNum.setOnClickListener(onClickListener);
		mBtnOrder.setOnClickListener(onClickListener);
		mBtnCancel.setOnClickListener(onClickListener);
		mIvClose1.setOnClickListener(onClickListener);
		mIvClose2.setOnClickListener(onClickListener);

		// Binds the custom TradeKeyBoard to the quantity field; onCustomKeyListener below fills
		// the field with fractions of the able quantity.
		mKeyBoard.registerEditText(mEdtQuantity);
		mEdtQuantity.setOnKeyListener(onEditKeyListener);
		mEdtQuantity.setOnClickListener(onClickListener);
		// Entering the quantity field first validates the price, so a bad price sends focus back
		// to the price field.
		mEdtQuantity.setOnFocusChangeListener(etQuantityOnFocusChangeListener);

		mKeyBoard.setOnCustomKeyListener(onCustomKeyListener);
		mRgBuy.setOnCheckedChangeListener(rgOnCheckedChangeListener);
		mRgSell.setOnCheckedChangeListener(rgOnCheckedChangeListener);

		// Starts the asynchronous commodity load; every view its callback fills is already bound
		// above.
		getCommodityInfo();
		// Registers the handler for replies posted to this fragment, such as the order reply
		// CommunicateTask posts through postRepVOToUI.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return view;
	}

	/**
	 * Loads in two steps on a worker thread: the breed-ID query first, and the commodity query
	 * only when that one succeeds.
	 */
	private void getCommodityInfo(){
		// With no commodity ID there is nothing to load, so the dialog's OK button closes the
		// fragment.
		if(TextUtils.isEmpty(mCommodityId)){
			DialogTool.createConfirmDialog(mContext,
					getString(R.string.t_confirm_dialog_title),
					getString(R.string.t_commodity_no_exist),
					getString(R.string.t_ok), "",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							close();
						}
					},null,-1).show();
		}else{
			// A fresh map for each load, so breed IDs from an earlier load are not kept.
			mBreedIDsMap = new HashMap<String, String>();
			// Both requests are built here on the UI thread from the session fields; only the
			// network calls run on the thread below.
			final QuerydirectcommodityinfoReqVo querdirecInfoqVo = new QuerydirectcommodityinfoReqVo();
			querdirecInfoqVo.setUserId(mUserID);
			querdirecInfoqVo.setSessionId(mSessionID);

			final CommodityQueryReqVO commodityQueryReqVO = new CommodityQueryReqVO();
			commodityQueryReqVO.setUserId(mUserID);
			commodityQueryReqVO.setSessionId(mSessionID);
			commodityQueryReqVO.setCommodityId(mCommodityId);
			new Thread(new Runnable() {
				@Override
				public void run() {
					final QuerydirectcommodityinfoRepVo querdirecInfopVo = (QuerydirectcommodityinfoRepVo) mHttpCommunicate.getResponseVO(querdirecInfoqVo);
					// A non-zero retcode skips the commodity query and shows the server's message
					// in a dialog that closes the fragment.
					if(querdirecInfopVo.getResult().getRetcode() == 0){
						// A missing or empty list leaves the map empty, so every breed counts as
						// outside the two-way set in order().
						if(querdirecInfopVo.getResultList() != null && querdirecInfopVo.getResultList().getQueryInfoList().size() > 0){
							ArrayList<QuerydirectcommodityinfoRepVo.Variety> vertyList = querdirecInfopVo.getResultList().getQueryInfoList();
							for (QuerydirectcommodityinfoRepVo.Variety variety : vertyList){
								mBreedIDsMap.put(variety.getBrdid(), variety.getBrdid());
							}
						}
						final CommodityQueryRepVO commodityQueryRepVO = (CommodityQueryRepVO) mHttpCommunicate.getResponseVO(commodityQueryReqVO);
						if (commodityQueryRepVO.getResult().getRetcode() == 0) {
							if(commodityQueryRepVO.getResultList() != null && commodityQueryRepVO.getResultList().getRecords().size() > 0){
								// Only the first record is used; an empty result leaves
								// mCurCommodity null, which the UI step reports as a missing
								// commodity.
								mCurCommodity = commodityQueryRepVO.getResultList().getRecords().get(0);
							}
							Activity mActivity = getActivity();
							// When the fragment is no longer attached getActivity returns null and
							// the result is dropped without any UI update.
							if (mActivity != null) {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The callback runs later on the UI thread, so it gives up
										// if the fragment is being removed or is already detached
										// by then.
										if (QuickOrderFragment.this.isRemoving() || QuickOrderFragment.this.isDetached()) return;
										if(mCurCommodity == null){
											DialogTool.createConfirmDialog(mContext,
													getString(R.string.t_confirm_dialog_title),
													getString(R.string.t_commodity_no_exist),
													getString(R.string.t_ok), "",new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															close();
														}
													},null,-1).show();
										}else{
											mTvCommodityName.setText(mCurCommodity.getCommodityName());
											mTvCommodityID.setText(mCurCommodity.getCommodityId());
											mTvLimitDown.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadDown(), 2));
											mTvLimitUp.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadUp(), 2));
											// Clamps the incoming price into the limit range; e.g.
											// with limits 10.00 and 12.00, a price of 9.5 shows
											// 10.00, 12.5 shows 12.00 and 11 shows 11.00.
											if (mPrice != 0.0) {
												if (mPrice < mCurCommodity.getSpreadDown()) {
													mEdtPrice.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadDown(), 2));
												}else if (mPrice > mCurCommodity.getSpreadUp()) {
													mEdtPrice.setText(StrConvertTool.fmtDoublen(mCurCommodity.getSpreadUp(), 2));
												}else {
													mEdtPrice.setText(StrConvertTool.fmtDoublen(mPrice, 2));
												}
											}
											// mTradeMode must be set before order() runs; the able
											// quantity is queried with true so the query also runs
											// for close types.
											mTradeMode = mCurCommodity.getTradeMode();
											queryBuyOrSellQuantity(true);
										}
									}
								});
							}
						}else{
							{
								// Commodity query failed: the server message is shown in a dialog
								// whose OK button closes the fragment.
								Activity mActivity = getActivity();
								if (mActivity != null) {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (QuickOrderFragment.this.isRemoving() || QuickOrderFragment.this.isDetached()) return;
											DialogTool.createConfirmDialog(mContext,
													getString(R.string.t_confirm_dialog_title),
													commodityQueryRepVO.getResult().getRetMessage(),
													getString(R.string.t_ok), "",new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															close();
														}
													},null,-1).show();
										}
									});
								}
							}
						}
					}else{
						Activity mActivity = getActivity();
						if (mActivity != null) {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (QuickOrderFragment.this.isRemoving() || QuickOrderFragment.this.isDetached()) return;
									DialogTool.createConfirmDialog(mContext,
											getString(R.string.t_confirm_dialog_title),
											querdirecInfopVo.getResult().getRetMessage(),
											getString(R.string.t_ok), "",new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													close();
												}
											},null,-1).show();
								}
							});
						}
					}
				}
			}).start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// init runs on every resume, so the direction layout and radio selection are applied again
		// each time the fragment comes back.
		init();
	}

	private void init() {
		mTvMarketName.setText(mMarketName);
		mTvTraderId.setText(mUserID);
		// Values other than 1 and 2 leave both radio groups and the field styles as the layout
		// defines them.
		if (mCurBuySell == 1) {
			mRgBuy.setVisibility(View.VISIBLE);
			mRgSell.setVisibility(View.GONE);
			mEdtPrice.setBackgroundResource(R.drawable.t_border_red2);
			mEdtPrice.setHint(getString(R.string.t_hint_buy_price));
			mEdtQuantity.setBackgroundResource(R.drawable.t_border_red2);
			mEdtQuantity.setHint(getString(R.string.t_hint_buy_quantity));
			mBtnSubtractNum.setBackgroundResource(R.drawable.t_btn_bg_red);
			mBtnAddNum.setBackgroundResource(R.drawable.t_btn_bg_red);
			if(mDelegateType == 1){//开仓
				// Checking a radio button runs rgOnCheckedChangeListener when its state changes,
				// which clears the quantity and queries the able amount.
				mRdBtnBuy.setChecked(true);
			}else if(mDelegateType == 2){//平仓-转让
				mRdBtnRotBuy.setChecked(true);
			}
		} else if (mCurBuySell == 2) {
			mRgBuy.setVisibility(View.GONE);
			mRgSell.setVisibility(View.VISIBLE);
			mEdtPrice.setBackgroundResource(R.drawable.t_border_blue2);
			mEdtPrice.setHint(getString(R.string.t_hint_sell_price));
			mEdtQuantity.setBackgroundResource(R.drawable.t_border_blue2);
			mEdtQuantity.setHint(getString(R.string.t_hint_sell_quantity));
			mBtnSubtractNum.setBackgroundResource(R.drawable.t_btn_bg_blue);
			mBtnAddNum.setBackgroundResource(R.drawable.t_btn_bg_blue);
			if(mDelegateType == 1){//开仓
				mRdBtnSell.setChecked(true);
			}else if(mDelegateType == 2){//平仓-转让
				mRdBtnRotSell.setChecked(true);
			}
		}
	}

	/*
	 * 在输入框中限制小数点后只能输入5位
	 */
	private InputFilter lengthFilter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// An empty source means a deletion, which is always accepted.
			if ("".equals(source.toString())) { // 删除等特殊字符，直接返回
				return null;
			}
			String dValue = dest.toString(); // 原始字符串
			// Before a point is typed the split gives one part, and the input is accepted as it
			// is.
			String[] dStr = dValue.split("\\."); // 按照小数点分割开
			if (dStr.length > 1) {
				// diff counts the decimals in the current text beyond five; trimming happens only
				// when diff is positive and the edit lands after the point.
				int diff = (dStr[1].length() - 5);
				if (diff > 0 && dstart > dValue.indexOf('.')) {
					// With dest 1.234567 (diff 1) and one typed character, end - diff equals
					// start, so an empty sequence is returned and nothing is inserted; with dest
					// 1.23456, diff is 0 and the character is accepted.
					return source.subSequence(start, Math.max(start, end - diff));
				}
			}
			return null;
		}
	};

	private OnReceiveRepVOListener onReceiveRepVOListener =  new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// Replies other than OrderRepVO are ignored here.
			if (repVO == null) return;
			if (!(repVO instanceof OrderRepVO)) return;
			OrderRepVO orderRepVO = (OrderRepVO) repVO;
			// Success shows a confirmation, records a TRADE_DATA_CHANGE refresh time in MemoryData
			// and closes the form; a failure keeps the form open and shows the server message.
			if (orderRepVO.getResult() != null && orderRepVO.getResult().getRetcode() == 0) {
				DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title),
						getActivity().getString(R.string.t_dialog_success), getActivity().getString(R.string.t_ok), "", null, null, -1).show();
				MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
				close();
			} else if (orderRepVO.getResult() != null) {
				DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title),
						orderRepVO.getResult().getRetMessage(), getActivity().getString(R.string.t_ok), "", null, null, -1).show();
			}
		}
	};

	/**
	 * 对输入框的值进行比较，根据情况设置错误提示，或验证通过<br>
	 */
	private void compareQuantity() {
		// Compares against the text of the able-quantity view, so nothing is checked while that
		// view is empty, e.g. before the query returns or after a type switch.
		String ableQuantity = mTvAbleQuantity.getText().toString();
		String quantity = mEdtQuantity.getText().toString();
		if (!TextUtils.isEmpty(quantity) && !TextUtils.isEmpty(ableQuantity)) {
			String err = "";
			// The error text depends on the open or close type.
			if(mDelegateType == 1){
				 err = getResources().getString(R.string.t_et_error_balance_insufficient);
			}else{
				 err = getResources().getString(R.string.t_et_error_holding_not_sum);
			}
				// Example: with able 10, quantity 12 sets the error and quantity 8 clears it;
				// quantity 0, or one longer than six digits, leaves whatever error was already
				// shown.
				if (Long.parseLong(quantity) > Long.parseLong(ableQuantity)) {
					mEdtQuantity.setError(err);
				} else if (Long.parseLong(quantity) > 0 && quantity.length() <= 6) {
					mEdtQuantity.setError(null, null);
				}
			}
	}

	/***
	 * 输入数量时可以选择全部、1/2、1/3、1/4的可用数量
	 */
	private TradeKeyBoard.OnCustomKeyListener onCustomKeyListener = new TradeKeyBoard.OnCustomKeyListener() {
		@Override
		public void onCustomKey(int primaryCode) {
			// Does nothing until an able quantity has been loaded.
			if (!TextUtils.isEmpty(mTvAbleQuantity.getText())) {
				Long ableQuantity = Long.parseLong(mTvAbleQuantity.getText().toString());
				Long qty = 0L;
				// Integer division rounds down; with an able quantity of 10, codes 4, 3, 2 and 1
				// give 2, 3, 5 and 10, and setting the text runs the quantity TextWatcher, which
				// checks it again.
				switch (primaryCode) {
				case 4:
					qty = ableQuantity / 4;
					mEdtQuantity.setText(String.valueOf(qty));
					break;
				case 3:
					qty = ableQuantity / 3;
					mEdtQuantity.setText(String.valueOf(qty));
					break;
				case 2:
					qty = ableQuantity / 2;
					mEdtQuantity.setText(String.valueOf(qty));
					break;
				case 1:
					qty = ableQuantity;
					mEdtQuantity.setText(String.valueOf(qty));
					break;
				default:
					break;
				}
				// The cursor moves to the end for every key code, including unhandled ones.
				mEdtQuantity.setSelection(mEdtQuantity.getText().length());
			}
		}
	};

	private View.OnKeyListener onEditKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean b = false;
			// Back is consumed only while the custom keyboard is visible; otherwise false lets the
			// event go on.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& mKeyBoard.getVisibility() == View.VISIBLE) {
				if (mEdtQuantity.getError()!= null) {//有错误信息
					// The error is saved before the keyboard is hidden and set again afterwards,
					// so it still shows.
					String editError = (String) mEdtQuantity.getError();
					mKeyBoard.hideKeyboard();
					mEdtQuantity.setError(editError);
				}else{
					mKeyBoard.hideKeyboard();
				}
				b = true;
				return b;
			}
			return b;
		}
	};

	// 输入框焦点监听
	private View.OnFocusChangeListener etQuantityOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// On focus, the price must be non-empty and inside the limits; otherwise the error
			// goes on the price field, focus returns there and the quantity cursor is hidden.
			if (hasFocus) {
				mEdtQuantity.setCursorVisible(true);
				if(TextUtils.isEmpty(mEdtPrice.getText().toString())){
					mEdtPrice.setError(
							getActivity().getString(R.string.t_is_not_empty));
					mEdtPrice.requestFocus();
					mEdtQuantity.setCursorVisible(false);
				}else if(mCurCommodity != null && (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadDown()
						|| StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadUp())){
					mEdtPrice.setError(
							getActivity().getString(R.string.t_et_error_correct_price));
					mEdtPrice.requestFocus();
					mEdtQuantity.setCursorVisible(false);
				}else {
					// Setting the saved error again after showKeyboard keeps it visible, as in the
					// click handler for the quantity field.
					if (mEdtQuantity.getError() != null && mKeyBoard.getVisibility() != View.VISIBLE) {// 有错误信息
						String editError = (String) mEdtQuantity.getError();
						mKeyBoard.showKeyboard(mEdtQuantity);
						mEdtQuantity.setError(editError);
					} else {
						mKeyBoard.showKeyboard(mEdtQuantity);
					}
					// Refreshes the able quantity each time the field gains focus with a valid
					// price; passing true lets close types query as well.
					queryBuyOrSellQuantity(true);
				}
			} else {
				// Leaving the field hides the keyboard and keeps any price error that was set
				// while focus moved.
				if (mEdtPrice.getError() != null) {// 有错误信息
					String editError = (String) mEdtPrice.getError();
					mKeyBoard.hideKeyboard();
					mEdtPrice.setError(editError);
				} else {
					mKeyBoard.hideKeyboard();
				}
			}
		}
	};
	// 输入框输入变化监听
	private TextWatcher etQuantityTextChangedListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The order button's colour follows the direction while text is present and turns gray
			// when the field is empty.
			if (!TextUtils.isEmpty(s)) {
				if (mCurBuySell == 1) {
					mBtnOrder.setBackgroundResource(R.drawable.t_btn_bg_red);
				} else if (mCurBuySell == 2) {
					mBtnOrder.setBackgroundResource(R.drawable.t_btn_bg_blue);
				}
			} else {
				mBtnOrder.setBackgroundResource(R.drawable.t_btn_bg_gray);
			}
			// Every edit is checked against the able quantity, including those made by the +/-
			// buttons, the custom keys and the radio reset.
			compareQuantity();
		}
	};

	/** 点击事件监听 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ll_limit_down) {
				// Only a filled limit text is copied into the price field.
				if(!TextUtils.isEmpty(mTvLimitDown.getText().toString())){
					mEdtPrice.requestFocus();
					mEdtPrice.setText(StrConvertTool.fmtDoublen(
							mCurCommodity.getSpreadDown(), 2));
					mEdtPrice.setSelection(mEdtPrice.getText().length());
					mEdtPrice.setError(null, null);
					// With false the refresh runs only for open types.
					queryBuyOrSellQuantity(false);
				}
			} else if (id == R.id.ll_limit_up) {
				if(!TextUtils.isEmpty(mTvLimitUp.getText().toString())){
					mEdtPrice.requestFocus();
					mEdtPrice.setText(StrConvertTool.fmtDoublen(
							mCurCommodity.getSpreadUp(), 2));
					mEdtPrice.setSelection(mEdtPrice.getText().length());
					mEdtPrice.setError(null, null);
					queryBuyOrSellQuantity(false);
				}
			} else if (id == R.id.btn_order) {
				order();
			} else if (id == R.id.edt_price) {
				mEdtPrice.setError(null, null);
			} else if (id == R.id.btn_add_num) {
				// requestFocus runs the focus listener first; if the price is empty or out of
				// range, focus goes back to the price field, hasFocus is false and the count stays
				// as it was.
				mEdtQuantity.requestFocus();
				if (mEdtQuantity.hasFocus()) {
					String str = mEdtQuantity.getText().toString();
					int num = 0;
					if (!TextUtils.isEmpty(str)) {
						// An empty field counts as 0, so the first press gives 1; e.g. 5 becomes
						// 6.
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
						// The count never goes below 1 through this button, and an empty field is
						// left as it is.
						if (num > 1) {
							mEdtQuantity.setText("" + (num - 1));
							mEdtQuantity.setSelection(mEdtQuantity.getText().length());
						}
					}
				}
			} else if (id == R.id.btn_cancel//取消
					|| id == R.id.iv_close1//关闭
					|| id == R.id.iv_close2) {// 关闭
				close();
			} else if (id == R.id.edt_sum) {
				if (mEdtQuantity.getError()!= null && mKeyBoard.getVisibility() != View.VISIBLE) {// 有错误信息
					String editError = (String) mEdtQuantity.getError();
					mKeyBoard.showKeyboard(mEdtQuantity);
					mEdtQuantity.setError(editError);
				}else{
					mKeyBoard.showKeyboard(mEdtQuantity);
				}
			}
		}
	};

	//关闭本Fragment。
	private void close() {
		// Hides the system soft input tied to the activity window before leaving.
		View mView = getActivity().getWindow().peekDecorView();
		if (mView != null) {
			InputMethodManager inputmanger = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(mView.getWindowToken(), 0);
		}
		// When nested, the back stack checked is the one held by the parent's manager; with
		// entries the top entry is popped, otherwise this fragment is removed in a direct
		// transaction.
		Fragment parentFragment = getParentFragment();
		FragmentManager fragmentManager;
		if (parentFragment != null) {
			fragmentManager = parentFragment.getFragmentManager();
		} else {
			fragmentManager = getFragmentManager();
		}
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		}else {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.remove(this);
			transaction.commit();
		}
	}


	/**
	 * 买卖切换
	 */
	private RadioGroup.OnCheckedChangeListener rgOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each choice sets both direction and type, clears the quantity, its error and the old
			// able amount, and changes the able label to order or transfer before querying again.
			if (checkedId == R.id.rdBtn_buy) {
				mDelegateType = 1;
				mCurBuySell = 1;
				mEdtQuantity.setText("");
				mEdtQuantity.setError(null, null);
				mTvAbleQuantity.setText("");
				mTvAbleBuySell.setText(getString(R.string.t_able_order));
				// Open types pass false and still query, because the early return in
				// queryBuyOrSellQuantity applies only to type 2; close types pass true.
				queryBuyOrSellQuantity(false);
			} else if (checkedId == R.id.rdBtn_sell) {
				mDelegateType = 1;
				mCurBuySell = 2;
				mEdtQuantity.setText("");
				mEdtQuantity.setError(null, null);
				mTvAbleQuantity.setText("");
				mTvAbleBuySell.setText(getString(R.string.t_able_order));
				queryBuyOrSellQuantity(false);
			} else if (checkedId == R.id.rdBtn_rot_buy) {
				mCurBuySell = 1;
				mDelegateType = 2;
				mEdtQuantity.setText("");
				mEdtQuantity.setError(null, null);
				mTvAbleQuantity.setText("");
				mTvAbleBuySell.setText(getString(R.string.t_able_transfer));
				queryBuyOrSellQuantity(true);
			} else if (checkedId == R.id.rdBtn_rot_sell) {
				mCurBuySell = 2;
				mDelegateType = 2;
				mEdtQuantity.setText("");
				mEdtQuantity.setError(null, null);
				mTvAbleQuantity.setText("");
				mTvAbleBuySell.setText(getString(R.string.t_able_transfer));
				queryBuyOrSellQuantity(true);
			}

		}
	};

	/**
	 * 查询可下单或可转让的数量
	 */
	protected void queryBuyOrSellQuantity(boolean isBuyOpen) {
		// Without a loaded commodity there is nothing to query.
		if (mCurCommodity == null) return;
		// false skips close-type queries; the price-change callers (limit clicks, setTradePrice,
		// open radio choices) pass false, while load, focus and the close radio choices pass true.
		if (!isBuyOpen && mDelegateType == 2) return;
		// The type is captured so the reply can be matched against the type that is current when
		// it arrives.
		final short type = mDelegateType;
		String price = mEdtPrice.getText().toString(); // 价格
		// Only open orders need a valid price; close orders send the price text unchecked.
		if(type == 1){
			if (TextUtils.isEmpty(price)) {
				mTvAbleQuantity.setText("");
				return;
			} else if (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadDown()
					|| StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadUp()) {
				// An out-of-range price pulls focus back to the price field and clears the shown
				// amount instead of querying.
				mEdtPrice.requestFocus();
				mTvAbleQuantity.setText("");
				return;
			}
		}
		QueryBuyOrSellQuantityReqVO QuantityReqVO;
		QuantityReqVO = new QueryBuyOrSellQuantityReqVO();
		QuantityReqVO.setUserID(mUserID);
		QuantityReqVO.setSessionid(mSessionID);
		QuantityReqVO.setCommodityID(mCurCommodity.getCommodityId());//品种ID
		QuantityReqVO.setBuyingSellingCode(mCurBuySell);//买卖方向
		QuantityReqVO.setPrice(price);//委托价格
		QuantityReqVO.setOrderType(type);//开平仓

		final QueryBuyOrSellQuantityReqVO finalQuantityReqVO = QuantityReqVO;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final QueryBuyOrSellQuantityRepVO queryBuyOrSellQuantityRepVO = (QueryBuyOrSellQuantityRepVO) mHttpCommunicate.getResponseVO(finalQuantityReqVO);
				Activity activity = QuickOrderFragment.this.getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (queryBuyOrSellQuantityRepVO != null && queryBuyOrSellQuantityRepVO.getResult().getRetcode() == 0) {
								// A reply for an older type is dropped, e.g. one sent for open
								// that arrives after the user picked a close option.
								if (type == mDelegateType) {
									// The quantity is shown with no decimals, and compareQuantity
									// then checks the entered amount against it.
									mTvAbleQuantity.setText(StrConvertTool.fmtDoublen(
											queryBuyOrSellQuantityRepVO.getResult().getQuantity(), 0));
									compareQuantity();
								}
							} else {
								// A failed or null reply clears the able amount, which also stops
								// compareQuantity and the fraction keys from acting.
								mTvAbleQuantity.setText("");
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 点击下单按钮
	 * */
	protected void order() {
		// The checks run in order, and the first failure marks its field, focuses it and ends the
		// call; the order is confirmed only when all of them pass.
		if (mCurCommodity == null) return;
		if (TextUtils.isEmpty(mEdtPrice.getText().toString())) {
			mEdtPrice
					.setError(getActivity().getString(R.string.t_is_not_empty));
			mEdtPrice.requestFocus();
		} else if (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadDown()
				|| StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadUp()) {
			mEdtPrice
					.setError(getActivity().getString(R.string.t_et_error_correct_price));
			mEdtPrice.requestFocus();
		} else if (!Arith.divideExactly(Double.parseDouble(mEdtPrice.getText().toString()),
        		mCurCommodity.getMinPrice())) {
			mEdtPrice
			.setError(getActivity().getString(R.string.t_et_error_correct_price_spread));
	         mEdtPrice.requestFocus();
		} else if (TextUtils.isEmpty(mEdtQuantity.getText().toString())) {
			mEdtQuantity.setError(getActivity().getString(R.string.t_is_not_empty));
			mEdtQuantity.requestFocus();
		} else if (mEdtQuantity.getText().toString().toCharArray().length > 6) {
			mEdtQuantity.setError(getActivity().getString(R.string.t_et_error_sum_very_much));
			mEdtQuantity.requestFocus();
		} else if (Long.parseLong(mEdtQuantity.getText().toString()) <= 0) {
			mEdtQuantity.setError(getActivity().getString(R.string.t_et_error_sum_zero));
			mEdtQuantity.requestFocus();
		} else if (mEdtQuantity.getError() != null) {
			mEdtQuantity.setError(mEdtQuantity.getError());
			mEdtQuantity.requestFocus();
		} else {
			View mView = getActivity().getWindow().peekDecorView();
			if (mView != null) {
				InputMethodManager inputmanger = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(mView.getWindowToken(), 0);
			}
			mKeyBoard.hideKeyboard();
			//检查当前选择的买|卖、开|平的权限。
			boolean hasPermission = false;
			// Permission depends on mTradeMode and on whether the commodity's breed ID is in
			// mBreedIDsMap: mode 0 allows all; modes 1 and 2 allow everything for listed breeds,
			// while for other breeds mode 1 allows only sell-open or the buy group's close button
			// and mode 2 only buy-open or the sell group's close button.
			if (mTradeMode == 0) {//全部品种都可以双向
				hasPermission = true;
			}else if (mTradeMode == 1) {
				if (!mBreedIDsMap.containsKey(mCurCommodity.getBreedID())) {//不在双向品种内
					if ((mCurBuySell == 2 && mRdBtnSell.isChecked()) || (mCurBuySell == 1 && mRdBtnRotBuy.isChecked())) {
						hasPermission = true;
					}
				}else {//在双向品种内
					hasPermission = true;
				}
			}else if (mTradeMode == 2) {
				if (!mBreedIDsMap.containsKey(mCurCommodity.getBreedID())) {//不在双向品种内
					if ((mCurBuySell == 1 && mRdBtnBuy.isChecked()) || (mCurBuySell == 2 && mRdBtnRotSell.isChecked())) {
						hasPermission = true;
					}
				}else {
					hasPermission = true;
				}
			}else if (mTradeMode == 3) {
				if (!mBreedIDsMap.containsKey(mCurCommodity.getBreedID())) {//不在双向品种内
					if (mCurBuySell == 2 && mRdBtnSell.isChecked()) {//选中卖开
						hasPermission = true;
					}
				}else {
					if (mCurBuySell == 1 && mRdBtnBuy.isChecked()) {//选中买开
						hasPermission = true;
					}
				}
			}else if (mTradeMode == 4) {
				if (!mBreedIDsMap.containsKey(mCurCommodity.getBreedID())) {//不在双向品种内
					if (mCurBuySell == 1 && mRdBtnBuy.isChecked()) {//选中买开
						hasPermission = true;
					}
				}else {
					if (mCurBuySell == 2 && mRdBtnSell.isChecked()) {//选中卖开
						hasPermission = true;
					}
				}
			}
			// Without permission a message dialog is shown and nothing is sent.
			if (!hasPermission) {
				DialogTool.createMessageDialog(mContext,
						getString(R.string.t_confirm_dialog_title),
						getString(R.string.t_dialog_sorry_no_permission),
						getString(R.string.t_ok), null, -1).show();
				return;
			}
			View view = LayoutInflater.from(mContext).inflate(R.layout.t_dialog_order_confirm, null);
			// Not cancelable, so the user must press confirm or cancel.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setView(view).setCancelable(false);
			final Dialog dialog = builder.create();
			TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
			TextView mTvCommodityName = (TextView) view.findViewById(R.id.tv_commodity_name);
			TextView mTvCommodityId = (TextView) view.findViewById(R.id.tv_commodity_id);
			TextView mTvQuantity = (TextView) view.findViewById(R.id.tv_quantity);
			TextView mTvPrice = (TextView) view.findViewById(R.id.tv_price);
			Button mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);

			mTvCommodityName.setText(mCurCommodity.getCommodityName());//合约名
			mTvCommodityId.setText(mCurCommodity.getCommodityId());
			mTvQuantity.setText(mEdtQuantity.getText().toString());
			mTvPrice.setText(StrConvertTool.fmtDoublen(Double.parseDouble(mEdtPrice.getText().toString()), 2));

			// The title and button text come from the four combinations of direction and
			// open/close type.
			if (mCurBuySell == 1) {//买
				mBtnConfirm.setBackgroundResource(R.drawable.t_btn_bg_red);//设置按钮背景色
				if (mDelegateType == 1) {
					mTvTitle.setText(getString(R.string.t_dialog_buy_order_affirm));
					mBtnConfirm.setText(getString(R.string.t_dialog_buy_order));
				} else {
					mTvTitle.setText(getString(R.string.t_dialog_buy_change_affirm));
					mBtnConfirm.setText(getString(R.string.t_dialog_buy_change));
				}
			} else {//卖
				mBtnConfirm.setBackgroundResource(R.drawable.t_btn_bg_blue);//设置按钮背景色
				if (mDelegateType == 1) {
					mTvTitle.setText(getString(R.string.t_dialog_sell_order_affirm));
					mBtnConfirm.setText(getString(R.string.t_dialog_sell_order));
				} else {
					mTvTitle.setText(getString(R.string.t_dialog_sell_change_affirm));
					mBtnConfirm.setText(getString(R.string.t_dialog_sell_change));
				}
			}
			mBtnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before sending; the result is handled later by
					// onReceiveRepVOListener.
					dialog.dismiss();//先关闭对话框
					executeOrder();
				}
			});
			Button mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
			mBtnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}



	/**
	 * Reads price and quantity from the fields again; it relies on order() having validated them
	 * just before.
	 */
	private void executeOrder() {

		OrderReqVO orderReqVO = new OrderReqVO();
		orderReqVO.setUserID(mUserID);
		orderReqVO.setSessionID(mSessionID);
		orderReqVO.setCommodityId(mCurCommodity.getCommodityId());
		orderReqVO.setDealSign(mCurBuySell);//买卖
		orderReqVO.setDelegateType(mDelegateType);//开仓或平仓
		// Close orders carry closeout mode 1; open orders leave it unset.
		if (mDelegateType == 2) {//平仓
			orderReqVO.setCloseoutMode((short) 1);
		}
		orderReqVO.setSelling(Double.parseDouble(mEdtPrice.getText().toString()));
		orderReqVO.setEntrustAmount(Long.parseLong(mEdtQuantity.getText().toString()));
		orderReqVO.setSpecialEntrust(0);
		// The task runs on its own thread and posts the reply back to this fragment.
		CommunicateTask task = new CommunicateTask(this, orderReqVO);
		new Thread(task).start();
	}

	@Override
	public void setTradePrice(String price) {
		// An empty price is ignored; otherwise it is shown with two decimals, e.g. 12.3 becomes
		// 12.30, and the able amount is refreshed for open types.
		if (!TextUtils.isEmpty(price)) {
			mEdtPrice.setText(String.format("%.2f", StrConvertTool.strToDouble(price)));
			queryBuyOrSellQuantity(false);
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
	
	@Override
	public void onDestroy() {
		// Detaches the custom key listener, so the keyboard no longer calls into this fragment.
		mKeyBoard.setOnCustomKeyListener(null);
		if (mInterfaceOwner == this) {
			mFrameworkInterface = null;
			mInterfaceOwner = null;
		}
		super.onDestroy();
	}

	//用于在线程中完成通信。
	private class CommunicateTask extends Task {
		private String mTag = getClass().getName();
		private ReqVO mReqVO;

		public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
			super(postRepVOToUI);
			// A null request is rejected when the task is built rather than when its thread runs.
			if (reqVO == null) {
				throw new IllegalArgumentException("reqVO is null");
			}
			this.mReqVO = reqVO;
		}

		@Override
		public void run() {

			// A blocking network call; it runs on the worker thread started in executeOrder.
			final RepVO repVO = mHttpCommunicate.getResponseVO(mReqVO);
			GnntLog.d(mTag, repVO.toString());
			//分析响应码
			try {
				// The result object, its retcode and its message are read by reflection;
				// getDeclaredMethod finds only methods declared on the exact class, and any
				// failure, including a retcode that is not a Long, is logged and the reply is
				// still posted below.
				Method getResult = repVO.getClass().getDeclaredMethod("getResult");
				Object object = getResult.invoke(repVO);
				Class<?> clazz = object.getClass();
				Method getRetMessage = clazz.getDeclaredMethod("getRetMessage");
				Method getRetcode = clazz.getDeclaredMethod("getRetcode");
				final String msg = (String) getRetMessage.invoke(object);
				final long retcode = (Long) getRetcode.invoke(object);
				// Session errors (kicked, failed or illegal session) skip the normal reply: the
				// Task's dialog is dismissed and the framework's re-login dialog is shown on the
				// UI thread, if the static interface is still set.
				if (retcode == Config.KICKED || retcode == Config.SESSION_FAIL || retcode == Config.SESSION_ILLEGAL) {
					Activity mActivity = postRepVOToUI.getActivity();
					if(mActivity == null){
						return;
					}
					if (dialog != null) {
						dialog.dismiss();
					}
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(mFrameworkInterface!=null) {
								I_TradeManagementInterface tmi = mFrameworkInterface.getTradeManagementInterfaceDao();
								if(tmi != null){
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
			// A missing or finishing activity drops the reply without posting it.
			Activity mActivity = postRepVOToUI.getActivity();
			if (mActivity == null || mActivity.isFinishing()) {
				return;
			}
			if(dialog!=null){
				dialog.dismiss();
			}
			postRepVOToUI.postRepVOToUI(repVO);
		}

		/**
		 * @return boolean 是否立即执行
		 * 
		 *         <p>
		 *         <strong>备忘：</strong><br>
		 *         <li>true === 立即执行；</li> <li>false === 非立即执行。</li>
		 */
		@Override
		public boolean needExecuteImmediate() {
			return false;
		}

		@Override
		public String info() {
			return null;
		}
	}

}
