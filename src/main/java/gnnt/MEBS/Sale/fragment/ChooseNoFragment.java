/*
 * initData sends the interval and bill queries. Their replies fill the spinner and recompute
 * mHoldingSum. Picking a spinner entry, or running automatic choice, sends get_labelled, and the
 * reply handler routes that reply by mAutoIndex. At 0 or above it feeds the automatic walk, and at
 * -1 it fills the grid for the selected interval. Manual picks live in mChosenSet, a sorted set,
 * so displayed and submitted numbers come out ascending. All replies arrive through one listener
 * and are told apart by their response class.
 */
package gnnt.MEBS.Sale.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.adapter.CommonAdapter;
import gnnt.MEBS.Sale.task.CommunicateTask;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.Sale.vo.requestvo.BillLabelledQueryReqVO;
import gnnt.MEBS.Sale.vo.requestvo.GetIntervalNumberReqVO;
import gnnt.MEBS.Sale.vo.requestvo.GetLabelledReqVO;
import gnnt.MEBS.Sale.vo.requestvo.SubmitLabelledReqVO;
import gnnt.MEBS.Sale.vo.responsevo.BillLabelledQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.GetIntervalNumberRepVO;
import gnnt.MEBS.Sale.vo.responsevo.GetLabelledRepVO;
import gnnt.MEBS.Sale.vo.responsevo.SubmitLabelledRepVO;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 提货单选号
 * <p>
 * Chooses the numbers of the goods a bill of lading takes, as many as the bill's delivery
 * quantity less the numbers it already holds ("bill_labelled_query"). The numbers lie in the
 * intervals "get_interval_number" returns; "get_labelled" tells
 * which numbers of an interval are already taken. Manual choice picks free numbers of one interval
 * after another; automatic choice takes the first free numbers in interval order. Both end with
 * "submit_labelled".
 */
public class ChooseNoFragment extends BaseFragment {
	public static final String TAG = "ChooseNoFragment";
	private View mView;
	private LinearLayout mLlAutoChoose;
	private LinearLayout mLlManualChoose;
	private Spinner mSpnManualCode;
	private TextView mTvChooseNo;
	/**
	 * A grid of every number in the spinner's current interval. NumberAdapter reads mLabelledSet
	 * and mChosenSet when it binds each cell.
	 */
	private NumberAdapter mAdapter;
	/**
	 * Reused so that a new error replaces the text of the toast on screen instead of stacking
	 * another.
	 */
	private Toast mErrorToast;

	/**
	 * Read from the BILL_ID and COMMODITY_ID arguments in onCreate and sent with every request.
	 */
	private String mBillID;
	private String mCommodityID;
	/** 需要选取的号码个数（提货单交割数量减去已选的号码个数） */
	private long mHoldingSum;

