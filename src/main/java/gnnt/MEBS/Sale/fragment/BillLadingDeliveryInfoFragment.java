/*
 * Shows the home-delivery details for one bill, whose ID is passed in the "BILL_ID" argument.
 * onCreate reads the ID, and onCreateView builds the title bar and registers
 * onReceiveRepVOListener. initData, triggered by the base class, sends a single
 * DeliveryOnlineDetailReqVO. The listener fills the text fields from the result, or shows the
 * server message in a dialog. There is no refresh override, so the details load only once.
 */
package gnnt.MEBS.Sale.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.task.CommunicateTask;
import gnnt.MEBS.Sale.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.vo.requestvo.DeliveryOnlineDetailReqVO;
import gnnt.MEBS.Sale.vo.responsevo.DeliveryOnlineDetailRepVO;
import gnnt.MEBS.Sale.vo.responsevo.DeliveryOnlineDetailRepVO.DeliveryOnlineDetailResult;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BillLadingDeliveryInfoFragment extends BaseFragment
{
	/** 声明View */
	private View mView;
	
	/** 声明标题 */
	private TextView mTvTitle;
	/** 返回按钮 */
	private ImageButton mBtnBack;
	/** 传入的仓单号 */
	private String mBillID;
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			// If no arguments or no "BILL_ID" key is supplied, mBillID stays null and is sent as
			// null.
			mBillID = bundle.getString( "BILL_ID" );
		}
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		mView = inflater.inflate( R.layout.s_fragment_bill_lading_delivery_info, container, false );
		
		mTvTitle = (TextView )mView.findViewById( R.id.tv_title );
		mBtnBack = (ImageButton )mView.findViewById( R.id.imgBtn_back );
		
		mTvTitle.setText( getString( R.string.s_title_delivery_info ) );
		// The back button is hidden by default in the shared title layout and is shown here.
		mBtnBack.setVisibility( View.VISIBLE );
		mBtnBack.setOnClickListener( btnOnClickListener );
		
		setOnReceiveRepVOListener( onReceiveRepVOListener );
		
		return mView;
	}
	
	public void initData()
	{
		super.initData();
		// 宅配信息请求VO
		DeliveryOnlineDetailReqVO detailReqVO = new DeliveryOnlineDetailReqVO();
		detailReqVO.setUserID( MemoryData.getInstance().getUserID() ); // 操作用户
		detailReqVO.setSessionID( MemoryData.getInstance().getSessionID() ); // 会话ID
		detailReqVO.setBillID( mBillID ); // 仓单号
		// 通信服务类
		CommunicateTask task = new CommunicateTask( this, detailReqVO, false );
		MemoryData.getInstance().addTask( task );
	}
	
	/** 按钮事件监听 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			int viewID = v.getId();
			if(viewID == R.id.imgBtn_back)
			{
				// Pops only when this screen was added to the back stack; otherwise the click does
				// nothing.
				if(getFragmentManager().getBackStackEntryCount() > 0)
				{
					// 返回上一页
					getFragmentManager().popBackStack();
				}
			}
		}
	};
	
	/** 获取查询数据接收监听 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener()
	{
		public void onReceiveRepVO( RepVO repVO )
		{
			if(repVO != null && repVO instanceof DeliveryOnlineDetailRepVO)
			{
				// Retcode 0 means success; any other value shows the retMessage dialog in the else
				// branch.
				if(( ( DeliveryOnlineDetailRepVO )repVO ).getResult().getRetcode() == 0)
				{
					DeliveryOnlineDetailResult detailResult = ( ( DeliveryOnlineDetailRepVO )repVO ).getResult();
					( ( TextView )mView.findViewById( R.id.tv_shr_name ) ).setText( detailResult.getSHName() );//收货人姓名
					( ( TextView )mView.findViewById( R.id.tv_receiving_unit ) ).setText( getResult( detailResult.getConsignee() ) );//收货单位
					( ( TextView )mView.findViewById( R.id.tv_sex ) ).setText( getResult( detailResult.getSex() ) );//性别
					( ( TextView )mView.findViewById( R.id.tv_ID_card ) ).setText( getResult( detailResult.getIDCard() ) );//身份证号
					( ( TextView )mView.findViewById( R.id.tv_phone ) ).setText( detailResult.getPhone() );//手机号
					( ( TextView )mView.findViewById( R.id.tv_request_date ) ).setText( detailResult.getOrderDate() );//要求宅配日期
					( ( TextView )mView.findViewById( R.id.tv_post_address ) ).setText( detailResult.getPostCode() );//邮编
					( ( TextView )mView.findViewById( R.id.tv_address ) ).setText( detailResult.getAddress() );//地址
					( ( TextView )mView.findViewById( R.id.tv_distribution_fee ) ).setText( StrConvertTool.fmtDouble2( detailResult.getFreight() ) );//配送费
					( ( TextView )mView.findViewById( R.id.tv_distribution_statue ) ).setText( CommodityInfoUtil.getValueByID( CommodityInfoUtil.DELIVERY_STATUE, 
																									detailResult.getSStatue() ) );//配送状态
				}
				else
				{
					DialogTool.createConfirmDialog( getActivity(), getString( R.string.s_confirm_dialog_title ), 
								( ( DeliveryOnlineDetailRepVO )repVO ).getResult().getRetMessage(), getActivity().getString( R.string.s_ok ), "", null, null, -1 ).show();
				}
			}
		}
	};
	
	private String getResult( String result )
	{
		// Null or "" both become "--"; any other string is returned unchanged.
		return TextUtils.isEmpty( result ) ? "--" : result;
	}
}
