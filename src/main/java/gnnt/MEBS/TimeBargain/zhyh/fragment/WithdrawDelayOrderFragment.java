/*
 * Lists the user's withdrawable delay-order declarations in a pull-to-refresh list and lets them
 * withdraw one. A query goes out as a CommunicateTask queued on MemoryData and carries the stored
 * last update time. Its reply reaches the listener, which merges any returned records into the
 * list MemoryData holds, keeps only states 1 and 2, and rebuilds the adapter's rows. Each row's
 * withdraw button asks for confirmation and sends a withdraw request. A successful reply shows a
 * dialog and, a second later, signals a trade-data change, a type that refresh answers with a new
 * query.
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.TimeBargain.zhyh.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyh.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.DelayOrderQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.DelayOrderWDReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DelayOrderQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DelayOrderQueryRepVO.DelayOrderQueryInfo;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DelayOrderWDRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class WithdrawDelayOrderFragment extends BaseFragment {

	public static final String TAG = "WithdrawDelayOrderFragment";
	private PullToRefreshListView mLvCommodity;
	private DetailInfoAdapter mAdapter;
	/**
	 * One map per displayed row. The adapter is built on this same list instance, so it is cleared
	 * and refilled in place rather than replaced.
	 */
	private List<HashMap<String, Object>> mDataList = new ArrayList<HashMap<String, Object>>();
	private LinearLayout mLlEmpty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.t_fragment_withdraw_order, container, false);
		// Registered before the view is returned, so every query or withdraw reply for this
		// fragment is handled by the listener below.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
		mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
		mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull sends dialog type 2, while initData and refresh send 0. The pull
				// indicator keeps spinning until a query reply calls onRefreshComplete.
				updateData(2);
			}
		});

		// The adapter needs the list view found above and is attached before super.onViewCreated
		// runs.
		mAdapter = new DetailInfoAdapter(getActivity(), R.layout.t_item_withdraw_delay_order, mDataList);
		mLvCommodity.setAdapter(mAdapter);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initData() {
		super.initData();
		updateData(0);

	}

	/**
	 * Sends the last update time stored in MemoryData. The records in the reply are merged into
	 * the held list rather than replacing it, so a reply with no records leaves the current orders
	 * shown.
	 */
	private void updateData(int dialogType) {
		DelayOrderQueryReqVO queryReqVO = new DelayOrderQueryReqVO();
		queryReqVO.setUserId(MemoryData.getInstance().getUserID());
		queryReqVO.setSessionId(MemoryData.getInstance().getSessionID());
		queryReqVO.setUpdateTime(MemoryData.getInstance().getDelayOrderLastUpdateTime());
		CommunicateTask task = new CommunicateTask(this, queryReqVO, false);
		task.setDialogType(dialogType);
		MemoryData.getInstance().addTask(task);
	}

	@Override
	public void refresh(ERefreshDataType refreshDataType) {
		// Any other refresh type is ignored and leaves the list as it is.
		if (refreshDataType == ERefreshDataType.REFRESHBTN || refreshDataType == ERefreshDataType.SHOW
				|| refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
			// 更新列表数据
			updateData(0);
		}
	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// Reply to a withdraw sent from a row's cancel button.
			if (repVO instanceof DelayOrderWDRepVO) {//延期申撤
				DelayOrderWDRepVO cancelRepVO = (DelayOrderWDRepVO) repVO;
				if (cancelRepVO.getResult().getRetcode() == 0) {
					DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title), getActivity().getString(R.string.t_delay_order_cancel_success), getActivity().getString(R.string.t_ok), "", null, null, -1).show();
					// The trade-data change is signalled 1000 ms after the success dialog, and
					// refresh turns that change into a new query.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// 通知交易数据已变化
							MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
						}
					}, 1000);
				} else {
					DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title), cancelRepVO.getResult().getRetMessage(), getActivity().getString(R.string.t_ok), "", null, null, -1).show();
				}
			}else if (repVO instanceof DelayOrderQueryRepVO) {//延期申报查询
				// Stops the pull indicator for every query reply, failed ones included.
				mLvCommodity.onRefreshComplete();
				DelayOrderQueryRepVO orderQueryRepVO = (DelayOrderQueryRepVO) repVO;
				// Starts from the held list, so an empty or missing record set still redisplays
				// what was already stored.
				List<DelayOrderQueryInfo> orderInfoList = MemoryData.getInstance().getDelayOrderQueryInfoList();
				if (orderQueryRepVO.getResult().getRetcode() == 0) {
					if(orderQueryRepVO.getResultList()!=null&&orderQueryRepVO.getResultList().getRecords()!=null&&orderQueryRepVO.getResultList().getRecords().size()>0){
						// 合并列表
						List<DelayOrderQueryInfo> tempListData = orderQueryRepVO.getResultList().getRecords();
						orderInfoList = getMergeOrderInfoList(tempListData);
						// The update time and merged list are saved only when records came back.
						// An empty reply therefore keeps the previous update time for the next
						// query.
						MemoryData.getInstance().setDelayOrderLastUpdateTime(orderQueryRepVO.getResult().getUpdateTime());
						MemoryData.getInstance().setDelayOrderQueryInfoList(orderInfoList);
					}
					// Rows are rebuilt from the full merged list each time. Orders whose state is
					// neither 1 nor 2 stay in MemoryData but are not shown.
					mDataList.clear();
					if(orderInfoList != null && orderInfoList.size()>0){
						for (int i = 0; i < orderInfoList.size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							DelayOrderQueryInfo info = orderInfoList.get(i);
							// 只显示状态为1、2的可撤委托
							if (info.getState() == 1 || info.getState() == 2) {
								map.put("commodityName", SpinnerUtil.getCommodityNameByID(info.getCommodityId()));
								map.put("commodityId", info.getCommodityId());
								map.put("BSFlag", SpinnerUtil.getValueByID(SpinnerUtil.BS_STATELIST, info.getBSFlag()));
								map.put("quantity", info.getQuantity());
								map.put("balance", info.getBalance());
								map.put("state", SpinnerUtil.getValueByID(SpinnerUtil.ORDER_STATELIST, info.getState()));
								map.put("orderTime", info.getOrderTime());
								map.put("orderType", SpinnerUtil.getValueByID(SpinnerUtil.DELAYORDER_TYPE, info.getOrderType()));
								map.put("traderId", info.getTraderId());
								map.put("orderNumber", info.getOrderNumber());
								mDataList.add(map);
							}
						}
					}
					//空白界面
					if (mDataList.size() == 0) {
						// Shows the empty view when no order passes the state filter, even if the
						// held list is not empty.
						mLlEmpty.setVisibility(View.VISIBLE);
					} else {
						mLlEmpty.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					// 返回非0表示交易端服务异常，提示交易端返回的结果
					DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title), orderQueryRepVO.getResult().getRetMessage(), getActivity().getString(R.string.t_ok), "", null, null, -1).show();
				}
			}
		}
	};

	/**
	 * 同步方法,做数据的合并
	 * 
	 */
	public synchronized static List<DelayOrderQueryInfo> getMergeOrderInfoList(List<DelayOrderQueryInfo> newDelayOrderList) {
		// Works on the list held by MemoryData, or on a new list when none is held yet. Callers
		// store the result back with setDelayOrderQueryInfoList.
		List<DelayOrderQueryInfo> orderInfoList = MemoryData.getInstance().getDelayOrderQueryInfoList();
		if (orderInfoList == null) {
			orderInfoList = new ArrayList<DelayOrderQueryInfo>();
		}
		if (newDelayOrderList != null && newDelayOrderList.size() > 0) {
			// 按委托单号替换已有记录，否则追加
			int orderListSize = orderInfoList.size();
			for (int i = 0; i < newDelayOrderList.size(); i++) {
				boolean include = false;
				for (int j = 0; j < orderListSize; j++) {
					if (newDelayOrderList.get(i).getOrderNumber().equals(orderInfoList.get(j).getOrderNumber())) {
						orderInfoList.set(j, newDelayOrderList.get(i));
						include = true;
						break;
					}
				}
				if (!include) {
					orderInfoList.add(newDelayOrderList.get(i));
				}
			}
			// Sorting uses DelayOrderQueryInfo's own ordering and runs only when there were new
			// records to merge.
			Collections.sort(orderInfoList);
		}
		return orderInfoList;
	}

	/**
	 * Binds each row map built in the listener to the item layout and wires that row's withdraw
	 * button.
	 */
	private class DetailInfoAdapter extends CommonAdapter<HashMap<String, Object>> {

		public DetailInfoAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data) {
			super(context, resourcesId, data);
		}

		@Override
		public void convert(ViewHolder holder, HashMap<String, Object> map, final int position) {
			holder.setText(R.id.tv_commodity_name, getFormatResult(map.get("commodityName").toString(), Format.NONE));
			holder.setText(R.id.tv_commodity_id, getFormatResult(map.get("commodityId").toString(), Format.NONE));
			TextView tvBuySell = (TextView) holder.getView(R.id.tv_bs_flag);
			// Only the first character of the buy/sell label is shown in the circle.
			tvBuySell.setText(getFormatResult(map.get("BSFlag").toString().substring(0, 1), Format.NONE));
			// The full label is compared with the buy string. Any other value gets the sell
			// colour.
			if (map.get("BSFlag").equals(getResources().getString(R.string.t_buy))) {// 买入
				tvBuySell.setBackgroundResource(R.drawable.t_circle_bg_red);
			} else {// 卖出
				tvBuySell.setBackgroundResource(R.drawable.t_circle_bg_blue);
			}
			// Quantity and balance both use the DOUBLE0 format, while every other field is shown
			// as-is.
			holder.setText(R.id.tv_quantity, getFormatResult(map.get("quantity").toString(), Format.DOUBLE0));
			holder.setText(R.id.tv_balance, getFormatResult(map.get("balance").toString(), Format.DOUBLE0));
			holder.setText(R.id.tv_state, getFormatResult(map.get("state").toString(), Format.NONE));
			holder.setText(R.id.tv_order_time, getFormatResult(map.get("orderTime").toString(), Format.NONE));
			holder.setText(R.id.tv_order_type, getFormatResult(map.get("orderType").toString(), Format.NONE));
			holder.setText(R.id.tv_trade_id, getFormatResult(map.get("traderId").toString(), Format.NONE));
			holder.setText(R.id.tv_order_number, getFormatResult(map.get("orderNumber").toString(), Format.NONE));
			final int mPosition = position;
			// Captured when the row is bound, so the click sends the order number of the row that
			// was tapped.
			final String strOrderNumber = map.get("orderNumber").toString() ;
			holder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 确认后提交撤单请求
					DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title), getActivity().getString(R.string.t_delay_order_cancel_confirm), getActivity().getString(R.string.t_ok), getActivity().getString(R.string.t_cancel), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Built only after the user confirms. Choosing cancel sends nothing.
							DelayOrderWDReqVO cancelReqVO = new DelayOrderWDReqVO();
							cancelReqVO.setUserId(MemoryData.getInstance().getUserID());
							cancelReqVO.setSessionId(MemoryData.getInstance().getSessionID());
							GnntLog.e(mTag, "position" + mPosition);
							cancelReqVO.setOrderNumber(strOrderNumber);
							// Its reply comes back to onReceiveRepVO as a DelayOrderWDRepVO and
							// takes the withdraw branch.
							CommunicateTask task = new CommunicateTask(WithdrawDelayOrderFragment.this, cancelReqVO, false);
							MemoryData.getInstance().addTask(task);
						}
					}, null, -1).show();

				}
			});
		}
	}

}
