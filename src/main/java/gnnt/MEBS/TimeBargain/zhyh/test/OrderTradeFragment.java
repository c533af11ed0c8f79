/*
 * Lets a tester log in as one of several preset accounts and open a chosen trading screen for that
 * account. Choosing a spinner entry sets the market name and server address, then logs in on a
 * background thread, which stores the user ID and session ID and sets mIsChangeUserSuccess only
 * when the server returns a positive code. A click on any of the eight function buttons is refused
 * with a toast until that flag is set. Otherwise a freshly initialised TimeBargainManager supplies
 * the screen for the matching function key, which replaces sub_container and goes onto the back
 * stack.
 */
package gnnt.MEBS.TimeBargain.zhyh.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.TimeBargainManager;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.LogonReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.LogonRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单交易主界面.<br>
 * 可以根据具体需求进入交易界面：买、卖、撤单、条件单、成交记录、递延收单、撤销递延、当日递延成交查询。
 */
public class OrderTradeFragment extends Fragment
{
	/**
	 * Used as the name of every back stack entry this fragment adds.
	 */
	public static final String TAG = "OrderTradeFragment";

	private Spinner mSpinner;//选择不同的用户

	/////////////////////////// 交易功能按钮 ////////////////////////////////////
	private Button mBtnBuy; //买
	private Button mBtnSell; //卖
	private Button mBtnOrderCancel; //撤单
	private Button mBtnTiaojian; //条件单
	private Button mBtnOrderQuery; //成交记录
	private Button mBtnJSSB; //接收收单
	private Button mBtnCSSB; //撤销收单
	private Button mBtnSBQuery; //收单当日查询
	/////////////////////////// 交易功能按钮 ////////////////////////////////////

	private long mSessionID;//sessionID
	/**
	 * Written only by a login thread, and only after the server accepts the logon.
	 */
	private String mUserID;//用户账号
	/**
	 * Set on the UI thread as soon as a spinner item is chosen, before the login result for that
	 * item is known.
	 */
	private String mMarketName;//交易市场名称
	private String mCommunicateURL;//跟服务器连接通信地址

	/**
	 * Replaced by a new, freshly initialised instance on every accepted button click.
	 */
	private TimeBargainManager mTimeBargainManager;

	/**
	 * This initialiser runs before any spinner selection, while mCommunicateURL is still null.
	 * Each selection replaces this object with one built for the chosen address.
	 */
	private HTTPCommunicate mHttpCommunicate = new HTTPCommunicate(
			mCommunicateURL);//建立客户端与服务器之间沟通的渠道

	/**
	 * Gates the function buttons. It starts false, is reset to false when each login attempt
	 * begins, and becomes true only after a positive return code. It is written on login threads
	 * and read on the UI thread.
	 */
	private boolean mIsChangeUserSuccess;

