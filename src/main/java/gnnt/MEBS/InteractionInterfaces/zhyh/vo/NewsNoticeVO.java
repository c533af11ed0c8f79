/*
 * Carries the startup parameters for the news and notice module. Callers fill it through the
 * setters, each a plain assignment, before passing it on.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

import java.util.ArrayList;

/**
 * 资讯公告模块启动参数
 */
public class NewsNoticeVO {

	/** 文件服务器地址 */
	private String fileServiceURL;
	private String npFrontMachineURL;
	private String npInformationURL;
	private String zhyhFrontMachineURL;
	private String zhyhInformationURL;
	private String pinscode;
	/**
	 * sessionID, type and logo read 0 until set, so an unset type is not the -1 case.
	 */
	private long sessionID;
	private String userID;
	/** 类型，-1为众易汇 */
	private int type;
	private String typeName;
	/** logo资源ID */
	private int logo;
	private String logoURL;
	/** 全部市场 */
	private ArrayList<TradeManagerVO.IMarketInfo> allMarketList;

	public void setFileServiceURL(String fileServiceURL) {
		this.fileServiceURL = fileServiceURL;
	}

	public void setNpFrontMachineURL(String npFrontMachineURL) {
		this.npFrontMachineURL = npFrontMachineURL;
	}

	public void setNpInformationURL(String npInformationURL) {
		this.npInformationURL = npInformationURL;
	}

	public void setZhyhFrontMachineURL(String zhyhFrontMachineURL) {
		this.zhyhFrontMachineURL = zhyhFrontMachineURL;
	}

	public void setZhyhInformationURL(String zhyhInformationURL) {
		this.zhyhInformationURL = zhyhInformationURL;
	}

	public void setPinscode(String pinscode) {
		this.pinscode = pinscode;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setLogo(int logo) {
		this.logo = logo;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show
	 * through this object.
	 */
	public void setAllMarketList(ArrayList<TradeManagerVO.IMarketInfo> allMarketList) {
		this.allMarketList = allMarketList;
	}
}
