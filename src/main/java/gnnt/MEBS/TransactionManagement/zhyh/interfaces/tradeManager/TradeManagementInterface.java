/*
 * Holds the one process-wide entry point of the trade management module. The framework calls init
 * first, then gotoTradeManagementView to get the container fragment, and the reference is kept so
 * later calls can reach that fragment's children. displayReLoginDialog reads the current account
 * from MemoryData's login map and shows a re-login dialog over the trade main fragment. onDestroy
 * logs every account out on a background thread, then clears the shared MemoryData state, the
 * global dialog and the sale and time-bargain modules.
 */
package gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.Sale.SaleManager;
import gnnt.MEBS.TimeBargain.zhyh.TimeBargainManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.HQTradeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.DialogControl;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.NegativeBtnCustomListener;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeLoginFrameFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易管理模块入口：框架调用init后取交易管理界面；也是各交易模块会话失效时的重新登录接口
 */
public class TradeManagementInterface implements I_TradeManagementInterface {

	private final String tag = TradeManagementInterface.class.getName();

	/**
	 * Created on the first getInstance call and shared by every caller after that.
	 */
	private static TradeManagementInterface instance;

	private I_FrameworkInterface i_FrameworkInterface;
	private TradeManagerVO tradeManagerVO;
	private HQTradeVO hQTradeVO = new HQTradeVO();
	/** 交易管理界面 */
	private TradeLoginFrameFragment tradeView;

	private TradeManagementInterface() {
	}

	/**
	 * Synchronized so that two first calls at the same moment still share one instance; the
	 * private constructor leaves this as the only way to get one.
	 */
	public static synchronized TradeManagementInterface getInstance() {

		if (instance == null) {
			instance = new TradeManagementInterface();
		}
		return instance;
	}

	/**
	 * 初始化：保存框架接口和登录信息（众易汇地址、PinsCode、会话ID、可交易的市场）
	 */
	public void init(I_FrameworkInterface frameworkInterface, TradeManagerVO tradeManagerVO) {

		this.i_FrameworkInterface = frameworkInterface;
		this.tradeManagerVO = tradeManagerVO;

		// Copies the framework's login data into the shared MemoryData singleton; the session ID
		// arrives as a string and is stored as a long through StrConvertTool.
		MemoryData.getInstance().setZyhUrl(tradeManagerVO.getZyhFrontMachineURL());
		MemoryData.getInstance().setSfsbm(tradeManagerVO.getLogonPinsCode());
		MemoryData.getInstance().setZhyhSessionID(StrConvertTool.strToLong(tradeManagerVO.getLogonSessionID()));
	}

	/**
	 * 交易管理界面：未登录时为交易登录，登录后其中显示交易主界面
	 */
	public Fragment gotoTradeManagementView() {

		// Every call builds a new fragment and replaces the stored reference, so
		// displayReLoginDialog and onDestroy act on the latest one.
		tradeView = new TradeLoginFrameFragment();
		return tradeView;
	}

	public TradeLoginFrameFragment getTradeView() {
		return tradeView;
	}

	public TradeManagerVO getTradeManagerVO() {
		return tradeManagerVO;
	}

	public I_FrameworkInterface getI_FrameworkInterface() {
		return i_FrameworkInterface;
	}

	public HQTradeVO gethQTradeVO() {
		return hQTradeVO;
	}

	/**
	 * 交易模块会话失效时，提示当前账户重新登录
	 */
	@Override
	public void displayReLoginDialog(int retCode, String message) {

		// The current account is the login-map entry keyed by MemoryData's current trade tag.
		TradeMangerExtVO currentTrade = MemoryData.getInstance().getLoginTradesMap()
				.get(MemoryData.getInstance().getCurrentTradeTag());

		// With no logged-in current account, no container fragment or no context to build the
		// dialog on, the call ends quietly.
		if (currentTrade == null || tradeView == null || MemoryData.getInstance().getContext() == null) {
			return;
		}

		// The main fragment is found by its simple class name, the tag that addFragmentShowOperty
		// gives each fragment it adds; if the container does not hold it yet, no dialog is shown.
		TradeMainFragment tradeMainFragment = (TradeMainFragment) tradeView.getChildFragmentManager()
				.findFragmentByTag(TradeMainFragment.class.getSimpleName());

		if (tradeMainFragment == null) {
			return;
		}

		// Stores the return code and message on the account's trade VO before the dialog is built.
		currentTrade.getTradeVO().setRetCodeMessage(retCode, null, message);

		// One listener object serves all three dialog callbacks.
		NegativeBtnCustomListener reLoginListener = new NegativeBtnCustomListener(currentTrade, tradeMainFragment);

		DialogControl.showDialogTradeMainReLogin(MemoryData.getInstance().getContext(),
				currentTrade.getTradeVO().getTrade(), message, reLoginListener, reLoginListener, reLoginListener);
	}

	/**
	 * 退出交易管理：各账户退出交易服务器，释放交易模块
	 */
	public void onDestroy() {

		// The tags are copied under the map's lock, so the background thread loops over a snapshot
		// and not over the live key set that its own removals change.
		final List<String> tradeTags;
		synchronized (MemoryData.getInstance().getLoginTradesMap()) {
			tradeTags = new ArrayList<String>(MemoryData.getInstance().getLoginTradesMap().keySet());
		}

		// Logoff requests go over the network, so they run off the calling thread. Each account is
		// removed only after tradeExit, because tradeExit looks the account up in this same map.
		new ThreadTry() {

			@Override
			public void runTry() {

				for (String tradeTag : tradeTags) {
					TradeLoginUtil.tradeExit(tradeTag);
					MemoryData.getInstance().getLoginTradesMap().remove(tradeTag);
				}
			}
		}.start();

		// Everything from here runs at once on the calling thread and does not wait for the
		// logoffs to finish.
		if (DialogControl.getGlobalDialog() != null) {
			DialogControl.getGlobalDialog().dismiss();
			DialogControl.setGlobalDialog(null);
		}

		// With the context cleared, any later displayReLoginDialog returns early.
		MemoryData.getInstance().setCurrentTradeTag(null);
		MemoryData.getInstance().setProtectPwd(null);
		MemoryData.getInstance().setContext(null);
		TradeUtils.clearMemberMarketInMemory();
		tradeView = null;

		// A teardown failure in either module is logged and not thrown, so the rest of onDestroy
		// is unaffected.
		try {
			new SaleManager().destroy();
			new TimeBargainManager().destory();
		} catch (Exception e) {
			e.printStackTrace();
			GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
		}
	}
}
