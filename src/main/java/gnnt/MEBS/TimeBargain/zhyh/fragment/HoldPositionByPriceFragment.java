/*
 * Loads the user's holdings grouped by price and shows them in a pull-to-refresh list, optionally
 * limited to one commodity code. Each load builds a request from the current code and the user and
 * session IDs and queues it as a CommunicateTask. The reply arrives in onReceiveRepVOListener,
 * which rebuilds mDataList in place and notifies the adapter. The search button opens
 * SearchCommodityActivity, and its result sets or clears the code and reloads. Each row can open
 * the quotation screen through the framework interface.
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.activity.SearchCommodityActivity;
import gnnt.MEBS.TimeBargain.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.TimeBargain.zhyh.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyh.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.HoldPositionByPriceReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.HoldPositionByPriceRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.HoldPositionByPriceRepVO.HoldPositionByPriceInfo;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 按价格持仓Fragment
 */
public class HoldPositionByPriceFragment extends BaseFragment
{
	public static final String TAG = "HoldPositionByPriceFragment";
	
	/**
	 * Request code passed when the search screen is started and checked again in onActivityResult.
	 */
	private static final int REQUEST = 1;
	
	/**
	 * The adapter holds this same list instance, so replies clear and refill it rather than
	 * assigning a new list.
	 */
	private List<HashMap<String, Object>> mDataList = new ArrayList<HashMap<String, Object>>();
	private PullToRefreshListView mLvCommodity;
	private CommodityListAdapter mAdapter;// 适配器
	private LinearLayout mLlEmpty;// 无数据显示
	
	/**
	 * Sent unchanged with every request; it stays empty until a search returns a code, and a
	 * cancelled search resets it to empty.
	 */
	private String mCommodityCode = "";// 品种代码
	
