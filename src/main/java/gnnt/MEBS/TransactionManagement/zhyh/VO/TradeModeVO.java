/*
 * Describes one trade mode of a market and holds the HTTP communication object for that mode's
 * trade server. Login fills the ID, name and module ID, calls setHttpCommunicateMode when a server
 * is found, and then records whether the login succeeded, the session it got, and whether the
 * trader has permission.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;

/**
 * 市场的一种交易模式：1、8 投资品，3 报价，4 订单，6 出入金，9 调期
 */
public class TradeModeVO {

	/** 交易模式ID */
	private String tradeModeId;
	/** 交易模式名称 */
	private String tradeModeNm;
	/** 模块ID */
	private String moduleId;
	/** 交易服务器通讯地址 */
	private String url;
	/** 是否已在该模式登录 */
	private boolean startLogin;
	/** 在该模式登录得到的会话，退出时用 */
	private String sessionId;
	/** 交易员是否有该模式的权限 */
	private boolean hasPermission = true;
	/**
	 * Stays null until setHttpCommunicateMode is called, and login code treats null as meaning the
	 * mode has no server.
	 */
	private HTTPCommunicate httpCommunicate;

	public String getTradeModeId() {
		return tradeModeId;
	}

	public void setTradeModeId(String tradeModeId) {
		this.tradeModeId = tradeModeId;
	}

	public String getTradeModeNm() {
		return tradeModeNm;
	}

	public void setTradeModeNm(String tradeModeNm) {
		this.tradeModeNm = tradeModeNm;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * 设置通讯地址并建立该地址的通讯对象
	 *
	 * @param url 通讯地址
	 * @param includeNullTag 是否发送值为null的字段
	 */
	public void setHttpCommunicateMode(String url, boolean includeNullTag) {
		// The URL and the communicator are always set together, so getUrl always matches the
		// server that getHttpCommunicateMode talks to; calling it again replaces the old
		// communicator.
		this.url = url;
		this.httpCommunicate = new HTTPCommunicate(url);
		this.httpCommunicate.setIncludeNullTag(includeNullTag);
	}

	public HTTPCommunicate getHttpCommunicateMode() {
		return httpCommunicate;
	}

	public boolean isStartLogin() {
		return startLogin;
	}

	public void setStartLogin(boolean startLogin) {
		this.startLogin = startLogin;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isHasPermission() {
		return hasPermission;
	}

	public void setHasPermission(boolean hasPermission) {
		this.hasPermission = hasPermission;
	}
}
