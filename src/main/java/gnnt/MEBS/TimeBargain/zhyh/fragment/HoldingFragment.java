/*
 * Shows the user's open holdings in a pull-to-refresh list and lets them jump from a holding to a
 * buy or sell order or to its quote. A holding query is queued through CommunicateTask when data
 * is initialised, on certain refresh events and on pull-down. The reply arrives in onReceiveRepVO,
 * which turns each record into a key-value map, adds a computed profit ratio, sorts the maps by
 * commodity id and redraws. The adapter reads those same map keys in convert, so the two must stay
 * in step. Only one row's detail table is open at a time, tracked by unfoldedPos.
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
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
import gnnt.MEBS.TimeBargain.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.TimeBargain.zhyh.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.TimeBargain.zhyh.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.HoldingQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.HoldingQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @class：持仓
 */
public class HoldingFragment extends BaseFragment
{
	public static final String TAG = "HoldingFragment";
	private TextView mTvTitle;
	private ImageButton mImgBtnBack;
	private LinearLayout mLlEmpty;
	private LinearLayout mLlGuide;
	private PullToRefreshListView mLvCommodity;

	private CommodityListAdapter mAdapter;
	/**
	 * Given to the adapter as its data list, so the reply handler clears and refills this same
	 * instance in place and then only needs to call notifyDataSetChanged.
	 */
	private List<HashMap<String, Object>> mDataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Variety map read once in onCreateView; a breed id missing from it hides one transfer button
	 * in convert for trade modes 1 and 2.
	 */
	private Map<String, String> mBreedIDsMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Registering the listener here routes query replies to onReceiveRepVO below.
		View view = inflater.inflate(R.layout.t_fragment_holding, container, false);
		mBreedIDsMap = MemoryData.getInstance().getVarietyMap();
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return view;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState)
	{
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mImgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_Back);
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
		mLlGuide = (LinearLayout) view.findViewById(R.id.ll_guide1);
		mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);

		mTvTitle.setText(getActivity().getResources().getString(R.string.t_title_holding));
		mImgBtnBack.setVisibility(View.VISIBLE);
		mImgBtnBack.setOnClickListener(btnOnClickListener);

		// A pull-down ends at once, with no request, while MemoryData reports init as unfinished;
		// otherwise it queues a query with dialog type 2 and the reply handler ends the refresh
		// animation.
		mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				if (!MemoryData.getInstance().initIsFinish())
				{
					mLvCommodity.onRefreshComplete();
					return;
				}
				holdingThread(2);
			}
		});

		// The guide overlay appears while the preference flag is set; tapping it hides it and
		// clears the flag, so it is not shown on later visits.
		final SharedPreferenceUtils spUtils = new SharedPreferenceUtils(getActivity());
		if (spUtils.isHoldingGuide())
		{
			mLlGuide.setVisibility(View.VISIBLE);
		}

		mLlGuide.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mLlGuide.setVisibility(View.GONE);
				spUtils.setHoldingGuide(false);
			}
		});

		mAdapter = new CommodityListAdapter(getActivity(), R.layout.t_item_holding, mDataList);
		mLvCommodity.setAdapter(mAdapter);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initData()
	{
		super.initData();
		// The first load queues a query with dialog type 0, the same type used by refresh.
		holdingThread(0);
	}

	private View.OnClickListener btnOnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			if (id == R.id.imgBtn_Back)
			{
				// Pops only when the back stack has an entry, so the button does nothing if this
				// fragment is the root.
				if (getFragmentManager().getBackStackEntryCount() > 0)
				{
					getFragmentManager().popBackStack();
				}
			}
		}
	};

	/**
	 * Builds a holding query with an empty commodity id plus the user and session ids held in
	 * MemoryData, and queues it; the dialog type is passed through to the task unchanged.
	 */
	protected void holdingThread(int dialogType)
	{
		HoldingQueryReqVO queryReqVO = new HoldingQueryReqVO();
		queryReqVO.setCommodityId("");
		queryReqVO.setUserId(MemoryData.getInstance().getUserID());
		queryReqVO.setSessionId(MemoryData.getInstance().getSessionID());
		CommunicateTask task = new CommunicateTask(this, queryReqVO);
		task.setDialogType(dialogType);
		MemoryData.getInstance().addTask(task);
	}

	@Override
	public void refresh(ERefreshDataType refreshDataType)
	{
		// Only the refresh button, SHOW and trade-data-change events reload holdings; every other
		// refresh type is ignored.
		if (refreshDataType == ERefreshDataType.REFRESHBTN || refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE)
		{
			holdingThread(0);
		}
	}

	/**
	 * @class:持仓
	 */
	private class CommodityListAdapter extends CommonAdapter<HashMap<String, Object>>
	{
		/**
		 * Position of the expanded row, or -1 when none is expanded; holding a single index keeps
		 * at most one row open.
		 */
		private int unfoldedPos = -1;

		public CommodityListAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data)
		{
			super(context, resourcesId, data);
		}

		@Override
		public void convert(ViewHolder holder, HashMap<String, Object> map, final int position)
		{
			// Keys and formats must match the maps built in onReceiveRepVO; counts use DOUBLE0,
			// prices and margin YUAN.
			holder.setText(R.id.tv_commodity_name, getFormatResult(map.get("commodityName"), Format.NONE));
			holder.setText(R.id.tv_commodity_id, getFormatResult(map.get("commodityId"), Format.NONE));
			holder.setText(R.id.tv_buy_count, getFormatResult(map.get("buyCount"), Format.DOUBLE0));
			holder.setText(R.id.tv_buy_average_price, getFormatResult(map.get("buyAveragePrice"), Format.YUAN));
			holder.setText(R.id.tv_sell_count, getFormatResult(map.get("sellCount"), Format.DOUBLE0));
			holder.setText(R.id.tv_sell_average_price, getFormatResult(map.get("sellAveragePrice"), Format.YUAN));
			holder.setText(R.id.tv_margin, getFormatResult(map.get("margin"), Format.YUAN));
			// Profit and ratio are turned into strings once and used for both the formatted text
			// and the sign-based colour.
			String strPlaceProfitLoss = map.get("placeProfitLoss").toString();
			holder.setText(R.id.tv_place_profit_loss, getFormatResult(strPlaceProfitLoss, Format.DOUBLE2)).setTextColor(R.id.tv_place_profit_loss, getTextColor(strPlaceProfitLoss));
			String strProfitLossRatio = map.get("profitLossRatio").toString();
			holder.setText(R.id.tv_profit_loss_ratio, getFormatResult(strProfitLossRatio, Format.PERCENT)).setTextColor(R.id.tv_profit_loss_ratio, getTextColor(strProfitLossRatio));
			holder.setText(R.id.tv_settlement_buy_count, getFormatResult(map.get("settlementBuyCount"), Format.DOUBLE0));
			holder.setText(R.id.tv_settlement_sell_count, getFormatResult(map.get("settlementSellCount"), Format.DOUBLE0));
			holder.setText(R.id.tv_go_top_quantity, getFormatResult(map.get("goTopQuantity"), Format.DOUBLE0));
			holder.setText(R.id.tv_net_count, getFormatResult(map.get("netCount"), Format.DOUBLE0));
			holder.setText(R.id.tv_total_count, getFormatResult(map.get("totalCount"), Format.DOUBLE0));

			final String strCommodityId = map.get("commodityId").toString();
			// Stores the commodity and buy flag 1, checks the buy tab of the fragment tagged
			// MainFragment, then pops this fragment so that screen shows; the sell handler below
			// does the same with flag 2 and the sell tab.
			holder.getView(R.id.tv_buy_transfer).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					MemoryData.getInstance().setCommodityID(strCommodityId);
					// 买入
					MemoryData.getInstance().setOrderBSFlag(1);
					((RadioButton) ((MainFragment) getFragmentManager().findFragmentByTag("MainFragment")).mRgNav.findViewById(R.id.rdBtn_buy)).setChecked(true);
					getFragmentManager().popBackStack();
				}
			});
			holder.getView(R.id.tv_sell_transfer).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					MemoryData.getInstance().setCommodityID(strCommodityId);
					// 卖出
					MemoryData.getInstance().setOrderBSFlag(2);
					((RadioButton) ((MainFragment) getFragmentManager().findFragmentByTag("MainFragment")).mRgNav.findViewById(R.id.rdBtn_sell)).setChecked(true);
					getFragmentManager().popBackStack();
				}
			});

			// Opens the quote only when both the framework and quotation interfaces exist, passing
			// trade mode 4 and the market id from MemoryData; otherwise the tap does nothing.
			holder.getView(R.id.tv_quotation).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
					if (frameworkInterface != null)
					{
						I_QuotationInterface quotationInterface = frameworkInterface.getQuotationInterfaceDao();
						if (quotationInterface != null)
						{
							CommodityVO commodityVO = new CommodityVO();
							commodityVO.setCommodityId(strCommodityId);
							commodityVO.setMarketId(MemoryData.getInstance().getMarketID());
							commodityVO.setTradeMode(4);
							quotationInterface.gotoCommodityQuote(HoldingFragment.this.mContext, commodityVO);
						}
					}
				}
			});
			
			// Both buttons are reset to visible first because row views are reused, then hidden by
			// rule: an unknown commodity or trade mode 3 or 4 hides both; mode 1 hides sell and
			// mode 2 hides buy when the breed is absent from mBreedIDsMap.
			CommodityQueryRepVO.CommodityInfo info = MemoryData.getInstance().getCommodityMap().get(strCommodityId);
			holder.getView(R.id.tv_sell_transfer).setVisibility(View.VISIBLE);
			holder.getView(R.id.tv_buy_transfer).setVisibility(View.VISIBLE);
			if (info == null)
			{
				holder.getView(R.id.tv_sell_transfer).setVisibility(View.GONE);
				holder.getView(R.id.tv_buy_transfer).setVisibility(View.GONE);
			}
			else if (info.getTradeMode() == 1)
			{
				if (!mBreedIDsMap.containsKey(info.getBreedID()))
				{
					holder.getView(R.id.tv_sell_transfer).setVisibility(View.GONE);
				}
			}
			else if (info.getTradeMode() == 2)
			{
				if (!mBreedIDsMap.containsKey(info.getBreedID()))
				{
					holder.getView(R.id.tv_buy_transfer).setVisibility(View.GONE);
				}
			}
			else if (info.getTradeMode() == 3 || info.getTradeMode() == 4)
			{
				holder.getView(R.id.tv_sell_transfer).setVisibility(View.GONE);
				holder.getView(R.id.tv_buy_transfer).setVisibility(View.GONE);
			}

			// An expanded row shows its detail table and hides the unfold icon; every other row
			// does the reverse.
			if (position == unfoldedPos)
			{
				holder.getView(R.id.tl_detail).setVisibility(View.VISIBLE);
				holder.getView(R.id.iv_unfold).setVisibility(View.GONE);
			}
			else
			{
				holder.getView(R.id.tl_detail).setVisibility(View.GONE);
				holder.getView(R.id.iv_unfold).setVisibility(View.VISIBLE);
			}

			holder.getConvertView().setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Tapping the open row closes it and tapping any other row moves the expansion
					// there; with unfoldedPos 2, tapping row 2 gives -1 and tapping row 5 gives 5.
					unfoldedPos = unfoldedPos == position ? -1 : position;
					notifyDataSetChanged();
				}
			});
		}

		public void setUnFoldedPos(int unfoldedPos)
		{
			this.unfoldedPos = unfoldedPos;
		}

		/**
		 * Returns red for a positive number, green for a negative one, and black for an empty
		 * string or zero; for example "-3.5" gives green.
		 */
		private int getTextColor(Object value)
		{
			if (!TextUtils.isEmpty(value.toString()))
			{
				if (Double.parseDouble(value.toString()) > 0)
				{
					return getResources().getColor(R.color.t_text_color_red);
				}
				else if (Double.parseDouble(value.toString()) < 0)
				{
					return getResources().getColor(R.color.t_text_color_green);
				}
			}

			return getResources().getColor(R.color.t_black);
		}
	}

	/**
	 * Always ends the pull-to-refresh animation first, then ignores any reply that is not a
	 * holding query.
	 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener()
	{
		@Override
		public void onReceiveRepVO(RepVO repVO)
		{
			mLvCommodity.onRefreshComplete();
			// 处理服务器返回的数据
			if (repVO != null && repVO instanceof HoldingQueryRepVO)
			{
				HoldingQueryRepVO queryRepVO = (HoldingQueryRepVO) repVO;
				// Clearing before checking the return code means a failed reply leaves the list
				// empty.
				mDataList.clear();
				if (queryRepVO.getResult() != null && queryRepVO.getResult().getRetcode() == 0)
				{
					// The expansion is reset because row positions change with the new data.
					int ttlrec = queryRepVO.getResult().getTotalrecodes();
					if (ttlrec > 0)
					{
						mAdapter.setUnFoldedPos(-1);
						HashMap<String, CommodityQueryRepVO.CommodityInfo> commodityInfos = MemoryData.getInstance().getCommodityMap();
						for (int i = 0; i < ttlrec; i++)
						{
							HashMap<String, Object> map = new HashMap<String, Object>();
							HoldingQueryRepVO.M_holdingInfo info = queryRepVO.getResultList().getRec().get(i);
							// Records whose buy and sell counts add to zero are skipped, so
							// closed-out holdings are never listed.
							if (info.getBuyCount() + info.getSellCount() == 0)
							{
								continue;
							}
							map.put("commodityName", SpinnerUtil.getCommodityNameByID(info.getCommodityId()));
							map.put("commodityId", info.getCommodityId());
							map.put("buyCount", info.getBuyCount());
							map.put("buyAveragePrice", info.getBuyAveragePrice());
							map.put("sellCount", info.getSellCount());
							map.put("sellAveragePrice", info.getSellAveragePrice());
							map.put("margin", info.getMargin());
							// 平仓盈亏
							map.put("placeProfitLoss", info.getPlaceProfitLoss());
							// 收益率
							CommodityQueryRepVO.CommodityInfo commodityInfo = commodityInfos.get(info.getCommodityId());
							// Ratio is placeProfitLoss over the traded amount times 100, where
							// amount is (sell price × sell count + buy price × buy count) × trade
							// unit; for example buy 2 at 100 with unit 10 gives 2000, and profit
							// 100 gives 5. It stays 0 when the commodity is unknown or the amount
							// is 0.
							double profitLossRatio = 0.00;
							if (commodityInfo != null)
							{
								double tradeUnit = Double.parseDouble(commodityInfo.getTradeUnit());
								double tempAmount = info.getSellAveragePrice() * info.getSellCount() * tradeUnit + info.getBuyAveragePrice() * info.getBuyCount() * tradeUnit;
								if (tempAmount != 0)
								{
									profitLossRatio = info.getPlaceProfitLoss() / tempAmount * 100;
								}
							}
							map.put("profitLossRatio", profitLossRatio);

							map.put("settlementBuyCount", info.getSettlementBuyCount());
							map.put("settlementSellCount", info.getSettlementSellCount());
							map.put("goTopQuantity", info.getGoTopQuantity());
							// 净持仓
							map.put("netCount", info.getBuyCount() - info.getSellCount());
							// 总持仓
							map.put("totalCount", info.getBuyCount() + info.getSellCount());
							mDataList.add(map);
						}
					}

					// The empty view tracks whether any records survived filtering, and sorting
					// happens only when there are rows.
					if (mDataList.size() == 0)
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
					// The server's message, when a result is present, is shown in a confirm
					// dialog, and the cleared list is redrawn.
					if (queryRepVO.getResult() != null)
					{
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirm_dialog_title), queryRepVO.getResult().getRetMessage(), getActivity().getString(R.string.t_ok), "", null, null, -1)
								.show();
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	/**
	 * Orders rows by commodity id as plain strings, so ordering is lexicographic: "10" sorts
	 * before "9".
	 */
	private Comparator<HashMap<String, Object>> comparator =new Comparator<HashMap<String,Object>>()
	{
		@Override
		public int compare(HashMap<String, Object> lhs, HashMap<String, Object> rhs)
		{
			return lhs.get("commodityId").toString().compareTo(rhs.get("commodityId").toString());
		}
	};

}
