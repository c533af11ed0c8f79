/*
 * Shows a list of bill-lading cost records between a chosen start and end date. onCreateView sets
 * both date labels to today and registers onReceiveRepVOListener. initData, the query button and
 * matching refresh types all call query. query reads the two labels, checks them and queues a
 * BillLoadingCostQueryReqVO on MemoryData. The response comes back through the base class handler
 * to onReceiveRepVOListener, which sorts the records and hands them to BillLadingListAdapter.
 */
package gnnt.MEBS.Sale.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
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
import gnnt.MEBS.Sale.vo.requestvo.BillLoadingCostQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.BillLoadingCostQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.BillLoadingCostQueryRepVO.BillLoadingCostQueryInfo;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BillLadingCostQueryFragment extends BaseFragment
{
	/** Fragment 标签 */
	public static final String TAG = "BillLadingCostQueryFragment";
	/** 仓单状态 */
	private String statue = "";
	/**
	 * Sent as the bill ID filter. It stays "" in this class.
	 */
	private String mBillID = "";// 仓单号
	private BillLadingListAdapter mAdapter;// 账单费用查询Adapter
	
	/** 声明ListView */
	private ListView mLvBillLading;
	private LinearLayout mLlEmpty;// 没有数据显示界面
	
	/** 开始时间 */
	private TextView mTvStart;
	/** 结束时间 */
	private TextView mTvEnd;
	/** 查询 */
	private Button mBtnQuery;
	/** 变量 年、月、日 */
	private int mYear, mMonth, mDay;
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.s_fragment_bill_lading_cost_query, container, false );
		
		mLvBillLading = (ListView )view.findViewById( R.id.lv_commodity );
		mLlEmpty = (LinearLayout )view.findViewById( R.id.ll_empty );
		
		mTvStart = (TextView )view.findViewById( R.id.tv_start_date );
		mTvEnd = (TextView )view.findViewById( R.id.tv_end_date );
		mBtnQuery = (Button )view.findViewById( R.id.btn_query );
		
		mBtnQuery.setOnClickListener( onClickListener );
		mTvStart.setOnClickListener( onClickListener );
		mTvEnd.setOnClickListener( onClickListener );
		
		mAdapter = new BillLadingListAdapter( getActivity(), R.layout.s_item_bill_lading_cost_query );
		mLvBillLading.setAdapter( mAdapter );
		
		setOnReceiveRepVOListener( onReceiveRepVOListener );
		
		// Both labels start as today, so the first query covers a single day.
		initDate();
		return view;
	}

	@Override
	public void initData()
	{
		super.initData();
		//查询
		query();
	}
	
	private void initDate()
	{
		// 获取当前日期
		Calendar c = Calendar.getInstance();
		mYear = c.get( Calendar.YEAR );
		mMonth = c.get( Calendar.MONTH );
		// Calendar.MONTH is zero-based (0 = January). The update methods add 1 when formatting.
		mDay = c.get( Calendar.DATE );
		
		updateStartDate();
		updateEndDate();
	}
	
	/**
	 * Formats the shared fields as year-MM-dd. For example, mMonth 2 and mDay 7 give "-03-07",
	 * while mMonth 9 gives "10" with no padding. query parses this text back, so the format must
	 * stay in step with StrConvertTool.strToDate.
	 */
	private void updateStartDate()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( mYear ).append( "-" );
		if(mMonth < 9 && mMonth >= 0) // 月
		{
			sb.append( "0" ).append( mMonth + 1 ).append( "-" );
		}
		else
		{
			sb.append( mMonth + 1 ).append( "-" );
		}
		if(mDay > 0 && mDay < 10) // 日
		{
			sb.append( "0" ).append( mDay );
		}
		else
		{
			sb.append( mDay );
		}
		// 以指定的格式返回给mTvStart
		mTvStart.setText( sb.toString() );
	}
	
	private void updateEndDate()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( mYear ).append( "-" );
		// Same padding as updateStartDate: zero-based months 0 to 8 become "01" to "09".
		if(mMonth < 9 && mMonth >= 0) // 月
		{
			sb.append( "0" ).append( mMonth + 1 ).append( "-" );
		}
		else
		{
			sb.append( mMonth + 1 ).append( "-" );
		}
		if(mDay > 0 && mDay < 10) // 日
		{
			sb.append( "0" ).append( mDay );
		}
		else
		{
			sb.append( mDay );
		}
		// 以指定的格式返回给mTvEnd
		mTvEnd.setText( sb.toString() );
	}

	private View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			// Each picker opens on the current date, not on the date already shown in the label.
			Calendar c = Calendar.getInstance( Locale.US ); // 日期选择器的初始日期
			int viewID = v.getId();
			if(viewID == R.id.btn_query)// 查询
			{
				// Queries only after MemoryData init is finished, because the request needs the
				// user and session IDs from it.
				if(MemoryData.getInstance().initIsFinish())
				{
					query();
				}
			}
			else if(viewID == R.id.tv_start_date)// 开始时间
			{
				new HideKBDatePickerDialog( getActivity(), new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth )
					{
						// 获得年份
						mYear = year;
						// 月份
						mMonth = monthOfYear;
						// 日
						mDay = dayOfMonth;
						
						// Only the start label is redrawn; the end label keeps its own text even
						// though the shared fields changed.
						updateStartDate();
					}
				}, c.get( Calendar.YEAR ), c.get( Calendar.MONTH ), c.get( Calendar.DAY_OF_MONTH ) ).show();
			}
			else if(viewID == R.id.tv_end_date)// 结束时间
			{
				new HideKBDatePickerDialog( getActivity(), new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth )
					{
						mYear = year;
						mMonth = monthOfYear;
						mDay = dayOfMonth;
						updateEndDate();
					}
				}, c.get( Calendar.YEAR ), c.get( Calendar.MONTH ), c.get( Calendar.DAY_OF_MONTH ) ).show();
			}
		}
	};
	
	/** 查询方法 */
	protected void query()
	{
		try
		{
			// Both bounds are parsed from the label text. A parse failure is caught below and only
			// logged, and no request is sent.
			long startTime = StrConvertTool.strToDate( mTvStart.getText().toString() ).getTime(); // 获取日期字符串，并转化成Time形式
			long endTime = StrConvertTool.strToDate( mTvEnd.getText().toString() ).getTime();
			long curTime = new Date().getTime(); // 获取当前时间并转换成Time形式
			
			if(startTime > endTime)
			{
				Toast.makeText( getActivity(), getActivity().getString( R.string.s_start_greater_than_end ), Toast.LENGTH_SHORT ).show();
			}
			else if(endTime > curTime)
			{
				Toast.makeText( getActivity(), getActivity().getString( R.string.s_end_less_than_current ), Toast.LENGTH_SHORT ).show();
			}
			else
			{
				// 账单费用查询请求VO
				BillLoadingCostQueryReqVO queryReqVO = new BillLoadingCostQueryReqVO();
				queryReqVO.setUserID( MemoryData.getInstance().getUserID() );// 操作用户
				queryReqVO.setSessionID( MemoryData.getInstance().getSessionID() );// 会话ID
				queryReqVO.setBillID( mBillID );// 仓单号
				queryReqVO.setBillStatue( statue );// 仓单状态
				queryReqVO.setStartRegisterDate( mTvStart.getText().toString() );// 开始时间
				queryReqVO.setEndRegisterDate( mTvEnd.getText().toString() );// 结束时间
				// 通信服务类
				CommunicateTask task = new CommunicateTask( this, queryReqVO );
				MemoryData.getInstance().addTask( task );
			}
		}
		catch(Exception e)
		{
			GnntLog.e( mTag, e.getMessage() );
		}
	}
	
	/** 列表适配器 */
	private class BillLadingListAdapter extends CommonAdapter< BillLoadingCostQueryInfo >
	{
		public BillLadingListAdapter(Context context, int resourcesId)
		{
			super( context, resourcesId );
		}
		
		@Override
		public void convert( ViewHolder holder, BillLoadingCostQueryInfo info, int position )
		{
			LinearLayout llOtherInfo = (LinearLayout )holder.getView( R.id.ll_other_info );
			ImageView imgPrompt = (ImageView )holder.getView( R.id.iv_prompt );
			// Wires the row for expand/collapse of its extra-info section. setUnfoldedPos(-1) in
			// the listener collapses all rows.
			setClickToShowExtraInfo( position, holder.getConvertView(), llOtherInfo, imgPrompt );
			
			holder.setText( R.id.tv_bill_id, getFormatResult( info.getBillID(), Format.NONE ) );
			// The raw status code is mapped to display text through the BILLLOADING_COST_STATUE
			// table.
			holder.setText( R.id.tv_bill_statue, getFormatResult( CommodityInfoUtil.getValueByID( CommodityInfoUtil.BILLLOADING_COST_STATUE, info.getBillStatue() ), 
													Format.NONE ) );
			holder.setText( R.id.tv_bill_loading_fee, getFormatResult( info.getBillLoadingFee(), Format.YUAN ) );
			holder.setText( R.id.tv_insurance_fees, getFormatResult( info.getInsuranceFees(), Format.YUAN ) );
			holder.setText( R.id.tv_custodian_fees, getFormatResult( info.getCustodianFees(), Format.YUAN ) );
			holder.setText( R.id.tv_storage_charges, getFormatResult( info.getStorageCharges(), Format.YUAN ) );
			holder.setText( R.id.tv_d_date, getFormatResult( info.getDDate(), Format.NONE ) );
			holder.setText( R.id.tv_register_date, getFormatResult( info.getRegisterDate(), Format.NONE ) );
			// Shown as "ID(Name)" when either part is non-empty; only when both are empty does it
			// show "--".
			if(!TextUtils.isEmpty( info.getChangeFirmID() ) || !TextUtils.isEmpty( info.getChangeFirmName() ))
			{
				holder.setText( R.id.tv_change_firm, getFormatResult( info.getChangeFirmID(), Format.NONE ) 
							+ "(" + getFormatResult( info.getChangeFirmName(), Format.NONE ) + ")" );
			}
			else
			{
				holder.setText( R.id.tv_change_firm, "--" );
			}
		}
	}
	
	/** 排序的比较器 */
	private Comparator< BillLoadingCostQueryInfo > comparator = new Comparator< BillLoadingCostQueryInfo >()
	{
		@Override
		public int compare( BillLoadingCostQueryInfo lhs, BillLoadingCostQueryInfo rhs )
		{
			// Sorts newest first by DDate, then by RegisterDate when DDates are equal. These are
			// string comparisons, so the order is chronological only for fixed-width date strings
			// such as yyyy-MM-dd.
			if(!lhs.getDDate().equals( rhs.getDDate() ))
			{
				return rhs.getDDate().compareTo( lhs.getDDate() );
			}
			else
			{
				return rhs.getRegisterDate().compareTo( lhs.getRegisterDate() );
			}
		}
	};
	
	/** 查询的数据接收监听 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener()
	{
		@SuppressWarnings("unchecked")
		public void onReceiveRepVO( RepVO repVO )
		{
			if(repVO != null && repVO instanceof BillLoadingCostQueryRepVO)
			{
				BillLoadingCostQueryRepVO queryRepVO = ( BillLoadingCostQueryRepVO )repVO;
				// A new list is built on every response, so old rows are replaced. An error or a
				// null result leaves it empty and clears the list.
				List< BillLoadingCostQueryInfo > dataList = new ArrayList< BillLoadingCostQueryInfo >();
				if(queryRepVO.getResult() != null)
				{
					if(queryRepVO.getResult().getRetcode() == 0)
					{
						if(queryRepVO.getResultList() != null && queryRepVO.getResultList().getRecords() != null && queryRepVO.getResultList().getRecords().size() > 0)
						{
							dataList.addAll( queryRepVO.getResultList().getRecords() );
						}
					}
					else
					{
						// On a non-zero retcode the server's message is shown in a confirm dialog.
						// The dataList stays empty, so the empty view is shown below.
						mAdapter.notifyDataSetChanged();
						DialogTool.createConfirmDialog( getActivity(), getString( R.string.s_confirm_dialog_title ), queryRepVO.getResult().getRetMessage(), getString( R.string.s_ok ), "", null, null, -1 ).show();
					}
				}
				if(dataList.size() == 0)
				{
					mLlEmpty.setVisibility( View.VISIBLE );
				}
				else
				{
					mLlEmpty.setVisibility( View.GONE );
					// Sorting is skipped for an empty list; the empty view is shown instead.
					Collections.sort( dataList, comparator );
				}
				// 重新加载数据时收起所有展开项
				mAdapter.setUnfoldedPos( -1 );
				// 更新数据
				mAdapter.setDataList( dataList );
			}
		}

	};
	
	/** 刷新数据 */
	@Override
	public void refresh( ERefreshDataType refreshDataType )
	{
		//如果是刷新，页面显示时或者交易服务器数据有变化都刷新数据
		if( refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.BILLLOADING_DATA_CHANGE )
			query();
		super.refresh( refreshDataType );
	}
}
