/*
 * Shows the user's trade records in a pull-to-refresh list, requesting them page by page through
 * CommunicateTask and keeping the merged records in MemoryData's trade info list. Pulling down
 * asks for 20 records around the first cached trade number. Pulling up asks for -20 records around
 * the last cached trade number. Each response goes to onReceiveRepVOListener, which trims
 * overlapping records, puts the page in front of or behind the cache according to the query flag,
 * then rebuilds mDataList under the buy/sell filter chosen in the popup. The adapter lets one row
 * at a time expand to show its details.
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.adapter.CommodityTypeAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.TimeBargain.zhyh.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyh.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.QueryTradeReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.QueryTradeRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @描述	成交查询
 *
 */
public class TradeQueryFragment extends BaseFragment {
	public static final String TAG = "TradeQueryFragment";
	private PullToRefreshListView mLvCommodity;
	private TextView mTvScreen, mTvTitle;
	private LinearLayout mLlScreen, mLlEmpty;
	private ImageButton mImgBtnBack;
	
	/**
	 * Popup labels, indexed by the same position that is stored in mBuySellType.
	 */
	private String[] mTypeArray;
	/**
	 * Backing list handed to the adapter; it is cleared and refilled from the cache on every
	 * successful response.
	 */
	private List<HashMap<String, Object>> mDataList = new ArrayList<HashMap<String, Object>>();
	private CommodityListAdapter mAdapter;
	
