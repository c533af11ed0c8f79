/*
 * Shows issue orders for a chosen date range in an expandable list. onCreateView wires the views
 * and sets both date labels to today. initData, the query button and refresh() all call
 * issueOrderThread, which checks the two label texts and hands a CommunicateTask carrying an
 * IssueOrderQueryReqVO to MemoryData. Replies reach onReceiveRepVOListener, which either fills the
 * adapter or shows the server's message. The label texts are the only source of the dates sent,
 * while mYear, mMonth and mDay are scratch values shared by both pickers.
 */
package gnnt.MEBS.Sale.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.Sale.task.CommunicateTask;
import gnnt.MEBS.Sale.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.view.HideKBDatePickerDialog;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.Sale.vo.requestvo.IssueOrderQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.IssueOrderQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IssueOrderFragment extends BaseFragment {
	public static final String TAG="IssueOrderFragment";
	private TextView mTvTitle;
	private ImageButton mBtnBack;
	private LinearLayout mLlEmpty;
	private Button mBtnQuery;
	private TextView mTvStart;
	private TextView mTvEnd;
	private ListView mLvCommodity;
	private CommodityListAdapter mAdapter;
	
	/**
	 * Shared by both date pickers and both update methods, so these hold only the last date
	 * picked, not start and end separately; mMonth is zero-based as in Calendar (0 is January).
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.s_fragment_issue_order, container, false);
		
		mTvTitle=(TextView)view.findViewById(R.id.tv_title);
		mBtnBack=(ImageButton)view.findViewById(R.id.imgBtn_back);
		mLlEmpty=(LinearLayout)view.findViewById(R.id.ll_empty);
		mBtnQuery=(Button)view.findViewById(R.id.btn_query);
		mTvStart=(TextView)view.findViewById(R.id.tv_start_date);
		mTvEnd=(TextView)view.findViewById(R.id.tv_end_date);
		mLvCommodity=(ListView)view.findViewById(R.id.lv_commodity);
		
		mTvTitle.setText(getActivity().getResources().getString(R.string.s_title_issue_order));
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setOnClickListener(btnOnClickListener);
		mBtnQuery.setOnClickListener(btnOnClickListener);
		mTvStart.setOnClickListener(btnOnClickListener);
		mTvEnd.setOnClickListener(btnOnClickListener);
		
		mAdapter=new CommodityListAdapter(getActivity(),R.layout.s_item_issue_order);
		mLvCommodity.setAdapter(mAdapter);
		initDate();
		// Sets the handler that turns IssueOrderQueryRepVO replies into list rows or an error
		// dialog.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		issueOrderThread(); // 查询发行委托
	}

	private Button.OnClickListener btnOnClickListener=new Button.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Each picker opens on today's date, not on the date its label currently shows.
			final Calendar calendar=Calendar.getInstance();
			int id=v.getId();
			if(id==R.id.btn_query){	//查询
				issueOrderThread();
			}else if(id==R.id.tv_start_date){	//开始日期
				new HideKBDatePickerDialog(getActivity(),new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
						// Overwriting the shared fields is harmless to the end label, because only
						// updateStartDate runs here and the end text stays as it was.
						mYear=year;
						mMonth=monthOfYear;
						mDay=dayOfMonth;
						updateStartDate();
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			}else if(id==R.id.tv_end_date){	//结束日期
				new HideKBDatePickerDialog(getActivity(),new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
						mYear=year;
						mMonth=monthOfYear;
						mDay=dayOfMonth;
						updateEndDate();
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			}else if(id==R.id.imgBtn_back){	//Title 中的 返回按钮
				// Pops only when an entry exists; with an empty back stack the back button does
				// nothing.
				if(getFragmentManager().getBackStackEntryCount()>0){
					getFragmentManager().popBackStack();
				}
			}
		}
		
	};
	
	/**
	 * Both labels start at today, so start equals end and the first query passes the
	 * start-after-end check in issueOrderThread.
	 */
	private void initDate(){
		Calendar calendar=Calendar.getInstance();
		mYear=calendar.get(Calendar.YEAR);
		mMonth=calendar.get(Calendar.MONTH);
		mDay=calendar.get(Calendar.DAY_OF_MONTH);
		updateStartDate();
		updateEndDate();
	}
	
	/** 更新开始日期的显示 */
	private void updateStartDate() {
		StringBuffer date=new StringBuffer();
		date.append(mYear).append("-");
		// Pads one-digit months and days with a zero: mMonth 2 and mDay 5 give "-03-05", while
		// mMonth 10 and mDay 21 give "-11-21".
		if(mMonth<9&&mMonth>=0)
			date.append("0").append(mMonth+1).append("-");
		else
			date.append(mMonth+1).append("-");
		if(mDay>0&&mDay<10)
			date.append("0").append(mDay);
		else
			date.append(mDay);
		mTvStart.setText(date.toString());
	}
	
	/** 更新结束日期的显示 */
	private void updateEndDate() {
		// Same formatting as updateStartDate, written to the end label instead.
		StringBuffer date=new StringBuffer();
		date.append(mYear).append("-");
		if(mMonth<9&&mMonth>=0)
			date.append("0").append(mMonth+1).append("-");
		else
			date.append(mMonth+1).append("-");
		if(mDay>0&&mDay<10)
			date.append("0").append(mDay);
		else
			date.append(mDay);
		mTvEnd.setText(date.toString());
	}
	
	/** 发送发行委托查询请求 */
	private void issueOrderThread() {
		try {
			// Any exception from parsing the label text or building and sending the request lands
			// in the catch below, which only logs it, so no request is queued and the user sees no
			// message.
			long start=StrConvertTool.strToDate(mTvStart.getText().toString()).getTime();
			long end=StrConvertTool.strToDate(mTvEnd.getText().toString()).getTime();
			long current=(new Date()).getTime();
			// Equal start and end dates are accepted; only a start later than the end, or an end
			// later than the current time, is rejected with a toast.
			if(start>end) {
				Toast.makeText(getActivity(), getActivity().getString(R.string.s_start_greater_than_end), Toast.LENGTH_SHORT).show();
			}else if(end>current) {
				Toast.makeText(getActivity(), getActivity().getString(R.string.s_end_less_than_current), Toast.LENGTH_SHORT).show();
			}else {
				IssueOrderQueryReqVO issueOrder=new IssueOrderQueryReqVO();
				// User and session come from the MemoryData singleton; the dates are sent exactly
				// as the labels show them, in the year-month-day layout built by the update
				// methods.
				issueOrder.setUserID(MemoryData.getInstance().getUserID());
				issueOrder.setSessionID(MemoryData.getInstance().getSessionID());
				issueOrder.setStartDate(mTvStart.getText().toString());
				issueOrder.setEndDate(mTvEnd.getText().toString());
				// issueOrderThread returns once the task is handed to MemoryData and does not wait
				// for the reply.
				CommunicateTask task = new CommunicateTask(this, issueOrder, false);
				MemoryData.getInstance().addTask(task);
			}
		} catch (Exception e) {
			GnntLog.e(mTag,e.getMessage());
		}
	}
	
	private OnReceiveRepVOListener onReceiveRepVOListener=new OnReceiveRepVOListener(){

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// Replies of any other type are ignored, leaving the list and empty view as they were.
			if(repVO==null||!(repVO instanceof IssueOrderQueryRepVO)) {
				return;
			}
			IssueOrderQueryRepVO repVOs=(IssueOrderQueryRepVO)repVO;
			// Starts empty, so a null result, a non-zero retcode or a missing or empty info list
			// all show the empty view and clear the adapter.
			List<IssueOrderQueryRepVO.M_IssueInfo> list=new ArrayList<IssueOrderQueryRepVO.M_IssueInfo>();	//待显示的数据
			if(repVOs.getResult()!=null) {
				if(repVOs.getResult().getRetcode()==0) {
					if(repVOs.getResultList()!=null&&repVOs.getResultList().getIssueInfoList()!=null&&repVOs.getResultList().getIssueInfoList().size()>0) {
						list.addAll(repVOs.getResultList().getIssueInfoList());
					}
				}else {
					// On a non-zero retcode the server's retMessage is shown in a confirm dialog
					// with only an OK label, and the list below is still cleared.
					DialogTool
							.createConfirmDialog(getActivity(),
									getActivity().getString(R.string.s_confirm_dialog_title),
									repVOs.getResult().getRetMessage(),
									getActivity().getString(R.string.s_ok), "", null,
									null, -1)
							.show();
				}
			}
			
			if(list.size()==0) {
				mLlEmpty.setVisibility(View.VISIBLE);
			}else {
				mLlEmpty.setVisibility(View.GONE);
			}
			
			// Resets the unfolded row index before the rows are replaced, since an index kept from
			// the old list would point at an unrelated row.
			mAdapter.setUnfoldedPos(-1);
			mAdapter.setDataList(list);
		}
		
	};

	@Override
	public void refresh(ERefreshDataType refreshDataType) {
		// Other refresh types are ignored, so no query is sent for them.
		if(refreshDataType==ERefreshDataType.REFRESH||refreshDataType==ERefreshDataType.SHOW||refreshDataType==ERefreshDataType.ISSUE_DATA_CHANGE) {
			issueOrderThread();
		}
	}
	
	/**
	 * Binds one M_IssueInfo per row using the s_item_issue_order layout passed in onCreateView.
	 */
	private class CommodityListAdapter extends CommonAdapter<IssueOrderQueryRepVO.M_IssueInfo> {

		public CommodityListAdapter(Context context, int resourcesId) {
			super(context, resourcesId);
		}

		@Override
		public void convert(ViewHolder holder, IssueOrderQueryRepVO.M_IssueInfo t, int position) {
			LinearLayout linearLayout=(LinearLayout)holder.getView(R.id.ll_other_info);
			ImageView imageView=(ImageView)holder.getView(R.id.iv_prompt);
			// Called on every bind with the current position, because row views are reused across
			// positions and the extra-info block and prompt icon must follow the new row.
			setClickToShowExtraInfo(position, holder.getConvertView(),linearLayout, imageView);
			
			// The commodity name can be long, so the holder is asked to show it in a toast when it
			// does not fit.
			holder.setText(R.id.tv_commodity_name, getFormatResult(t.getCommodityName(),Format.NONE)).setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
			holder.setText(R.id.tv_issue_qty, getFormatResult(t.getIssueQTY(),Format.INTEGER));
			holder.setText(R.id.tv_issue_price, getFormatResult(t.getIssuePrice(),Format.YUAN));
			// The state arrives as a code and is turned into display text through the
			// ISSUEORDER_STATE table of CommodityInfoUtil before formatting.
			holder.setText(R.id.tv_state, getFormatResult(CommodityInfoUtil.getValueByID(CommodityInfoUtil.ISSUEORDER_STATE, t.getState()),Format.NONE));
			holder.setText(R.id.tv_ic, getFormatResult(t.getIC(),Format.YUAN));
			holder.setText(R.id.tv_back_ic, getFormatResult(t.getBackIC(),Format.YUAN));
			holder.setText(R.id.tv_icf, getFormatResult(t.getICF(),Format.YUAN));
			holder.setText(R.id.tv_back_icf, getFormatResult(t.getBackICF(),Format.YUAN));
			holder.setText(R.id.tv_order_no, getFormatResult(t.getOrderNO(),Format.NONE));
			holder.setText(R.id.tv_time, getFormatResult(t.getTime(),Format.NONE));
			holder.setText(R.id.tv_balance_date, getFormatResult(t.getBalanceDate(),Format.NONE));
			holder.setText(R.id.tv_start_number, getFormatResult(t.getStartNumber(),Format.NONE));
			holder.setText(R.id.tv_end_number, getFormatResult(t.getEndNumber(),Format.NONE));
			holder.setText(R.id.tv_commodity_id, getFormatResult(t.getCommodityID(),Format.NONE));
		}

	}
	
}