	/** 号码区间 */
	private List<GetIntervalNumberRepVO.IntervalNumberInfo> mIntervalList = new ArrayList<>();
	/** 当前区间内已被选的号码 */
	private Set<Long> mLabelledSet = new HashSet<>();
	/** 手动选取的号码 */
	private TreeSet<Long> mChosenSet = new TreeSet<>();
	/** 自动选号：正在查询的区间下标，-1 为手动选号 */
	private int mAutoIndex = -1;
	/** 自动选号选取的号码 */
	private List<Long> mAutoList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the IDs stay null and mHoldingSum stays 0, so every new manual pick
		// hits the limit check.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mBillID = bundle.getString("BILL_ID");
			mCommodityID = bundle.getString("COMMODITY_ID");
			mHoldingSum = bundle.getLong("HOLDING_SUM");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.s_fragment_choose_no, container, false);
		TextView tvTitle = (TextView) mView.findViewById(R.id.tv_title);
		ImageButton imgBtnBack = (ImageButton) mView.findViewById(R.id.imgBtn_back);
		RadioGroup rgChooseNo = (RadioGroup) mView.findViewById(R.id.rgChooseNo);
		mLlAutoChoose = (LinearLayout) mView.findViewById(R.id.ll_auto_choose);
		mLlManualChoose = (LinearLayout) mView.findViewById(R.id.ll_manual_choose);
		Button btnAutoSubmit = (Button) mView.findViewById(R.id.btn_auto_submit);
		Button btnManualSubmit = (Button) mView.findViewById(R.id.btn_manual_submit);
		mSpnManualCode = (Spinner) mView.findViewById(R.id.spn_manual_code);
		mTvChooseNo = (TextView) mView.findViewById(R.id.tv_choose_no);
		GridView gridView = (GridView) mView.findViewById(R.id.gridview);

		tvTitle.setText(getString(R.string.s_title_choose_no));
		imgBtnBack.setVisibility(View.VISIBLE);
		imgBtnBack.setOnClickListener(onClickListener);
		btnAutoSubmit.setOnClickListener(onClickListener);
		btnManualSubmit.setOnClickListener(onClickListener);
		rgChooseNo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the two panels swap. Manual picks in mChosenSet are kept when switching
				// modes.
				boolean auto = checkedId == R.id.rdBtn_auto_choose;
				mLlAutoChoose.setVisibility(auto ? View.VISIBLE : View.GONE);
				mLlManualChoose.setVisibility(auto ? View.GONE : View.VISIBLE);
			}
		});
		// Checking auto here fires the listener above, so the page opens showing the automatic
		// panel.
		rgChooseNo.check(R.id.rdBtn_auto_choose);

		mAdapter = new NumberAdapter(getActivity(), R.layout.s_item_choose_no);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem returns the boxed number of the tapped cell, which chooseNumber toggles.
				chooseNumber(mAdapter.getItem(position));
			}
		});
		mSpnManualCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Clearing first means the old interval's grid and taken numbers are gone while
				// the new query runs, and stay gone when the prompt is picked.
				mLabelledSet.clear();
				mAdapter.setDataList(new ArrayList<Long>());
				// Position 0 is the prompt; the others are mIntervalList in order.
				if (position != 0) {
					// The reply arrives in the reply handler, and with mAutoIndex at -1 it fills
					// the grid.
					queryLabelled(mIntervalList.get(position - 1));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Shows 0 chosen against the current mHoldingSum before any reply arrives.
		updateChosenText();
		// Registers the listener that all four response types come back through.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return mView;
	}

	@Override
	public void initData() {
		super.initData();
		// 查询号码区间
		GetIntervalNumberReqVO reqVO = new GetIntervalNumberReqVO();
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(MemoryData.getInstance().getSessionID());
		reqVO.setCommodityID(mCommodityID);
		reqVO.setBillLoadingID(mBillID);
		// The two replies update separate state, so neither depends on the other arriving first.
		CommunicateTask task = new CommunicateTask(this, reqVO);
		task.setDialogType(0);
		MemoryData.getInstance().addTask(task);
		// 查询提货单已选的号码
		BillLabelledQueryReqVO labelledReqVO = new BillLabelledQueryReqVO();
		labelledReqVO.setUserID(MemoryData.getInstance().getUserID());
		labelledReqVO.setSessionID(MemoryData.getInstance().getSessionID());
		labelledReqVO.setBillID(mBillID);
		CommunicateTask labelledTask = new CommunicateTask(this, labelledReqVO);
		labelledTask.setDialogType(0);
		MemoryData.getInstance().addTask(labelledTask);
	}

	/**
	 * 查询区间内已被选的号码
	 */
	private void queryLabelled(GetIntervalNumberRepVO.IntervalNumberInfo interval) {
		// Sends the interval's start and end numbers. The reply is told apart only by its type, so
		// mAutoIndex at arrival decides whether it feeds manual display or automatic choice.
		GetLabelledReqVO reqVO = new GetLabelledReqVO();
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(MemoryData.getInstance().getSessionID());
		reqVO.setCommodityID(mCommodityID);
		reqVO.setBillLoadingID(mBillID);
		reqVO.setStartNo(interval.getStartNo());
		reqVO.setEndNo(interval.getEndNo());
		CommunicateTask task = new CommunicateTask(this, reqVO);
		task.setDialogType(0);
		MemoryData.getInstance().addTask(task);
	}

	/**
	 * 点选号码：已被选的号码不能选，再点一次取消，最多选提货数量个
	 */
	private void chooseNumber(Long number) {
		// A taken number is refused first. Next, a number already picked is removed, which works
		// even at the limit. Only a new pick is checked against mHoldingSum. For example, with
		// mHoldingSum 2 and picks 5 and 7, tapping 7 removes it and tapping 9 shows the limit
		// message.
		if (mLabelledSet.contains(number)) {
			showErrorToast(getString(R.string.s_chose_is_exist));
		} else if (mChosenSet.contains(number)) {
			mChosenSet.remove(number);
		} else if (mChosenSet.size() >= mHoldingSum) {
			showErrorToast(getString(R.string.s_chose_is_ok, mHoldingSum));
		} else {
			mChosenSet.add(number);
		}
		// Redraws the grid so the check marks follow mChosenSet.
		mAdapter.notifyDataSetChanged();
		updateChosenText();
	}

	private void updateChosenText() {
		// The formatted count against the needed total, followed by the picks in ascending order
		// joined by commas, such as 3,8.
		mTvChooseNo.setText(getString(R.string.s_manual_choose_chose_no, mChosenSet.size(), mHoldingSum) + TextUtils.join(",", mChosenSet));
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.imgBtn_back) {
				back();
			} else if (id == R.id.btn_manual_submit) {
				if (mChosenSet.isEmpty()) {// 未选号码
					showErrorToast(getString(R.string.s_area_is_not_choose));
					return;
				}
				String numbers = TextUtils.join(",", mChosenSet);
				// A choice shorter than needed gets the confirmation that states both counts, and
				// a full choice gets the plain one. For example, 1 of 3 picked uses the first
				// form.
				String message = mChosenSet.size() < mHoldingSum
						? getString(R.string.s_chose_submit_confirm2, mChosenSet.size(), mHoldingSum, numbers)
						: getString(R.string.s_chose_submit_confirm, numbers);
				// Copied now, so picks changed while the dialog is open don't alter what is
				// submitted.
				final List<Long> chosenList = new ArrayList<>(mChosenSet);
				DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title), message,
						getString(R.string.s_ok), getString(R.string.s_cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								submitLabelled(chosenList);
							}
						}, null, -1).show();
			} else if (id == R.id.btn_auto_submit) {
				DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title),
						getString(R.string.s_chose_auto_submit_confirm, mHoldingSum),
						getString(R.string.s_ok), getString(R.string.s_cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Emptying the list and setting mAutoIndex to 0 puts the shared
								// reply handler into automatic mode before the first query goes
								// out.
								mAutoList.clear();
								mAutoIndex = 0;
								autoChooseNext();
							}
						}, null, -1).show();
			}
		}
	};

	/**
	 * 自动选号：查询下一个区间；号码已够或区间查完时提交
	 */
	private void autoChooseNext() {
		// Continues while more numbers are needed and intervals remain. For example, needing 3
		// with intervals 1-2 (2 taken) and 5-9: the first gives 1, the second gives 5 and 6, and
		// the next call submits 1, 5, 6.
		if (mAutoList.size() < mHoldingSum && mAutoIndex < mIntervalList.size()) {
			queryLabelled(mIntervalList.get(mAutoIndex));
			return;
		}
		// Leaving automatic mode before submitting means a later get_labelled reply is treated as
		// manual again.
		mAutoIndex = -1;
		// When every interval is full, or there are none, this shows a message instead of
		// submitting nothing.
		if (mAutoList.isEmpty()) {
			showErrorToast(getString(R.string.s_no_number_can_choose));
		} else {
			submitLabelled(mAutoList);
		}
	}

	/**
	 * 提交选取的号码，多个号码用逗号分隔
	 */
	private void submitLabelled(List<Long> numbers) {
		SubmitLabelledReqVO reqVO = new SubmitLabelledReqVO();
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(MemoryData.getInstance().getSessionID());
		reqVO.setBillID(mBillID);
		// For example, numbers 5, 7 and 12 are sent as 5,7,12.
		reqVO.setInputNumber(TextUtils.join(",", numbers));
		CommunicateTask task = new CommunicateTask(this, reqVO, false);
		MemoryData.getInstance().addTask(task);
	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof GetIntervalNumberRepVO) {
				GetIntervalNumberRepVO intervalRepVO = (GetIntervalNumberRepVO) repVO;
				// A reply without a result object is ignored.
				if (intervalRepVO.getResult() == null) {
					return;
				}
				if (intervalRepVO.getResult().getRetcode() == 0) {
					// Replaces rather than appends, so a repeated query doesn't duplicate
					// intervals.
					mIntervalList.clear();
					if (intervalRepVO.getResultList() != null && intervalRepVO.getResultList().getRecords() != null) {
						mIntervalList.addAll(intervalRepVO.getResultList().getRecords());
					}
					List<String> areaList = new ArrayList<>();
					// The prompt at position 0 keeps spinner positions one ahead of mIntervalList
					// indexes, which onItemSelected and the manual branch below correct by
					// subtracting one.
					areaList.add(getString(R.string.s_spinner_area));
					for (GetIntervalNumberRepVO.IntervalNumberInfo interval : mIntervalList) {
						areaList.add(interval.getStartNo() + "-" + interval.getEndNo());
					}
					ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(getActivity(), R.layout.s_item_actv, areaList);
					areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// The new adapter starts on the prompt entry, so the grid fills only after the
					// user picks an interval.
					mSpnManualCode.setAdapter(areaAdapter);
				} else {
					showMessage(intervalRepVO.getResult().getRetMessage());
				}
			} else if (repVO instanceof GetLabelledRepVO) {
				GetLabelledRepVO labelledRepVO = (GetLabelledRepVO) repVO;
				if (labelledRepVO.getResult() == null) {
					return;
				}
				if (labelledRepVO.getResult().getRetcode() != 0) {
					// A failed query leaves automatic mode, so the walk stops without submitting.
					mAutoIndex = -1;
					showMessage(labelledRepVO.getResult().getRetMessage());
					return;
				}
				// Built as a fresh set and swapped in below, rather than clearing the shared set
				// in place.
				Set<Long> labelledSet = new HashSet<>();
				if (labelledRepVO.getResultList() != null && labelledRepVO.getResultList().getRecords() != null) {
					for (GetLabelledRepVO.LabelledInfo info : labelledRepVO.getResultList().getRecords()) {
						labelledSet.add(info.getLabelled());
					}
				}
				if (mAutoIndex >= 0) {// 自动选号：按顺序取未被选的号码
					GetIntervalNumberRepVO.IntervalNumberInfo interval = mIntervalList.get(mAutoIndex);
					// Walks the interval upward and stops once enough numbers are gathered, so
					// later intervals are used only when earlier ones run short.
					for (long no = interval.getStartNo(); no <= interval.getEndNo() && mAutoList.size() < mHoldingSum; no++) {
						if (!labelledSet.contains(no)) {
							mAutoList.add(no);
						}
					}
					// Moving to the next index and calling autoChooseNext either queries the next
					// interval or finishes.
					mAutoIndex++;
					autoChooseNext();
				} else if (mSpnManualCode.getSelectedItemPosition() > 0) {// 手动选号：显示当前区间的号码
					// Uses the spinner position at reply time, less one for the prompt.
					GetIntervalNumberRepVO.IntervalNumberInfo interval = mIntervalList.get(mSpnManualCode.getSelectedItemPosition() - 1);
					List<Long> numberList = new ArrayList<>();
					// Lists every number of the interval, both ends included, so an interval of
					// 100-104 gives five cells.
					for (long no = interval.getStartNo(); no <= interval.getEndNo(); no++) {
						numberList.add(no);
					}
					// Swapped in before the grid gets its new numbers, so the cells bind against
					// this interval's taken numbers.
					mLabelledSet = labelledSet;
					mAdapter.setDataList(numberList);
				}
			} else if (repVO instanceof BillLabelledQueryRepVO) {// 已选的号码不再需要选取
				BillLabelledQueryRepVO billLabelledRepVO = (BillLabelledQueryRepVO) repVO;
				if (billLabelledRepVO.getResult() != null && billLabelledRepVO.getResult().getRetcode() == 0
						&& billLabelledRepVO.getResultList() != null
						&& billLabelledRepVO.getResultList().getRecords() != null) {
					// Recomputed from the original HOLDING_SUM argument rather than the current
					// value, so a repeated reply doesn't subtract twice. For example, an argument
					// of 10 with 4 records leaves 6.
					mHoldingSum = getArguments().getLong("HOLDING_SUM")
							- billLabelledRepVO.getResultList().getRecords().size();
					updateChosenText();
				}
			} else if (repVO instanceof SubmitLabelledRepVO) {
				SubmitLabelledRepVO submitRepVO = (SubmitLabelledRepVO) repVO;
				if (submitRepVO.getResult() == null) {
					return;
				}
				if (submitRepVO.getResult().getRetcode() == 0) {
					// Records in MemoryData that bill data changed, before the success dialog
					// whose OK button goes back a page.
					MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.BILLLOADING_DATA_CHANGE);
					DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title),
							getString(R.string.s_chose_submit_ok), getString(R.string.s_ok), "", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									back();
								}
							}, null, -1).show();
				} else {
					showMessage(submitRepVO.getResult().getRetMessage());
				}
			}
		}
	};

	private void showMessage(String message) {
		DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title), message,
				getString(R.string.s_ok), "", null, null, -1).show();
	}

	private void showErrorToast(String error) {
		// Created with the first message, and later messages reuse it through setText.
		if (mErrorToast == null) {
			mErrorToast = Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT);
		} else {
			mErrorToast.setText(error);
		}
		// Set on every call, so the reused toast stays centred.
		mErrorToast.setGravity(Gravity.CENTER, 0, 0);
		mErrorToast.show();
	}

	private void back() {
		// Pops only when there is a back-stack entry; otherwise back does nothing.
		if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * 号码表格：已被选的号码不可选，已选取的号码打勾
	 */
	private class NumberAdapter extends CommonAdapter<Long> {

		public NumberAdapter(Context context, int resourcesId) {
			super(context, resourcesId);
		}

		@Override
		public void convert(ViewHolder holder, Long number, int position) {
			CheckBox cbSelect = (CheckBox) holder.getView(R.id.cb_select);
			cbSelect.setText(String.valueOf(number));
			// Taken numbers are disabled and picked ones checked. Both sets are read at bind time,
			// so notifyDataSetChanged is what refreshes the cells.
			cbSelect.setEnabled(!mLabelledSet.contains(number));
			cbSelect.setChecked(mChosenSet.contains(number));
		}
	}
}
