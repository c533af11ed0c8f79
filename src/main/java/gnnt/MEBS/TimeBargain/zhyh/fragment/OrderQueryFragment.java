/*
 * Shows a list of orders fetched from the server, kept in a shared cache in MemoryData and
 * filtered by buy/sell type. orderQuery queues a request that carries the last saved update time.
 * The reply reaches onReceiveRepVOListener, which merges the returned records into the cached list
 * through getMergeOrderInfoList, saves the new update time, and rebuilds mDataList as one map per
 * order for CommodityListAdapter. The filter popup sets mBuySellType and queries again, so the
 * rows are rebuilt from the cache with the new filter even when the reply brings no new records.
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.OrderQueryReqVo;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.OrderQueryRepVo;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.OrderQueryRepVo.M_OrderInfo;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 当日订单查询
 * 
 */
public class OrderQueryFragment extends BaseFragment {
	public static final String TAG = "OrderQueryFragment";
	/* UI */
	private TextView mTvTitle;// 标题
	private ImageButton ImgBtnBack;// 返回按钮
	/**
	 * Pulling this list down queries again with dialog type 2.
	 */
	private PullToRefreshListView mLvCommodity;
	/**
	 * Shown when no row passes the filter, which is not the same as the cache being empty.
	 */
	private LinearLayout mLlEmpty;
	private LinearLayout mLlScreen;// 筛选
	private TextView mTvScreen;
	/**
	 * Row maps shared with mAdapter; the reply handler clears and refills this same list and then
	 * notifies the adapter.
	 */
	private List<HashMap<String, Object>> mDataList = new ArrayList<>();
	private CommodityListAdapter mAdapter;
	/**
	 * Filter labels; index 0 shows all orders, and any other index is compared to an order's type
	 * code.
	 */
	private String[] mTypeArray;
	/**
	 * Index into mTypeArray picked in the popup; 0 turns filtering off.
	 */
	private int mBuySellType = 0;
	/**
	 * The open filter popup, or null once an item has been picked.
	 */
	private PopupWindow mPopupWindow;

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ll_screen) {
				showPopupWindow();
			} else if (id == R.id.imgBtn_Back) {
				// Pops only when an entry exists, so a screen shown without a back stack entry
				// stays put.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.t_fragment_order_query, container, false);
		// Routes query replies to onReceiveRepVOListener below.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		ImgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_Back);
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
		mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
		mLlScreen = (LinearLayout) view.findViewById(R.id.ll_screen);
		mTvScreen = (TextView) view.findViewById(R.id.tv_screen);

		mTvTitle.setText(getActivity().getResources().getString(R.string.t_title_query_order));
		ImgBtnBack.setVisibility(View.VISIBLE);
		mLlScreen.setVisibility(View.VISIBLE);
		mLlScreen.setOnClickListener(onClickListener);
		// Loaded here because both the popup and the filter label read it.
		mTypeArray = getResources().getStringArray(R.array.t_buy_sell_type);
		ImgBtnBack.setOnClickListener(onClickListener);
		mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				orderQuery(2);
			}
		});
		// mDataList is passed to the adapter once here, so it must be changed in place rather than
		// replaced.
		mAdapter = new CommodityListAdapter(getActivity(), R.layout.t_item_order_query, mDataList);
		mLvCommodity.setAdapter(mAdapter);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initData() {
		super.initData();
		// The first load uses dialog type 0.
		orderQuery(0);
	}

	/**
	 * 订单查询
	 * 
	 * @param dialogType
	 *            对话框类型
	 */
	protected void orderQuery(int dialogType) {
		// The request carries the update time saved by the last successful reply that had records;
		// dialogType is passed through unchanged, 2 from pull-to-refresh and 0 everywhere else.
		OrderQueryReqVo queryReqVO = new OrderQueryReqVo();
		queryReqVO.setUserID(MemoryData.getInstance().getUserID());
		queryReqVO.setSessionId(MemoryData.getInstance().getSessionID());
		queryReqVO.setUpdateTime(MemoryData.getInstance().getOrderLastUpdateTime());
		CommunicateTask task = new CommunicateTask(this, queryReqVO, false);
		task.setDialogType(dialogType);
		// Only queued here; the reply arrives later in onReceiveRepVOListener.
		MemoryData.getInstance().addTask(task);
	}

	/**
	 * 合并已有的订单信息
	 * 
	 * @param newOrderList
	 *            最新的订单列表
	 * @return 合并并排序后的订单列表
	 */
	public synchronized static List<M_OrderInfo> getMergeOrderInfoList(List<M_OrderInfo> newOrderList) {
		// Works on the cached list from MemoryData, and a null cache starts a new empty list. The
		// method is synchronized on the class, so two merges never interleave.
		List<M_OrderInfo> orderInfoList = MemoryData.getInstance().getOrderInfoList();
		if (orderInfoList == null) {
			orderInfoList = new ArrayList<>();
		}
		// With null or empty input, the cache is returned as it is, unsorted.
		if (newOrderList != null && newOrderList.size() > 0) {
			// The size is taken once, so only entries present before this call are searched, and
			// records appended below are not matched again.
			int orderListSize = orderInfoList.size();
			for (int i = 0; i < newOrderList.size(); i++) {
				boolean include = false;
				for (int j = 0; j < orderListSize; j++) {
					// A match on order number replaces the cached entry in its slot; with no match
					// the record is appended. For example, a cache [A, B] and new records [B2, C]
					// give [A, B2, C] before sorting.
					if (newOrderList.get(i).getOrderNumber().equals(orderInfoList.get(j).getOrderNumber())) {
						orderInfoList.set(j, newOrderList.get(i));
						include = true;
						break;
					}
				}
				if (!include) {
					orderInfoList.add(newOrderList.get(i));
				}
			}
			// Sorts by M_OrderInfo's own natural ordering.
			Collections.sort(orderInfoList);
		}
		return orderInfoList;
	}

	/**
	 * 接收订单查询数据返回
	 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// Ends the pull indicator first, so it stops on errors and on other reply types too.
			mLvCommodity.onRefreshComplete();
			if (repVO instanceof OrderQueryRepVo) {
				OrderQueryRepVo orderQueryRepVO = (OrderQueryRepVo) repVO;
				// Starts from the cache, so a reply without records still redraws the existing
				// orders, for example after a filter change.
				List<M_OrderInfo> orderInfoList = MemoryData.getInstance().getOrderInfoList();
				if (orderQueryRepVO.getResult().getRetcode() == 0) {
					if (orderQueryRepVO.getResultList() != null && orderQueryRepVO.getResultList().getRecords() != null && orderQueryRepVO.getResultList().getRecords().size() > 0) {
						List<M_OrderInfo> tempListData = orderQueryRepVO.getResultList().getRecords();
						orderInfoList = getMergeOrderInfoList(tempListData);
						// The update time and the merged list are saved only when records came
						// back.
						MemoryData.getInstance().setOrderLastUpdateTime(orderQueryRepVO.getResult().getUpdateTime());
						MemoryData.getInstance().setOrderInfoList(orderInfoList);
					}
					mDataList.clear();
					if (orderInfoList != null && orderInfoList.size() > 0) {
						// Row positions change on a rebuild, so any expanded row is collapsed.
						mAdapter.setUnFoldedPos(-1);
						for (int i = 0; i < orderInfoList.size(); i++) {
							HashMap<String, Object> map = new HashMap<>();
							M_OrderInfo info = orderInfoList.get(i);
							// With mBuySellType 1, only orders whose type is 1 are kept; with 0,
							// every order is kept.
							if (mBuySellType > 0 && mBuySellType != info.getType()) {
								continue;
							}
							map.put("commodityName", SpinnerUtil.getCommodityNameByID(info.getCommodityId()));
							map.put("commodityId", info.getCommodityId());
							map.put("price", info.getPrice());
							map.put("quantity", info.getQuantity());
							map.put("type", SpinnerUtil.getValueByID(SpinnerUtil.BS_STATELIST, info.getType()));
							// Category 1 gets the first label, and any other value gets the
							// second.
							if (info.getOrderCategory() == 1) {
								map.put("orderCategory", getActivity().getString(R.string.t_open_or_close1));
							} else {
								map.put("orderCategory", getActivity().getString(R.string.t_open_or_close2));
							}

							map.put("balance", info.getBalance());
							map.put("state", SpinnerUtil.getValueByID(SpinnerUtil.ORDER_STATELIST, info.getState()));
							// The order time must parse as yyyy-MM-dd HH:mm:ss; on a parse error
							// it is logged and the row gets no time entry.
							try {
								map.put("time", StrConvertTool.fmtOnlyTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.getTime())));
							} catch (ParseException e) {
								GnntLog.e(mTag, e.getMessage());
							}
							map.put("tradeId", info.getTradeId());
							map.put("orderNumber", info.getOrderNumber());
							map.put("withdrawOrderTime", info.getWithdrawOrderTime());
							mDataList.add(map);
						}
					}
					// The empty view follows the filtered rows, so a filter that matches nothing
					// shows it even when orders are cached.
					if (mDataList.size() == 0) {
						mLlEmpty.setVisibility(View.VISIBLE);
					} else {
						mLlEmpty.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					// On a nonzero return code the server message is shown in a confirm dialog,
					// and the rows are left as they were.
					DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title), orderQueryRepVO.getResult().getRetMessage(),
							getActivity().getString(R.string.t_confirm_dialog_positive_btn_name), "", null, null, -1).show();
				}
			}
		}
	};

	/**
	 * Binds one row map per item; at most one row shows its detail table at a time, tracked by
	 * unfoldedPos, which is -1 when none is open.
	 */
	private class CommodityListAdapter extends CommonAdapter<HashMap<String, Object>> {
		private int unfoldedPos = -1;

		public CommodityListAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data) {
			super(context, resourcesId, data);
		}

		@Override
		public void convert(ViewHolder holder, HashMap<String, Object> map, final int position) {
			holder.setText(R.id.tv_commodity_name, getFormatResult(map.get("commodityName"), Format.NONE));
			holder.setText(R.id.tv_commodity_id, getFormatResult(map.get("commodityId"), Format.NONE));
			TextView tvBuySell = (TextView) holder.getView(R.id.tv_type);
			// Shows only the first character of the buy/sell label.
			tvBuySell.setText(getFormatResult(map.get("type").toString().substring(0, 1), Format.NONE));
			// The badge is red when the label equals the t_buy string and blue for anything else.
			if (map.get("type").equals(getResources().getString(R.string.t_buy))) {
				tvBuySell.setBackgroundResource(R.drawable.t_circle_bg_red);
			} else {
				tvBuySell.setBackgroundResource(R.drawable.t_circle_bg_blue);
			}
			holder.setText(R.id.tv_price, getFormatResult(map.get("price"), Format.YUAN));
			holder.setText(R.id.tv_quantity, getFormatResult(map.get("quantity"), Format.DOUBLE0));
			holder.setText(R.id.tv_order_category, getFormatResult(map.get("orderCategory"), Format.NONE));
			holder.setText(R.id.tv_balance, getFormatResult(map.get("balance"), Format.DOUBLE0));
			holder.setText(R.id.tv_state, getFormatResult(map.get("state"), Format.NONE));
			holder.setText(R.id.tv_time, getFormatResult(map.get("time"), Format.NONE));
			holder.setText(R.id.tv_trade_id, getFormatResult(map.get("tradeId"), Format.NONE));
			holder.setText(R.id.tv_order_number, getFormatResult(map.get("orderNumber"), Format.NONE));
			holder.setText(R.id.tvWithdrawOrderTime, getFormatResult(map.get("withdrawOrderTime"), Format.NONE));
			// Row views are reused, so both branches set visibility explicitly.
			if (position == unfoldedPos) {
				holder.getView(R.id.tl_detail).setVisibility(View.VISIBLE);
				holder.getView(R.id.iv_unfold).setVisibility(View.GONE);
			} else {
				holder.getView(R.id.tl_detail).setVisibility(View.GONE);
				holder.getView(R.id.iv_unfold).setVisibility(View.VISIBLE);
			}
			holder.getConvertView().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the open row closes it; tapping another row opens that one and
					// closes the previous one.
					unfoldedPos = (unfoldedPos == position) ? -1 : position;
					mAdapter.notifyDataSetChanged();
				}
			});
		}

		/**
		 * Called by the reply handler to collapse all rows before a rebuild.
		 */
		public void setUnFoldedPos(int unfoldedPos) {
			this.unfoldedPos = unfoldedPos;
		}
	}

	/**
	 * Only a refresh-button press, a show, or a trade data change triggers a query; other kinds
	 * are ignored.
	 */
	@Override
	public void refresh(ERefreshDataType refreshDataType) {
		if (refreshDataType == ERefreshDataType.REFRESHBTN || refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
			orderQuery(0);
		}
	}

	/**
	 * Builds a new dropdown of mTypeArray under the filter bar each time it is opened.
	 */
	private void showPopupWindow() {
		View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.t_popupwindow_commodity_type, null);
		ListView lvType = (ListView) popupView.findViewById(R.id.lv_type);
		lvType.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position indexes mTypeArray directly, so position 0 means all orders.
				mBuySellType = position;
				mTvScreen.setText(mTypeArray[position]);
				// The new query's reply rebuilds the rows from the cache using the new filter.
				orderQuery(0);
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			}
		});
		CommodityTypeAdapter adapter = new CommodityTypeAdapter(getActivity(), mTypeArray);
		lvType.setAdapter(adapter);
		// The width is 90dp converted to pixels for the screen density, and the height wraps the
		// list.
		mPopupWindow = new PopupWindow(popupView, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics())), LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// A background drawable is set (transparent, value 0) because PopupWindow needs one to
		// respond to outside touches on older Android versions.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));// 设置背景色
		// The offset of -5 shifts the popup 5 pixels left of the filter bar's left edge.
		mPopupWindow.showAsDropDown(mLlScreen, -5, 0);
	}
}