	private TextView mTvTitle;
	private ImageButton mImgBtnBack, mImgBtnSearch;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.t_fragment_hold_position_by_price, container, false);
		// Registered here so that replies to tasks created with this fragment reach the listener
		// below.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		mTvTitle = view.findViewById(R.id.tv_title);
		mImgBtnBack = view.findViewById(R.id.imgBtn_Back);
		mImgBtnSearch = view.findViewById(R.id.imgBtn_search);
		mLlEmpty = view.findViewById(R.id.ll_empty);
		mLvCommodity = view.findViewById(R.id.lv_commodity);
		
		mTvTitle.setText(getActivity().getResources().getString(R.string.t_title_hold_position_by_price));
		
		mImgBtnBack.setVisibility(View.VISIBLE);
		mImgBtnSearch.setVisibility(View.VISIBLE);
		mImgBtnBack.setOnClickListener(btnOnClickListener);
		mImgBtnSearch.setOnClickListener(btnOnClickListener);
		
		mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Pull-down uses wait style 2 while every other reload uses 0; the listener's
				// onRefreshComplete ends the pull animation.
				holdingDetailThread(2);
			}
		});
		mAdapter = new CommodityListAdapter(getActivity(), R.layout.t_item_hold_position_by_price, mDataList);
		mLvCommodity.setAdapter(mAdapter);
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void initData()
	{
		super.initData();
		// First load, using whatever commodity code is currently set.
		holdingDetailThread(0);
	}
	
	/**
	 * 持仓查询
	 * 
	 * @param dialogType
	 *            请求时等待框
	 */
	protected void holdingDetailThread(int dialogType)
	{
		HoldPositionByPriceReqVO detailReqVO = new HoldPositionByPriceReqVO();
		detailReqVO.setCommodityId(mCommodityCode);
		detailReqVO.setUserId(MemoryData.getInstance().getUserID());
		detailReqVO.setSessionId(MemoryData.getInstance().getSessionID());
		// The fragment is handed to the task so its response can come back to the registered
		// listener; the task is queued rather than run here.
		CommunicateTask task = new CommunicateTask(this, detailReqVO);
		task.setDialogType(dialogType);
		MemoryData.getInstance().addTask(task);
	}
	
	@Override
	public void refresh(gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType refreshDataType)
	{
		// Any other refresh type is ignored, so it triggers no request.
		if(refreshDataType == ERefreshDataType.REFRESHBTN || refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE)
		{
			holdingDetailThread(0);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == REQUEST)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				String value = data.getStringExtra("COMMODITYID");
				// An empty code returns early, keeping the previous filter and skipping the
				// reload.
				if(TextUtils.isEmpty(value))
				{
					return;
				}
				mCommodityCode = value;
				holdingDetailThread(0);
			}
			else if(resultCode == Activity.RESULT_CANCELED)
			{
				// Cancelling the search clears the filter and reloads all commodities.
				mCommodityCode = "";
				holdingDetailThread(0);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private View.OnClickListener btnOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			if(id == R.id.imgBtn_search)
			{
				Intent intent = new Intent(getActivity(), SearchCommodityActivity.class);
				// Started from the host activity with REQUEST, and the result is matched in
				// onActivityResult.
				getActivity().startActivityForResult(intent, REQUEST);
			}
			else if(id == R.id.imgBtn_Back && getFragmentManager().getBackStackEntryCount() > 0)
			{
				// The back button does nothing when the back stack is empty.
				getFragmentManager().popBackStack();
			}
		}
	};
	
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener()
	{
		@Override
		public void onReceiveRepVO(RepVO repVO)
		{
			// Runs before the type check, so the pull animation stops for every reply, including
			// ones that are not for this screen.
			mLvCommodity.onRefreshComplete();
			
			if(repVO != null && repVO instanceof HoldPositionByPriceRepVO)
			{
				HoldPositionByPriceRepVO detailRepVO = (HoldPositionByPriceRepVO)repVO;
				// Cleared before the return code is checked, so a failed reply leaves the list
				// empty; that branch does not change the empty view.
				mDataList.clear();
				if(detailRepVO.getResult() != null && detailRepVO.getResult().getRetcode() == 0)
				{
					// The loop count comes from ttlrec, not from the list size, so the list must
					// hold at least ttlrec entries; for example, ttlrec 3 reads entries 0 to 2.
					int ttlrec = detailRepVO.getResult().getTtlrec();
					if(ttlrec > 0)
					{
						List<HoldPositionByPriceInfo> list = detailRepVO.getHoldPositionByPriceInfoList().getHoldPositionByPriceInfoList();
						// This uses the entries' own ordering. Collections.sort is stable, so when
						// mDataList is later re-sorted by commodityId, rows with the same id keep
						// this order.
						Collections.sort(list);
						for(int i = 0; i < ttlrec; i++)
						{
							HashMap<String, Object> map = new HashMap<String, Object>();
							HoldPositionByPriceInfo info = list.get(i);
							map.put("commodityName", SpinnerUtil.getCommodityNameByID(info.getCommodityId()));
							map.put("commodityId", info.getCommodityId());
							map.put("price", info.getPrice());
							map.put("quantity", info.getQuantity());
							// Stores display text from BS_STATELIST, not the raw flag; the adapter
							// compares this text with the t_buy string and shows its first
							// character.
							map.put("BSFlag", SpinnerUtil.getValueByID(SpinnerUtil.BS_STATELIST, info.getBSFlag()));
							map.put("margin", info.getMargin());
							map.put("holdDate", info.getHoldDate());
							map.put("goQty", info.getGoQty());
							map.put("remainDay", info.getRemainDay());
							map.put("deadDate", info.getDeadDate());
							mDataList.add(map);
						}
					}
					// An empty view appears both when ttlrec is 0 and when the reply has no rows.
					if(mDataList.size() == 0)
					{
						mLlEmpty.setVisibility(View.VISIBLE);
					}
					else
					{
						mLlEmpty.setVisibility(View.GONE);
						Collections.sort(mDataList, comparator);
					}
					mAdapter.notifyDataSetChanged();
				}
				else
				{
					if(detailRepVO.getResult() != null)
					{
						// Shows the server's message in a dialog with a single confirm button; a
						// reply with no result object gets only the adapter refresh.
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title), detailRepVO.getResult().getRetMessage(), getActivity().getString(R.string.t_confirm_dialog_positive_btn_name), "",
						        null, null, -1).show();
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	// 按品种代码升序排列
	private Comparator<HashMap<String, Object>> comparator = new Comparator<HashMap<String, Object>>()
	{
		@Override
		public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2)
		{
			// Compares ids as strings, so "A10" sorts before "A9". Every map must carry a
			// commodityId.
			return o1.get("commodityId").toString().compareTo(o2.get("commodityId").toString());
		}
	};
	
	/**
	 * 品种列表适配器（持仓）
	 * 
	 */
	private class CommodityListAdapter extends CommonAdapter<HashMap<String, Object>>
	{
		
		/**
		 * Binds each map in mDataList to one row view through convert.
		 */
		public CommodityListAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data)
		{
			super(context, resourcesId, data);
		}
		
		@Override
		public void convert(ViewHolder holder, final HashMap<String, Object> map, int position)
		{
			holder.setText(R.id.tv_commodity_name, getFormatResult(map.get("commodityName"), Format.NONE));
			holder.setText(R.id.tv_commodity_id, getFormatResult(map.get("commodityId"), Format.NONE));
			TextView tvBSFlag = (TextView)holder.getView(R.id.tv_bs_flag);
			// Only the first character of the buy/sell text is shown, so that text must be at
			// least one character long.
			tvBSFlag.setText(getFormatResult(map.get("BSFlag").toString().substring(0, 1), Format.NONE));
			// Buy rows get a red circle, and every other value gets blue.
			if(map.get("BSFlag").equals(HoldPositionByPriceFragment.this.getResources().getString(R.string.t_buy)))
			{
				tvBSFlag.setBackgroundResource(R.drawable.t_circle_bg_red);
			}
			else
			{
				tvBSFlag.setBackgroundResource(R.drawable.t_circle_bg_blue);
			}
			holder.setText(R.id.tv_price, getFormatResult(map.get("price"), Format.YUAN));
			// Quantities are shown with the DOUBLE0 format, and prices and margin with YUAN.
			holder.setText(R.id.tv_quantity, getFormatResult(map.get("quantity"), Format.DOUBLE0));
			holder.setText(R.id.tv_margin, getFormatResult(map.get("margin"), Format.YUAN));
			holder.setText(R.id.tv_hold_date, getFormatResult(map.get("holdDate"), Format.NONE));
			holder.setText(R.id.tv_go_qty, getFormatResult(map.get("goQty"), Format.DOUBLE0));
			holder.setText(R.id.tv_remain_day, getFormatResult(map.get("remainDay"), Format.NONE));
			holder.setText(R.id.tv_dead_date, getFormatResult(map.get("deadDate"), Format.NONE));
			
			// The row's quote button does nothing unless both the framework interface and its
			// quotation interface are present.
			holder.getView(R.id.tv_quotation).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
					if(frameworkInterface != null)
					{
						I_QuotationInterface quotationInterface = frameworkInterface.getQuotationInterfaceDao();
						if(quotationInterface != null)
						{
							CommodityVO commodityVO = new CommodityVO();
							// Uses the map captured for this row as final, so each button opens
							// the commodity of the row it was bound with.
							commodityVO.setCommodityId(map.get("commodityId").toString());
							commodityVO.setMarketId(MemoryData.getInstance().getMarketID());
							commodityVO.setTradeMode(4);
							quotationInterface.gotoCommodityQuote(HoldPositionByPriceFragment.this.mContext, commodityVO);
						}
					}
				}
			});
		}
	}
}
