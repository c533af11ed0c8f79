/*
 * Lists delay quotation records, keeps them current, and lets the user place a delay order for one
 * commodity. initData and refresh queue a DelayHQReqVO through CommunicateTask. The response
 * listener merges the returned records into the MemoryData map keyed by commodity id, rebuilds the
 * sorted row maps for the adapter, and after the first successful list starts a background polling
 * thread. That thread calls getDelayHQData synchronously and passes new records to the
 * QuotationObservable. Because this fragment observes it, update() posts the list to a Handler,
 * which patches matching rows. Tapping a row's delay view queries trade status, and that reply
 * opens a bottom popup; its confirmation dialog sends a DelayOrderReqVO. Hiding pauses polling and
 * unregisters the observer, and onDestroy stops the thread.
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.TimeBargain.zhyh.Config;
import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.TimeBargain.zhyh.quotation.QuotationObservable;
import gnnt.MEBS.TimeBargain.zhyh.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyh.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.DelayHQReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.DelayOrderReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.DelayTradeStatusQeuryReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DelayHQRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DelayOrderRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DelayTradeStatusQeuryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that price pushes from the shared QuotationObservable reach update(); it
 * is registered in initData and re-registered or removed in onHiddenChanged.
 */
public class DelayHQFragment extends BaseFragment implements Observer {
    public static final String TAG = DelayHQFragment.class.getSimpleName();
    private LinearLayout mLlEmpty;
    private PullToRefreshListView mLvCommodity;
    // listView的数据源
    private List<HashMap<String, Object>> mDataList = new ArrayList<>();
    private DetailInfoAdapter mAdapter;
    /**
     * The message code that update() sends and the handler switches on.
     */
    protected static final int UPDATE_DATA = 0;

