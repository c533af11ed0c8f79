/*
 * Shows the main screen for the selected trading account: its market, member and account labels,
 * its equity, floating profit/loss and profit ratio, and one child fragment per trading mode the
 * account has. mCurrentTrade is the shared state nearly every method reads, and it is looked up by
 * tag in MemoryData's login map. initData or initDataLoadMode must run first so mCurrentTrade is
 * set before background work starts. Worker threads run the user checks and asset queries, and
 * every view update goes back through handler or runOnUiThread. Two popups list the locally known
 * accounts from mLoginTrades; picking one either switches to an account that is already logged in
 * or starts a login, and bound accounts need the protection password to decrypt their stored trade
 * password.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6QuoteTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TiaoQiTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TimebargainTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.ModeAssetVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeInitDataVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.AssetDataQueryReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.MyAssetReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.AssetDataQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.MyAssetRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MoreAcctBindActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.MoreAcctLoginActivity;
import gnnt.MEBS.TransactionManagement.zhyh.adapter.HqTradeLoginAdapter;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.DialogControl;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.NegativeBtnCustomListener;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd.TradeMainInputProtectedFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.BankInterfaceFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.IssueFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.QuoteFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.TiaoQiFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3.TimeBargainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.BankInterfaceM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.IssueM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6.QuoteM6Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.IBindTraderViewsRefresh;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ICheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.FundM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.IssueM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.QuoteM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.TiaoQiM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.emptyImplements.M6.TimerBargainM6EmptyImplement;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.FundHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.IssueHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.QuoteHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.TiaoQiHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.TimerBargainHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.util.CheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.HQTradersComparator;
import gnnt.MEBS.TransactionManagement.zhyh.util.ImageLoaderUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 账户主界面
 */
public class TradeMainFragment extends CommonLoginFragment implements IBindTraderViewsRefresh{

	private final String tag = TradeMainFragment.class.getName();
	private ImageView mIvTradeSwitch;
	private TextView mTvTransAcct;
	private TextView mTvTransMarketName;
	private TextView mTvTranMemberName;
	private ImageView mIvMarket;
	private ImageView mIvMember;
	private TextView mTvMultipleAcctLogin;
	private TextView mTvChangeTradePwd;
	private TextView mTvTradeExit;
	private ImageView mIvMemberPhone;
	private View viewRoot;
	/**
	 * Bound to the looper of the thread that constructs the fragment; every post below relies on
	 * that being the UI thread, so worker threads can touch views safely through it.
	 */
	private Handler handler = new Handler();
	/**
	 * Account shown on screen. Only updateCurrentTrade replaces it, while worker threads also read
	 * it, so a long task should copy it into a local first, as updateAsset does.
	 */
	private TradeMangerExtVO mCurrentTrade;
	/**
	 * Prefix placed in front of the member name label; it is loaded once in onCreate from
	 * resources.
	 */
	private String mOpenAcctMemberPrefix;
	private TextView mTvTitleCenter;
	private TextView mTvAddNewTrade;
	private TextView mTvDqqyText;
	private TextView mTvZykText;
	private TextView mTvYkblText;
	private FrameLayout mFlIssue;
	private FrameLayout mFlQuote;
	private FrameLayout mFlTimeBargain;
	private FrameLayout mFlBank;
	private FrameLayout mFlTiaoQi;
	private TradeModeBaseFragment mIssueFragment;
	private TradeModeBaseFragment mQuoteFragment;
	private TradeModeBaseFragment mTimeBargainFragment;
	private TradeModeBaseFragment mTiaoQiFragment;
	private TradeModeBaseFragment mBankFragment;
	private Dialog mDialogUmwrapAll;
	private Dialog mDialogIsOpenBind;
	private ProgressDialog mProgressDialog;
	/**
	 * One-shot flag read and reset by updateDisplay, which shows the open-bind tip dialog once
	 * when it is set.
	 */
	private boolean mIsDisplayBindTipDialog = false;
	/**
	 * Asset-mode list from the last successful M3 asset response; each refresh overwrites it.
	 */
	private List<MyAssetRepVO.MyAssetMode> myAssetModes;
	/**
	 * Protection password taken from the input fragment or from MemoryData; loginSkip copies it
	 * into MemoryData after a successful login.
	 */
	private String mProtectedPwd;
	/**
	 * Tag of the account last shown, set by updateDisplay.
	 */
	private String mTraderTag;
	private LinearLayout mLlDBmall;
	private String dbmalluri;

	public TradeMainFragment() {

	}

