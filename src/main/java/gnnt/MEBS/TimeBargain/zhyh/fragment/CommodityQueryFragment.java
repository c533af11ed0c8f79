/*
 * Shows the details of one commodity. On initData, or on a SHOW or REFRESHBTN refresh, it takes
 * the last-viewed commodity code from shared preferences and sends a query for it through a
 * CommunicateTask queued on MemoryData. The listener registered in onCreateView then fills the
 * text views from the first returned record. The search button opens SearchCommodityActivity for a
 * result; a returned code that exists in MemoryData's commodity map becomes the current code, is
 * queried and is saved as the last code. A guide overlay is shown until the user taps it, and that
 * choice is persisted.
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.activity.SearchCommodityActivity;
import gnnt.MEBS.TimeBargain.zhyh.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.TimeBargain.zhyh.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.SpinnerItem;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.CommodityQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.List;

public class CommodityQueryFragment extends BaseFragment {

	public static final String TAG = "CommodityQueryFragment";
	/**
	 * Request code passed to startActivityForResult for the search screen, and matched again in
	 * onActivityResult.
	 */
	private static final int REQUEST = 1;

	private LinearLayout mLlCommodityInfo;
	private ImageButton mImgBtnBack;
	private ImageButton ImgBtnSearch;
	private TextView mTvTitle;

	private TextView mTvCommodityName;
	private TextView mTvCommodityId;
	private TextView mTvState;
	private TextView mTvDeliveryDate;
	private TextView mTvTradeUnit;
	private TextView mTvMinQuality;
	private TextView mTvYesBalancePrice;
	private TextView mTvMinPrice;
	private TextView mTvSpreadDown;
	private TextView mTvSpreadUp;
	private TextView mTvMarginArithmeric;
	private TextView mTvBuyMargin;
	private TextView mTvSellMargin;
	private TextView mTvTradeMode;
	private TextView mTvIsSupportNeutral;
	private TextView mTvTradeCountMethod;
	private TextView mTvBuyTradePoundage;
	private TextView mTvSellTradePoundage;
	private TextView mTvBuyHistoryPoundage;
	private TextView mTvSellHistoryPoundage;
	private TextView mTvBuyCurPoundage;
	private TextView mTvSellCurPoundage;
	private TextView mTvBuyForcePoundage;
	private TextView mTvSellForcePoundage;
	private TextView mTvDeliveryPoundageMethod;
	private TextView mTvBuyDeliveryPoundage;
	private TextView mTvSellDeliveryPoundage;

	private LinearLayout mLlGuide;
	private SharedPreferenceUtils mSpUtils;

	private LinearLayout mLlEmpty;

	/**
	 * Code sent in every query; showDefaultCommodity and onActivityResult overwrite it before each
	 * request.
	 */
	private String commodityCode = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.t_fragment_commodity_query, container, false);
		// Registers the reply handler before any query can be sent, so results from
		// commodityQueryThread reach updateViews.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mLlCommodityInfo = (LinearLayout) view.findViewById(R.id.ll_commodity_info);
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mImgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_Back);
		ImgBtnSearch = (ImageButton) view.findViewById(R.id.imgBtn_search);

		mTvCommodityName = (TextView) view.findViewById(R.id.tv_commodity_name);
		mTvCommodityId = (TextView) view.findViewById(R.id.tv_commodity_id);
		mTvState = (TextView) view.findViewById(R.id.tv_state);
		mTvDeliveryDate = (TextView) view.findViewById(R.id.tv_delivery_date);
		mTvTradeUnit = (TextView) view.findViewById(R.id.tv_trade_unit);
		mTvMinQuality = (TextView) view.findViewById(R.id.tv_min_quality);
		mTvYesBalancePrice = (TextView) view.findViewById(R.id.tv_yes_balance_price);
		mTvMinPrice = (TextView) view.findViewById(R.id.tv_min_price);
		mTvSpreadDown = (TextView) view.findViewById(R.id.tv_spread_down);
		mTvSpreadUp = (TextView) view.findViewById(R.id.tv_spread_up);
		mTvMarginArithmeric = (TextView) view.findViewById(R.id.tv_margin_arithmetic);
		mTvBuyMargin = (TextView) view.findViewById(R.id.tv_buy_margin);
		mTvSellMargin = (TextView) view.findViewById(R.id.tv_sell_margin);
		mTvTradeMode = (TextView) view.findViewById(R.id.tv_trade_mode);
		mTvIsSupportNeutral = (TextView) view.findViewById(R.id.tv_is_support_neutral);
		mTvTradeCountMethod = (TextView) view.findViewById(R.id.tv_trade_count_method);
		mTvBuyTradePoundage = (TextView) view.findViewById(R.id.tv_buy_trade_poundage);
		mTvSellTradePoundage = (TextView) view.findViewById(R.id.tv_sell_trade_poundage);
		mTvBuyHistoryPoundage = (TextView) view.findViewById(R.id.tv_buy_history_poundage);
		mTvSellHistoryPoundage = (TextView) view.findViewById(R.id.tv_sell_history_poundage);
		mTvBuyCurPoundage = (TextView) view.findViewById(R.id.tv_buy_cur_poundage);
		mTvSellCurPoundage = (TextView) view.findViewById(R.id.tv_sell_cur_poundage);
		mTvBuyForcePoundage = (TextView) view.findViewById(R.id.tv_buy_force_poundage);
		mTvSellForcePoundage = (TextView) view.findViewById(R.id.tv_sell_force_poundage);
		mTvDeliveryPoundageMethod = (TextView) view.findViewById(R.id.tv_delivery_poundage_method);
		mTvBuyDeliveryPoundage = (TextView) view.findViewById(R.id.tv_buy_delivery_poundage);
		mTvSellDeliveryPoundage = (TextView) view.findViewById(R.id.tv_sell_delivery_poundage);

		mLlGuide = (LinearLayout) view.findViewById(R.id.ll_guide1);

		mTvTitle.setText(getActivity().getResources().getString(R.string.t_title_commodity_query));
		ImgBtnSearch.setVisibility(View.VISIBLE);
		mImgBtnBack.setVisibility(View.VISIBLE);
		mImgBtnBack.setOnClickListener(btnOnClickListener);
		ImgBtnSearch.setOnClickListener(btnOnClickListener);

		// The listener reads mSpUtils only when tapped, and the assignment just below has run by
		// then.
		mLlGuide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLlGuide.setVisibility(View.GONE);
				// Persists the dismissal so isCommodityGuide returns false and the guide stays
				// hidden on later visits.
				mSpUtils.setCommodityGuide(false);
			}
		});
		mSpUtils = new SharedPreferenceUtils(getActivity());
		// The guide starts hidden in the layout unless this flag turns it on.
		if (mSpUtils.isCommodityGuide()) {
			mLlGuide.setVisibility(View.VISIBLE);
		}

		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initData() {
		super.initData();
		showDefaultCommodity();
	}

	/**
	 * Picks the code to query and sends the request. If the saved code has no entry in
	 * MemoryData's commodity map (e.g. the commodity was removed), it switches to the first
	 * spinner item and saves that. If that list is also empty, the saved code is kept and still
	 * queried.
	 */
	private void showDefaultCommodity() {
		commodityCode = mSpUtils.getLastCommodityCode();
		CommodityQueryRepVO.CommodityInfo commodityInfo = MemoryData.getInstance()
				.getCommodityMap().get(commodityCode);
		if (commodityInfo == null) {
			List<SpinnerItem> commodityList = SpinnerUtil.getCommodityItemList();
			if (commodityList.size() > 0) {
				commodityCode = commodityList.get(0).getKey();
				mSpUtils.setLastCommodityCode(commodityCode);
			}
		}
		commodityQueryThread(0);
	}

	/**
	 * Copies one record into the views. For margin, trade fee and delivery fee, the method value
	 * decides the format: 1 gives fmtDouble2 output with "%" appended, and 2 gives the raw
	 * String.valueOf text. Any other method value leaves those views untouched, so they keep the
	 * text of the previously shown commodity.
	 */
	private void updateViews(CommodityQueryRepVO.CommodityInfo commodityInfo) {
		mTvCommodityName.setText(commodityInfo.getCommodityName());
		mTvCommodityId.setText(commodityInfo.getCommodityId());
		// State, trade mode and neutral support are shown through SpinnerUtil lookup tables rather
		// than as raw numbers.
		mTvState.setText(SpinnerUtil.getValueByID(SpinnerUtil.COMMODITY_STATUE, commodityInfo.getState()));
		mTvDeliveryDate.setText(commodityInfo.getDeliveryDate());
		mTvTradeUnit.setText(commodityInfo.getTradeUnit());
		mTvMinQuality.setText(StrConvertTool.fmtDoublen(commodityInfo.getMinQuality(), 0));
		mTvYesBalancePrice.setText(StrConvertTool.fmtDouble2(commodityInfo.getYesBalancePrice()));
		mTvMinPrice.setText(StrConvertTool.fmtDouble2(commodityInfo.getMinPrice()));
		mTvSpreadDown.setText(StrConvertTool.fmtDouble2(commodityInfo.getSpreadDown()));
		mTvSpreadUp.setText(StrConvertTool.fmtDouble2(commodityInfo.getSpreadUp()));
		int margin = commodityInfo.getMarginArithmeric();
		// The same COMM_TYPE table labels the margin, trade fee and delivery fee methods.
		mTvMarginArithmeric.setText(SpinnerUtil.getValueByID(SpinnerUtil.COMM_TYPE, margin));
		if (margin == 1) {
			mTvBuyMargin.setText(StrConvertTool.fmtDouble2(commodityInfo.getBuyMargin()) + "%");
			mTvSellMargin.setText(StrConvertTool.fmtDouble2(commodityInfo.getSellMargin()) + "%");
		} else if (margin == 2) {
			mTvBuyMargin.setText(String.valueOf(commodityInfo.getBuyMargin()));
			mTvSellMargin.setText(String.valueOf(commodityInfo.getSellMargin()));
		}
		mTvTradeMode.setText(SpinnerUtil.getValueByID(SpinnerUtil.TRADE_MODE, commodityInfo.getTradeMode()));
		mTvIsSupportNeutral
				.setText(SpinnerUtil.getValueByID(SpinnerUtil.ISSUPPORTED, commodityInfo.getIsSupportNeutral()));
		int trade = commodityInfo.getTradeCountMethod();
		mTvTradeCountMethod.setText(SpinnerUtil.getValueByID(SpinnerUtil.COMM_TYPE, trade));
		// All eight fee fields (trade, history, current and forced, each for buy and sell) follow
		// the single trade count method.
		if (trade == 1) {
			mTvBuyTradePoundage.setText(StrConvertTool.fmtDouble2(commodityInfo.getBuyTradePoundage()) + "%");
			mTvSellTradePoundage.setText(StrConvertTool.fmtDouble2(commodityInfo.getSellTradePoundage()) + "%");

			mTvBuyHistoryPoundage.setText(StrConvertTool.fmtDouble2(commodityInfo.getBuyHistoryPoundage()) + "%");
			mTvSellHistoryPoundage.setText(StrConvertTool.fmtDouble2(commodityInfo.getSellHistoryPoundage()) + "%");

			mTvBuyCurPoundage.setText(StrConvertTool.fmtDouble2(commodityInfo.getBuyCurPoundage()) + "%");
			mTvSellCurPoundage.setText(StrConvertTool.fmtDouble2(commodityInfo.getSellCurPoundage()) + "%");

			mTvBuyForcePoundage.setText(StrConvertTool.fmtDouble2(commodityInfo.getBuyForcePoundage()) + "%");
			mTvSellForcePoundage.setText(StrConvertTool.fmtDouble2(commodityInfo.getSellForcePoundage()) + "%");
		} else if (trade == 2) {
			mTvBuyTradePoundage.setText(String.valueOf(commodityInfo.getBuyTradePoundage()));
			mTvSellTradePoundage.setText(String.valueOf(commodityInfo.getSellTradePoundage()));

			mTvBuyHistoryPoundage.setText(String.valueOf(commodityInfo.getBuyHistoryPoundage()));
			mTvSellHistoryPoundage.setText(String.valueOf(commodityInfo.getSellHistoryPoundage()));

			mTvBuyCurPoundage.setText(String.valueOf(commodityInfo.getBuyCurPoundage()));
			mTvSellCurPoundage.setText(String.valueOf(commodityInfo.getSellCurPoundage()));

			mTvBuyForcePoundage.setText(String.valueOf(commodityInfo.getBuyForcePoundage()));
			mTvSellForcePoundage.setText(String.valueOf(commodityInfo.getSellForcePoundage()));
		}
		int delivery = commodityInfo.getDeliveryPoundageMethod();
		mTvDeliveryPoundageMethod.setText(SpinnerUtil.getValueByID(SpinnerUtil.COMM_TYPE, delivery));
		if (delivery == 1) {
			mTvBuyDeliveryPoundage.setText(StrConvertTool.fmtDouble2(commodityInfo.getBuyDeliveryPoundage()) + "%");
			mTvSellDeliveryPoundage.setText(StrConvertTool.fmtDouble2(commodityInfo.getSellDeliveryPoundage()) + "%");
		} else if (delivery == 2) {
			mTvBuyDeliveryPoundage.setText(String.valueOf(commodityInfo.getBuyDeliveryPoundage()));
			mTvSellDeliveryPoundage.setText(String.valueOf(commodityInfo.getSellDeliveryPoundage()));
		}
	}

	/**
	 * Handles query replies. Replies of other types are ignored. A retcode of 0 shows the first
	 * record, or the empty layout if there are no records. Any other retcode with a result shows
	 * the server's message in a confirm dialog. A reply with a null result changes nothing on
	 * screen.
	 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO != null && repVO instanceof CommodityQueryRepVO) {
				CommodityQueryRepVO queryRepVO = (CommodityQueryRepVO) repVO;
				if (queryRepVO.getResult() != null && queryRepVO.getResult().getRetcode() == 0) {
					List<CommodityQueryRepVO.CommodityInfo> commodityInfos = queryRepVO.getResultList().getRecords();
					// Only the first record is displayed, even if the reply holds several.
					if (commodityInfos.size() > 0) {
						mLlEmpty.setVisibility(View.GONE);
						mLlCommodityInfo.setVisibility(View.VISIBLE);
						updateViews(commodityInfos.get(0));
					} else {
						// Hides the info block so values from an earlier commodity are not left
						// visible under the empty notice.
						mLlEmpty.setVisibility(View.VISIBLE);
						mLlCommodityInfo.setVisibility(View.GONE);
					}
				} else if (queryRepVO.getResult() != null) {
					DialogTool.createConfirmDialog(getActivity(),
							getActivity().getString(R.string.t_confirm_dialog_title), queryRepVO.getResult().getRetMessage(),
							getActivity().getString(R.string.t_confirm_dialog_positive_btn_name), "", null, null, -1)
							.show();
				}
			}
		}
	};

	/**
	 * Builds a request from the session's user and session IDs plus commodityCode, and hands it to
	 * MemoryData's task queue instead of running it here. Every caller in this class passes 0 as
	 * the dialog type.
	 */
	private void commodityQueryThread(int dialogType) {
		CommodityQueryReqVO queryReqVO = new CommodityQueryReqVO();
		queryReqVO.setUserId(MemoryData.getInstance().getUserID());
		queryReqVO.setSessionId(MemoryData.getInstance().getSessionID());
		queryReqVO.setCommodityId(commodityCode);
		CommunicateTask task = new CommunicateTask(this, queryReqVO);
		task.setDialogType(dialogType);
		MemoryData.getInstance().addTask(task);
	}

	@Override
	public void refresh(ERefreshDataType refreshDataType) {
		super.refresh(refreshDataType);
		if (refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.REFRESHBTN) {
			showDefaultCommodity();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				String value = data.getStringExtra("COMMODITYID");
				// An empty or missing COMMODITYID leaves the current commodity and saved code
				// unchanged.
				if (TextUtils.isEmpty(value)) {
					return;
				}
				CommodityQueryRepVO.CommodityInfo commodityInfo = MemoryData
						.getInstance().getCommodityMap().get(value);
				// Codes not known in MemoryData's commodity map are ignored, which keeps the saved
				// last code always resolvable by showDefaultCommodity.
				if (commodityInfo == null) {
					return;
				}
				commodityCode = value;
				commodityQueryThread(0);
				// The code is saved as soon as the request is queued, before any reply, so it
				// persists even if the query later fails.
				mSpUtils.setLastCommodityCode(commodityCode);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shared by the back and search buttons and dispatched by view ID.
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.imgBtn_search) {
				Intent intent = new Intent(getActivity(), SearchCommodityActivity.class);
				getActivity().startActivityForResult(intent, REQUEST);
			} else if (id == R.id.imgBtn_Back) {
				// With an empty back stack the back button does nothing, because there is no
				// earlier fragment to pop to.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				}
			}
		}
	};
}
