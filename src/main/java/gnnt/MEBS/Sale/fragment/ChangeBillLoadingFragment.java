/*
 * Lets the user look up a bill of lading by its number and password, view its details, and then
 * confirm a change to it. Both buttons check that the two fields are filled before anything is
 * sent. A query builds a detail request and a change builds a change request, each sent as a
 * CommunicateTask through MemoryData. Replies come back to one listener, which tells them apart by
 * their response type. After a successful change the form is cleared, the details are hidden and
 * bill-of-lading data is marked as changed.
 */
package gnnt.MEBS.Sale.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.task.CommunicateTask;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.Sale.vo.requestvo.ChangeBillLoadingDetailReqVO;
import gnnt.MEBS.Sale.vo.requestvo.ChangeBillLoadingReqVO;
import gnnt.MEBS.Sale.vo.responsevo.ChangeBillLoadingDetailRepVO;
import gnnt.MEBS.Sale.vo.responsevo.ChangeBillLoadingRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ChangeBillLoadingFragment extends BaseFragment {
	public final static String TAG = "ChangeBillLoadingFragment";

	/**
	 * The two inputs hold the bill number and password that both requests read at the moment they
	 * are built.
	 */
	private EditText mEdtBillID, mEdtBillPwd;
	private Button mBtnQuery, mBtnReset, mBtnChange;
	private ScrollView mSvDetail;

	/**
	 * The inflated root view is kept so the reply handler can look up the detail TextViews later.
	 */
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.s_fragment_change_bill_lading, container, false);
		mEdtBillID = (EditText) mView.findViewById(R.id.edt_bill_loading_no);
		mEdtBillPwd = (EditText) mView.findViewById(R.id.edt_bill_loading_pwd);
		mBtnQuery = (Button) mView.findViewById(R.id.btn_query);
		mBtnReset = (Button) mView.findViewById(R.id.btn_reset);
		mBtnChange = (Button) mView.findViewById(R.id.btn_change);
		mSvDetail = (ScrollView) mView.findViewById(R.id.sv_detail);
		mBtnQuery.setOnClickListener(onClickListener);
		mBtnReset.setOnClickListener(onClickListener);
		mBtnChange.setOnClickListener(onClickListener);
		// Registers the listener that handles replies to both the detail query and the change
		// request.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return mView;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_query) {
				query();
			} else if (id == R.id.btn_reset) {
				// Reset clears only the inputs; any details already shown stay visible.
				mEdtBillID.setText("");
				mEdtBillPwd.setText("");
			} else if (id == R.id.btn_change) {
				changeBillLoading();
			}
		}
	};

	/**
	 * The bill number is checked first, so if both fields are empty only the bill-number field
	 * shows the error and takes focus.
	 */
	protected void query() {
		if (!TextUtils.isEmpty(mEdtBillID.getText().toString())) {
			if (!TextUtils.isEmpty(mEdtBillPwd.getText().toString())) {
				ChangeBillLoadingDetailReqVO vo = new ChangeBillLoadingDetailReqVO();
				vo.setUserID(MemoryData.getInstance().getUserID());
				vo.setSessionID(MemoryData.getInstance().getSessionID());
				vo.setBillID(mEdtBillID.getText().toString());
				vo.setPassword(mEdtBillPwd.getText().toString());
				// The reply is not returned here; it arrives later in onReceiveRepVO as a
				// ChangeBillLoadingDetailRepVO.
				CommunicateTask task = new CommunicateTask(this, vo, false);
				MemoryData.getInstance().addTask(task);
			} else {
				mEdtBillPwd.setError(getActivity().getString(R.string.s_is_not_empty));
				mEdtBillPwd.requestFocus();
			}
		} else {
			mEdtBillID.setError(getActivity().getString(R.string.s_is_not_empty));
			mEdtBillID.requestFocus();
		}
	}

	/**
	 * Uses the same empty-field checks as query, but a query is not required first, so a change
	 * can be sent without details ever being shown.
	 */
	protected void changeBillLoading() {
		if (!TextUtils.isEmpty(mEdtBillID.getText().toString())) {
			if (!TextUtils.isEmpty(mEdtBillPwd.getText().toString())) {
				Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title), getActivity()
						.getString(R.string.s_change_bill_confirm), getActivity().getString(R.string.s_ok), getActivity().getString(R.string.s_cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The fields are read when OK is tapped, not when the dialog
								// opens, so edits made while the dialog is up are what gets sent.
								ChangeBillLoadingReqVO vo = new ChangeBillLoadingReqVO();
								vo.setUserID(MemoryData.getInstance().getUserID());
								vo.setSessionID(MemoryData.getInstance().getSessionID());
								vo.setBillID(mEdtBillID.getText().toString());
								vo.setPassword(mEdtBillPwd.getText().toString());
								CommunicateTask task = new CommunicateTask(ChangeBillLoadingFragment.this, vo, false);
								MemoryData.getInstance().addTask(task);
							}
						}, null, -1);
				dialog.show();
			} else {
				mEdtBillPwd.setError(getActivity().getString(R.string.s_is_not_empty));
				mEdtBillPwd.requestFocus();
			}
		} else {
			mEdtBillID.setError(getActivity().getString(R.string.s_is_not_empty));
			mEdtBillID.requestFocus();
		}
	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// A null reply is ignored, leaving the screen unchanged.
			if (repVO == null) {
				return;
			}
			if (repVO instanceof ChangeBillLoadingDetailRepVO) {
				ChangeBillLoadingDetailRepVO vo = (ChangeBillLoadingDetailRepVO) repVO;
				// A retcode of 0 means success; a missing result or any other code falls through
				// to the message dialog.
				if (vo.getResult() != null && vo.getResult().getRetcode() == 0) {
					// The bill-name field shows the warehouse name. The last field joins delivery
					// quantity and delivery rate, each formatted with 0 as fmtDoublen's digits
					// argument, then appends the trimmed unit. For example, values formatted as 12
					// and 15 with unit " kg " give 12/15kg.
					mSvDetail.setVisibility(View.VISIBLE);
					((TextView) mView.findViewById(R.id.tv_bill_id)).setText(vo.getResult().getBillID());
					((TextView) mView.findViewById(R.id.tv_bill_name)).setText(vo.getResult().getWareHouseName());
					((TextView) mView.findViewById(R.id.tv_commodity_id)).setText(vo.getResult().getCommodityID());
					((TextView) mView.findViewById(R.id.tv_commodity_name)).setText(vo.getResult().getCommodityName());
					((TextView) mView.findViewById(R.id.tv_user_id)).setText(vo.getResult().getFirmID());
					((TextView) mView.findViewById(R.id.tv_user_name)).setText(vo.getResult().getFirmName());
					((TextView) mView.findViewById(R.id.tv_delivery_quantity_and_sum)).setText(StrConvertTool.fmtDoublen(vo.getResult().getDeliveryQuantity(), 0)
							+ "/" + StrConvertTool.fmtDoublen(vo.getResult().getDeliveryRate(), 0) + vo.getResult().getUnit().trim());
				} else {
					// When the result is null the dialog opens with an empty message, because
					// there is no retMessage to show.
					DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title),
							vo.getResult() == null ? "" : vo.getResult().getRetMessage(), getString(R.string.s_ok), "", null, null, -1)
							.show();
				}
			} else if (repVO instanceof ChangeBillLoadingRepVO) {
				ChangeBillLoadingRepVO vo = (ChangeBillLoadingRepVO) repVO;
				if (vo.getResult() != null && vo.getResult().getRetcode() == 0) {
					DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title),
							getActivity().getString(R.string.s_change_bill_loading_success), getString(R.string.s_ok), "", null, null, -1)
							.show();
					// On success the inputs are cleared and the details hidden, so the changed
					// bill is no longer on screen.
					mEdtBillID.setText("");
					mEdtBillPwd.setText("");
					mSvDetail.setVisibility(View.GONE);
					// Records a change of type BILLLOADING_DATA_CHANGE in MemoryData.
					MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.BILLLOADING_DATA_CHANGE);
				} else {
					// On failure the detail area is made visible again, even if no query filled
					// it, and the server message is shown.
					mSvDetail.setVisibility(View.VISIBLE);
					DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title),
							vo.getResult() == null ? "" : vo.getResult().getRetMessage(), getString(R.string.s_ok), "", null, null, -1)
							.show();
				}
			}
		}
	};
}
