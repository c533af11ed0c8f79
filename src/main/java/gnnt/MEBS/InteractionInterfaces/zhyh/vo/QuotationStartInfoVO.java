/*
 * Holds the start parameters the quotation module is launched with: file-server and front-machine
 * addresses, login identity, quotation server host and ports, the market list and the trade types.
 * Only ip, socketPort, the market list and the trade types are read back.
 * QuotationConnectionService joins host and port into its address, and the quote pages iterate the
 * market list they get through QuotationManager. The nested FrameMarketInfo describes one market
 * handed over by the framework, and ChangeInfo is a serializable payload placed in a Bundle.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 行情模块启动参数
 */
public class QuotationStartInfoVO {

	/** 文件服务器地址 */
	private String fileServerUrl;
	private String userID;
	private String userName;
	private String pinsCode;
	private long sessionID;
	/** http请求端口号 */
	private int httpPort;
	/** 前置机地址 */
	private String huibaUrl;
	/** 行情服务器IP */
	private String ip;
	/** socket端口号 */
	private int socketPort;
	/** 请求方式，如https */
	private String scheme;
	/** 行情市场列表 */
	private ArrayList<FrameMarketInfo> marketList;
	/** 单一市场开关 */
	private boolean singleMarket;
	/** 交易分类 */
	private int[] tradeTypes;

	public void setFileServerUrl(String fileServerUrl) {
		this.fileServerUrl = fileServerUrl;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPinsCode(String pinsCode) {
		this.pinsCode = pinsCode;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}

	public void setHuibaUrl(String huibaUrl) {
		this.huibaUrl = huibaUrl;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getSocketPort() {
		return socketPort;
	}

	public void setSocketPort(int socketPort) {
		this.socketPort = socketPort;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	/**
	 * Returns the same list object that was set. The market pages iterate it without a null check,
	 * so it must be set before they are shown.
	 */
	public ArrayList<FrameMarketInfo> getMarketList() {
		return marketList;
	}

	public void setMarketList(ArrayList<FrameMarketInfo> marketList) {
		this.marketList = marketList;
	}

	public void setSingleMarket(boolean singleMarket) {
		this.singleMarket = singleMarket;
	}

	/**
	 * Returns the array reference itself, so a caller's changes to its elements show here too.
	 */
	public int[] getTradeTypes() {
		return tradeTypes;
	}

	public void setTradeTypes(int[] tradeTypes) {
		this.tradeTypes = tradeTypes;
	}

	/**
	 * 框架传给行情的市场信息
	 */
	public static class FrameMarketInfo {
		/** 行情交易类型 */
		public int tradeType;
		/** 框架交易类型 */
		public int frameworkTradeType;
		/** 行情市场ID */
		public String hqMarketID;
		/** 市场名称 */
		public String marketName;
		/** 市场logo */
		public String marketLogo;
		/** 交易市场ID */
		public int marketID;
	}

	/**
	 * 进入行情详情时带入的切换信息（放入Bundle传递）
	 */
	public static class ChangeInfo implements Serializable {
		/**
		 * A fixed serial version lets a ChangeInfo written into a Bundle read back as the same
		 * class version.
		 */
		private static final long serialVersionUID = 1L;
	}
}
