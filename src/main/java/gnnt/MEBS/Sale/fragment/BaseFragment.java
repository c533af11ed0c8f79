/*
 * Base class for the sale screens: it routes server responses to a subclass listener, loads data
 * once when the shared data is ready, and refreshes data when the fragment is shown again.
 * onCreate builds the PostRepVOToUIHandler, and setOnReceiveRepVOListener attaches the subclass
 * listener to it. postRepVOToUI hands each RepVO to that handler. onViewCreated and
 * onHiddenChanged call initData, which subclasses override to send their first request.
 * executeRefresh stamps mPreRefreshTime, and onHiddenChanged compares that stamp with the change
 * times kept in MemoryData to choose what to refresh.
 */
package gnnt.MEBS.Sale.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;
import gnnt.MEBS.Sale.Config;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class BaseFragment extends Fragment implements IPostRepVOToUI
{
	/** 日志标签 */
	protected String mTag = getClass().getName();
	/** 声明上下文 */
	protected Context mContext;
	/** 声明管理 */
	protected FragmentManager mFragmentManager;
	/** 声明子 Fragment 管理器 */
	protected FragmentManager mChildFragmentManager;
	/** 声明 RepVO 到 UI http协议数据处理器 */
	private PostRepVOToUIHandler mPostRepVOToUIHandler;
	
	/** 声明隐藏时间 */
	private long mHiddenTime;
	/** 声明上一次刷新时间 */
	private long mPreRefreshTime;
	
	/** 是否初始化数据  */
	protected boolean mIsInitData;
	
	/** 初始化 */
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// 获取上下文
		mContext = getActivity();
		// 获取Fragment的管理器
		mFragmentManager = getFragmentManager();
		
		// Used by onActivityResult to forward results to nested fragments.
		mChildFragmentManager = getChildFragmentManager();
		// 实例化 RepVO 到 UI http协议数据处理器
		mPostRepVOToUIHandler = new PostRepVOToUIHandler();
	}
	
	/**
	 * 设置通信ResponseVO数据接收监听器，提供子类接收通信ResponseVO数据的接口
	 * 
	 * @param onReceiveRepVOListener
	 *            通信ResponseVO数据接收监听器
	 */
	protected void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener)
	{
		// 注册http通信返回数据到ui监听
		mPostRepVOToUIHandler.setOnReceiveRepVOListener(onReceiveRepVOListener);
	}
	
	@Override
	public void postRepVOToUI(RepVO repVO)
	{
		mPostRepVOToUIHandler.postRepVOToUI(repVO);
	}
	
	/**
	 * 当 Fragment销毁时
	 * 
	 */
	public void onDestroy()
	{
		// 注销http通信返回数据到ui监听
		if(null != mPostRepVOToUIHandler)
		{
			// Detaching the listener stops a late response from reaching a subclass after it is
			// destroyed.
			mPostRepVOToUIHandler.setOnReceiveRepVOListener( null);
		}
		
		super.onDestroy();
	}
	
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		// Runs initData only on a fresh creation, not a restore, and only once MemoryData reports
		// its init finished. If init is not yet done, onHiddenChanged picks it up on a later show.
		if(savedInstanceState == null && MemoryData.getInstance().initIsFinish() )
		{
			initData();
		}
	}
	
	@Override
	public void onHiddenChanged( boolean hidden )
	{
		super.onHiddenChanged( hidden );
		GnntLog.d( mTag, hidden + "" );
		if(hidden) //当界面隐藏时记录隐藏时间
		{
			
			mHiddenTime = System.currentTimeMillis();
			GnntLog.d( mTag, "hiddenTime=" + mHiddenTime );
		}
		else
		{
			//时间超过20秒刷新数据
			if( ((System.currentTimeMillis() - mHiddenTime) > Config.FRAGMENT_TIMESPACE * 1000 ))
			{
				//刷新数据
				GnntLog.d( mTag, "刷新数据" );
				executeRefresh( ERefreshDataType.SHOW );
			}
			else
			{
				//在一定时间内重绘，只刷新交易服务器数据及时刷新的数据
				HashMap< ERefreshDataType, Long > preDataChangeTimeMap = MemoryData.getInstance().getPreDataChangeTimeMap();
				if( preDataChangeTimeMap == null )
					return;
				// The stamp is copied before the loop because executeRefresh updates
				// mPreRefreshTime. Without the copy, later entries would be compared against the
				// new stamp and skipped.
				long preRefreshTime = mPreRefreshTime;
				Iterator< ERefreshDataType > time = preDataChangeTimeMap.keySet().iterator();
				while(time.hasNext()) //遍历数据变化记录
				{
					ERefreshDataType refreshDataType = time.next();
					
					Long preDataChangeTime = preDataChangeTimeMap.get( refreshDataType );
					// A type is refreshed only if its recorded change time is newer than this
					// fragment's last refresh. For example, with a last refresh at 1000 and a
					// change at 1500, that type is refreshed.
					if(preRefreshTime < preDataChangeTime)
					{
						GnntLog.d( mTag, "刷新数据" );
						executeRefresh( refreshDataType );
					}
				}
			}
			//隐藏键盘
			View mView = getActivity().getWindow().peekDecorView();
			if( mView != null )
			{
				InputMethodManager inputmanger = (InputMethodManager )getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
				inputmanger.hideSoftInputFromWindow( mView.getWindowToken(), 0 );
			}
			// Covers the case where MemoryData finished init after onViewCreated had run.
			if( mIsInitData == false && MemoryData.getInstance().initIsFinish() )
			{
				initData();
			}
		}
	}
	
	public void executeRefresh( ERefreshDataType refreshDataType )
	{
		refresh( refreshDataType );
		// The stamp is taken after refresh, so only changes recorded later trigger another
		// refresh.
		mPreRefreshTime = System.currentTimeMillis();
	}
	
	/**
	 * No-op hook; subclasses override it to decide which ERefreshDataType values reload their
	 * data.
	 */
	public void refresh( ERefreshDataType refreshDataType )
	{
		
	}
	
	public void initData()
	{
		mIsInitData = true;
	}
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		// getFragments may return null, and the list can hold null entries, so both cases are
		// checked. Only visible children receive the result.
		List< Fragment > fragments = mChildFragmentManager.getFragments();
		if( fragments != null )
		{
			for( Fragment f : fragments )
			{
				if( f != null && f.isVisible() )
				{
					f.onActivityResult( requestCode, resultCode, data );
				}
			}
		}
	}
}
