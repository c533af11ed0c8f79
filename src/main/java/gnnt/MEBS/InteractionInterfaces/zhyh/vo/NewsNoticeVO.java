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

	public String getFileServiceURL() {
		return fileServiceURL;
	}

	public void setFileServiceURL(String fileServiceURL) {
		this.fileServiceURL = fileServiceURL;
	}

	public String getNpFrontMachineURL() {
		return npFrontMachineURL;
	}

	public void setNpFrontMachineURL(String npFrontMachineURL) {
		this.npFrontMachineURL = npFrontMachineURL;
	}

	public String getNpInformationURL() {
		return npInformationURL;
	}

	public void setNpInformationURL(String npInformationURL) {
		this.npInformationURL = npInformationURL;
	}

	public String getZhyhFrontMachineURL() {
		return zhyhFrontMachineURL;
	}

	public void setZhyhFrontMachineURL(String zhyhFrontMachineURL) {
		this.zhyhFrontMachineURL = zhyhFrontMachineURL;
	}

	public String getZhyhInformationURL() {
		return zhyhInformationURL;
	}

	public void setZhyhInformationURL(String zhyhInformationURL) {
		this.zhyhInformationURL = zhyhInformationURL;
	}

	public String getPinscode() {
		return pinscode;
	}

	public void setPinscode(String pinscode) {
		this.pinscode = pinscode;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getLogo() {
		return logo;
	}

	public void setLogo(int logo) {
		this.logo = logo;
	}

	public String getLogoURL() {
		return logoURL;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	public ArrayList<TradeManagerVO.IMarketInfo> getAllMarketList() {
		return allMarketList;
	}

	public void setAllMarketList(ArrayList<TradeManagerVO.IMarketInfo> allMarketList) {
		this.allMarketList = allMarketList;
	}
}
