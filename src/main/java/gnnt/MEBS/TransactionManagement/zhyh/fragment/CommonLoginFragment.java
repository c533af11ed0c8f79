/*
 * Logs an account into every trade mode of its market and reports the result on the main thread.
 * tradeLoginStart shows a progress dialog and runs login off the UI thread. login asks the zyh
 * server for the market's trade modes and each mode's trade server. Then, for every mode with a
 * server, it gets a number and its answer, gets a login encryption string, and sends user_login to
 * that mode's server. On success the account is saved to the login store, mTradeExtVO is set, and
 * the subclass's loginSkip runs; on failure a message dialog shows the text login returned.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;

import gnnt.MEBS.FrameWork.zhyh.util.MDEncrypt;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.GetNumberRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetNumberResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.Sale.test.vo.request.GetTradeModelReqVO;
import gnnt.MEBS.Sale.test.vo.request.QueryTradeServerReqVO;
import gnnt.MEBS.Sale.test.vo.request.TradeLoginGetEncryptionReqVO;
import gnnt.MEBS.Sale.test.vo.response.GetTradeModelRepVO;
import gnnt.MEBS.Sale.test.vo.response.QueryTradeServerRepVO;
import gnnt.MEBS.Sale.test.vo.response.TradeLoginGetEncryptionRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLoginReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易账户登录：查询市场的交易模式及各模式的交易服务器，在每个交易模式依次 getnum → encryptstr → user_login，
 * 成功后由子类的loginSkip进入交易
 */
public abstract class CommonLoginFragment extends Fragment {

	/**
	 * Log tag used when a single mode's login fails.
	 */
	private final String tag = CommonLoginFragment.class.getName();

	protected Bundle bundle;
	/** 本页面所在容器的FragmentManager（交易管理界面本身用自己的容器） */
	protected FragmentManager fragmentManager;
	/** 本页面内子页面的FragmentManager */
	protected FragmentManager childFragmentManager;
	/** 正在登录的账户 */
	protected TradeMangerVO mTraderVO;
	/** 登录成功的账户 */
	protected TradeMangerExtVO mTradeExtVO;

