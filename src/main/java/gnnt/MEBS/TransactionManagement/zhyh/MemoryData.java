/*
 * Process-wide singleton holding the transaction-management module's in-memory state: the hosting
 * activity, the parameters for jumping from quotation to trade, the saved protect password, the
 * logged-in accounts and the account currently shown, and session data. All access goes through
 * getInstance. The fields have plain getters and setters with no checks.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import android.app.Activity;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 交易管理模块的内存数据
 */
public class MemoryData {

	/**
	 * Created on the first getInstance call and never cleared here, so its values last as long as
	 * the process.
	 */
	private static MemoryData instance;

	/** 交易管理界面所在的Activity */
	private Activity context;
	/** 从行情跳转交易失败时要显示的提示 */
	private String skipFailTip;
	/** 从行情跳转交易时指定的市场ID */
	private String qfMarketID;
	/** 从行情跳转交易时指定的交易模式 */
	private String qfTradeMode;
	/** 绑定账户的保护密码（输入正确后保存） */
	private String protectPwd;
	/** 已登录的账户，键为账户唯一标识，按登录先后排列 */
	private Map<String, TradeMangerExtVO> loginTradesMap = Collections
			.synchronizedMap(new LinkedHashMap<String, TradeMangerExtVO>());
	/** 当前显示的账户 */
	private String currentTradeTag;
	/** 众易汇前置机地址 */
	private String zyhUrl;
	/** 身份识别码（PinsCode） */
	private String sfsbm;
	/** 众易汇会话ID */
	private long zhyhSessionID;

	private MemoryData() {
	}

	/**
	 * Synchronized so that two threads calling at the same time still get one instance.
	 */
	public static synchronized MemoryData getInstance() {

		if (instance == null) {
			instance = new MemoryData();
		}
		return instance;
	}

	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		// Keeps this activity reference until it is replaced.
		this.context = context;
	}

	public String getSkipFailTip() {
		return skipFailTip;
	}

	public void setSkipFailTip(String skipFailTip) {
		this.skipFailTip = skipFailTip;
	}

	public String getQfMarketID() {
		return qfMarketID;
	}

	public void setQfMarketID(String qfMarketID) {
		this.qfMarketID = qfMarketID;
	}

	public String getQFTradeMode() {
		return qfTradeMode;
	}

	public void setQFTradeMode(String qfTradeMode) {
		this.qfTradeMode = qfTradeMode;
	}

	public String getProtectPwd() {
		return protectPwd;
	}

	public void setProtectPwd(String protectPwd) {
		this.protectPwd = protectPwd;
	}

	/**
	 * Returns the synchronized map itself. Single calls are locked, but iterating over it needs a
	 * synchronized block on the map, as Collections.synchronizedMap requires. The LinkedHashMap
	 * keeps the accounts in login order.
	 */
	public Map<String, TradeMangerExtVO> getLoginTradesMap() {
		return loginTradesMap;
	}

	public String getCurrentTradeTag() {
		return currentTradeTag;
	}

	/**
	 * Not checked against the keys of loginTradesMap.
	 */
	public void setCurrentTradeTag(String currentTradeTag) {
		this.currentTradeTag = currentTradeTag;
	}

	public String getZyhUrl() {
		return zyhUrl;
	}

	public void setZyhUrl(String zyhUrl) {
		this.zyhUrl = zyhUrl;
	}

	public String getSfsbm() {
		return sfsbm;
	}

	public void setSfsbm(String sfsbm) {
		this.sfsbm = sfsbm;
	}

	public long getZhyhSessionID() {
		return zhyhSessionID;
	}

	/**
	 * 0 until set.
	 */
	public void setZhyhSessionID(long zhyhSessionID) {
		this.zhyhSessionID = zhyhSessionID;
	}
}
