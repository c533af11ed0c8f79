/*
 * Lists the goods open for additional placement (reissue) and lets the user place a quantity of
 * one of them. `updateData` queues a `ReissueCommodityReqVO` through `MemoryData`, and the reply
 * comes back to `onReceiveRepVOListener`, which fills `CommodityListAdapter` or shows the server
 * message. Tapping a row's placement button opens a bottom popup where a quantity is entered and
 * the money and fees are worked out live. Confirming queues a `ReissueCommoditySureReqVO`. A
 * successful reply to that request reloads the list, so the shown rows follow the server after
 * each placement.
 */
package gnnt.MEBS.Sale.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.Sale.task.CommunicateTask;
import gnnt.MEBS.Sale.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.Sale.vo.requestvo.ReissueCommodityReqVO;
import gnnt.MEBS.Sale.vo.requestvo.ReissueCommoditySureReqVO;
import gnnt.MEBS.Sale.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.ReissueCommodityRepVO;
import gnnt.MEBS.Sale.vo.responsevo.ReissueCommodityRepVO.ReissueCommodityInfo;
import gnnt.MEBS.Sale.vo.responsevo.ReissueCommoditySureRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

public class CurrentAdditionalPlacementFragment extends BaseFragment {
	public static final String TAG = "CurrentAdditionalPlacementFragment";
	/**
	 * Created in `onCreateView`, before the listener is registered, so a reply can never reach a
	 * null adapter once the view exists.
	 */
	private CommodityListAdapter mAdapter;
	/**
	 * Pull-to-refresh list; its spinner is closed in `onReceiveRepVO` for every reply of either
	 * request type.
	 */
	private PullToRefreshListView mLvCommodity;
	/**
	 * Shown instead of rows whenever the last list reply gave no entries, whether because of an
	 * error or an empty result.
	 */
	private LinearLayout mLlEmpty;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.s_fragment_current_additional_placement, container, false);
		
		mLvCommodity = (PullToRefreshListView)view.findViewById(R.id.lv_commodity);
		mLlEmpty = (LinearLayout)view.findViewById(R.id.ll_empty);
		
		mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Until the shared data has finished loading, no request is sent and the pull
				// spinner is closed at once, so the list does not stay stuck in the refreshing
				// state.
				if (!MemoryData.getInstance().initIsFinish()) {
					mLvCommodity.onRefreshComplete();
					return;
				}
				// Pull refresh passes dialog type 2, while load and tab refresh pass 0, so the two
				// paths can be told apart by `CommunicateTask`.
				updateData(2);
			}
		});
		mAdapter = new CommodityListAdapter(getActivity(), R.layout.s_item_current_additional_placement);
		mLvCommodity.setAdapter(mAdapter);
		this.setOnReceiveRepVOListener(onReceiveRepVOListener);
		return view;
	}
	
	@Override
	public void initData() {
		super.initData();
		updateData(0);
	}
	
	@Override
	public void refresh(ERefreshDataType refreshDataType) {
		// Only `REFRESH` and `SHOW` reload the list; other refresh types are ignored.
		if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW) {
			updateData(0);
		}
	}
	
	/**
	 * Every list request carries the current user and session from `MemoryData`; the answer
	 * arrives asynchronously in `onReceiveRepVO`, not as a return value.
	 */
	private void updateData(int dialogType) {
		ReissueCommodityReqVO commodityReqVO = new ReissueCommodityReqVO();
		commodityReqVO.setUserID(MemoryData.getInstance().getUserID());
		commodityReqVO.setSessionID(MemoryData.getInstance().getSessionID());
		CommunicateTask task = new CommunicateTask(this, commodityReqVO);
		task.setDialogType(dialogType);
		MemoryData.getInstance().addTask(task);
	}
	
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			mLvCommodity.onRefreshComplete();
			if (repVO != null) {
				if (repVO instanceof ReissueCommodityRepVO) {
					ReissueCommodityRepVO commodityRepVO = (ReissueCommodityRepVO)repVO;
					List<ReissueCommodityInfo> dataList = new ArrayList<ReissueCommodityInfo>();
					// A return code of 0 takes the entries, if any. Any other code with a result
					// object shows its message and leaves the list empty. With no result object at
					// all, the list is cleared silently.
					if (commodityRepVO.getResult() != null && commodityRepVO.getResult().getRetcode() == 0) {
						if (commodityRepVO.getResultList() != null && commodityRepVO.getResultList().getReissueCommodityInfoList() != null 
								&& commodityRepVO.getResultList().getReissueCommodityInfoList().size() > 0) {
							dataList.addAll(commodityRepVO.getResultList().getReissueCommodityInfoList());
						}
					} else if (commodityRepVO.getResult() != null) {
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title), 
								commodityRepVO.getResult().getRetMessage(), getActivity().getString(R.string.s_ok), "", null, null, -1).show();
					}
					if (dataList.size() == 0) {
						mLlEmpty.setVisibility(View.VISIBLE);
					} else {
						mLlEmpty.setVisibility(View.GONE);
					}
					// Reset before the new list is set, so an unfolded position from the old rows
					// is not applied to the new ones.
					mAdapter.setUnfoldedPos(-1);
					mAdapter.setDataList(dataList);
				} else if(repVO instanceof ReissueCommoditySureRepVO){
					ReissueCommoditySureRepVO commoditySureRepVO = (ReissueCommoditySureRepVO)repVO;
					if (commoditySureRepVO.getResult().getRetcode() == 0) {
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title), 
								getActivity().getString(R.string.s_placement_success),
								getActivity().getString(R.string.s_ok), "", null, null, -1).show();
						// After a successful placement the list is fetched again, so the row's
						// remaining quantity and type come from the server.
						updateData(0);
					} else {
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title), 
								commoditySureRepVO.getResult().getRetMessage(),
								getActivity().getString(R.string.s_ok), "", null, null, -1).show();
					}
				}
			}
		}
	};
	
	private Toast mErrorToast;
	/**
	 * Reuses one `Toast`, so repeated taps replace the text of the toast already showing rather
	 * than queueing a new toast each time.
	 */
	private void showErrorToast(String str) {
		if (mErrorToast == null) {
			mErrorToast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		} else {
			mErrorToast.setText(str);
			mErrorToast.setDuration(Toast.LENGTH_SHORT);
		}
		mErrorToast.setGravity(Gravity.CENTER, 0, 0);
		mErrorToast.show();
	}
	
	private class CommodityListAdapter extends CommonAdapter<ReissueCommodityInfo>{
		private PopupWindow popupWindow;
		public CommodityListAdapter(Context context, int resourcesId) {
			super(context, resourcesId);
		}

		@Override
		public void convert(ViewHolder holder, final ReissueCommodityInfo info, int position) {
			
			// Wires the row's extra-info area and prompt icon to the row view for the given
			// position.
			LinearLayout llOtherInfo = (LinearLayout)holder.getView(R.id.ll_other_info);
			ImageView imgPrompt = (ImageView)holder.getView(R.id.iv_prompt);
			setClickToShowExtraInfo(position, holder.getConvertView(), llOtherInfo, imgPrompt);
			
			String commodityName = CommodityInfoUtil.getCommodityNameByID(info.getCommodityID());
			// Falls back to the raw commodity ID when the name lookup gives an empty result.
			if (TextUtils.isEmpty(commodityName)) {
				commodityName = info.getCommodityID();
			}
			holder.setText(R.id.tv_commodity_name, getFormatResult(commodityName, Format.NONE))
				  .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
			holder.setText(R.id.tv_reissue_quantity, getFormatResult(info.getReissueQuantity(), Format.DOUBLE0));
			holder.setText(R.id.tv_reissue_price, getFormatResult(info.getReissuePrice(), Format.YUAN));
			holder.setText(R.id.tv_advance_reissue_quantity, getFormatResult(info.getAdvanceReissueQuantity(), Format.DOUBLE0));
			holder.setText(R.id.tv_reissue_qty, getFormatResult(info.getReissueQTY(), Format.DOUBLE0));
			holder.setText(R.id.tv_advance_reissue_money, getFormatResult(info.getAdvanceReissueMoney(), Format.YUAN));
			holder.setText(R.id.tv_reissue_money, getFormatResult(info.getReissueMoney(), Format.YUAN));
			holder.setText(R.id.tv_advance_reissue_bail, getFormatResult(info.getAdvanceReissueBail(), Format.YUAN));
			holder.setText(R.id.tv_reissue_bail, getFormatResult(info.getReissueBail(), Format.YUAN));
			holder.setText(R.id.tv_register_date, getFormatResult(info.getRegisterDate(), Format.NONE));
			holder.setText(R.id.tv_reissue_date, getFormatResult(info.getReissueDate(), Format.NONE));
			holder.setText(R.id.tv_listed_date, getFormatResult(info.getListedDate(), Format.NONE));
			holder.setText(R.id.tv_reissue_type, getFormatResult(CommodityInfoUtil.getValueByID(CommodityInfoUtil.REISSUE_CATEGORY, 
					info.getReissueType()), Format.NONE));
			holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
			
			holder.getView(R.id.tv_placement).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only rows with reissue type 0 can be placed; any other type just shows the
					// already-placed toast. A tap while the popup is open closes it instead of
					// stacking a second one.
					if (info.getReissueType() == 0) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						} else {
							// The row's register date is what the popup later sends as the `R_D`
							// date, and the advance reissue quantity becomes both the default and
							// the upper limit of the entry.
							placement(info.getCommodityID(), info.getRegisterDate(), String.valueOf(info.getAdvanceReissueQuantity()), String.valueOf(info.getReissuePrice()));
						}
					} else {
						showErrorToast(getActivity().getString(R.string.s_already_placement));
					}
				}
			});
		}
		
		/**
		 * Builds a new popup on each call and stores it in `popupWindow`, which the row click,
		 * Cancel and confirm handlers all share.
		 */
		protected void placement(final String commodityCode, final String reissueDate, final String qty, final String reissuePrice) {
			//取得view
			View v = getActivity().getLayoutInflater().inflate(R.layout.s_ppw_placement, null);
			// Built non-focusable, then made focusable before showing, so the `EditText` inside
			// can take keyboard input.
			popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			// A background drawable is set so that outside touches can close the popup.
			popupWindow.setBackgroundDrawable(new PaintDrawable());
			popupWindow.setAnimationStyle(R.style.DialogAnimBottom);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);       //避免被虚拟键盘遮挡
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			
			final TextView tvCommodityID = (TextView)v.findViewById(R.id.tv_commodity_id);
			final TextView tvPlacementSum = (TextView)v.findViewById(R.id.tv_placement_sum);
			final TextView tvPlacementMoney = (TextView)v.findViewById(R.id.tv_placement_money);
			final TextView tvPlacementFees = (TextView)v.findViewById(R.id.tv_placement_fees);
			final EditText edtPlacementSum = (EditText)v.findViewById(R.id.edt_placement_sum);
			
			tvCommodityID.setText(commodityCode);
			tvPlacementSum.setText(StrConvertTool.fmtDoublen(Double.parseDouble(qty), 0));
			// May be null when the commodity is not in the cached map; the money and fees then
			// stay at 0.00 whatever is typed.
			final CommodityQueryRepVO.M_CommodityInfo info = MemoryData.getInstance().getCommodityMap().get(commodityCode);
			
			edtPlacementSum.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					if (!TextUtils.isEmpty(s.toString()) && info != null) {
						int sum = Integer.parseInt(s.toString());
						// Money is quantity × contract size × reissue price; for example 10 × 100
						// × 2.5 gives 2500.00.
						tvPlacementMoney.setText(StrConvertTool.fmtDouble2(sum * info.getCtrtSize() * Double.parseDouble(reissuePrice)));
						// Type 1 charges the fee as a percentage of the money: with a fee of 1 and
						// the 2500.00 above, the fee is 25.00. Type 2 charges a fixed fee per
						// unit: 10 units × 3 gives 30.00. Any other type leaves the fee text
						// unchanged.
						if (info.getCommType() == 1) {
							tvPlacementFees.setText(StrConvertTool.fmtDouble2(sum * info.getCtrtSize() * Double.parseDouble(reissuePrice) * info.getIssueServiceFees() * 0.01));
						}else if (info.getCommType() == 2) {
							tvPlacementFees.setText(StrConvertTool.fmtDouble2(sum * info.getIssueServiceFees()));
						}
					} else {  // 如果金额输入为""，金额显示0
						tvPlacementMoney.setText("0.00");
						tvPlacementFees.setText("0.00");
					}
				}
			});
			
			// Set after the watcher is attached, so the default quantity immediately fills in the
			// money and fee. For example, a `qty` of "50.0" shows 50.
			edtPlacementSum.setText(StrConvertTool.fmtDoublen(Double.parseDouble(qty), 0));     //设置数量默认为可发行数量
			final Button btnCancel = (Button)v.findViewById(R.id.btn_cancel);
			final Button btnOk = (Button)v.findViewById(R.id.btn_ok);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clearing the field makes the row button's showing-check fall through and
					// open a fresh popup next time.
					popupWindow.dismiss();
					popupWindow = null;
					
				}
			});
			
			btnOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(edtPlacementSum.getText().toString())) {
						Toast.makeText(getActivity(), getActivity().getString(R.string.s_is_not_empty), Toast.LENGTH_SHORT).show();
						edtPlacementSum.requestFocus();
					} else if (Double.parseDouble(qty) < Integer.parseInt(edtPlacementSum.getText().toString())) {
						Toast.makeText(getActivity(), getActivity().getString(R.string.s_placement_sum_too_big), Toast.LENGTH_SHORT).show();
						edtPlacementSum.requestFocus();
					} else {
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title), 
								getActivity().getString(R.string.s_placement_confirm),
								getActivity().getString(R.string.s_ok), getActivity().getString(R.string.s_cancel), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ReissueCommoditySureReqVO commoditySureReqVO = new ReissueCommoditySureReqVO();
								commoditySureReqVO.setUserID(MemoryData.getInstance().getUserID());
								commoditySureReqVO.setSessionID(MemoryData.getInstance().getSessionID());
								commoditySureReqVO.setCommodityID(commodityCode);
								// The quantity is read again from the field when the dialog is
								// confirmed, not from the value checked before the dialog opened.
								commoditySureReqVO.setQuantity(Long.parseLong(edtPlacementSum.getText().toString()));
								commoditySureReqVO.setR_D(reissueDate);
								CommunicateTask task = new CommunicateTask(CurrentAdditionalPlacementFragment.this, commoditySureReqVO, false);
								MemoryData.getInstance().addTask(task);
								// Closed only after the request is queued; the result arrives
								// later as a `ReissueCommoditySureRepVO` in `onReceiveRepVO`.
								popupWindow.dismiss();
								popupWindow = null;
							}
						}, null, -1).show();
					}
				}
			});
		}
	}
}