	private ProgressDialog mLoginDialog;
	/**
	 * Bound to the main looper, so results posted from the worker thread run on the UI thread.
	 */
	private Handler mLoginHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Top-level, this fragment uses its own child manager as its container; nested, it uses
		// the manager it was added through.
		fragmentManager = getParentFragment() == null ? getChildFragmentManager() : getFragmentManager();
		childFragmentManager = getChildFragmentManager();
	}

	/**
	 * 登录成功后进入交易
	 */
	protected abstract void loginSkip();

	/**
	 * 登录账户，成功后保存到 trade_login_local 并调用loginSkip，失败时提示
	 *
	 * @param vo 账户（交易密码为明文）
	 */
	public void tradeLoginStart(final TradeMangerVO vo) {

		mTraderVO = vo;

		// The dialog is made once and reused by later logins; it cannot be cancelled, so it stays
		// up until the result arrives.
		if (mLoginDialog == null) {
			mLoginDialog = new ProgressDialog(getActivity());
			mLoginDialog.setMessage("登录中，请稍候...");
			mLoginDialog.setCancelable(false);
		}
		mLoginDialog.show();

		new ThreadTry() {

			@Override
			public void runTry() {

				// A new wrapper is made for each attempt, so a failed attempt never changes
				// mTradeExtVO.
				final TradeMangerExtVO ext = new TradeMangerExtVO(vo);
				final String failMessage = login(ext);

				mLoginHandler.post(new ThreadTry() {

					@Override
					public void runTry() {

						// Dismissal is checked first, so the dialog closes even when the fragment
						// has since been detached.
						if (mLoginDialog != null && mLoginDialog.isShowing()) {
							mLoginDialog.dismiss();
						}

						// The fragment may have lost its activity while the network calls ran, and
						// then no dialog, save or loginSkip can run.
						if (getActivity() == null) {
							return;
						}

						if (failMessage == null) {

							mTradeExtVO = ext;
							// Saved before loginSkip, so the account is in the login store, where
							// AppointTradeLoginFragment reads it by tag, before trading starts.
							TradeUtils.tradesSaveSharedPreferences(getActivity(), vo, TradeUtils.TRADE_LOGIN_LOCAL);
							loginSkip();

						} else {

							DialogTool.createMessageDialog(getActivity(),
									getString(R.string.t_confirmDialogTitle), failMessage,
									getString(R.string.t_confirmDialogPositiveBtnName), null, -1).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 登录过程，在非UI线程执行
	 *
	 * @return 成功返回null，失败返回提示信息
	 */
	private String login(TradeMangerExtVO ext) {

		TradeMangerVO vo = ext.getTradeVO();
		// One communicator to the zyh server serves the mode query, the server queries, the
		// numbers and the encryption strings; only user_login goes to each mode's own server.
		HTTPCommunicate httpZyh = new HTTPCommunicate(MemoryData.getInstance().getZyhUrl());
		String pinsCode = MemoryData.getInstance().getSfsbm();
		String zyhSessionID = Long.toString(MemoryData.getInstance().getZhyhSessionID());

		// 市场的交易模式
		GetTradeModelReqVO modelReqVO = new GetTradeModelReqVO();
		modelReqVO.setPINSCODE(pinsCode);
		modelReqVO.setMARKETID(vo.getMarketId());
		modelReqVO.setSESSIONID(zyhSessionID);
		GetTradeModelRepVO modelRepVO = (GetTradeModelRepVO) httpZyh.getResponseVO(modelReqVO);

		// A negative return code ends the login with the server's message, before any mode is
		// looked at.
		if (modelRepVO.getResult().getRetCode() < 0) {
			return modelRepVO.getResult().getRetMessage();
		}
		// A missing or empty mode list is also a failure, so later steps can assume at least one
		// mode.
		if (modelRepVO.getResultList() == null || modelRepVO.getResultList().getTradeModelInfoList() == null
				|| modelRepVO.getResultList().getTradeModelInfoList().isEmpty()) {
			return "该市场没有交易模式";
		}

		// 各交易模式的交易服务器
		List<TradeModeVO> modeList = new ArrayList<TradeModeVO>();

		for (GetTradeModelRepVO.TradeModelInfo info : modelRepVO.getResultList().getTradeModelInfoList()) {

			TradeModeVO modeVO = new TradeModeVO();
			modeVO.setTradeModeId(info.getTRADEMODELID());
			modeVO.setTradeModeNm(info.getName());
			modeVO.setModuleId(info.getMODULEID());

			QueryTradeServerReqVO serverReqVO = new QueryTradeServerReqVO();
			serverReqVO.setPINSCODE(pinsCode);
			serverReqVO.setSESSIONID(zyhSessionID);
			serverReqVO.setMARKETID(vo.getMarketId());
			serverReqVO.setTRADEMODELID(info.getTRADEMODELID());
			QueryTradeServerRepVO serverRepVO = (QueryTradeServerRepVO) httpZyh.getResponseVO(serverReqVO);

			// Only the first server record is used; when the query fails or returns no record, the
			// mode keeps a null communicator and is still added to the list below.
			if (serverRepVO.getResult().getRetcode() >= 0 && serverRepVO.getResultList() != null
					&& serverRepVO.getResultList().getREC() != null && !serverRepVO.getResultList().getREC().isEmpty()) {

				modeVO.setHttpCommunicateMode(serverRepVO.getResultList().getREC().get(0).getTRADEURL(),
						false);
			}
			modeList.add(modeVO);
		}
		ext.setModeList(modeList);

		// 在每个有交易服务器的交易模式登录
		String failMessage = null;

		for (TradeModeVO modeVO : modeList) {

			// Modes with no server are skipped without setting hasPermission or any failure
			// message.
			if (modeVO.getHttpCommunicateMode() == null) {
				continue;
			}

			// 随机数及应答
			GetNumberRequestVO numberReqVO = new GetNumberRequestVO();
			numberReqVO.setID(pinsCode);
			GetNumberResponseVO numberRepVO = (GetNumberResponseVO) httpZyh.getResponseVO(numberReqVO);

			// When no number comes back, an empty answer is sent, and the server decides whether
			// to accept it.
			String answer = "";
			if (numberRepVO.getResult() != null && numberRepVO.getResult().getNumber() != null) {
				answer = MDEncrypt.getMDEncrypt(numberRepVO.getResult().getNumberType(),
						numberRepVO.getResult().getNumberN());
			}

			// 登录加密串；交易员或密码有误时各模式都不能登录
			TradeLoginGetEncryptionReqVO encryptionReqVO = new TradeLoginGetEncryptionReqVO();
			encryptionReqVO.setSFSBM(pinsCode);
			encryptionReqVO.setSESSIONID(zyhSessionID);
			// A null member ID is sent as -1, the value the account uses for no member.
			encryptionReqVO.setHYBH(vo.getMemberId() == null ? "-1" : vo.getMemberId());
			encryptionReqVO.setSCBH(vo.getMarketId());
			encryptionReqVO.setJYZH(vo.getTrade());
			encryptionReqVO.setJYMM(vo.getTradePwd());
			encryptionReqVO.setAnswer(answer);
			TradeLoginGetEncryptionRepVO encryptionRepVO = (TradeLoginGetEncryptionRepVO) httpZyh
					.getResponseVO(encryptionReqVO);

			// Any nonzero code returns at once, so later modes are not tried; modes already logged
			// in during this loop stay marked on ext, but callers never get that ext.
			if (encryptionRepVO.getResult().getRetcode() != 0) {
				return encryptionRepVO.getResult().getMessage();
			}

			// 交易服务器登录
			UserLoginReqVO loginReqVO = new UserLoginReqVO();
			loginReqVO.setUserID(vo.getTrade());
			loginReqVO.setPassword(vo.getTradePwd());
			loginReqVO.setIC(decodeEncryption(encryptionRepVO.getResult().getDLJMC()));
			// The login goes to this mode's own server through the communicator set up while
			// building modeList.
			UserLoginRepVO loginRepVO = (UserLoginRepVO) modeVO.getHttpCommunicateMode().getResponseVO(loginReqVO);

			if (loginRepVO.getResult().getRetcode() > 0) {

				modeVO.setStartLogin(true);
				// A positive return code is the session ID; example: 40021 becomes the session
				// 40021 for this mode.
				modeVO.setSessionId(Long.toString(loginRepVO.getResult().getRetcode()));
				// Each successful mode overwrites the account-level session, URL and trader
				// details, so the last successful mode in list order decides them.
				ext.setSessonId(modeVO.getSessionId());
				ext.setLoginModeUrl(modeVO.getUrl());
				ext.setTraderType(loginRepVO.getResult().getType());
				ext.setLoginProtocolReturnTraderId(vo.getTrade());
				ext.setLoginProtocolReturnTraderNm(loginRepVO.getResult().getName());

			} else {

				// A failed mode is marked as not permitted but does not stop the loop; only the
				// last failure's message is kept.
				modeVO.setHasPermission(false);
				failMessage = loginRepVO.getResult().getRetMessage();
				GnntLog.w(tag, "交易员" + vo.getTrade() + "登录" + modeVO.getTradeModeNm() + "失败：" + failMessage);
			}
		}

		// The login succeeds when any one mode gave a session; only when none did is the last
		// failure message, or a fallback when no mode had a server, returned.
		if (ext.getSessonId() == null) {
			return failMessage == null ? "该市场没有可登录的交易服务器" : failMessage;
		}
		return null;
	}

	/**
	 * 加密串以gnnt开头时：去掉gnnt，交换前两个字符后Base64解码
	 */
	private String decodeEncryption(String encryption) {

		// Example: gnntbaCD loses the prefix to give baCD, the swap gives abCD, and that string is
		// Base64-decoded; at least two characters must follow the prefix, or the substring calls
		// throw.
		if (encryption != null && encryption.startsWith("gnnt")) {

			String jmc = encryption.substring(4);
			jmc = jmc.substring(1, 2) + jmc.substring(0, 1) + jmc.substring(2);
			return new String(Base64.decode(jmc, Base64.DEFAULT));
		}
		// Strings without the prefix, and null, are passed on unchanged.
		return encryption;
	}
}