	/**
	 * Popup position used as a filter: 0 keeps every record, and any other value keeps only
	 * records whose type equals it.
	 */
	private int mBuySellType = 0;
	private PopupWindow mPopupWindow;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.t_fragment_trade_query, container, false);
		// Registers the response handler so that finished CommunicateTask requests deliver their
		// RepVO to this fragment.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		mTvTitle = (TextView)view.findViewById(R.id.tv_title);
		mImgBtnBack = (ImageButton)view.findViewById(R.id.imgBtn_Back);
		mLlEmpty = (LinearLayout)view.findViewById(R.id.ll_empty);
		mLvCommodity = (PullToRefreshListView)view.findViewById(R.id.lv_commodity);
		mLlScreen = (LinearLayout)view.findViewById(R.id.ll_screen);
		mTvScreen = (TextView)view.findViewById(R.id.tv_screen);

		mTvTitle.setText(getActivity().getResources().getString(R.string.t_title_query_trade));	
		// BOTH enables pull-down and pull-up, which map to onRefreshOrMore(true) and
		// onRefreshOrMore(false).
		mLvCommodity.setMode(PullToRefreshBase.Mode.BOTH);
		
		mImgBtnBack.setVisibility(View.VISIBLE);
		mLlScreen.setVisibility(View.VISIBLE);
		
		mImgBtnBack.setOnClickListener(onClickListener);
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
		mAdapter = new CommodityListAdapter(getActivity(), R.layout.t_item_trade_query, mDataList);
		mLvCommodity.setAdapter(mAdapter);
		
		mTypeArray = getResources().getStringArray(R.array.t_buy_sell_type);
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ll_screen) {
				showPopupWindow();
			} else if (id == R.id.imgBtn_Back) {
				// The back stack is popped only if it has an entry.
				if(getFragmentManager().getBackStackEntryCount()>0)
					getFragmentManager().popBackStack();
			}
		}
	};
	
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// Runs first on every response, including failures and other VO types, so the pull
			// indicator always stops.
			mLvCommodity.onRefreshComplete();
			if (repVO instanceof QueryTradeRepVO) {
				QueryTradeRepVO tradeQueryRepVO = (QueryTradeRepVO) repVO;
				// This is the cached list of earlier pages; the new page is merged into it.
				List<QueryTradeRepVO.QueryTradeInfo> tradeInfoList = MemoryData.getInstance().getTradeInfoList();
				if(tradeQueryRepVO.getResult() != null && tradeQueryRepVO.getResult().getRetcode() == 0){
					List<QueryTradeRepVO.QueryTradeInfo> tempListData = tradeQueryRepVO.getResultList().getRecords();
					if (tempListData != null && tempListData.size() > 0) {

						if (tradeInfoList != null && tradeInfoList.size() > 0) {
							if (tradeQueryRepVO.getResult().getQueryFlag() > 0) {
								// For a positive query flag the page goes in front of the cache,
								// so trailing records whose compareTo against the cached first
								// record is 0 or more are removed. For example, if the last two
								// records of the page reach the cached head, both are dropped and
								// logged by trade number.
								while (tempListData.size() > 0
										&& tempListData.get(tempListData.size() - 1).compareTo(tradeInfoList.get(0)) >= 0) {
									GnntLog.w(mTag,"重复成交号＝"+ tempListData.get(tempListData.size() - 1).getTradeNumber());
									tempListData.remove(tempListData.size() - 1);
								}
							} else {
								// Otherwise the page goes behind the cache, so leading records
								// whose compareTo against the cached last record is 0 or less are
								// removed from the front.
								while (tempListData.size() > 0
										&& tempListData.get(0).compareTo(
												tradeInfoList.get(tradeInfoList.size() - 1)) <= 0) {
									GnntLog.w(mTag,"重复成交号＝"+ tempListData.get(0).getTradeNumber());
									tempListData.remove(0);
								}
							}
						}
						if (tradeQueryRepVO.getResult().getQueryFlag() > 0) {
							// A new list is built so the page comes before the old records. The
							// local reference is then switched and saved back below.
							List<QueryTradeRepVO.QueryTradeInfo> tempTradeInfoList = new ArrayList<QueryTradeRepVO.QueryTradeInfo>();
							tempTradeInfoList.addAll(tempListData);
							tempTradeInfoList.addAll(tradeInfoList);

							tradeInfoList = tempTradeInfoList;
						} else {
							// When appending, the cached list object itself is extended before it
							// is stored again.
							tradeInfoList.addAll(tempListData);
						}
						MemoryData.getInstance().setTradeInfoList(tradeInfoList);
					}

					// The rows are rebuilt from the whole cache, not only the new page, so any
					// change of filter takes effect at once.
					mDataList.clear();
					
					if (tradeInfoList.size() > 0) {
						// Row positions change after a rebuild, so any expanded row is collapsed.
						mAdapter.setUnFoldedPos(-1);
						for (int i = 0; i < tradeInfoList.size(); i++){
							HashMap<String, Object> map = new HashMap<String, Object>();

							QueryTradeRepVO.QueryTradeInfo tradeInfo = tradeInfoList.get(i);
							
							// With the filter at 0, nothing is skipped. With the filter at 1, only
							// type 1 (buy) records pass.
							if(mBuySellType >0 && mBuySellType != tradeInfo.getType()){
								continue;
							}
							
							map.put("commodityName", SpinnerUtil.getCommodityNameByID(tradeInfo.getCommodityId()));
							map.put("commodityId", tradeInfo.getCommodityId());
							map.put("price", tradeInfo.getPrice());
							map.put("quantity", tradeInfo.getQuantity());
							int type = tradeInfo.getType();
							// Only type 1 is labelled buy; every other type gets the sell label.
							if(type == 1){//买入
								map.put("getBuySell", getActivity().getString(R.string.t_buy));
							}else{//卖出
								map.put("getBuySell", getActivity().getString(R.string.t_sell));
							}
							
							if (tradeInfo.getOrderType() == 1){
								map.put("orderType", getActivity().getString(R.string.t_open_or_close1));//开仓
							} else {
								map.put("orderType", getActivity().getString(R.string.t_open_or_close2));//平仓
							}

							map.put("closeUpDown", tradeInfo.getCloseUpDown());
							map.put("trasferPrice", tradeInfo.getTrasferPrice());
							map.put("traderPoundage", tradeInfo.getTraderPoundage());
							try {
								// The server time is parsed as "yyyy-MM-dd HH:mm:ss" and only its
								// time part is kept. If parsing fails, the error is logged and the
								// row has no "time" key.
								map.put("time",	StrConvertTool.fmtOnlyTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tradeInfo.getTime())));
							} catch (ParseException e) {
								GnntLog.e(mTag, e.getMessage());
							}
							map.put("tradePersonId", tradeInfo.getTradePersonId());
							map.put("tradeNumber", tradeInfo.getTradeNumber());
							map.put("orderNumber", tradeInfo.getOrderNumber());
							
							mDataList.add(map);
						}
					} 
					
					// The empty view depends on the filtered rows, so a filter that matches
					// nothing shows it even when the cache is not empty.
					if(mDataList.size() == 0){
						mLlEmpty.setVisibility(View.VISIBLE);
					} else {
						mLlEmpty.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					//查询失败时提示返回信息
					DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title),
							((QueryTradeRepVO) repVO).getResult().getRetMessage(),
							getActivity().getString(R.string.t_confirm_dialog_positive_btn_name), "", null, null, -1).show();
				}
			}
		}
		
	};

	@Override
	public void initData() {
		super.initData();
		// Always requests 20 records keyed on the first cached trade number, or "0" when the cache
		// is empty. The filter popup and refresh() both call this.
		QueryTradeReqVO queryReqVO = new QueryTradeReqVO();
		queryReqVO.setUserId(MemoryData.getInstance().getUserID());
		queryReqVO.setSessionId(MemoryData.getInstance().getSessionID());
		queryReqVO.setLastTradeId(getLastTradeID());
		queryReqVO.setRecordAmount(20);
		CommunicateTask task = new CommunicateTask(this, queryReqVO, false);
		MemoryData.getInstance().addTask(task);
	}

	/**
	 * Returns the trade number of the first cached record, or "0" if nothing is cached.
	 */
	public String getLastTradeID() {
		List<QueryTradeRepVO.QueryTradeInfo> tradeInfoList = MemoryData.getInstance().getTradeInfoList();
		
		if (tradeInfoList != null && tradeInfoList.size() > 0) {
			return tradeInfoList.get(0).getTradeNumber();
		} else {
			return "0";
		}
	}

	/**
	 * isTop true keeps 20 and the first cached trade number. False negates the count to -20 and,
	 * if the cache has records, uses the last cached trade number instead.
	 */
	private boolean onRefreshOrMore(boolean isTop) {
		String lastTradeId = getLastTradeID();
		int recorder = 20;

		QueryTradeReqVO tradeQueryReqVO = null;
		if (!isTop) {
			// 负数表示向后加载更多
			recorder = 0 - recorder;

			List<QueryTradeRepVO.QueryTradeInfo> tradeInfoList = MemoryData.getInstance().getTradeInfoList();

			if (tradeInfoList != null && tradeInfoList.size() > 0) {
				lastTradeId = tradeInfoList.get(tradeInfoList.size() - 1).getTradeNumber();
			}
		}

		tradeQueryReqVO = new QueryTradeReqVO();
		tradeQueryReqVO.setUserId(MemoryData.getInstance().getUserID());
		tradeQueryReqVO.setSessionId(MemoryData.getInstance().getSessionID());
		tradeQueryReqVO.setLastTradeId(lastTradeId);
		tradeQueryReqVO.setRecordAmount(recorder);
		
		CommunicateTask task = new CommunicateTask(this, tradeQueryReqVO, false);
		// Unlike initData, these requests set dialog type 2.
		task.setDialogType(2);
		MemoryData.getInstance().addTask(task);
		return false;
	}
	
	@Override
	public void refresh(ERefreshDataType refreshDataType) {
		//点击刷新、显示本页面或成交数据变化时刷新
		if(refreshDataType == ERefreshDataType.REFRESHBTN
				|| refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE){
			// Only a refresh-button press, showing the page, or a change in trade data leads to a
			// new request; other refresh types are ignored.
			initData();
		}
	}
	
	// 显示PopupWindow
	private void showPopupWindow() {
		// The popup's view and adapter are built anew on every tap of the screen bar.
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.t_popupwindow_commodity_type, null);
		final ListView lvType = (ListView)contentView.findViewById(R.id.lv_type);
		
		lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position becomes the filter and the bar's label. A new request is
				// then sent, and its response rebuilds the rows.
				mBuySellType = position;
				mTvScreen.setText(mTypeArray[position]);
				
				initData();
				// 如果窗口存在，则关闭
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			}
		});
		
		CommodityTypeAdapter adapter = new CommodityTypeAdapter(getActivity(), mTypeArray);
		lvType.setAdapter(adapter);
		
		// The width is 90 dp converted to pixels; at a density of 2.0 this gives 180 px. The
		// height wraps the list.
		mPopupWindow = new PopupWindow(contentView, Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics())), ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// A background drawable is set together with the outside-touchable and focusable flags, so
		// touches outside the popup can dismiss it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.showAsDropDown(mLlScreen,-5,0);
	}

	private class CommodityListAdapter extends CommonAdapter<HashMap<String, Object>> {
		/**
		 * Position of the one expanded row; -1 means none.
		 */
		private int unfoldedPos = -1;//展开行
		
		public CommodityListAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data) {
			super(context, resourcesId, data);
		}

		@Override
		public void convert(ViewHolder holder, HashMap<String, Object> map, final int position) {
			holder.setText(R.id.tv_commodity_name, getFormatResult(map.get("commodityName"), Format.NONE));
			
			holder.setText(R.id.tv_commodity_id, getFormatResult(map.get("commodityId"), Format.NONE));
			
			TextView tvType = (TextView) holder.getView(R.id.tv_type);
			// The circle shows only the first character of the buy/sell label. Red marks buy and
			// blue marks everything else.
			tvType.setText(getFormatResult(map.get("getBuySell").toString().substring(0,1), Format.NONE));
			if (map.get("getBuySell").equals(getResources().getString(R.string.t_buy))) {
				tvType.setBackgroundResource(R.drawable.t_circle_bg_red);
			} else {
				tvType.setBackgroundResource(R.drawable.t_circle_bg_blue);
			}
			
			holder.setText(R.id.tv_price,getFormatResult(map.get("price"), Format.YUAN));
			holder.setText(R.id.tv_quantity, getFormatResult(map.get("quantity"), Format.DOUBLE0));
			String strOrderType = map.get("orderType").toString();
			holder.setText(R.id.tv_order_type, getFormatResult(strOrderType, Format.NONE));
			
			holder.setText(R.id.tvCloseUpDown, getFormatResult(map.get("closeUpDown"), Format.YUAN))
			.setTextColor(R.id.tvCloseUpDown, getTextColor(map.get("closeUpDown")));
			holder.setText(R.id.tvTrasferPrice, getFormatResult(map.get("trasferPrice"), Format.YUAN));
			holder.setText(R.id.tvTraderPoundage, getFormatResult(map.get("traderPoundage"), Format.YUAN));
			holder.setText(R.id.tv_time, getFormatResult(map.get("time"), Format.NONE));
			holder.setText(R.id.tvTradePersonId, getFormatResult(map.get("tradePersonId"), Format.NONE));
			holder.setText(R.id.tvTradeNumber, getFormatResult(map.get("tradeNumber"), Format.NONE));
			holder.setText(R.id.tv_order_number, getFormatResult(map.get("orderNumber"), Format.NONE));
			
			// The expanded row shows the detail table and hides the unfold icon; every other row
			// does the opposite.
			if(position == unfoldedPos){
				holder.getView(R.id.tl_detail).setVisibility(View.VISIBLE);
				holder.getView(R.id.iv_unfold).setVisibility(View.GONE);
			} else {
				holder.getView(R.id.tl_detail).setVisibility(View.GONE);
				holder.getView(R.id.iv_unfold).setVisibility(View.VISIBLE);
			}
			holder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the open row collapses it. Tapping another row expands that one and
					// collapses the previous one, so at most one is open.
					unfoldedPos = unfoldedPos == position ? -1 : position;
					mAdapter.notifyDataSetChanged();
				}
			});
		}
		
		public void setUnFoldedPos(int unfoldedPos) {
			this.unfoldedPos = unfoldedPos;
		}
	}
	
	/**
	 * Empty text gives black. Otherwise the value is parsed as a double: "12.5" gives red, "-3"
	 * gives green, and "0" gives black.
	 */
	private int getTextColor(Object data) {
		int newColor = R.color.t_black;
		if (TextUtils.isEmpty(data.toString())) {
			return getResources().getColor(newColor);
		}
		if (Double.parseDouble(data.toString()) > 0) {
			return getResources().getColor(R.color.t_red);
		} else if (Double.parseDouble(data.toString()) < 0) {
			return getResources().getColor(R.color.t_green);
		}
		return getResources().getColor(newColor);
	}
}