	/**
	 * Builds mLoginTrades before any view exists because both popup adapters are bound to this
	 * same list instance; exceptions are logged and swallowed so the fragment is still created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {

			// Stores the arguments in the inherited bundle field, which onCreateView reads later
			// for tradeTag and isLoadMode.
			bundle = getArguments();

			mLoginTrades = new ArrayList<TradeMangerVO>();
			updateLoginTrades();

			mOpenAcctMemberPrefix = getActivity().getString(
					R.string.t_open_acct_member_prefix);

		} catch (Exception e) {

			e.printStackTrace();
			GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.t_trade_main, container,
				false);

		try {

			viewRoot = view;

			initView(view);

			// A pending skip-failure tip is shown once and then cleared, so a later view does not
			// repeat it.
			if (MemoryData.getInstance().getSkipFailTip() != null) {
				DialogTool
						.createConfirmDialog(
								MemoryData.getInstance().getContext(),
								MemoryData.getInstance()
										.getContext()
										.getString(
												R.string.t_confirmDialogTitle),
								MemoryData.getInstance().getSkipFailTip(),
								MemoryData
										.getInstance()
										.getContext()
										.getString(
												R.string.t_confirmDialogPositiveBtnName),
								null, null, null, -1).show();
				MemoryData.getInstance().setSkipFailTip(null);
			}

			// Reads the logged-in list off the UI thread, then posts the visibility change. For
			// example, two entries show the switch icon and hide the multi-account login entry;
			// zero or one entry does the reverse.
			new ThreadTry() {

				@Override
				public void runTry() {

					final List<TradeMangerVO> list = TradeUtils
							.tradesQuerySharedPreferences2(MemoryData
									.getInstance().getContext(),
									"trade_login_local");

					handler.post(new ThreadTry() {

						@Override
						public void runTry() {

							if (list.size() > 1) {
								mIvTradeSwitch.setVisibility(View.VISIBLE);
								mTvMultipleAcctLogin
										.setVisibility(View.GONE);
							} else {
								mIvTradeSwitch.setVisibility(View.GONE);
								mTvMultipleAcctLogin
										.setVisibility(View.VISIBLE);
							}
						}
					});

				}
			}.start();

			// Both popups are built here, so they exist before any click, item or dismiss listener
			// can reach them.
			initCenterPopupWindow();

			initBottomPopupWindow();

			// When isLoadMode is false, initData runs. Otherwise initDataLoadMode runs, which also
			// applies the preset market and trade mode through loadTradeMode.
			if (bundle != null && !bundle.getBoolean("isLoadMode")) {

				initData(bundle.getString("tradeTag"));
			} else {

				initDataLoadMode(bundle.getString("tradeTag"));
			}
			// Has to follow the init call, which sets mCurrentTrade through updateDisplay.
			isShowCustomView();

		} catch (Exception e) {

			e.printStackTrace();
			GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
		}

		return view;
	}

	/**
	 * Shows mLlDBmall only for market ID "78" and hides it for any other non-empty ID. When the ID
	 * is empty, the visibility is left as it is.
	 */
	private void isShowCustomView(){
		String id = mCurrentTrade.getTradeVO().getMarketId();
		if(!TextUtils.isEmpty(id)) {
			if ("78".equals(id)) {
				mLlDBmall.setVisibility(View.VISIBLE);
			} else {
				mLlDBmall.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs on a worker thread. It picks the M6 report service or the per-mode M3 aggregation by
	 * the account's isSupportM6 flag, and on any exception it replaces the three figures with
	 * "--".
	 */
	private void updateAsset() {

		// 一次刷新只读刷新开始时的账户，刷新中切换账户不会混入另一账户的数值
		TradeMangerExtVO trade = mCurrentTrade;

		try {

			if (trade.getTradeVO().isSupportM6()) {

				callAssetProtocolM6(trade);

			} else {

				callAssetProtocolM3(trade);
			}

		} catch (Exception e) {

			e.printStackTrace();
			GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
			assetExceptionDisplay();

		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);

		try {

			// Passes the hidden state to TradeUtils before any refresh starts.
			TradeUtils.InvalidTradeMainTraderState(hidden);

			if (!hidden) {

				assetValuation(); // 需要在切换回来的时候更新资金
			}

		} catch (Exception e) {

			e.printStackTrace();
			GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
		}
	}

	/**
	 * Each start triggers a full background refresh: reload the current account, run the silent
	 * user checks, then recompute the assets.
	 */
	@Override
	public void onStart() {

		super.onStart();
		assetValuation();
	}

	/**
	 * Closes both popups and the shared global dialog so none stays attached to a window after the
	 * fragment is gone. Clearing the global reference lets the next screen show its own dialog.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();

		try {
			closeAllPopupWindow();

			if (DialogControl.getGlobalDialog() != null) {

				DialogControl.getGlobalDialog().dismiss();
				DialogControl.setGlobalDialog(null);
			}
		} catch (Exception e) {

			e.printStackTrace();
			GnntLog.e(tag,OutPutStackTrace.outPutStackTraceString(e));
		}

	}

	/**
	 * Accounts listed in both switch popups. updateLoginTrades clears and refills this same
	 * instance, so adapters holding it show the change after notifyDataSetChanged.
	 */
	private List<TradeMangerVO> mLoginTrades;

	/**
	 * Builds the switch list from the bound and unbound local stores and tags each entry with
	 * isBind, so the center adapter can show the bind badge.
	 */
	private void updateLoginTrades() {

		mLoginTrades.clear();

		List<TradeMangerVO> allTradeBind = TradeUtils
				.tradesQuerySharedPreferences2(MemoryData.getInstance()
						.getContext(), "trade_bind_local");

		for (TradeMangerVO vo : allTradeBind) {

			vo.setIsBind(true);
		}

		List<TradeMangerVO> allTradeNoBind = TradeUtils
				.tradesQueryNOBindSharedPreferences(MemoryData.getInstance()
						.getContext());

		for (TradeMangerVO vo : allTradeNoBind) {

			vo.setIsBind(false);
		}

		// 指定了市场ID时，只加载该市场的账号
		if (MemoryData.getInstance().getQfMarketID() != null) {

			// With a preset market, bound accounts of that market are listed only when the
			// protection password is already in memory, and unbound ones only if they are in the
			// login map. For example, with the market set, no password, and one bound plus one
			// logged-in unbound account there, only the unbound account is listed.
			if (MemoryData.getInstance().getProtectPwd() != null) {
				for (TradeMangerVO vo : allTradeBind) {
					if (vo.getMarketId().equals(
							MemoryData.getInstance().getQfMarketID())) {
						mLoginTrades.add(vo);
					}
				}
			}

			for (TradeMangerVO vo : allTradeNoBind) {
				if (vo.getMarketId().equals(
						MemoryData.getInstance().getQfMarketID())) {
					if (MemoryData.getInstance().getLoginTradesMap()
							.get(vo.getTradeUniqueTag()) != null) {

						mLoginTrades.add(vo);

					}
				}
			}

		} else {

			// With no preset market, every stored account is listed, bound ones first.
			for (TradeMangerVO vo : allTradeBind) {

				mLoginTrades.add(vo);
			}

			for (TradeMangerVO vo : allTradeNoBind) {

				mLoginTrades.add(vo);
			}

		}
	}

	/**
	 * Asks the report service for equity, total profit/loss and total loan. The ratio is
	 * profit/loss divided by loan, and the equity is shown as it comes.
	 */
	private void callAssetProtocolM6(TradeMangerExtVO mCurrentTrade) {

		TradeModeVO reportModeVO = mCurrentTrade.getReportModeVO();

		// Builds the report endpoint once from the host part of the login URL and caches it on the
		// trade, so later refreshes reuse the same communicator.
		if (reportModeVO == null) {
			reportModeVO = new TradeModeVO();
			reportModeVO.setHttpCommunicateMode(IpUtil.getIP(mCurrentTrade
					.getLoginModeUrl())
					+ "/report-frontend/mobileHttpServlet",
					false);
			mCurrentTrade.setReportModeVO(reportModeVO);
		}

		// Uses CheckUser without a callback. When the check returns null, nothing below runs and
		// the figures already on screen stay.
		CheckUser checkUser = new CheckUser(null);

		TradeModeVO rtTradeModeVO = checkUser.checkUser(reportModeVO,
				mCurrentTrade);

		if (rtTradeModeVO != null) {

			AssetDataQueryReqVO assetDataQueryReqVO = new AssetDataQueryReqVO();
			assetDataQueryReqVO.setUserId(mCurrentTrade.getTradeVO().getTrade());
			assetDataQueryReqVO.setSessionId(mCurrentTrade.getSessonId());

			HTTPCommunicate httpCommunicateMode = reportModeVO
					.getHttpCommunicateMode();

			AssetDataQueryRepVO assetDataQueryRepVO = (AssetDataQueryRepVO) httpCommunicateMode
					.getResponseVO(assetDataQueryReqVO);

			// Non-negative return codes count as success. Negative ones log the trader, the
			// endpoint and the server message, then show "--".
			if (assetDataQueryRepVO.getResult().getRetcode() >= 0) {

				String equity = assetDataQueryRepVO.getResult().getEquity();
				String profitLoss = assetDataQueryRepVO.getResult()
						.getTotalProfitLoss();
				String totalLoan = assetDataQueryRepVO.getResult()
						.getTotalLoan();

				double dEquity = 0;
				double dProfitLoss = 0;
				double dTotalLoan = 0;
				double ykbl = 0;

				// Empty strings count as 0 instead of reaching parseDouble.
				if (!TextUtils.isEmpty(equity)) {

					dEquity = Double.parseDouble(equity);
				}

				if (!TextUtils.isEmpty(profitLoss)) {

					dProfitLoss = Double.parseDouble(profitLoss);
				}

				if (!TextUtils.isEmpty(totalLoan)) {

					dTotalLoan = Double.parseDouble(totalLoan);
				}

				// The ratio stays 0 unless the loan is positive, which avoids dividing by zero.
				// For example, profit "-200" with loan "4000" gives -0.05, shown as -5.00% in
				// green.
				if (dTotalLoan > 0) {

					ykbl = dProfitLoss / dTotalLoan;
				}

				getActivity().runOnUiThread(
						new MyThreadAsset(dEquity, dProfitLoss, ykbl));

			} else {

				GnntLog.e(tag,"m6资金计算失败");
				GnntLog.e(tag,"交易员"+mCurrentTrade.getTradeVO().getTrade());
				GnntLog.e(tag,"url"+IpUtil.getIP(mCurrentTrade.getLoginModeUrl())+ "/report-frontend/mobileHttpServlet");
				GnntLog.e(tag,"message"+assetDataQueryRepVO.getResult().getRetMessage());
				assetExceptionDisplay();
			}

		}
	}

	/**
	 * Aggregates per-mode fund data for accounts without M6 support. The asset-mode list comes
	 * from the ZYH service, then each permitted mode's harmonize class fetches that mode's own
	 * fund figures.
	 */
	private void callAssetProtocolM3(TradeMangerExtVO mCurrentTrade) {

		double zyk = 0;
		//当前权益
		double dqqy = 0;
		//总保证金
		double hk = 0;
		//只要有一个交易模式取值失败即设置为false
		boolean isPostSuccess = true;

		double ykbl = 0;

		// A successful asset response is cached on the trade, so its mode list is fetched once per
		// login. A failed response is not cached, and the request repeats on the next refresh.
		MyAssetRepVO myAssetRepVO = mCurrentTrade.getMyAssetRepVO();

		if (myAssetRepVO == null) {

			HTTPCommunicate httpCommunicateZYH = new HTTPCommunicate(MemoryData
					.getInstance().getZyhUrl());

			MyAssetReqVO myAssetReqVO = new MyAssetReqVO();
			myAssetReqVO.setSFSBM(MemoryData.getInstance().getSfsbm());
			myAssetReqVO.setSCBH(mCurrentTrade.getTradeVO().getMarketId());
			myAssetReqVO.setSESSIONID(Long.toString(MemoryData.getInstance()
					.getZhyhSessionID()));
			myAssetRepVO = (MyAssetRepVO) httpCommunicateZYH.getResponseVO(
			myAssetReqVO);

			if (myAssetRepVO.getResult().getRetCode() >= 0) {

				mCurrentTrade.setMyAssetRepVO(myAssetRepVO);
			}

		}

		// A negative return code ends the method without touching the display.
		if (myAssetRepVO.getResult().getRetCode() >= 0) {

			myAssetModes = myAssetRepVO.getResultList().getAssetModelInfoList();
			List<ModeAssetVO> modeAssets = new ArrayList<ModeAssetVO>();

			// Modes that had no permission before are skipped. Any permitted mode whose fund call
			// fails stops the loop and, through isPostSuccess, turns the figures into "--" instead
			// of showing partial sums. Mode IDs not handled here add nothing.
			for (MyAssetRepVO.MyAssetMode assetMode : myAssetModes) {

				// 投资品
				if (assetMode.getJYMSBH().equals("1")
						|| assetMode.getJYMSBH().equals("8")) {

					// 之前无权限
					if (TradeUtils.tradeModePermissionWithTag(mCurrentTrade,
							assetMode.getJYMSBH()) == false) {
						continue;
					}

					TradeModeInitDataVO tradeModeInitDataVO = TradeUtils
							.tradeModeInterfaceInitData(mCurrentTrade,
									"1");

					IssueHarmonize issueHarmonize = new IssueHarmonize(
							mCurrentTrade.getTradeVO().isSupportM6());

					FundVO fundIssueVO = issueHarmonize.getFund(
							tradeModeInitDataVO.getTraderVo(),
							tradeModeInitDataVO.getUrl());

					if (fundIssueVO != null && fundIssueVO.getIsSuccess()) {

						ModeAssetVO modeAssetVO = new ModeAssetVO();
						modeAssetVO.setRealfunds(fundIssueVO.getRealfunds());
						modeAssetVO.setFloatPL(fundIssueVO.getFloatPL());
						modeAssetVO.setCapital(fundIssueVO.getCapital());
						modeAssetVO.setHoldfunds(fundIssueVO.getHoldfunds());
						modeAssetVO.setZjcbh(assetMode.getZJCBH());
						modeAssetVO.setTradeModeNm("投资品");
						modeAssetVO.setPxh(1);

						modeAssets.add(modeAssetVO);

						GnntLog.e(tag,"投资品取值"+modeAssetVO.toString());

					} else {

						isPostSuccess = false;

						GnntLog.e(tag,"投资品资金接口取值失败");

						break;
					}

					// 报价
				} else if (assetMode.getJYMSBH().equals("3")) {
					// 之前无权限
					if (TradeUtils.tradeModePermissionWithTag(mCurrentTrade,
							assetMode.getJYMSBH()) == false) {
						continue;
					}

					TradeModeInitDataVO tradeModeInitDataVO = TradeUtils
							.tradeModeInterfaceInitData(mCurrentTrade,
									"3");

					QuoteHarmonize quoteHarmonize = new QuoteHarmonize(
							mCurrentTrade.getTradeVO().isSupportM6());

					// Unlike the other modes, the quote getFund takes the trader ID and the
					// session ID separately instead of the TraderVO.
					FundVO fundQuoteAsset = quoteHarmonize.getFund(
							tradeModeInitDataVO.getTraderVo().getTraderId(),
							tradeModeInitDataVO.getTraderVo().getSessionID(),
							tradeModeInitDataVO.getUrl());

					if (fundQuoteAsset != null && fundQuoteAsset.getIsSuccess()) {

						ModeAssetVO modeAssetVO = new ModeAssetVO();
						modeAssetVO.setRealfunds(fundQuoteAsset.getRealfunds());
						modeAssetVO.setFloatPL(fundQuoteAsset.getFloatPL());
						modeAssetVO.setCapital(fundQuoteAsset.getCapital());
						modeAssetVO.setHoldfunds(fundQuoteAsset.getHoldfunds());
						modeAssetVO.setZjcbh(assetMode.getZJCBH());
						modeAssetVO.setTradeModeNm("报价");
						modeAssetVO.setPxh(3);

						modeAssets.add(modeAssetVO);

						GnntLog.e(tag,"报价"+modeAssetVO.toString());
					} else {

						isPostSuccess = false;

						GnntLog.e(tag,"报价资金接口取值失败");

						break;
					}

					// 订单
				} else if (assetMode.getJYMSBH().equals("4")) {
					// 之前无权限
					if (TradeUtils.tradeModePermissionWithTag(mCurrentTrade,
							assetMode.getJYMSBH()) == false) {
						continue;
					}

					TradeModeInitDataVO tradeModeInitDataVO = TradeUtils
							.tradeModeInterfaceInitData(mCurrentTrade,
									"4");

					TimerBargainHarmonize timerBargainHarmonize = new TimerBargainHarmonize(
							mCurrentTrade.getTradeVO().isSupportM6());

					FundVO fundTimerAsset = timerBargainHarmonize.getFund(
							tradeModeInitDataVO.getTraderVo(),
							tradeModeInitDataVO.getUrl());

					if (fundTimerAsset != null && fundTimerAsset.getIsSuccess()) {

						ModeAssetVO modeAssetVO = new ModeAssetVO();
						modeAssetVO.setRealfunds(fundTimerAsset.getRealfunds());
						modeAssetVO.setFloatPL(fundTimerAsset.getFloatPL());
						modeAssetVO.setCapital(fundTimerAsset.getCapital());
						modeAssetVO.setHoldfunds(fundTimerAsset.getHoldfunds());
						modeAssetVO.setZjcbh(assetMode.getZJCBH());
						modeAssetVO.setTradeModeNm("订单");
						modeAssetVO.setPxh(5);

						modeAssets.add(modeAssetVO);

						GnntLog.e(tag,"订单"+modeAssetVO.toString());

					} else {

						isPostSuccess = false;

						GnntLog.e(tag,"订单资金接口取值失败");

						break;
					}

					// 调期
				} else if (assetMode.getJYMSBH().equals("9")) {

					// 之前无权限
					if (TradeUtils.tradeModePermissionWithTag(mCurrentTrade,
							assetMode.getJYMSBH()) == false) {
						continue;
					}

					TradeModeInitDataVO tradeModeInitDataVO = TradeUtils
							.tradeModeInterfaceInitData(mCurrentTrade,
									"9");
					TiaoQiHarmonize tiaoQiHarmonize = new TiaoQiHarmonize(
							mCurrentTrade.getTradeVO().isSupportM6());

					FundVO fundTiaoqiAsset = tiaoQiHarmonize.getFund(
							tradeModeInitDataVO.getTraderVo(),
							tradeModeInitDataVO.getUrl());

					if (fundTiaoqiAsset != null
							&& fundTiaoqiAsset.getIsSuccess()) {

						ModeAssetVO modeAssetVO = new ModeAssetVO();
						modeAssetVO.setRealfunds(fundTiaoqiAsset.getRealfunds());
						modeAssetVO.setFloatPL(fundTiaoqiAsset.getFloatPL());
						modeAssetVO.setCapital(fundTiaoqiAsset.getCapital());
						modeAssetVO.setHoldfunds(fundTiaoqiAsset.getHoldfunds());
						modeAssetVO.setZjcbh(assetMode.getZJCBH());
						modeAssetVO.setTradeModeNm("调期");
						modeAssetVO.setPxh(6);

						modeAssets.add(modeAssetVO);

						GnntLog.e(tag,"调期"+modeAssetVO.toString());

					} else {

						isPostSuccess = false;

						GnntLog.e(tag,"调期资金接口取值失败");

						break;
					}
				}
			}

			if (isPostSuccess) {

				// Sorting by ModeAssetVO's natural order fixes the positions that the index-based
				// adjustment below compares.
				Collections.sort(modeAssets);

				// Floating P/L and held funds are summed over all collected modes. The ratio is
				// zyk/hk and stays 0 when nothing is held.
				for (ModeAssetVO vo : modeAssets) {

					zyk = zyk + vo.getFloatPL();
				}

				for (ModeAssetVO vo : modeAssets) {

					hk = hk + vo.getHoldfunds();
				}

				if (hk != 0) {

					ykbl = zyk / hk;
				}

				// Equity starts as the sum of every mode's capital.
				for (ModeAssetVO vo : modeAssets) {

					dqqy = dqqy + vo.getCapital();
				}

				// When two sorted entries share a zjcbh, the second entry's realfunds is
				// subtracted. For example, capitals 1000 and 1200 on the same zjcbh, with second
				// realfunds 800, give 2200 - 800 = 1400. Lists of any size other than two or three
				// keep the plain sum.
				if (modeAssets.size() == 2) {

					if (modeAssets.get(0).getZjcbh()
							.equals(modeAssets.get(1).getZjcbh())) {

						dqqy = dqqy - modeAssets.get(1).getRealfunds();
					}

				} else if (modeAssets.size() == 3) {

					// For three entries: if the first two match, the second's realfunds is
					// removed, and the third's too when it matches the second. Otherwise, a match
					// between the third and either earlier entry removes the third's realfunds
					// once.
					if (modeAssets.get(0).getZjcbh()
							.equals(modeAssets.get(1).getZjcbh())) {

						dqqy = dqqy - modeAssets.get(1).getRealfunds();

						if (modeAssets.get(1).getZjcbh()
								.equals(modeAssets.get(2).getZjcbh())) {

							dqqy = dqqy - modeAssets.get(2).getRealfunds();
						}

					} else if (modeAssets.get(0).getZjcbh()
							.equals(modeAssets.get(2).getZjcbh())) {

						dqqy = dqqy - modeAssets.get(2).getRealfunds();

					} else if (modeAssets.get(1).getZjcbh()
							.equals(modeAssets.get(2).getZjcbh())) {

						dqqy = dqqy - modeAssets.get(2).getRealfunds();
					}
				}

				getActivity().runOnUiThread(
						new MyThreadAsset(dqqy, zyk, ykbl));

			} else { // 接口请求失败

				assetExceptionDisplay();
			}

		}

	}

	/**
	 * Carries one set of figures to the UI thread. The ratio arrives as a fraction and the
	 * constructor multiplies it by 100, so 0.0325 becomes 3.25 and is shown as "3.25%".
	 */
	class MyThreadAsset extends ThreadTry {

		private double dqqy; // 当前权益
		private double zyk; // 浮动盈亏
		private double ykbl; // 盈亏比例

		public MyThreadAsset(double dqqy, double zyk, double ykbl) {

			this.dqqy = dqqy;
			this.zyk = zyk;
			this.ykbl = ykbl;
			this.ykbl = this.ykbl * 100;
		}

		@Override
		public void runTry() {

			// Skips the update when the fragment is no longer attached, because getResources needs
			// an attached activity.
			if(getActivity()!=null){

				mTvDqqyText.setText(StrConvertTool.fmtDoublen(dqqy, 2));
				mTvZykText.setText(StrConvertTool.fmtDoublen(zyk, 2));
				// Arith.format rounds the percentage to two decimals before fmtDoublen formats it.
				Double bld = Arith.format(ykbl, 2);

				mTvYkblText.setText(StrConvertTool
						.fmtDoublen(bld.doubleValue(), 2) + "%");

				// The colour follows the sign of the floating P/L: positive uses t_price_red,
				// negative uses t_price_green, zero uses t_price_black. The ratio label always
				// gets the same colour.
				if (zyk > 0) {

					mTvZykText.setTextColor(getResources().getColor(
							R.color.t_price_red));
					mTvYkblText.setTextColor(getResources().getColor(
							R.color.t_price_red));
				} else if (zyk < 0) {

					mTvZykText.setTextColor(getResources().getColor(
							R.color.t_price_green));
					mTvYkblText.setTextColor(getResources().getColor(
							R.color.t_price_green));
				} else {

					mTvZykText.setTextColor(getResources().getColor(
							R.color.t_price_black));
					mTvYkblText.setTextColor(getResources().getColor(
							R.color.t_price_black));
				}

			}


		}
	}

	/**
	 * 请求失败时处理方式
	 */
	private void assetExceptionDisplay() {

		// Posted through handler because every caller runs on a worker thread.
		handler.post(new ThreadTry() {

			@Override
			public void runTry() {

				setAssetTextNoData();
			}
		});

	}

	/**
	 * 将界面上的资金参数设置成--，标识读取无数据
	 */
	private void setAssetTextNoData() {

		// Touches views directly, so callers off the UI thread must go through
		// assetExceptionDisplay; the item-click listener calls it directly because it already runs
		// on the UI thread.
		mTvDqqyText.setText("--");
		mTvZykText.setText("--");
		mTvYkblText.setText("--");

	}

	/**
	 * 对交易模式进行用户校验，不弹出提示
	 * 
	 * @param modeVO
	 * @return
	 */
	private TradeModeVO postIQTTradeModeURLSession2(TradeModeVO modeVO) {
		// A null mode returns null without any check; otherwise the silent check runs and its
		// result is passed back.
		return modeVO == null ? null : checkUserNoTip(modeVO);
	}

	/**
	 * Checks the mode against mCurrentTrade and tells the user about failures. A failed check
	 * posts checkFailTip and returns null; a failed trade-URL lookup posts a plain confirm dialog
	 * with the returned message.
	 */
	private TradeModeVO checkUser(TradeModeVO modeVO) {

		CheckUser checkUser = new CheckUser(new ICheckUser() {

			@Override
			public TradeModeVO checkUserFail(CheckUserRepVO checkRep,
											 TradeMangerExtVO currentTrade, TradeModeVO modeVO) {

				TradeMainFragment.this.checkFailTip(modeVO, checkRep);
				return null;

			}

			@Override
			public void getTradeUrlFail(final String message) {

				TradeMainFragment.this.handler.post(new ThreadTry() {

					@Override
					public void runTry() {

						DialogTool
								.createConfirmDialog(
										MemoryData.getInstance().getContext(),
										MemoryData
												.getInstance()
												.getContext()
												.getString(
														R.string.t_confirmDialogTitle),
										message,
										MemoryData
												.getInstance()
												.getContext()
												.getString(
														R.string.t_confirmDialogPositiveBtnName),
										"", null, null, -1).show();

					}
				});
			}

		});
		return checkUser.checkUser(modeVO, mCurrentTrade);
	}

	/**
	 * 只判断权限，不弹出提示
	 * 
	 * @param modeVO
	 * @return
	 */
	private TradeModeVO checkUserNoTip(TradeModeVO modeVO) {

		// On a failed check, the return code decides whether the mode still counts as permitted.
		// If it does not, the mode's hasPermission flag is cleared so later code treats the mode
		// as unavailable. URL failures are ignored, and the failure path always returns null.
		CheckUser checkUser = new CheckUser(new ICheckUser() {

			@Override
			public TradeModeVO checkUserFail(CheckUserRepVO checkRep,
											 TradeMangerExtVO currentTrade, TradeModeVO modeVO) {

				boolean permission = TradeUtils.tradeModePermission(
						modeVO.getTradeModeId(),
						checkRep.getResult().getRetcode(), currentTrade
								.getTradeVO().isSupportM6());

				if (!permission) {

					if (modeVO.isHasPermission()) {

						modeVO.setHasPermission(false);
					}
				}

				return null;

			}

			@Override
			public void getTradeUrlFail(String message) {

			}

		});

		return checkUser.checkUser(modeVO, mCurrentTrade);
	}

	/**
	 * Runs on the UI thread. A return code that marks the user invalid gets the relogin dialog;
	 * any other failure shows the server's message in a plain confirm dialog.
	 */
	private void checkFailTip(final TradeModeVO modeVO,
			final CheckUserRepVO checkRep) {

		handler.post(new ThreadTry() {

			@Override
			public void runTry() {

				boolean isDisplay = TradeLoginUtil.isTraderUserInvalid(
						checkRep.getResult().getRetcode(),
						modeVO.getTradeModeId(), mCurrentTrade.getTradeVO()
								.isSupportM6());

				if (isDisplay) {

					// Storing the code and message on the trade VO lets getInvalidMessage supply
					// the dialog text, and lets SwitchAccount treat the account as invalid later.
					mCurrentTrade.getTradeVO().setRetCodeMessage(
							checkRep.getResult().getRetcode(),
							modeVO.getTradeModeId(),
							checkRep.getResult().getRetMessage());


					// One listener instance serves all three buttons of the relogin dialog.
					NegativeBtnCustomListener reLoginListener = new NegativeBtnCustomListener(
							mCurrentTrade,TradeMainFragment.this);

					DialogControl.showDialogTradeMainReLogin(
							MemoryData.getInstance().getContext(),
							mCurrentTrade.getTradeVO().getTrade(),
							mCurrentTrade.getTradeVO().getInvalidMessage(),
							reLoginListener, reLoginListener, reLoginListener);

				} else {

					DialogTool
							.createConfirmDialog(
									MemoryData.getInstance().getContext(),
									MemoryData
											.getInstance()
											.getContext()
											.getString(
													R.string.t_confirmDialogTitle),
									checkRep.getResult().getRetMessage(),
									MemoryData
											.getInstance()
											.getContext()
											.getString(
													R.string.t_confirmDialogPositiveBtnName),
									"", null, null, -1).show();
				}
			}
		});

	}

	/**
	 * Public entry used by loadTradeMode. It returns null when the check failed, after the failure
	 * tip has been posted.
	 */
	public TradeModeVO queryMemoryDataTradeMode(TradeModeVO modeVO) {

		return checkUser(modeVO);
	}

	/**
	 * Binds every view and routes the clicks through the single onClickListener. It must run
	 * before any method that fills labels or figures.
	 */
	private void initView(View view) {

		mTvChangeTradePwd = (TextView) view
				.findViewById(R.id.tm_tv_change_Trade_pwd);
		mIvMemberPhone = (ImageView) view.findViewById(R.id.tm_iv_member_phone);

		mIvMarket = (ImageView) view.findViewById(R.id.tm_iv_market);
		mIvMember = (ImageView) view.findViewById(R.id.tm_iv_member);

		mTvTradeExit = (TextView) view.findViewById(R.id.tm_btn_trade_exit);
		mTvTranMemberName = (TextView) view
				.findViewById(R.id.t_trans_member_name);
		mTvTransMarketName = (TextView) view
				.findViewById(R.id.tm_tv_bind_member);
		mTvTransAcct = (TextView) view.findViewById(R.id.tm_tv_bind_trade);
		mIvTradeSwitch = (ImageView) view
				.findViewById(R.id.tm_iv_trade_login_logo);
		mTvMultipleAcctLogin = (TextView) view
				.findViewById(R.id.tm_tv_trade_multiple_acct);
		mTvTitleCenter = (TextView) view.findViewById(R.id.t_title_center);
		mTvDqqyText = (TextView) view.findViewById(R.id.t_dqqy_text);
		mTvZykText = (TextView) view.findViewById(R.id.t_zyk_text);
		mTvYkblText = (TextView) view.findViewById(R.id.tm_tv_ykbl);

		mFlIssue = (FrameLayout) view.findViewById(R.id.tm_tv_issue_fragment);
		mFlQuote = (FrameLayout) view.findViewById(R.id.tm_tv_quote_fragment);
		mFlTimeBargain = (FrameLayout) view
				.findViewById(R.id.tm_tv_time_bargain_fragment);
		mFlTiaoQi = (FrameLayout) view
				.findViewById(R.id.tm_tv_tiao_qi_fragment);
		mFlBank = (FrameLayout) view
				.findViewById(R.id.tm_tv_bankinterface_fragment);

		mLlDBmall = (LinearLayout) view.findViewById(R.id.ll_dbmall);

		mLlDBmall.setOnClickListener(onClickListener);
		mIvTradeSwitch.setOnClickListener(onClickListener);
		mIvMemberPhone.setOnClickListener(onClickListener);
		mTvChangeTradePwd.setOnClickListener(onClickListener);
		mTvMultipleAcctLogin.setOnClickListener(onClickListener);
		mTvTradeExit.setOnClickListener(onClickListener);
	}

	/**
	 * One listener for all clickable views, dispatched by view ID. Exceptions are logged so a
	 * failing action does not crash the screen.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			try {

				int viewId = v.getId();

				if (viewId == R.id.tm_tv_trade_multiple_acct) { // 无登录时账户登录

					Intent intent = new Intent();
					intent.setClass(MemoryData.getInstance().getContext(),
							MoreAcctLoginActivity.class);
					getActivity().startActivity(intent);

				} else if (viewId == R.id.tm_btn_add_new_trade) {

					// The add button sits inside the center popup, which is dismissed before the
					// add fragment is shown.
					mPopWinTradeSwitchCenter.dismiss();

					TradeMainAddTradeFragment addTradeFragment = new TradeMainAddTradeFragment();

					TradeUtils.addFragmentShowOperty(addTradeFragment,
							fragmentManager,
							1);

				} else if (viewId == R.id.tm_iv_trade_login_logo) {

					// Dropping the global dialog reference lets an invalid-account dialog appear
					// again when an account is picked from the switch list.
					DialogControl.setGlobalDialog(null);

					TradeMainFragment.this.displayTraderSwitch();

				} else if (viewId == R.id.tm_btn_trade_exit) {

					DialogInterface.OnClickListener dialogOnclickListener = new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// -1 is DialogInterface.BUTTON_POSITIVE, so only the confirm button
							// logs out.
							if (which == -1) {
								tradeExit();
							}
						}
					};

					DialogTool.createConfirmDialog(
							MemoryData.getInstance().getContext(),
							MemoryData
									.getInstance()
									.getContext()
									.getString(R.string.t_confirmDialogTitle),
							MemoryData.getInstance().getContext()
									.getString(R.string.t_trader_exit_tip),
							MemoryData
									.getInstance()
									.getContext()
									.getString(
											R.string.t_confirmDialogPositiveBtnName),
							MemoryData.getInstance().getContext()
									.getString(R.string.t_cancel),
							dialogOnclickListener, dialogOnclickListener, -1).show();

				} else if (viewId == R.id.tm_tv_change_Trade_pwd) {

					TradePwdFragment tradePwd = new TradePwdFragment();

					// Gives the password fragment a reference back to this screen.
					tradePwd.setTradeMainFragment(TradeMainFragment.this);

					TradeUtils.addFragmentShowOperty(tradePwd, fragmentManager,
							1);

				} else if (viewId == R.id.tm_iv_member_phone) {

				}else if(viewId == R.id.ll_dbmall){
					// Opens the shop page in an external app through ACTION_VIEW.
					dbmalluri = "http://www.shop.example?c=55001";
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dbmalluri));
					getActivity().startActivity(intent);
				}

			} catch (Exception e) {

				e.printStackTrace();
				GnntLog.e(tag,OutPutStackTrace.outPutStackTraceString(e));
			}
		}
	};

	/**
	 * Refreshes on a worker thread in a fixed order. First it re-reads mCurrentTrade from the
	 * login map by its own tag, so an entry replaced after a relogin takes effect. Then it runs
	 * the silent user checks, which may clear mode permissions. Last it computes the assets.
	 */
	public void assetValuation() {

		new ThreadTry() {
			@Override
			public void runTry() {
				updateCurrentTrade(mCurrentTrade.getTradeVO().getTradeUniqueTag());
				TradeMainFragment.this.checkUserInitInterface();
				TradeMainFragment.this.updateAsset();
			}
		}.start();
	}

	/**
	 * Recreates the child fragments for the account named by tradeTag and swaps them into their
	 * containers in one transaction.
	 */
	private void initFragment(String tradeTag) {

		updateCurrentTrade(tradeTag);

		// 先置空
		mIssueFragment = null;
		mQuoteFragment = null;
		mTimeBargainFragment = null;
		mTiaoQiFragment = null;
		mBankFragment = null;

		// Every fragment field starts as null, so displayModeFragment hides any container whose
		// fragment this account does not get.
		if (mCurrentTrade.getTradeVO().isSupportM6()) {

			FragmentTransaction ft = childFragmentManager.beginTransaction();

			// For M6 accounts, a mode gets a fragment only when TradeModeManagerM6 returns a real
			// implementation instead of its empty one. The time-bargain and tiaoqi checks create
			// nothing, so those two containers stay hidden for M6.
			TradeModeManagerM6 tradeModeManagerM6 = new TradeModeManagerM6();

			I_M6IssueTrade i_m6IssueTrade = tradeModeManagerM6.issueManager();

			if (!(i_m6IssueTrade instanceof IssueM6EmptyImplement)) {

				mIssueFragment = new IssueM6Fragment();

				mIssueFragment.setTradeMain(this);

				ft.replace(R.id.tm_tv_issue_fragment, mIssueFragment,
						IssueM6Fragment.class.getSimpleName());
			}

			I_M6QuoteTrade i_quoteTrade = tradeModeManagerM6.quoteManager();

			if (!(i_quoteTrade instanceof QuoteM6EmptyImplement)) {
				mQuoteFragment = new QuoteM6Fragment();

				mQuoteFragment.setTradeMain(this);

				ft.replace(R.id.tm_tv_quote_fragment, mQuoteFragment,
						QuoteM6Fragment.class.getSimpleName());
			}

			I_TimebargainTrade i_timebargainTrade = tradeModeManagerM6
					.timebargainManager();

			if (!(i_timebargainTrade instanceof TimerBargainM6EmptyImplement)) {

			}

			I_TiaoQiTrade i_tiaoQiTrade = tradeModeManagerM6.tiaoQiManager();

			if (!(i_tiaoQiTrade instanceof TiaoQiM6EmptyImplement)) {

			}

			I_M6FundsManagement i_m6FundsManagement = tradeModeManagerM6
					.fundsManagement();

			if (!(i_m6FundsManagement instanceof FundM6EmptyImplement)) {

				// 根据交易员类型决定是否展示出入金
				String traderType = mCurrentTrade.getTraderType();
				Bundle bundle = new Bundle();

				// Only trader type "1" gets IS_SHOW true for the bank fragment; every other type
				// passes false.
				if (traderType.equals("1")) {

					bundle.putBoolean("IS_SHOW", true);
				} else {

					bundle.putBoolean("IS_SHOW", false);
				}

				mBankFragment = new BankInterfaceM6Fragment();

				mBankFragment.setTradeMain(this);

				mBankFragment.setArguments(bundle);

				ft.replace(R.id.tm_tv_bankinterface_fragment, mBankFragment,
						BankInterfaceM6Fragment.class.getSimpleName());

			}

			// commitAllowingStateLoss lets the swap go ahead even after the activity has saved its
			// state, though the change is then not restored with that state.
			ft.commitAllowingStateLoss();

		} else {

			// Non-M6 accounts always get all five fragments. Visibility then depends only on the
			// account's mode list.
			mIssueFragment = new IssueFragment();

			mIssueFragment.setTradeMain(this);

			mQuoteFragment = new QuoteFragment();

			mQuoteFragment.setTradeMain(this);

			mTimeBargainFragment = new TimeBargainFragment();

			mTimeBargainFragment.setTradeMain(this);

			mBankFragment = new BankInterfaceFragment();

			mBankFragment.setTradeMain(this);

			mTiaoQiFragment = new TiaoQiFragment();

			mTiaoQiFragment.setTradeMain(this);

			FragmentTransaction ft = childFragmentManager.beginTransaction();

			ft.replace(R.id.tm_tv_issue_fragment, mIssueFragment,
					IssueFragment.class.getSimpleName());
			ft.replace(R.id.tm_tv_quote_fragment, mQuoteFragment,
					QuoteFragment.class.getSimpleName());
			ft.replace(R.id.tm_tv_time_bargain_fragment, mTimeBargainFragment,
					TimeBargainFragment.class.getSimpleName());
			ft.replace(R.id.tm_tv_tiao_qi_fragment, mTiaoQiFragment,
					TiaoQiFragment.class.getSimpleName());
			ft.replace(R.id.tm_tv_bankinterface_fragment, mBankFragment,
					BankInterfaceFragment.class.getSimpleName());

			ft.commitAllowingStateLoss();

		}

	}

	/**
	 * 展示所有子功能模块
	 */
	private void displayModeFragment() {

		// Hides every container first so modes from the previous account do not stay visible. A
		// container is shown only when the account lists that mode and its fragment exists. Modes
		// 1 and 8 both map to the issue container, and other IDs show nothing.
		mFlIssue.setVisibility(View.GONE);
		mFlQuote.setVisibility(View.GONE);
		mFlTimeBargain.setVisibility(View.GONE);
		mFlBank.setVisibility(View.GONE);
		mFlTiaoQi.setVisibility(View.GONE);

		List<TradeModeVO> modes = mCurrentTrade.getModeList();

		if (modes != null && modes.size() > 0) {

			for (TradeModeVO mode : modes) {

				// 投资品
				if (mode.getTradeModeId().equals("1")
						|| mode.getTradeModeId().equals("8")) {

					if (mIssueFragment != null) {

						mFlIssue.setVisibility(View.VISIBLE);
					} else {

						mFlIssue.setVisibility(View.GONE);
					}
					// 报价
				} else if (mode.getTradeModeId().equals("3")) {

					if (mQuoteFragment != null) {

						mFlQuote.setVisibility(View.VISIBLE);
					} else {

						mFlQuote.setVisibility(View.GONE);
					}
					// 订单
				} else if (mode.getTradeModeId().equals("4")) {

					if (mTimeBargainFragment != null) {

						mFlTimeBargain.setVisibility(View.VISIBLE);
					} else {

						mFlTimeBargain.setVisibility(View.GONE);
					}
					// 银行转账
				} else if (mode.getTradeModeId().equals("6")) {

					if (mBankFragment != null) {

						mFlBank.setVisibility(View.VISIBLE);
					} else {

						mFlBank.setVisibility(View.GONE);
					}

					// 调期
				} else if (mode.getTradeModeId().equals("9")) {

					if (mTiaoQiFragment != null) {

						mFlTiaoQi.setVisibility(View.VISIBLE);
					} else {

						mFlTiaoQi.setVisibility(View.GONE);
					}
				}
			}
		}

	}

	/**
	 * The UI-thread setup (fragments and labels) runs first so mCurrentTrade is set before the
	 * worker reads it. The worker then checks users, applies any preset market and trade mode
	 * through loadTradeMode, and finally loads the assets.
	 */
	public void initDataLoadMode(String trade) {

		initFragment(trade);

		updateDisplay(trade);

		new Thread() {

			@Override
			public void run() {

				TradeMainFragment.this.checkUserInitInterface();

				TradeMainFragment.this.loadTradeMode(mCurrentTrade);

				TradeMainFragment.this.updateAsset();

			}

		}.start();

	}

	/**
	 * Same order as initDataLoadMode, but without applying a preset market or trade mode.
	 */
	public void initData(String trade) {

		initFragment(trade);

		updateDisplay(trade);

		new Thread() {

			@Override
			public void run() {

				TradeMainFragment.this.checkUserInitInterface();

				TradeMainFragment.this.updateAsset();

			}
		}.start();

	}

	/**
	 * 启动优先通过各个模式的checkUser接口，初始化接口
	 */
	private void checkUserInitInterface() {

		// Runs silent checks for modes 1, 8, 4, 9 and 3 so each mode's permission flag is current.
		// Mode 6 and any other ID are not checked.
		for (TradeModeVO vo : mCurrentTrade.getModeList()) {

			if (vo.getTradeModeId().equals("1")) {

				postIQTTradeModeURLSession2(vo);

			} else if (vo.getTradeModeId().equals("8")) {

				postIQTTradeModeURLSession2(vo);

			} else if (vo.getTradeModeId().equals("4")) {

				postIQTTradeModeURLSession2(vo);

			} else if (vo.getTradeModeId().equals("9")) {

				postIQTTradeModeURLSession2(vo);
			} else if (vo.getTradeModeId().equals("3")) {

				postIQTTradeModeURLSession2(vo);
			}
		}


		// 判断投资品是否显示网页管理页面
		try{
			// Only runs while the issue container is on screen. It builds a TraderVO from the
			// current account, takes the URL of the first mode 1 or 8, and asks IssueHarmonize
			// whether a bill-management web page applies; if so, the issue fragment switches to it
			// on the UI thread.
			if(mFlIssue.isShown()){

				final TraderVO traderVo = new TraderVO();
				traderVo.setMarketId(mCurrentTrade.getTradeVO().getMarketId());
				traderVo.setMarketName(mCurrentTrade.getTradeVO().getMarketNm());
				// The session ID is stored as a string and parsed to long. A non-numeric value
				// throws and is caught below, so the checks above still count.
				traderVo.setSessionID(Long.parseLong(mCurrentTrade.getSessonId()));
				traderVo.setTraderId(mCurrentTrade.getTradeVO().getTrade());
				traderVo.setTraderIDForDisplay(mCurrentTrade.getLoginProtocolReturnTraderId());
				traderVo.setTraderNameForDisplay(mCurrentTrade.getLoginProtocolReturnTraderNm());

				List<TradeModeVO> modeList = mCurrentTrade.getModeList();
				// The URL stays empty when the account has no mode 1 or 8.
				String url = "";

				if(modeList!=null && modeList.size()>0){

					for (TradeModeVO tradeModeVO : modeList) {

						if(tradeModeVO.getTradeModeId().equals("1") || tradeModeVO.getTradeModeId().equals("8")){

							url = tradeModeVO.getUrl();
							break;
						}
					}

				}

				IssueHarmonize issueHarmonize = new IssueHarmonize(mCurrentTrade.getTradeVO().isSupportM6());

				final boolean isDisplayBillManagemen = issueHarmonize.isBillManagementWebURL(traderVo, url);

				if(isDisplayBillManagemen){

					handler.post(new ThreadTry() {

						@Override
						public void runTry() {
							TradeMainFragment.this.mIssueFragment.displayWebUrlFragment();
						}
					});

				}

			}

		}catch (Exception e){

			e.printStackTrace();
			GnntLog.e(tag,OutPutStackTrace.outPutStackTraceString(e));
		}


	}

	/**
	 * Like initData, but it keeps the existing child fragments and skips the user checks. Only the
	 * labels and the asset figures are refreshed.
	 */
	public void updateDisplayModeAndAsset(final String trade) {

		updateDisplay(trade);


		new Thread() {

			@Override
			public void run() {

				TradeMainFragment.this.updateAsset();

			}
		}.start();


	}

	/**
	 * Must run on the UI thread. It sets mCurrentTrade from the tag, then fills the labels, images
	 * and container visibility. An unknown tag leaves the previous account on screen.
	 */
	public void updateDisplay(final String trade) {

		updateCurrentTrade(trade);

		mTraderTag = mCurrentTrade.getTradeVO().getTradeUniqueTag();

		mTvTitleCenter.setText(mCurrentTrade.getTradeVO().getMarketNm());
		mTvTransMarketName.setText(mCurrentTrade.getTradeVO().getMarketNm());
		mTvTransAcct.setText(mCurrentTrade.getTradeVO().getTrade());
		mTvTranMemberName.setText(mOpenAcctMemberPrefix
				+ mCurrentTrade.getTradeVO().getMemberNm());

		ImageLoaderUtil.displayImage(MemoryData.getInstance().getContext(),
				mIvMarket, mCurrentTrade.getTradeVO().getMarketImgPath());

		ImageLoaderUtil.displayImage(MemoryData.getInstance().getContext(),
				mIvMember, mCurrentTrade.getTradeVO().getMemberImgPath());

		displayModeFragment();

		// Reads the logged-in list on this thread. With more than one account, the switch icon
		// replaces the login entry; this method never hides the icon again.
		if (TradeUtils.tradesQuerySharedPreferences2(getActivity(),
				"trade_login_local").size() > 1) {

			mIvTradeSwitch.setVisibility(View.VISIBLE);
			mTvMultipleAcctLogin.setVisibility(View.GONE);
		}

		// Shows the open-bind tip once per request made through setDisplayBindTipDialog.
		if (mIsDisplayBindTipDialog) {

			displayOpenBindTipDialog();
			mIsDisplayBindTipDialog = false;
		}

	}

	/**
	 * Synchronized because both UI and worker threads call it. When the tag is not in the login
	 * map, neither mCurrentTrade nor MemoryData's current tag changes.
	 */
	private synchronized void updateCurrentTrade(String tradeTag) {

		TradeMangerExtVO tradeMangerExtVO = MemoryData
				.getInstance().getLoginTradesMap().get(tradeTag);

		if (tradeMangerExtVO != null) {

			mCurrentTrade = MemoryData.getInstance()
					.getLoginTradesMap().get(tradeTag);

			MemoryData.getInstance().setCurrentTradeTag(
					mCurrentTrade.getTradeVO().getTradeUniqueTag());

		}

	}

	/**
	 * Runs on a worker thread from initDataLoadMode and applies the preset market ID and trade
	 * mode kept in MemoryData. It shows any pending skip-failure tip, checks permission for the
	 * preset mode, and, when the preset market matches this account, hands its session and trade
	 * ID to the quote side and switches to the preset trade system.
	 */
	public void loadTradeMode(TradeMangerExtVO tradeMangerExtVO) {

		// 显示待更换账户
		handler.post(new ThreadTry() {

			@Override
			public void runTry() {

				if (MemoryData.getInstance().getSkipFailTip() != null) {

					DialogTool
							.createConfirmDialog(
									getActivity(),
									MemoryData
											.getInstance()
											.getContext()
											.getString(
													R.string.t_confirmDialogTitle),
									MemoryData.getInstance().getSkipFailTip(),
									getActivity()
											.getString(
													R.string.t_confirmDialogPositiveBtnName),
									null, null, null, -1).show();

					MemoryData.getInstance().setSkipFailTip(null);
				}

			}
		});

		String currentMarketid = tradeMangerExtVO.getTradeVO().getMarketId();
		// 如果指定市场ID等于当前加载交易账户市场ID
		String qfMarketId = MemoryData.getInstance().getQfMarketID();
		//如果选择投资品，如果无权限
		String qfTradeMode = MemoryData.getInstance().getQFTradeMode();

		// "TZSG" selects the first mode 1 or 8, while any other preset value is matched against
		// the mode ID directly. The first matching mode decides the outcome: a failed check clears
		// the preset member and market and stops, and a passed check ends the loop. When no mode
		// matches, execution simply continues.
		for (TradeModeVO vo : tradeMangerExtVO.getModeList()) {

			// 选择投资品交易方式
			if ("TZSG".equals(qfTradeMode)) {
				//1和8都是投资品
				if (vo.getTradeModeId().equals("1")
						|| vo.getTradeModeId().equals("8")) {

					if (queryMemoryDataTradeMode(vo) == null) {

						TradeUtils.clearMemberMarketInMemory();
						return;
					} else {
						//跳过
						break;
					}
				}

			} else if (vo.getTradeModeId().equals(qfTradeMode)) {
				//如果其他只需要权限
				if (queryMemoryDataTradeMode(vo) == null) {

					TradeUtils.clearMemberMarketInMemory();
					return;
				}else{
					break;
				}

			}

		}

		// A preset that names another market is cleared so it is not applied to this account.
		if (qfMarketId != null && qfMarketId.equals(currentMarketid)) {

			TradeManagementInterface.getInstance().gethQTradeVO()
					.setSession(tradeMangerExtVO.getSessonId());
			TradeManagementInterface.getInstance().gethQTradeVO()
					.setTradeId(tradeMangerExtVO.getTradeVO().getTrade());
			TradeUtils.switchTradeSystem(tradeMangerExtVO, fragmentManager,
					MemoryData.getInstance().getQFTradeMode());

		} else { // 在加载其他账户时不处理内存中非当前账户的市场ID和会员号

			TradeUtils.clearMemberMarketInMemory();
		}

	}

	/**
	 * Initializes the harmonize layer for one mode ID of the current account, using the first
	 * matching mode and its own harmonize class. It returns without action when there are no modes
	 * or none matches.
	 */
	public void initTradeModeInterface(String tradeModeId) {

		if (mCurrentTrade.getModeList() == null || mCurrentTrade.getModeList().size() == 0){
			return;
		}

		TraderVO traderVo = new TraderVO();

		traderVo.setMarketId(mCurrentTrade.getTradeVO().getMarketId());

		traderVo.setMarketName(mCurrentTrade.getTradeVO().getMarketNm());

		// Parses the session ID to long; a non-numeric value throws to the caller.
		traderVo.setSessionID(Long.parseLong(mCurrentTrade.getSessonId()));

		traderVo.setTraderId(mCurrentTrade.getTradeVO().getTrade());

		traderVo.setTraderIDForDisplay(mCurrentTrade
				.getLoginProtocolReturnTraderId());

		traderVo.setTraderNameForDisplay(mCurrentTrade
				.getLoginProtocolReturnTraderNm());

		// The mode ID is carried in the TraderVO as the trader type.
		traderVo.setTraderType(tradeModeId);

		for (TradeModeVO tradeModeVO : mCurrentTrade.getModeList()) {

			if (tradeModeVO.getTradeModeId().equals(tradeModeId)) {

				String modeUrl = tradeModeVO.getUrl();

				if (tradeModeVO.getTradeModeId().equals("1") || tradeModeVO.getTradeModeId().equals("8")) {

					// 投资品
					IssueHarmonize issueHarmonize= new IssueHarmonize(mCurrentTrade.getTradeVO().isSupportM6());

					issueHarmonize.init(traderVo,modeUrl,IpUtil.getIP(tradeModeVO.getUrl()),TradeManagementInterface.getInstance().getI_FrameworkInterface());

					return;

				} else if (tradeModeVO.
						getTradeModeId().equals("3")) {

					// 报价
					QuoteHarmonize quoteHarmonize= new QuoteHarmonize(mCurrentTrade.getTradeVO().isSupportM6());

					quoteHarmonize.init(traderVo,tradeModeVO.getHttpCommunicateMode(),TradeManagementInterface.getInstance().getI_FrameworkInterface());

					return;

				} else if (tradeModeVO.getTradeModeId().equals("4")) {

					// 订单
					TimerBargainHarmonize timerBargainHarmonize= new TimerBargainHarmonize(mCurrentTrade.getTradeVO().isSupportM6());

					timerBargainHarmonize.init(traderVo,modeUrl,TradeManagementInterface.getInstance().getI_FrameworkInterface());

					return;

				} else if (tradeModeVO.getTradeModeId().equals("9")) {
					// 调期初始化

					TiaoQiHarmonize tiaoQiHarmonize= new TiaoQiHarmonize(mCurrentTrade.getTradeVO().isSupportM6());

					tiaoQiHarmonize.init(traderVo,modeUrl,TradeManagementInterface.getInstance().getI_FrameworkInterface());

					return;
				} else if (tradeModeVO.getTradeModeId().equals("6")) {

					// 出入金

					List<TradeModeVO> modeList = mCurrentTrade.getModeList();
					// Mode 6 receives the account's other mode IDs only when there is exactly one.
					// For example, modes 1, 3 and 6 give [1, 3], which becomes null, while modes 4
					// and 6 give [4]. With mode 6 alone, the list is empty.
					List<String> list = new ArrayList<String>();

					for (TradeModeVO modeVO : modeList) {

						if (!modeVO.getTradeModeId().equals("6")) {

							list.add(modeVO.getTradeModeId());
						}
					}

					if (list.size() > 1) { // 出入金外有多种模式时不传模式列表

						list = null;
					}

					FundHarmonize fundHarmonize= new FundHarmonize(mCurrentTrade.getTradeVO().isSupportM6());

					fundHarmonize.init(traderVo,modeUrl,TradeManagementInterface.getInstance().getI_FrameworkInterface(),list);

					return;
				}
			}
		}

	}

	/**
	 * 强制解除绑定
	 * 
	 * @param tag
	 */
	public void deleteAllBinds(String tag) {

		// Removes every bound account from the bind store one tag at a time, whatever tag is
		// passed, then clears the locally stored asset data.
		List<TradeMangerVO> binds = TradeUtils.tradesQuerySharedPreferences2(
				MemoryData.getInstance().getContext(),
				"trade_bind_local");

		for (TradeMangerVO vo : binds) {

			TradeUtils.tradesDeleteSharedPreferences(MemoryData.getInstance()
					.getContext(), vo.getTradeUniqueTag(),
					"trade_bind_local");
		}

		TradeUtils.clearLocalAsset(getActivity());
	}

	/**
	 * Clears the preset member and market, refreshes mLoginTrades, and shows the center popup with
	 * the window dimmed to 0.8 alpha; onDismissListener restores full alpha.
	 */
	public void displayTraderSwitch() {

		TradeUtils.clearMemberMarketInMemory();
		updateLoginTrades();
		multiTradeLoginAdapter.notifyDataSetChanged();
		mPopWinTradeSwitchCenter.showAtLocation(viewRoot, Gravity.CENTER, 0, 0);
		backgroundAlpha(0.80F);
	}

	/**
	 * Sorts the list with HQTradersComparator, re-measures up to three rows, and sizes the bottom
	 * popup to that height plus 36dp. For example, three 60px rows at density 2 give 180 + 72 =
	 * 252px.
	 */
	public void displayHqTraderSwitch() {

		updateLoginTrades();

		if (mLoginTrades != null && mLoginTrades.size() > 0) {
			Collections.sort(mLoginTrades, new HQTradersComparator());
		}

		int totalHeight = listViewSetHeight(tradeSwitchBottomlistView);

		mHqTradeLoginAdapter.notifyDataSetChanged();

		DisplayMetrics metrics = MemoryData.getInstance().getContext()
				.getResources().getDisplayMetrics();

		final float scale = metrics.density;
		mPopWinTradeSwitchBottom.setHeight((int) (totalHeight + 36 * scale));

		mPopWinTradeSwitchBottom.showAtLocation(viewRoot, Gravity.BOTTOM, 0, 0);

		backgroundAlpha(0.80F);
	}

	private PopupWindow mPopWinTradeSwitchCenter;
	private ListView mLvTradeSwitch;
	private MultiAcctLoginAdapter multiTradeLoginAdapter;

	/**
	 * Entry point after a bound account's protection password has been entered. It keeps the
	 * password for loginSkip and starts the inherited login flow with vo as its target.
	 */
	public void getTradeMode(TradeMangerVO vo, String protectedPwd) {
		// 将保护密码记录
		this.mProtectedPwd = protectedPwd;
		this.mTraderVO = vo;
		tradeLoginStart(vo);
	}

	/**
	 * Logs out every account on a worker thread. Meanwhile the UI thread at once drops the
	 * protection password and the preset data and shows the login frame.
	 */
	public void tradeExit() {
		closeAllPopupWindow();
		new ThreadTry() {

			@Override
			public void runTry() {

				try {

					Map<String, TradeMangerExtVO> loginsMap = MemoryData
							.getInstance().getLoginTradesMap();
					// Removing through the iterator keeps the iteration valid while entries are
					// dropped. If any logout throws, the whole map is cleared so no account stays
					// marked as logged in.
					for (Iterator<String> keys = loginsMap.keySet().iterator(); keys.hasNext();) {
						String key = keys.next();
						TradeLoginUtil.tradeExit(key);
						keys.remove();
					}
					MemoryData.getInstance().setCurrentTradeTag(null);
				} catch (Exception e) {

					e.printStackTrace();
					MemoryData.getInstance().getLoginTradesMap().clear();
				}

			}
		}.start();

		MemoryData.getInstance().setProtectPwd(null);

		// 删除会员号、市场ID等信息
		TradeUtils.clearMemberMarketInMemory();

		TradeLoginFrameFragment loginFragment = new TradeLoginFrameFragment();
		TradeUtils.addFragmentShowOperty(loginFragment, fragmentManager,
				0);

	}

	/**
	 * Dims or restores the hosting window by setting its alpha; it does nothing when MemoryData
	 * holds no activity.
	 */
	public void backgroundAlpha(float bgAlpha) {

		Activity testActivity = MemoryData.getInstance().getContext();
		if (testActivity != null) {
			WindowManager.LayoutParams lp = testActivity.getWindow()
					.getAttributes();
			lp.alpha = bgAlpha;
			testActivity.getWindow().setAttributes(lp);
		}
	}

	/**
	 * The center popup is 90% of the screen width and half its height. Its list adapter reads
	 * mLoginTrades, and its add button shares onClickListener.
	 */
	private void initCenterPopupWindow() {
		DisplayMetrics metrics = MemoryData.getInstance().getContext()
				.getResources().getDisplayMetrics();
		View view = LayoutInflater.from(MemoryData.getInstance().getContext())
				.inflate(R.layout.t_multi_acct_switch, null);
		mPopWinTradeSwitchCenter = TradeUtils.initPopupWindow(MemoryData
				.getInstance().getContext(), view,
				(int) (metrics.widthPixels * 0.9), metrics.heightPixels / 2);
		mPopWinTradeSwitchCenter.setOnDismissListener(onDismissListener);

		mLvTradeSwitch = (ListView) view.findViewById(R.id.t_multi_acct_list);
		multiTradeLoginAdapter = new MultiAcctLoginAdapter();
		mLvTradeSwitch.setAdapter(multiTradeLoginAdapter);
		mLvTradeSwitch.setOnItemClickListener(itemClickListener);

		mTvAddNewTrade = (TextView) view.findViewById(R.id.tm_btn_add_new_trade);
		mTvAddNewTrade.setOnClickListener(onClickListener);
	}

	private HqTradeLoginAdapter mHqTradeLoginAdapter;
	private PopupWindow mPopWinTradeSwitchBottom;
	ListView tradeSwitchBottomlistView;

	private void initBottomPopupWindow() {

		DisplayMetrics metrics = getActivity().getResources()
				.getDisplayMetrics();
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.t_quick_trade_select, null);
		((TextView) view.findViewById(R.id.t_quick_login_title))
				.setVisibility(View.VISIBLE);

		tradeSwitchBottomlistView = (ListView) view
				.findViewById(R.id.t_quick_trade_lv);
		tradeSwitchBottomlistView.setAdapter(mHqTradeLoginAdapter);

		// The adapter wraps mLoginTrades itself, so refilling that list and notifying the adapter
		// updates the rows.
		mHqTradeLoginAdapter = new HqTradeLoginAdapter(getActivity(),
				mLoginTrades);

		// The height is measured with whatever adapter the list holds at this point; with none
		// attached, listViewSetHeight returns 0. displayHqTraderSwitch re-measures and resizes
		// before every show.
		int totalHeight = listViewSetHeight(tradeSwitchBottomlistView);

		GnntLog.i(tag,"totalHeight=" + totalHeight);

		mPopWinTradeSwitchBottom = TradeUtils.initPopupWindow(getActivity(),
				view, metrics.widthPixels, totalHeight);

		mPopWinTradeSwitchBottom.setOnDismissListener(onDismissListener);

		tradeSwitchBottomlistView.setAdapter(mHqTradeLoginAdapter);
		tradeSwitchBottomlistView.setOnItemClickListener(itemClickListener);

	}

	/**
	 * Sums the measured heights of at most the first three rows, writes the sum into the list's
	 * layout height and returns it, so further rows scroll. For example, five rows of 48px give
	 * 144px. measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size.
	 */
	private int listViewSetHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;
		if (listAdapter == null) {
			return 0;
		} else {
			// 最多统计前3项的高度
			for (int i = 0; i < listAdapter.getCount() && i != 3; i++) { // listAdapter.getCount()
																// 返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight;
			listView.setLayoutParams(params);
		}
		return totalHeight;
	}

	/**
	 * Rows for the center popup, read straight from mLoginTrades. The last row hides its divider,
	 * bound accounts show the bind badge, and the row whose tag matches mCurrentTrade shows the
	 * login marker.
	 */
	private class MultiAcctLoginAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mLoginTrades.size();
		}

		@Override
		public Object getItem(int position) {
			return mLoginTrades.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(
						MemoryData.getInstance().getContext()).inflate(
						R.layout.t_multi_acct_switch_item, parent, false);
				holder = new ViewHolder();
				holder.marketImageView = (ImageView) convertView
						.findViewById(R.id.tm_iv_market);
				holder.markertName = (TextView) convertView
						.findViewById(R.id.tm_tv_bind_member);
				holder.acctCode = (TextView) convertView
						.findViewById(R.id.tm_tv_bind_trade);
				holder.LoginTagImageView = (ImageView) convertView
						.findViewById(R.id.tm_iv_trade_login_logo);
				holder.multiAcctListBottomDivier = convertView
						.findViewById(R.id.tm_multi_acct_list_bottom_divier);
				holder.bindTag = (TextView) convertView
						.findViewById(R.id.t_bind_tag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.markertName.setText(mLoginTrades.get(position).getMarketNm());
			holder.acctCode.setText(mLoginTrades.get(position).getTrade());
			ImageLoaderUtil.displayImage(MemoryData.getInstance().getContext(),
					holder.marketImageView, mLoginTrades.get(position)
							.getMarketImgPath());
			if (position == mLoginTrades.size() - 1) {
				holder.multiAcctListBottomDivier.setVisibility(View.INVISIBLE);
			} else {
				holder.multiAcctListBottomDivier.setVisibility(View.VISIBLE);
			}
			if (mLoginTrades.get(position).getIsBind()) { // 绑定标示
				holder.bindTag.setVisibility(View.VISIBLE);
			} else {
				holder.bindTag.setVisibility(View.GONE);
			}
			if ((mLoginTrades.get(position).getTradeUniqueTag())
					.equals(mCurrentTrade.getTradeVO().getTradeUniqueTag())) {
				holder.LoginTagImageView.setVisibility(View.VISIBLE);
			} else {
				holder.LoginTagImageView.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Caches the row views so findViewById runs only when a row is first inflated.
		 */
		class ViewHolder {
			ImageView marketImageView;
			TextView markertName;
			TextView acctCode;
			ImageView LoginTagImageView;
			View multiAcctListBottomDivier;
			TextView bindTag;
		}
	}

	/**
	 * Null checks are needed because the popups are created in onCreateView, while this method can
	 * also run from onDestroy or tradeExit.
	 */
	public void closeAllPopupWindow() {
		if (mPopWinTradeSwitchCenter != null) {
			if (mPopWinTradeSwitchCenter.isShowing()) {
				mPopWinTradeSwitchCenter.dismiss();
			}
		}
		if (mPopWinTradeSwitchBottom != null) {
			if (mPopWinTradeSwitchBottom.isShowing()) {
				mPopWinTradeSwitchBottom.dismiss();
			}
		}
	}

	/**
	 * True when either popup or the protection-password input is showing. && binds tighter than
	 * ||, so each pair is a null check plus its visibility test.
	 */
	public boolean isDisplayPopupWindow() {
		return mPopWinTradeSwitchCenter != null
				&& mPopWinTradeSwitchCenter.isShowing()
				|| mPopWinTradeSwitchBottom != null
				&& mPopWinTradeSwitchBottom.isShowing()
				|| keyboard != null && keyboard.isVisible();
	}

	// 防止多次弹出对话框
	private void displayInvalidDialog(TradeMangerExtVO memoryTraderVO) {
		// Picks one of three dialogs, using the current account's return code and the mode that
		// was checked. A code marking the user invalid gets the relogin dialog; otherwise a mode
		// without permission gets the account-prefixed message, and any other case gets the bare
		// invalid message. mCurrentTrade is the same account here because SwitchAccount has
		// already run updateDisplay.
		Dialog dialog = DialogControl.getGlobalDialog();
		if (dialog == null) {

			boolean isReLogin = TradeLoginUtil.isTraderUserInvalid(
					mCurrentTrade.getTradeVO().getRetCode(), memoryTraderVO
							.getTradeVO().getChekcTradeModeId(), mCurrentTrade
							.getTradeVO().isSupportM6());

			if (isReLogin) {

				NegativeBtnCustomListener reLoginListener = new NegativeBtnCustomListener(
						memoryTraderVO,this);

				DialogControl.showDialogTradeMainReLogin(MemoryData
						.getInstance().getContext(), memoryTraderVO
						.getTradeVO().getTrade(), memoryTraderVO.getTradeVO()
						.getInvalidMessage(), reLoginListener, reLoginListener,
						reLoginListener);
			} else {

				boolean isPermission = TradeUtils
						.tradeModePermission(memoryTraderVO.getTradeVO()
								.getChekcTradeModeId(), mCurrentTrade
								.getTradeVO().getRetCode(), mCurrentTrade
								.getTradeVO().isSupportM6());
				if (isPermission == false) {

					DialogTool
							.createConfirmDialog(
									getActivity(),
									getActivity()
											.getString(
													R.string.t_confirmDialogTitle),
									"账号" + mCurrentTrade.getTradeVO().getTrade()
											+ "\r\n"
											+ mCurrentTrade.getTradeVO()
													.getInvalidMessage(),
									getActivity()
											.getString(
													R.string.t_confirmDialogPositiveBtnName),
									null, null, null, -1).show();
				} else {

					DialogTool
							.createConfirmDialog(
									getActivity(),
									getActivity()
											.getString(
													R.string.t_confirmDialogTitle),
									mCurrentTrade.getTradeVO()
											.getInvalidMessage(),
									getActivity()
											.getString(
													R.string.t_confirmDialogPositiveBtnName),
									null, null, null, -1).show();
				}
			}
		}
	}

	/**
	 * Handles a pick from either popup. An account already in the login map is shown at once and
	 * then rechecked; one that is missing goes to traderLogin.
	 */
	public void SwitchAccount(TradeMangerVO vo) {

		final TradeMangerExtVO memoryTraderVO = MemoryData
				.getInstance().getLoginTradesMap().get(vo.getTradeUniqueTag());
		// 被点击的账户在MemoryData中找到，已登录则切换
		if (memoryTraderVO != null) {

			// 如果MemoryTraderVO已登录，更换显示界面
			updateDisplay(vo.getTradeUniqueTag());

			// When the stored code means the mode lacks permission, the message is cleared so the
			// account is rechecked below instead of treated as invalid. Any other stored message
			// remains and leads to the invalid dialog.
			if (memoryTraderVO.getTradeVO().getInvalidMessage() != null) {

				boolean isHasPermission = TradeUtils.tradeModePermission(
						memoryTraderVO.getTradeVO().getChekcTradeModeId(),
						memoryTraderVO.getTradeVO().getRetCode(),
						vo.isSupportM6());

				if (isHasPermission == false) {

					memoryTraderVO.getTradeVO().clearRetCodeMessage();
				}
			}

			if (memoryTraderVO.getTradeVO().getInvalidMessage() == null) {

				// Only the first mode flagged startLogin is checked, on a worker thread. Success
				// reloads the screen in load mode on the UI thread; failure is left to checkUser's
				// tip.
				for (TradeModeVO modeVO : memoryTraderVO.getModeList()) {

					// 取第一个启动登录的交易模式进行校验
					if (modeVO.isStartLogin()) {

						final TradeModeVO modeVOT = modeVO;

						new ThreadTry() {

							@Override
							public void runTry() {

								TradeModeVO checkVO = TradeMainFragment.this
										.checkUser(modeVOT);

								if (checkVO != null) {

									handler.post(new ThreadTry() {

										@Override
										public void runTry() {

											TradeMainFragment.this
													.initDataLoadMode(vo
															.getTradeUniqueTag());
										}
									});
								}
							}
						}.start();

						break;
					}
				}

			} else {

				// 交易无效的处理方式
				if (DialogControl.getGlobalDialog() != null) {

					// Any open global dialog is dismissed first, because displayInvalidDialog
					// shows nothing while one is set.
					DialogControl.getGlobalDialog().dismiss();
					DialogControl.setGlobalDialog(null);
				}

				displayInvalidDialog(memoryTraderVO);
			}

			// 被点击的账户MemoryData中找不到，未登录进行登录
		} else if (memoryTraderVO == null) {
			traderLogin(vo);
		}

	}

	/**
	 * 账户登录
	 * 
	 * @param vo
	 */
	public void traderLogin(TradeMangerVO vo) {

		// An account whose tag has an entry in the trade_bind_local preferences counts as bound
		// and logs in with its stored password. Otherwise the appoint-login fragment asks for the
		// credentials.
		SharedPreferences sp = MemoryData.getInstance().getContext()
				.getSharedPreferences("trade_bind_local", 0);

		if (sp.getString(vo.getTradeUniqueTag(), null) != null) {

			bindTraderReLogin(vo);

		} else {
			noBindTraderReLogin(vo);
		}
	}

	/**
	 * 点击弹框未绑定账号登录处理
	 * 
	 */
	private void noBindTraderReLogin(TradeMangerVO vo) {

		// Passes the tag as tradeTag so the login fragment targets this account.
		AppointTradeLoginFragment noBindLoginFragment = new AppointTradeLoginFragment();

		Bundle bundle = new Bundle();
		bundle.putString("tradeTag", vo.getTradeUniqueTag());

		noBindLoginFragment.setArguments(bundle);

		TradeUtils.addFragmentShowOperty(noBindLoginFragment, fragmentManager,
				1);

	}

	/**
	 * 绑定账户登录
	 * 
	 */
	private void bindTraderReLogin(TradeMangerVO vo) {

		if (MemoryData.getInstance().getProtectPwd() == null) { // 若保护密码未知，则先输入保护密码

			displayProtectedPwdFragment(vo);

		} else { // 保护密码已知

			this.mProtectedPwd = MemoryData.getInstance().getProtectPwd();

			// The stored password is DES-encoded with the protection password. A null decode
			// result means the protection password did not match, and the user gets a toast; on
			// success the decoded text is split on commas and its second field becomes the trade
			// password.
			TradeMangerVO bindVo = TradeUtils.tradesQuerySharedPreferences(
					MemoryData.getInstance().getContext(),
					vo.getTradeUniqueTag(), "trade_bind_local");
			vo.setTradePwd(bindVo.getTradePwd());

			String orgPwd = DES.decode(vo.getTradePwd(), this.mProtectedPwd);
			if (orgPwd == null) {

				Toast.makeText(MemoryData.getInstance().getContext(),
						"保护密码有误", Toast.LENGTH_SHORT).show();

			} else {

				vo.setTradePwd(orgPwd.split(",")[1]);

				tradeLoginStart(vo);
			}

		}

	}

	/**
	 * Protection-password input, kept so isDisplayPopupWindow can tell whether it is visible.
	 */
	private TradeMainInputProtectedFragment keyboard;

	private void displayProtectedPwdFragment(TradeMangerVO vo) {

		keyboard = new TradeMainInputProtectedFragment();

		Bundle bundle = new Bundle();

		bundle.putString("tradeTag", vo.getTradeUniqueTag());
		bundle.putInt("inputOperty", 1);

		// The input fragment receives the account tag and input mode 1, and gets this fragment as
		// both its display callback and its main screen.
		keyboard.setArguments(bundle);

		keyboard.setIDisplayProtectedPwdInput(this);

		keyboard.setTradeMainFragment(this);

		keyboard.show(fragmentManager, null);
	}

	/**
	 * Confirm opens MoreAcctBindActivity. mDialogIsOpenBind is kept so the shared listener can
	 * tell this dialog apart from the unbind dialog.
	 */
	public void displayOpenBindTipDialog() {

		DialogTradeOnClickListener dialogTradeOnClickListener = new DialogTradeOnClickListener();

		mDialogIsOpenBind = DialogTool.createConfirmDialog(MemoryData
				.getInstance().getContext(), MemoryData.getInstance()
				.getContext().getString(R.string.t_open_more_acct_tip),
				MemoryData.getInstance().getContext()
						.getString(R.string.t_open_more_acct_tip_content),
				"确定", "下次再说", dialogTradeOnClickListener,
				dialogTradeOnClickListener, -1);

		mDialogIsOpenBind.show();

	}

	/**
	 * Called by the inherited login flow after a successful login. It registers mTradeExtVO under
	 * the account tag, makes the protection password global so later bound logins skip the input,
	 * and reloads the screen in load mode.
	 */
	@Override
	protected void loginSkip() {

		MemoryData.getInstance().getLoginTradesMap()
				.put(mTraderVO.getTradeUniqueTag(), mTradeExtVO);

		MemoryData.getInstance().setProtectPwd(mProtectedPwd);

		initDataLoadMode(mTraderVO.getTradeUniqueTag());

	}

	/*
	 * 两个对话框共用此点击事件；解除绑定对话框中，tradeTag表示要解除绑定的账户
	 */
	class DialogTradeOnClickListener implements DialogInterface.OnClickListener {

		/**
		 * Set only by the unbind dialog; it stays null for the bind tip dialog.
		 */
		private String tradeTag;

		public DialogTradeOnClickListener() {
		}

		public DialogTradeOnClickListener(String tradeTag) {

			this.tradeTag = tradeTag;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

			try {

				// Dispatch compares the clicked dialog instance with the two stored dialog fields;
				// -1 is the positive button.
				if (mDialogIsOpenBind == dialog) {

					if (which == -1) { // 确认

						Intent intent = new Intent();
						intent.setClass(MemoryData.getInstance().getContext(),
								MoreAcctBindActivity.class);
						MemoryData.getInstance().getContext()
								.startActivity(intent);
					}

				} else if (mDialogUmwrapAll == dialog) {

					if (which == -1) { // 确认

						deleteAllBinds(tradeTag);
					}
				}

			} catch (Exception e) {

				e.printStackTrace();
				GnntLog.e(tag,OutPutStackTrace.outPutStackTraceString(e));
			}
		}
	}

	public TradeMangerExtVO getCurrentTrade() {

		return this.mCurrentTrade;
	}

	/**
	 * Asks for confirmation with the given message; confirming runs deleteAllBinds through
	 * DialogTradeOnClickListener.
	 */
	public void umwrapAll(String tradeTag, String message) {

		DialogTradeOnClickListener dialogTradeOnClickListener = new DialogTradeOnClickListener(
				tradeTag);

		mDialogUmwrapAll = DialogTool.createConfirmDialog(MemoryData
				.getInstance().getContext(), MemoryData.getInstance()
				.getContext().getString(R.string.t_confirmDialogTitle),
				message, "确定", "取消", dialogTradeOnClickListener,
				dialogTradeOnClickListener, -1);

		mDialogUmwrapAll.show();

	}

	/**
	 * Read by the next updateDisplay, which shows the open-bind tip once and resets the flag.
	 */
	public void setDisplayBindTipDialog(boolean isDisplayBindTipDialog) {

		mIsDisplayBindTipDialog = isDisplayBindTipDialog;

	}

	/**
	 * isPopupSelect tells a dismissal caused by picking an account apart from any other; only the
	 * other kind clears the preset member and market. Either way the flag is reset, the window
	 * alpha restored, the current account's stored return code cleared and the global dialog
	 * reference dropped.
	 */
	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {

			if (!isPopupSelect) {

				TradeUtils.clearMemberMarketInMemory();
			} else {

				isPopupSelect = false;
			}

			backgroundAlpha(1.0F);

			mCurrentTrade.getTradeVO().clearRetCodeMessage();

			DialogControl.setGlobalDialog(null); // 使下次进入可以再显示对话框
		}
	};

	/**
	 * Set by the item-click listener just before the popups are dismissed, and reset by
	 * onDismissListener.
	 */
	private Boolean isPopupSelect = false;
	/**
	 * Shared by both popups. It blanks the figures first so the old account's numbers never appear
	 * under the new one, marks the dismissal as a selection, then switches and closes whichever
	 * popup is open.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			try {

				TradeMainFragment.this.setAssetTextNoData(); // 在切换账户时先表示空再显示

				isPopupSelect = true;
				TradeMangerVO vo = mLoginTrades.get(position);

				SwitchAccount(vo);

				if (mPopWinTradeSwitchCenter.isShowing()) {
					mPopWinTradeSwitchCenter.dismiss();
				}

				if (mPopWinTradeSwitchBottom.isShowing()) {
					mPopWinTradeSwitchBottom.dismiss();
				}

			} catch (Exception e) {

				e.printStackTrace();
				GnntLog.e(tag,OutPutStackTrace.outPutStackTraceString(e));
			}
		}
	};

	/**
	 * Shows the protection-password input again for an account that is still in the bind store; a
	 * tag that is no longer bound does nothing.
	 */
	@Override
	public void againDisplayProtectedFragment(String tradeUnique) {

		TradeMangerVO vo = TradeUtils
				.tradesQuerySharedPreferences(getActivity(), tradeUnique,
						"trade_bind_local");

		if (vo != null) {

			this.displayProtectedPwdFragment(vo);
		}

	}

	@Override
	public void refreshBindTraders() {
		
	}

	/**
	 * Callback from the password input; it forwards the account and password to getTradeMode.
	 */
	@Override
	public void bindTradeLoginInputPwdLogin(TradeMangerVO vo, String protectPwd) {

		getTradeMode(vo, protectPwd);
	}

}