	/**
	 * 交易功能按钮统一点击事件，根据所点按钮id区分具体的点击按钮，并通过FragmentTransaction切换界面.
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener()
	{

		public void onClick(View v)
		{
			if (!mIsChangeUserSuccess)
			{
				Toast.makeText(getActivity(), "正在登入账号，请稍等...", Toast.LENGTH_SHORT)
						.show();
			}
			else
			{
				//配置登入交易用户参数
				TraderVO traderVo = new TraderVO();
				// The market ID is the constant "-1" for every account; only the name, user,
				// session and address vary with the spinner choice.
				traderVo.setMarketId("-1");
				traderVo.setMarketName(mMarketName);
				traderVo.setTraderId(mUserID);
				traderVo.setSessionID(mSessionID);
				// The manager is rebuilt on each click, so a click made after switching accounts
				// uses the latest user, session and URL.
				mTimeBargainManager = new TimeBargainManager();
				mTimeBargainManager.init(traderVo, mCommunicateURL, null);//初始化交易模块

				FragmentManager fragmentManager = getFragmentManager(); //获取Fragment的管理者
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction(); //获取Fragment的操作者
				Fragment fragment = null;
				// Each button id maps to one E_TimebargainFunctionKey. btnJSSB, btnCXSB and
				// btnSBQuery use the Delay_ keys, and the other five use Trade_ keys.
				int id = v.getId();
				if (id == R.id.btnBuy) //买
				{
					fragment = mTimeBargainManager
							.gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Trade_Buy);
				}
				else if (id == R.id.btnSell) //卖
				{
					fragment = mTimeBargainManager
							.gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Trade_Sell);
				}
				else if (id == R.id.btnOrderCancel) //撤单
				{
					fragment = mTimeBargainManager
							.gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Trade_WithDrawOrder);
				}
				else if (id == R.id.btnTiaojian) //条件单
				{
					fragment = mTimeBargainManager
							.gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Trade_ConditionOrder);
				}
				else if (id == R.id.btnOrderQuery) //成交记录
				{
					fragment = mTimeBargainManager
							.gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Trade_Query);
				}
				else if (id == R.id.btnJSSB) //接收收单
				{
					fragment = mTimeBargainManager
							.gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Delay_HQ);
				}
				else if (id == R.id.btnCXSB) //撤销收单
				{
					fragment = mTimeBargainManager
							.gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Delay_WithDraw);
				}
				else if (id == R.id.btnSBQuery) //收单当日查询
				{
					fragment = mTimeBargainManager
							.gotoMainTradeViewByTradeFunctionKey(E_TimebargainFunctionKey.Delay_Query);
				}

				// getFragmentManager() belongs to the hosting activity, so sub_container is
				// resolved in that activity's view hierarchy.
				fragmentTransaction.replace(R.id.sub_container, fragment); //用获取的Fragment替换sub_container中的内容
				// Because the transaction is on the back stack, Back returns to this button screen
				// instead of leaving it.
				fragmentTransaction.addToBackStack(TAG);//加入回退栈
				fragmentTransaction.commit();
			}

		}
	};

	/**
	 * Inflates the layout, fills the account spinner and wires all eight buttons to the shared
	 * listener. No login starts here; logins start only from the spinner's selection callback.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater
				.inflate(R.layout.t_fragment_ordre_trade, container, false);
		mSpinner = (Spinner) view.findViewById(R.id.spinner);
		// The order of entries matters, because onItemSelected switches on the position: entry n
		// must match case n.
		final List<String> list = new ArrayList<>();
		list.add("001000000000006");//模拟环境
		list.add("001000000000011");//模拟环境
		list.add("001000000000146");//模拟环境
		list.add("001000000003630");//模拟环境
		list.add("testuser");//金网
		list.add("testuser1");//金网
		list.add("testuser4");//金网
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
				android.R.layout.simple_list_item_1, list);
		mSpinner.setAdapter(adapter);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Every case follows the same steps: set the market name and URL, build a new
				// HTTPCommunicate for that URL, then log in on a new thread off the UI thread.
				// Positions 0–3 share one address and market name, and positions 4–6 share
				// another.
				switch (position)
				{
				case 0:
					mMarketName = "模拟环境";
					mCommunicateURL = "http://trade-sim.example:18080/Timebargain4ariesMobileServer/communicateServlet";
					mHttpCommunicate = new HTTPCommunicate(mCommunicateURL);
					new Thread()
					{
						public void run()
						{
							// Cleared first so that button clicks are refused while this logon is
							// in progress.
							mIsChangeUserSuccess = false;
							LogonReqVO logonReqVO = new LogonReqVO();
							logonReqVO.setUserID("001000000000006");
							logonReqVO.setPassword("PASSWORD_PLACEHOLDER");
							logonReqVO
									.setICd("ICD_PLACEHOLDER");
							// The response is cast to LogonRepVO before its result code is
							// checked.
							LogonRepVO logonRepVO = (LogonRepVO) mHttpCommunicate
									.getResponseVO(logonReqVO);
							// A retcode above zero both signals success and serves as the session
							// ID. For example, a retcode of 12345 sets mSessionID to 12345 and
							// unlocks the buttons. Zero or a negative value leaves the flag false
							// and the earlier user and session unchanged.
							if (logonRepVO.getResult().getRetcode() > 0)
							{
								mUserID = "001000000000006";
								mSessionID = logonRepVO.getResult().getRetcode();
								mIsChangeUserSuccess = true;
							}
						}
					}.start();
					break;
				// Same steps as case 0; only the user ID differs.
				case 1:
					mMarketName = "模拟环境";
					mCommunicateURL = "http://trade-sim.example:18080/Timebargain4ariesMobileServer/communicateServlet";
					mHttpCommunicate = new HTTPCommunicate(mCommunicateURL);
					new Thread()
					{
						public void run()
						{
							mIsChangeUserSuccess = false;
							LogonReqVO logonReqVO = new LogonReqVO();
							logonReqVO.setUserID("001000000000011");
							logonReqVO.setPassword("PASSWORD_PLACEHOLDER");
							logonReqVO
									.setICd("ICD_PLACEHOLDER");
							LogonRepVO logonRepVO = (LogonRepVO) mHttpCommunicate
									.getResponseVO(logonReqVO);
							if (logonRepVO.getResult().getRetcode() > 0)
							{
								mUserID = "001000000000011";
								mSessionID = logonRepVO.getResult().getRetcode();
								mIsChangeUserSuccess = true;
							}
						}
					}.start();
					break;
				// Same steps as case 0; only the user ID differs.
				case 2:
					mMarketName = "模拟环境";
					mCommunicateURL = "http://trade-sim.example:18080/Timebargain4ariesMobileServer/communicateServlet";
					mHttpCommunicate = new HTTPCommunicate(mCommunicateURL);
					new Thread()
					{
						public void run()
						{
							mIsChangeUserSuccess = false;
							LogonReqVO logonReqVO = new LogonReqVO();
							logonReqVO.setUserID("001000000000146");
							logonReqVO.setPassword("PASSWORD_PLACEHOLDER");
							logonReqVO
									.setICd("ICD_PLACEHOLDER");
							LogonRepVO logonRepVO = (LogonRepVO) mHttpCommunicate
									.getResponseVO(logonReqVO);
							if (logonRepVO.getResult().getRetcode() > 0)
							{
								mUserID = "001000000000146";
								mSessionID = logonRepVO.getResult().getRetcode();
								mIsChangeUserSuccess = true;
							}
						}
					}.start();
					break;
				// Same steps as case 0; only the user ID differs.
				case 3:
					mMarketName = "模拟环境";
					mCommunicateURL = "http://trade-sim.example:18080/Timebargain4ariesMobileServer/communicateServlet";
					mHttpCommunicate = new HTTPCommunicate(mCommunicateURL);
					new Thread()
					{
						public void run()
						{
							mIsChangeUserSuccess = false;
							LogonReqVO logonReqVO = new LogonReqVO();
							logonReqVO.setUserID("001000000003630");
							logonReqVO.setPassword("PASSWORD_PLACEHOLDER");
							logonReqVO
									.setICd("ICD_PLACEHOLDER");
							LogonRepVO logonRepVO = (LogonRepVO) mHttpCommunicate
									.getResponseVO(logonReqVO);
							if (logonRepVO.getResult().getRetcode() > 0)
							{
								mUserID = "001000000003630";
								mSessionID = logonRepVO.getResult().getRetcode();
								mIsChangeUserSuccess = true;
							}
						}
					}.start();
					break;
				// Cases 4 to 6 use the second server address and market name and otherwise repeat
				// case 0.
				case 4:
					mMarketName = "金网3400";
					mCommunicateURL = "http://203.0.113.175:18080/Timebargain4ariesMobileServer/communicateServlet";
					mHttpCommunicate = new HTTPCommunicate(mCommunicateURL);
					new Thread()
					{
						public void run()
						{
							mIsChangeUserSuccess = false;
							LogonReqVO logonReqVO = new LogonReqVO();
							logonReqVO.setUserID("testuser");
							logonReqVO.setPassword("PASSWORD_PLACEHOLDER");
							logonReqVO
									.setICd("ICD_PLACEHOLDER");
							LogonRepVO logonRepVO = (LogonRepVO) mHttpCommunicate
									.getResponseVO(logonReqVO);
							if (logonRepVO.getResult().getRetcode() > 0)
							{
								mUserID = "testuser";
								mSessionID = logonRepVO.getResult().getRetcode();
								mIsChangeUserSuccess = true;
							}
						}
					}.start();
					break;
				case 5:
					mMarketName = "金网3400";
					mCommunicateURL = "http://203.0.113.175:18080/Timebargain4ariesMobileServer/communicateServlet";
					mHttpCommunicate = new HTTPCommunicate(mCommunicateURL);
					new Thread()
					{
						public void run()
						{
							mIsChangeUserSuccess = false;
							LogonReqVO logonReqVO = new LogonReqVO();
							logonReqVO.setUserID("testuser1");
							logonReqVO.setPassword("PASSWORD_PLACEHOLDER");
							logonReqVO
									.setICd("ICD_PLACEHOLDER");
							LogonRepVO logonRepVO = (LogonRepVO) mHttpCommunicate
									.getResponseVO(logonReqVO);
							if (logonRepVO.getResult().getRetcode() > 0)
							{
								mUserID = "testuser1";
								mSessionID = logonRepVO.getResult().getRetcode();
								mIsChangeUserSuccess = true;
							}
						}
					}.start();
					break;
				case 6:
					mMarketName = "金网3400";
					mCommunicateURL = "http://203.0.113.175:18080/Timebargain4ariesMobileServer/communicateServlet";
					mHttpCommunicate = new HTTPCommunicate(mCommunicateURL);
					new Thread()
					{
						public void run()
						{
							mIsChangeUserSuccess = false;
							LogonReqVO logonReqVO = new LogonReqVO();
							logonReqVO.setUserID("testuser4");
							logonReqVO.setPassword("PASSWORD_PLACEHOLDER");
							logonReqVO
									.setICd("ICD_PLACEHOLDER");
							LogonRepVO logonRepVO = (LogonRepVO) mHttpCommunicate
									.getResponseVO(logonReqVO);
							if (logonRepVO.getResult().getRetcode() > 0)
							{
								mUserID = "testuser4";
								mSessionID = logonRepVO.getResult().getRetcode();
								mIsChangeUserSuccess = true;
							}
						}
					}.start();
					break;
				}

			}

			// Nothing to do here; the previous login state stays in effect.
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		// These ids must match the ones tested in btnOnClickListener. Note that mBtnCSSB is bound
		// to btnCXSB, which is the id the listener checks.
		mBtnBuy = (Button) view.findViewById(R.id.btnBuy);
		mBtnSell = (Button) view.findViewById(R.id.btnSell);
		mBtnOrderCancel = (Button) view.findViewById(R.id.btnOrderCancel);
		mBtnTiaojian = (Button) view.findViewById(R.id.btnTiaojian);
		mBtnOrderQuery = (Button) view.findViewById(R.id.btnOrderQuery);
		mBtnJSSB = (Button) view.findViewById(R.id.btnJSSB);
		mBtnCSSB = (Button) view.findViewById(R.id.btnCXSB);
		mBtnSBQuery = (Button) view.findViewById(R.id.btnSBQuery);

		// All eight buttons share one listener, which tells them apart by view id.
		mBtnBuy.setOnClickListener(btnOnClickListener);
		mBtnSell.setOnClickListener(btnOnClickListener);
		mBtnOrderCancel.setOnClickListener(btnOnClickListener);
		mBtnTiaojian.setOnClickListener(btnOnClickListener);
		mBtnOrderQuery.setOnClickListener(btnOnClickListener);
		mBtnJSSB.setOnClickListener(btnOnClickListener);
		mBtnCSSB.setOnClickListener(btnOnClickListener);
		mBtnSBQuery.setOnClickListener(btnOnClickListener);
		return view;
	}

}