    private View mDelayView;
    private PopupWindow mDelayPopWin;
    // 方向；1为买，2为卖
    private int mBsFlag = -1;
    /**
     * 1 when the trade status is 0 (the user picks buy or sell); 2 when the status is 1 (side
     * hidden, mBsFlag forced to 1). It is sent as the order type and also decides whether the side
     * is sent at all.
     */
    private int mDelayOrderType = -1;
    private View confirmView;
    //同步推迟的状态
    private boolean mIsFirst = true;
    // 行情数据查询线程
    private DelayDataQueryThread mCommDataQueryThread;
    /**
     * 确认对话框
     */
    private Dialog mDialogConfirm;
    /**
     * Set when a row's delay view is tapped and read when the trade-status reply arrives. If two
     * rows are tapped before the replies come back, both replies use the later id.
     */
    private String mCurCommodityID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.t_fragment_delayhq, container, false);
		// Registers the listener that handles the responses of every CommunicateTask queued by
		// this fragment.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
		mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
		// The adapter is bound to mDataList by reference, so notifyDataSetChanged after any
		// in-place change is enough to redraw.
		mAdapter = new DetailInfoAdapter(getActivity(), R.layout.t_item_delay_hq, mDataList);
		mLvCommodity.setAdapter(mAdapter);
		mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh queues the same query with dialog type 2. The DelayHQRepVO
				// branch of the listener ends the refresh spinner whatever the result code.
				updateData(2);
			}
		});
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initData() {
		super.initData();
		// Queues the first list query, then starts receiving price pushes.
		updateData(0);
		MemoryData.getInstance().getQuotationObservable().addObserver(this);
	}

	/**
	 * Sends the last update time held in MemoryData. That time is only advanced by responses that
	 * carry at least one record, so an empty response leaves it unchanged for the next query.
	 */
	private void updateData(int dialogType) {
		DelayHQReqVO queryReqVO = new DelayHQReqVO();
		queryReqVO.setUserId(MemoryData.getInstance().getUserID());
		queryReqVO.setUpdateTime(MemoryData.getInstance().getDelayHQLastUpdateTime());
		queryReqVO.setSessionId(MemoryData.getInstance().getSessionID());
		// Runs asynchronously; the reply comes back through onReceiveRepVOListener, not as a
		// return value.
		CommunicateTask task = new CommunicateTask(this, queryReqVO, false);
		task.setDialogType(dialogType);
		MemoryData.getInstance().addTask(task);
	}

	/**
	 * 主动获取延期行情数据
	 * 用于同步推迟
	 */
	private void getDelayHQData() {
		DelayHQReqVO queryReqVO = new DelayHQReqVO();
		queryReqVO.setUserId(MemoryData.getInstance().getUserID());
		queryReqVO.setUpdateTime(MemoryData.getInstance().getDelayHQLastUpdateTime());
		queryReqVO.setSessionId(MemoryData.getInstance().getSessionID());
		// getResponseVO returns the response directly, so this blocks the calling thread. It is
		// called from DelayDataQueryThread, not the UI thread. A null response or result throws
		// here, and the thread loop catches and logs the exception.
		DelayHQRepVO repVO = (DelayHQRepVO) MemoryData.getInstance().getHttpCommunicate().getResponseVO(queryReqVO);
		if(repVO.getResult().getRetcode()==0){
			// Unlike the listener path, this writes nothing into the MemoryData map. New records
			// only advance the stored time and are handed to the observable, which then reaches
			// update().
			if(repVO.getResultList().getRecords().size()>0){
				MemoryData.getInstance().setDelayHQLastUpdateTime(repVO.getResult().getUpdateTime());
				//更新当前价格
				MemoryData.getInstance().getQuotationObservable().changeCurPrice(repVO.getResultList().getRecords());
			}
		}
		else {
			GnntLog.e(mTag,"查询行情发生错误，错误码："+ repVO.getResult().getRetcode()
					+ " 错误信息:"+repVO.getResult().getRetMessage());

		}
	}

	/**
	 * Called from the listener only while mIsFirst is true, so at most one thread is started per
	 * stop/start cycle.
	 */
	private void startQueryThread(){
		mCommDataQueryThread = new DelayDataQueryThread();
		mCommDataQueryThread.start();
	}

	@Override
	public void refresh(ERefreshDataType refreshDataType) {
		// Only these three refresh types re-query the list; every type is still passed on to the
		// base class.
		if(refreshDataType == ERefreshDataType.REFRESHBTN || refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE){
			updateData(0);
		}
		super.refresh(refreshDataType);
	}

	/**
	 * 将Map中的延期交收行情数据转换成列表
	 */
	private List<DelayHQRepVO.DelayHQInfo> getMapToList(){
		List<DelayHQRepVO.DelayHQInfo> list = new ArrayList<>();
		Iterator<DelayHQRepVO.DelayHQInfo> iterator = MemoryData.getInstance().getDelayHQList().values().iterator();
		while (iterator.hasNext()) {
			DelayHQRepVO.DelayHQInfo info = iterator.next();
			list.add(info);
		}
		Collections.sort(list);
		return list;
	}

	/**
	 * Asks the server for the commodity's trade status. The DelayTradeStatusQeuryRepVO branch
	 * passes the returned status to hqOrder, so the order popup opens only after that reply.
	 */
	private void tradeStatusQeury( String commodityId){
		DelayTradeStatusQeuryReqVO reqVO = new DelayTradeStatusQeuryReqVO();
		reqVO.setUserId(MemoryData.getInstance().getUserID());
		reqVO.setCommodityId(commodityId);
		reqVO.setSessionId(MemoryData.getInstance().getSessionID());
		CommunicateTask task = new CommunicateTask(this, reqVO, false);
		task.setDialogType(0);
		MemoryData.getInstance().addTask(task);
	}

	/** 延期交收委托
	 *
	 * @param status 品种的状态   0 可以买 、卖   1：可买不可卖
	 */
	private synchronized void hqOrder(final String commodityid , int status){
		// A negative status opens no popup. A status that is neither negative, 0 nor 1 skips both
		// setup branches below, so the labels and flags from the previous opening remain.
		if (status < 0) {
			return;
		}
		final String commodityId=commodityid;
		// The popup view is inflated once and reused, so every field on it must be reset on each
		// opening, as the quantity is below.
		if(mDelayView == null){
			mDelayView= getActivity().getLayoutInflater().inflate(R.layout.t_popupwindow_delayhq_order, null);
		}
		// The row click handler sets mDelayPopWin to null after dismissing it, so a new
		// PopupWindow may be built around the same reused view.
		if (mDelayPopWin == null) {
			mDelayPopWin = new PopupWindow(mDelayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			mDelayPopWin.setOutsideTouchable(true);
			mDelayPopWin.setFocusable(true);
			mDelayPopWin.setBackgroundDrawable(getResources().getDrawable(R.drawable.t_transparent));
			mDelayPopWin.setAnimationStyle(R.style.DialogAnimBottom);
			mDelayPopWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
			| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		TextView tvCommodityId = (TextView) mDelayView.findViewById(R.id.tv_commodity_id);
		tvCommodityId.setText(commodityid);
		final EditText edtOrderQty= (EditText) mDelayView.findViewById(R.id.edt_order_quality);
		// Clears the quantity typed in the previous opening of the reused popup.
		edtOrderQty.setText("");
		final Button btnSubmit= (Button) mDelayView.findViewById(R.id.btn_submit);
		Button btnCancel= (Button) mDelayView.findViewById(R.id.btn_cancel);
		final RadioGroup rgBsFlag= (RadioGroup) mDelayView.findViewById(R.id.rg_bs_flag);
		RadioButton rdBtnBsFlag1= (RadioButton) mDelayView.findViewById(R.id.rdBtn_bs_flag1);
		// Sets the side from the checked radio button and colours the submit button: red for buy,
		// blue for sell, grey while the quantity is empty or not all digits.
		RadioGroup.OnCheckedChangeListener myCheckedChangeListener =new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId ==R.id.rdBtn_bs_flag1){
					btnSubmit.setText(getString(R.string.t_buy));
					mBsFlag = 1;
					if(!TextUtils.isEmpty(edtOrderQty.getText()) && TextUtils.isDigitsOnly(edtOrderQty.getText().toString())){
						btnSubmit.setBackgroundResource(R.drawable.t_btn_bg_red);
					}else{
						btnSubmit.setBackgroundResource(R.drawable.t_btn_bg_gray);
					}
				}else if(checkedId==R.id.rb_bsflag2){
					btnSubmit.setText(getString(R.string.t_sell));
					mBsFlag = 2;
					if(!TextUtils.isEmpty(edtOrderQty.getText()) && TextUtils.isDigitsOnly(edtOrderQty.getText().toString())){
						btnSubmit.setBackgroundResource(R.drawable.t_btn_bg_blue);
					}else{
						btnSubmit.setBackgroundResource(R.drawable.t_btn_bg_gray);
					}

				}
			}
		};
		// Status 0 allows both sides: the side row and cancel button are shown, and the order type
		// becomes 1.
		if(status == 0){
			mDelayOrderType=1;
			((LinearLayout)mDelayView.findViewById(R.id.ll_buy_sell)).setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.VISIBLE);
			btnSubmit.setText(getString(R.string.t_buy));
			rgBsFlag.setOnCheckedChangeListener(myCheckedChangeListener);
			// Checking the buy button runs the listener only if this changes the checked state;
			// the listener then sets mBsFlag to 1 and the button colour.
			rdBtnBsFlag1.setChecked(true);
		}else if(status==1){
			mDelayOrderType = 2;
			mBsFlag=1;
			((LinearLayout)mDelayView.findViewById(R.id.ll_buy_sell)).setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnSubmit.setText(getResources().getString(R.string.t_dialog_submit));
		}
		// qty is a field of the watcher, so it keeps its last parsed value between edits. Typing
		// 1234567 parses to 1234567, which is above 999999, so the text is rewritten to "999999".
		// That rewrite runs the watcher again, which parses 999999 and changes nothing more.
		final TextWatcher textChangedListener=new TextWatcher() {
			int qty = 0;
			int maxQty = 999999;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// 输入完成后, 判断按钮状态
				if(!TextUtils.isEmpty(edtOrderQty.getText()) && TextUtils.isDigitsOnly(edtOrderQty.getText().toString())){
					qty = Integer.parseInt(edtOrderQty.getText().toString());
					if(mBsFlag == 1){//买
						btnSubmit.setBackgroundResource(R.drawable.t_btn_bg_red);
					}else if(mBsFlag == 2){//卖
						btnSubmit.setBackgroundResource(R.drawable.t_btn_bg_blue);
					}
				}else{
					btnSubmit.setBackgroundResource(R.drawable.t_btn_bg_gray);
				}
				// 输入完成后, 判断数量和买卖方
				if( qty > maxQty ) {
					edtOrderQty.setText(maxQty + "");

				}
			}
		};
		edtOrderQty.addTextChangedListener(textChangedListener);
		// Submission checks in order: a side is chosen when the order type is 1, the quantity is
		// non-empty, and the quantity is above zero. Only then is the confirmation dialog shown.
		btnSubmit.setOnClickListener(new OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				if (mDelayOrderType == 1 && mBsFlag < 0) {
					Toast.makeText(getActivity(), getActivity().getString(R.string.t_false_buy_or_sell), Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(edtOrderQty.getText())) {
					Toast.makeText(getActivity(), getActivity().getString(R.string.t_is_not_empty), Toast.LENGTH_LONG).show();
				} else {
					int  qty = Integer.parseInt(edtOrderQty.getText().toString());
					if(qty<=0){
						Toast.makeText(getActivity(), getActivity().getString(R.string.t_delay_order_qty_empty), Toast.LENGTH_LONG).show();
					}else {
						// The dialog and its view are built once with mContext and reused, so the
						// fields below are refilled on every submit.
						if (mDialogConfirm == null) {
							confirmView = LayoutInflater.from(mContext).inflate(R.layout.t_dialog_delayhq_confirm, null);
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
									.setView(confirmView)
									.setCancelable(false);
							mDialogConfirm = builder.create();
						}
						final TextView tvTitle = (TextView) confirmView.findViewById(R.id.tv_title);
						TextView tvCommodityId = (TextView) confirmView.findViewById(R.id.tv_commodity_id);
						tvCommodityId.setText(commodityId);
						TextView tvQty = (TextView) confirmView.findViewById(R.id.tv_quantity);
						tvQty.setText(qty + "");
						TextView tvBsFlag = (TextView) confirmView.findViewById(R.id.tv_buy_sell_type);
						// The side label is looked up in SpinnerUtil.BS_STATELIST by the current
						// mBsFlag.
						tvBsFlag.setText(SpinnerUtil.getValueByID(SpinnerUtil.BS_STATELIST, mBsFlag));

						final Button btnConfirm = (Button) confirmView.findViewById(R.id.btn_confirm);
						if (mBsFlag == 1) {
							tvTitle.setText(getString(R.string.t_dialog_delay_buy_affirm));
							btnConfirm.setText(getString(R.string.t_dialog_delay_buy));
							btnConfirm.setBackgroundResource(R.drawable.t_btn_bg_red);
						} else if (mBsFlag == 2) {
							tvTitle.setText(getString(R.string.t_dialog_delay_sell_affirm));
							btnConfirm.setText(getString(R.string.t_dialog_delay_sell));
							btnConfirm.setBackgroundResource(R.drawable.t_btn_bg_blue);
						}

						// For order type 2 the side rows are hidden, and the neutral title and
						// submit label replace the buy/sell texts set just above.
						if (mDelayOrderType == 2) {
							TextView tvBuySell = (TextView) confirmView.findViewById(R.id.tv_buy_sell);
							tvBuySell.setVisibility(View.GONE);
							TextView tvBuySellType = (TextView) confirmView.findViewById(R.id.tv_buy_sell_type);
							tvBuySellType.setVisibility(View.GONE);
							tvTitle.setText(getString(R.string.t_neutral_warehouse_confirm));
							btnConfirm.setText(getString(R.string.t_dialog_submit));
						}
						// Builds the order. The side is included only for order type 1, while
						// quantity, commodity and order type are always sent. The request is
						// queued, the quantity is cleared, and both dialog and popup are closed.
						// The result arrives in the DelayOrderRepVO branch.
						btnConfirm.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								DelayOrderReqVO reqVO = new DelayOrderReqVO();
								reqVO.setUserId(MemoryData.getInstance().getUserID());
								if (mDelayOrderType == 1) {
									reqVO.setBSFlag(mBsFlag);
								}
								reqVO.setCommodityId(commodityId);
								reqVO.setQuantity(qty);
								reqVO.setOrderType(mDelayOrderType);
								reqVO.setSessionId(MemoryData.getInstance().getSessionID());
								CommunicateTask task = new CommunicateTask(DelayHQFragment.this, reqVO, false);
								MemoryData.getInstance().addTask(task);
								edtOrderQty.setText("");
								mDialogConfirm.dismiss();
								mDelayPopWin.dismiss();
							}
						});
						Button btnCancel = (Button) confirmView.findViewById(R.id.btn_cancel);
						btnCancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialogConfirm.dismiss();
							}
						});
						mDialogConfirm.show();
					}
				}
			}
		});
		// Both close icons and the cancel button only dismiss the popup; for status 1 the cancel
		// button is hidden.
		ImageView imgClose1= (ImageView) mDelayView.findViewById(R.id.iv_close1);
		imgClose1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDelayPopWin.dismiss();
			}
		});
		ImageView imgClose2= (ImageView) mDelayView.findViewById(R.id.iv_close2);
		imgClose2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDelayPopWin.dismiss();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDelayPopWin.dismiss();
			}
		});
		// Shows the popup anchored to the bottom of the window.
		mDelayPopWin.showAtLocation(mDelayView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Turns each row map into text views. Every key read here must have been written by the
	 * listener, since toString() on a missing key's null value throws.
	 */
	private class DetailInfoAdapter extends CommonAdapter<HashMap<String, Object>> {

		public DetailInfoAdapter(Context context, int resources, List<HashMap<String, Object>> data) {
			super(context, resources, data);
		}

		@Override
		public void convert(ViewHolder holder, final HashMap<String, Object> map, int position) {
			holder.setText(R.id.tv_commodity_name, getFormatResult(map.get("commodityName").toString(), Format.NONE));
			holder.setText(R.id.tv_commodity_id,getFormatResult(map.get("commodityId").toString(), Format.NONE));
			holder.setText(R.id.tv_buy_quantity, getFormatResult(map.get("buyQuantity").toString(), Format.DOUBLE0));
			holder.setText(R.id.tv_sell_quantity, getFormatResult(map.get("sellQuantity").toString(), Format.DOUBLE0));
			holder.setText(R.id.tv_cur_trade_qty, getFormatResult(map.get("curTradeQty").toString(), Format.DOUBLE0));
			holder.setText(R.id.tv_holding_qty, getFormatResult(map.get("holdingQty").toString(), Format.DOUBLE0));
			holder.setText(R.id.tv_cur_balance_price, getFormatResult(map.get("curBalancePrice").toString(), Format.YUAN));
			// "Is" already holds a display string, chosen in the listener from the record's 0 or
			// non-0 flag.
			holder.setText(R.id.tv_is, getFormatResult(map.get("Is").toString(), Format.NONE));
			holder.setText(R.id.tv_quantity, getFormatResult(map.get("quantity").toString(), Format.DOUBLE0));
			// Acts as a toggle. If the popup is showing, the tap dismisses and discards it.
			// Otherwise it remembers the row's commodity id and starts the trade-status query that
			// leads to the popup.
			holder.getView(R.id.tv_delay).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mDelayPopWin != null && mDelayPopWin.isShowing() ){
						mDelayPopWin.dismiss();
						mDelayPopWin =null;
					}else{
						mCurCommodityID= map.get("commodityId").toString();
						tradeStatusQeury(mCurCommodityID);
					}

				}
			});
		}
	}

	/**
	 * Dispatches by response type: order result, list query, or trade-status reply.
	 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO != null) {
				if (repVO instanceof DelayOrderRepVO) {

					DelayOrderRepVO orderRepVO = (DelayOrderRepVO) repVO;
					// On success it shows a confirmation, then one second later marks
					// TRADE_DATA_CHANGE in MemoryData.
					if (orderRepVO.getResult().getRetcode() == 0) {
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title),
								getActivity().getString(R.string.t_delay_order_success), getActivity().getString(R.string.t_ok), "", null, null, -1).show();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
							}
						}, 1*1000);
					} else {
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title),
								orderRepVO.getResult().getRetMessage(), getActivity().getString(R.string.t_ok), "", null, null, -1).show();
					}
				} else if (repVO instanceof DelayHQRepVO) {
					mLvCommodity.onRefreshComplete(); // 刷新完成，重置状态
					DelayHQRepVO orderQueryRepVO = (DelayHQRepVO) repVO;
					if (orderQueryRepVO.getResult().getRetcode() == 0) {
						if(orderQueryRepVO.getResultList()!= null && orderQueryRepVO.getResultList().getRecords() != null
								&&orderQueryRepVO.getResultList().getRecords().size() > 0){

							// Merges into the shared map keyed by commodity id, so a record for an
							// id already present replaces the older one.
							List<DelayHQRepVO.DelayHQInfo> tempListData = orderQueryRepVO.getResultList().getRecords();
							for (int i = 0; i < tempListData.size(); i++) {
								DelayHQRepVO.DelayHQInfo info = tempListData.get(i);
								MemoryData.getInstance().getDelayHQList().put(info.getCommodityId(),info);
							}
							// Pushes to the observable only when a non-zero time was stored
							// earlier. The check runs before the new time is saved, so it sees the
							// time from the previous non-empty response.
							if (MemoryData.getInstance().getDelayHQLastUpdateTime() != 0) {
								// 更新行情推送管理中的行情数据列表
								MemoryData.getInstance().getQuotationObservable().changeCurPrice(tempListData);
							}
							MemoryData.getInstance().setDelayHQLastUpdateTime(orderQueryRepVO.getResult().getUpdateTime());
						}
						// Rows are rebuilt from the whole map, not only this response, so
						// commodities returned earlier stay listed even if this response was
						// empty.
						List<DelayHQRepVO.DelayHQInfo> tempListData = getMapToList();

						mDataList.clear();
						if(tempListData.size()>0){
							for (int i = 0; i < tempListData.size(); i++) {
								HashMap<String, Object> map = new HashMap<>();
								DelayHQRepVO.DelayHQInfo info = tempListData.get(i);
								map.put("commodityName", SpinnerUtil.getCommodityNameByID(info.getCommodityId()));
								map.put("buyQuantity", info.getBuyQuantity());
								map.put("sellQuantity", info.getSellQuantity());
								map.put("curTradeQty", info.getCurTradeQty());
								map.put("holdingQty", info.getHoldingQty());
								map.put("curBalancePrice", info.getCurBalancePrice());
								// Converts the numeric flag into display text: 0 gives
								// t_is_supported0, and any other value gives t_is_supported1.
								if (info.getIs() == 0) {
									map.put("Is", getActivity().getString(R.string.t_is_supported0));
								} else {
									map.put("Is", getActivity().getString(R.string.t_is_supported1));
								}
								map.put("quantity", info.getQuantity());
								map.put("commodityId", info.getCommodityId());
								mDataList.add(map);
							}
						}
						// The empty view is shown exactly when no rows remain after the rebuild.
						if (mDataList.size() == 0) {
							mLlEmpty.setVisibility(View.VISIBLE);
						} else {
							mLlEmpty.setVisibility(View.GONE);
						}
						mAdapter.notifyDataSetChanged();
						// Polling starts only after a successful list response, so the thread's
						// first query already has a stored update time.
						if(mIsFirst){
							startQueryThread();
							mIsFirst=false;
						}
					} else {
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title),
								orderQueryRepVO.getResult().getRetMessage(), getActivity().getString(R.string.t_ok), "", null, null, -1).show();
					}
				} else if (repVO instanceof DelayTradeStatusQeuryRepVO) {
					DelayTradeStatusQeuryRepVO dRepVO = (DelayTradeStatusQeuryRepVO) repVO;
					if (dRepVO.getResult().getRetcode() == 0) {
						// The reply carries only the status, so the commodity comes from the id
						// saved when the row was tapped.
						hqOrder(mCurCommodityID, dRepVO.getResult().getStatus());
					}else{
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title),
								dRepVO.getResult().getRetMessage(), getActivity().getString(R.string.t_ok), "", null, null, -1).show();
					}
				}
			}
		}
	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		// While hidden, the thread keeps looping but skips its queries, and price pushes stop
		// reaching update(). Showing the fragment again reverses both.
		if(hidden){
			if(mCommDataQueryThread != null){
				mCommDataQueryThread.pause();
			}
			QuotationObservable quotationObservable = MemoryData.getInstance().getQuotationObservable();
			if (quotationObservable != null){
				quotationObservable.deleteObserver(this);
			}
		}else{
			if(mCommDataQueryThread != null){
				mCommDataQueryThread.restore();
			}
			QuotationObservable quotationObservable = MemoryData.getInstance().getQuotationObservable();
			if (quotationObservable != null){
				quotationObservable.addObserver(this);
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		// Stops the polling thread; the observer is not removed here.
		if(mCommDataQueryThread != null){
			mCommDataQueryThread.pleaseStop();
		}
		super.onDestroy();
	}


	/**
	 * Patches rows in place by matching commodity id. Records for commodities not already in
	 * mDataList are ignored. Name and "Is" are left unchanged, so only the numeric columns
	 * refresh.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPDATE_DATA:
					List<DelayHQRepVO.DelayHQInfo> delayHQList = (List<DelayHQRepVO.DelayHQInfo>) msg.obj;
					for (int i = 0; i < delayHQList.size(); i++) {
						DelayHQRepVO.DelayHQInfo delayHQInfo = delayHQList.get(i);
						for (int j = 0; j < mDataList.size(); j++) {
							// Null entries in the pushed list are skipped.
							if (delayHQInfo != null
									&& delayHQInfo.getCommodityId().equals(mDataList.get(j).get("commodityId").toString())) {
								mDataList.get(j).put("buyQuantity", delayHQInfo.getBuyQuantity());
								mDataList.get(j).put("sellQuantity", delayHQInfo.getSellQuantity());
								mDataList.get(j).put("curTradeQty", delayHQInfo.getCurTradeQty());
								mDataList.get(j).put("holdingQty", delayHQInfo.getHoldingQty());
								mDataList.get(j).put("curBalancePrice", delayHQInfo.getCurBalancePrice());
								mDataList.get(j).put("quantity", delayHQInfo.getQuantity());
							}
						}
					}
					mAdapter.notifyDataSetChanged();
					break;
			}
		}
	};
	@Override
	public void update(Observable observable, Object data) {
		QuotationObservable quotationObservable = (QuotationObservable) observable;
		List<DelayHQRepVO.DelayHQInfo> commodityQuotaionList = quotationObservable.getCommodityQuotaionList();
		Message msg = new Message();
		msg.what = UPDATE_DATA;
		msg.obj = commodityQuotaionList;
		handler.sendMessage(msg);

	}

	/**
	 * 处理行情查询的线程
	 */
	private class DelayDataQueryThread extends Thread{

		String tag = this.getClass().getName();
		/**
		 * Volatile so that writes from the UI thread by pause, restore and pleaseStop are seen by
		 * the loop.
		 */
		private volatile boolean stop = false;
		private volatile boolean pause = false;

		public void pause(){
			pause = true;
		}

		public void restore(){
			pause = false;
		}

		/**
		 * Setting stop ends the loop at its next check, and interrupt() cuts short a sleep in
		 * progress. Resetting mIsFirst lets the next successful list response start a new thread.
		 */
		public void pleaseStop(){
			GnntLog.d(tag, "stop CommodityDataQuery");
			stop = true;
			try {
				interrupt();
				mIsFirst=true;
			} catch (Exception e) {
			}
		}

		public void run(){
			while (!stop) {
				try {
					if(!pause){
						getDelayHQData();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(e.getMessage() != null){
						GnntLog.e(tag, e.getMessage());
					}
				} finally{
					try {
						// An interrupt during the sleep is swallowed; the loop then re-checks stop
						// and exits if pleaseStop set it.
						Thread.sleep(Config.QUOTATIONQUERY_TIMESPACE);
					} catch (InterruptedException e) {
						// 吞掉循环被异常打断
					}
				}
			}// end while
		}
	}
}
