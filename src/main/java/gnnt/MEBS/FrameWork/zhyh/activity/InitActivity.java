/*
 * Starts a session from the pin code saved in preferences, through a chain of requests in which
 * each reply triggers the next. The chain gets a number for the pin code, answers with its
 * MDEncrypt digest in a pin check, fetches the quotation servers, starts QuotationManager, loads
 * member data through ZyhBmiUtil and then opens MainActivity. Every request goes through
 * MainService with dialog type 2, and every reply reaches one listener that branches on the reply
 * type. A missing or rejected pin code leads back to LoginActivity, and a failed server fetch ends
 * the app.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.MDEncrypt;
import gnnt.MEBS.FrameWork.zhyh.util.QuotationServerDealUtil;
import gnnt.MEBS.FrameWork.zhyh.util.ReadDeviceID;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.util.ZyhBmiUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.GetNumberRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhCheckPinsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhLogoutRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetNumberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;

/**
 * 初始化：用保存的验证码取随机数，校验验证码，取行情服务器，初始化行情，取会员信息后进入主页。
 * 没有保存的验证码时进入登录页。
 */
public class InitActivity extends BaseActivity {

	/**
	 * Used to read the saved pin code and to clear it when the pin check fails.
	 */
	private SharedPreferenceUtils spUtils;
	// 保存的验证码
	private String pinscode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init);
		spUtils = new SharedPreferenceUtils(this);
		// Registered before any request is queued, so the first reply already has a listener.
		setOnReceiveRepVOListener(onReceiveRepVOListener);

		pinscode = spUtils.getPinsCode();
		// With no saved pin code there is nothing to check, so the user goes to login and this
		// screen closes.
		if (TextUtils.isEmpty(pinscode)) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		// 从欢迎页进入时内存中还没有登录信息
		LogonUserInfo logonUserInfo = MemoryData.getInstance().getLogonUserInfo();
		// A blank LogonUserInfo is created when none is in memory or its pin code differs from the
		// saved one, and the pin check fills it in later. When the pin codes match, as right after
		// ActivateActivity, the existing user is kept along with its user session ID.
		if (logonUserInfo == null || !pinscode.equals(logonUserInfo.getPinsCode())) {
			logonUserInfo = new LogonUserInfo();
			logonUserInfo.setUserID("");
			logonUserInfo.setName("");
			logonUserInfo.setPhone("");
			logonUserInfo.setMail("");
			logonUserInfo.setPinsCode(pinscode);
			MemoryData.getInstance().setLogonUserInfo(logonUserInfo);
		}
		getNumber(pinscode);
	}

	//获取随机数
	private void getNumber(String pinscode) {
		GetNumberRequestVO requestVO = new GetNumberRequestVO();
		// The saved pin code is sent as the ID.
		requestVO.setID(pinscode);
		ZYHCommunicateTask ct = new ZYHCommunicateTask(this, requestVO);
		ct.setDialogType(2);
		MainService.addTask(ct);
	}

	//发送验证码验证请求
	private void checkPinsCode(String md5) {
		// Uses the saved pin code from the field, together with this device's ID.
		ZyhCheckPinsRequestVO checkPinsRequestVO = new ZyhCheckPinsRequestVO();
		checkPinsRequestVO.setPinsCode(pinscode);
		checkPinsRequestVO.setDeviceID(ReadDeviceID.getReadDeviceID(this));
		checkPinsRequestVO.setAnswer(md5);
		ZYHCommunicateTask ct = new ZYHCommunicateTask(this, checkPinsRequestVO);
		ct.setDialogType(2);
		MainService.addTask(ct);
	}

	//验证成功后取行情服务器信息
	private void getQuotationServerInfo() {
		LogonUserInfo logonUserInfo = MemoryData.getInstance().getLogonUserInfo();
		QuotationServerInfoRequestVO infoRequestVO = new QuotationServerInfoRequestVO();
		infoRequestVO.setPinsCode(logonUserInfo.getPinsCode());
		infoRequestVO.setSessionID(logonUserInfo.getSessionID());
		ZYHCommunicateTask ct = new ZYHCommunicateTask(this, infoRequestVO);
		ct.setDialogType(2);
		MainService.addTask(ct);
	}

	//退出用户名密码登录的会话（验证码会话已取得）
	private void logoutUser() {
		long userSessionID = MemoryData.getInstance().getLogonUserInfo().getUserSessionID();
		// A logout request is sent only when the user session ID is positive; otherwise nothing is
		// queued.
		if (userSessionID > 0) {
			ZyhLogoutRequestVO logoutUserRequestVO = new ZyhLogoutRequestVO();
			logoutUserRequestVO.setSessionID(userSessionID);
			ZYHCommunicateTask ct = new ZYHCommunicateTask(this, logoutUserRequestVO);
			ct.setDialogType(2);
			MainService.addTask(ct);
		}
	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof GetNumberResponseVO) {
				GetNumberResponseVO responseVO = (GetNumberResponseVO) repVO;
				// When the reply carries no number, an empty answer is still sent, and the pin
				// check reply decides what happens next.
				String md5 = "";
				if (responseVO.getResult() != null && responseVO.getResult().getNumber() != null) {
					// getNumber is only tested for null; the digest is built from the number type
					// and getNumberN.
					md5 = MDEncrypt.getMDEncrypt(responseVO.getResult().getNumberType(), responseVO.getResult().getNumberN());
				}
				checkPinsCode(md5);
			} else if (repVO instanceof ZyhCheckPinsResponseVO) {
				ZyhCheckPinsResponseVO checkPinsResponseVO = (ZyhCheckPinsResponseVO) repVO;
				GnntLog.d(tag, "retCode=" + checkPinsResponseVO.getResult().getRetCode());
				// A return code of zero or more counts as success; a negative code takes the
				// failure branch below.
				if (checkPinsResponseVO.getResult().getRetCode() >= 0) {
					LogonUserInfo logonUserInfo = MemoryData.getInstance().getLogonUserInfo();
					logonUserInfo.setUserID(checkPinsResponseVO.getResult().getUserID());
					logonUserInfo.setName(checkPinsResponseVO.getResult().getName());
					logonUserInfo.setPhone(checkPinsResponseVO.getResult().getPhone());
					logonUserInfo.setMail(checkPinsResponseVO.getResult().getMail());
					// The success return code itself becomes the session ID, which
					// getQuotationServerInfo then sends.
					logonUserInfo.setSessionID(checkPinsResponseVO.getResult().getRetCode());
					MemoryData.getInstance().setFromType(checkPinsResponseVO.getResult().getSource());
					getQuotationServerInfo();
				} else {
					// 保存的验证码已失效：清除后重新登录
					DialogTool.createMessageDialog(InitActivity.this, getString(R.string.confirmDialogTitle),
							checkPinsResponseVO.getResult().getRetMessage(), getString(R.string.init_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Clearing the saved pin code makes the next start go straight
									// to login instead of checking the same code again.
									spUtils.setPinsCode("");
									startActivity(new Intent(InitActivity.this, LoginActivity.class));
									finish();
								}
							}, -1).show();
				}
			} else if (repVO instanceof QuotationServerInfoResponseVO) {
				QuotationServerInfoResponseVO infoResponseVO = (QuotationServerInfoResponseVO) repVO;
				ArrayList<QuotationServerInfoResponseVO.QuotationServerInfo> infos = null;
				// The result list may be absent, so it is read only when present; a null or empty
				// server list counts as failure.
				if (infoResponseVO.getResultList() != null) {
					infos = infoResponseVO.getResultList().getQuotationServerInfoList();
				}
				if (infoResponseVO.getResult().getRetCode() >= 0 && infos != null && infos.size() > 0) {
					MemoryData.getInstance().setQuotationServerInfos(infos);
					// Declared final so the anonymous Thread below can use them once member data
					// has loaded.
					final QuotationServerDealUtil util = new QuotationServerDealUtil(InitActivity.this);
					final QuotationManager manager = QuotationManager.getInstance();
					//初始化报价系统
					manager.init(I_FrameworkInterfaceDao.getInstance(), util.initQuotationStartInfo());
					//取得数据后设置默认市场并进入主页
					new ZyhBmiUtil().getZyhBmi(MemoryData.getInstance().getLogonUserInfo().getUserID(), InitActivity.this, new Thread() {
						@Override
						public void run() {
							// The default market is set before MainActivity starts. logoutUser
							// then only queues a request to end the user-name session, because the
							// pin-code session is already open.
							util.setDefaultMarket(manager);
							startActivity(new Intent(InitActivity.this, MainActivity.class));
							finish();
							logoutUser();
						}
					});
				} else {
					DialogTool.createMessageDialog(InitActivity.this, getString(R.string.confirmDialogTitle), getString(R.string.init_fail),
							getString(R.string.init_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// If the quotation servers cannot be loaded, the whole app
									// ends through ActivitysManager.exit.
									ActivitysManager.getInstance().exit(false);
								}
							}, -1).show();
				}
			}
		}
	};
}
