/*
 * Base fragment for screens that receive communication replies and refresh when shown again.
 * Replies given to postRepVOToUI go through a PostRepVOToUIHandler, created in onCreate, to the
 * listener a subclass registers; onDestroy clears that listener. onHiddenChanged records the hide
 * time. On the next show it refreshes everything if the fragment was hidden longer than
 * Config.FRAGMENT_TIMESPACE seconds, and otherwise only the data types whose change time in
 * MemoryData is newer than the last refresh. initData runs once MemoryData reports that
 * initialisation is finished, either at view creation or on a later show.
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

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
import gnnt.MEBS.TimeBargain.zhyh.Config;
import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 接收通信返回包的Fragment基类；记录隐藏时间和上次刷新时间，再次显示时决定刷新哪些数据
 */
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
	protected void setOnReceiveRepVOListener( OnReceiveRepVOListener onReceiveRepVOListener )
	{
		// 注册http通信返回数据到ui监听
		mPostRepVOToUIHandler.setOnReceiveRepVOListener( onReceiveRepVOListener );
	}

	@Override
	public void postRepVOToUI( RepVO repVO )
	{
		// Needs onCreate to have run first, because the handler is created there.
		mPostRepVOToUIHandler.postRepVOToUI( repVO );
	}

	/**
	 * 当 Fragment销毁时
	 * 
	 */
	@Override
	public void onDestroy()
	{
		// 注销http通信返回数据到ui监听
		if( null != mPostRepVOToUIHandler )
		{
			// Clears the listener so the handler keeps no reference to this fragment's listener
			// after destruction.
			mPostRepVOToUIHandler.setOnReceiveRepVOListener( null );
		}

		super.onDestroy();
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		// 首次创建且数据初始化完成时加载数据，否则在显示时加载
		if( savedInstanceState == null && MemoryData.getInstance().initIsFinish() )
		{
			initData();
		}
	}

	@Override
	public void onHiddenChanged( boolean hidden )
	{
		super.onHiddenChanged( hidden );
		GnntLog.d( mTag, hidden + "" );
		if( hidden ) //当界面隐藏时记录隐藏时间
		{
			// Compared with the time of the next show to choose how much to refresh.
			mHiddenTime = System.currentTimeMillis();
			GnntLog.d( mTag, "hiddenTime=" + mHiddenTime );
		}
		else
		{
			//隐藏时间超过规定秒数刷新数据
			if( ( System.currentTimeMillis() - mHiddenTime ) > Config.FRAGMENT_TIMESPACE * 1000 )
			{
				//刷新数据
				GnntLog.d( mTag, "刷新数据" );
				// For example, with FRAGMENT_TIMESPACE at 30, a fragment hidden for 31000 ms
				// refreshes everything with SHOW. mHiddenTime starts at 0, so a show with no
				// earlier hide always takes this branch.
				executeRefresh( ERefreshDataType.SHOW );
			}
			else
			{
				//在一定时间内重绘，只刷新上次刷新后变化过的数据
				HashMap< ERefreshDataType, Long > preDataChangeTimeMap = MemoryData.getInstance().getPreDataChangeTimeMap();
				if( preDataChangeTimeMap != null )
				{
					// Copied first because executeRefresh inside the loop updates mPreRefreshTime;
					// without the copy, the first refresh would make every later entry look
					// already seen.
					long preRefreshTime = mPreRefreshTime;
					Iterator< ERefreshDataType > time = preDataChangeTimeMap.keySet().iterator();
					while( time.hasNext() ) //遍历数据变化记录
					{
						ERefreshDataType refreshDataType = time.next();
						Long preDataChangeTime = preDataChangeTimeMap.get( refreshDataType );
						// For example, if the last refresh was at 1000, a type changed at 1500 is
						// refreshed and one changed at 900 is skipped. The map values are unboxed
						// here, so they must not be null.
						if( preRefreshTime < preDataChangeTime )
						{
							GnntLog.d( mTag, "刷新数据" );
							executeRefresh( refreshDataType );
						}
					}
				}
			}
			//隐藏键盘
			View mView = getActivity().getWindow().peekDecorView();
			// peekDecorView returns null when the window has no decor yet, and the keyboard call
			// is skipped in that case.
			if( mView != null )
			{
				InputMethodManager inputmanger = ( InputMethodManager )getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
				inputmanger.hideSoftInputFromWindow( mView.getWindowToken(), 0 );
			}
			// 数据初始化完成前没有加载的，现在加载
			if( mIsInitData == false && MemoryData.getInstance().initIsFinish() )
			{
				// Catches fragments that were created before initialisation finished and so
				// skipped initData in onViewCreated.
				initData();
			}
		}
	}

	/**
	 * 刷新数据并记录刷新时间
	 */
	public void executeRefresh( ERefreshDataType refreshDataType )
	{
		// The time is taken after refresh returns, so changes recorded during the refresh count as
		// already seen.
		refresh( refreshDataType );
		mPreRefreshTime = System.currentTimeMillis();
	}

	/**
	 * 刷新数据，由子类实现
	 */
	public void refresh( ERefreshDataType refreshDataType )
	{
	}

	/**
	 * 加载数据；子类重写时须调用super
	 */
	public void initData()
	{
		// A subclass that does not call super leaves this false, so every later show calls
		// initData again.
		mIsInitData = true;
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		// 转给可见的子Fragment
		List< Fragment > fragments = mChildFragmentManager.getFragments();
		if( fragments != null )
		{
			for( Fragment f : fragments )
			{
				// Only visible children get the result, so a hidden child screen does not act on
				// it.
				if( f != null && f.isVisible() )
				{
					f.onActivityResult( requestCode, resultCode, data );
				}
			}
		}
	}
}
