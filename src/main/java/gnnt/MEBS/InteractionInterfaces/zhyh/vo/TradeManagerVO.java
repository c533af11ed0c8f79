/*
 * Holds the start parameters for the trade-management module: addresses, login pins code and
 * session, the user's member list, a market ID where 0 means all markets, and the tradable market
 * list. The nested IMemberInfo and IMarketInfo keep every field as a raw string and convert it
 * through StrConvertTool each time a getter is called. Both order themselves by their converted
 * SORT value, so a list of either sorts ascending.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 交易管理模块启动参数
 */
public class TradeManagerVO {

	/** 文件服务器地址 */
	private String fileServerURL;
	/** 众易汇前置机地址 */
	private String zyhFrontMachineURL;
	/** 综合业务前置机地址 */
	private String zhyhFrontMachineURL;
	private String logonPinsCode;
	private String logonSessionID;
	private String userID;
	/** 我的会员 */
	private ArrayList<IMemberInfo> myMemberInfos;
	/** 市场ID，0为全部市场 */
	private int marketID;
	/** 可交易的市场 */
	private ArrayList<IMarketInfo> marketList;

	public void setFileServerURL(String fileServerURL) {
		this.fileServerURL = fileServerURL;
	}

	public String getZyhFrontMachineURL() {
		return zyhFrontMachineURL;
	}

	public void setZyhFrontMachineURL(String zyhFrontMachineURL) {
		this.zyhFrontMachineURL = zyhFrontMachineURL;
	}

	public void setZhyhFrontMachineURL(String zhyhFrontMachineURL) {
		this.zhyhFrontMachineURL = zhyhFrontMachineURL;
	}

	public String getLogonPinsCode() {
		return logonPinsCode;
	}

	public void setLogonPinsCode(String logonPinsCode) {
		this.logonPinsCode = logonPinsCode;
	}

	public String getLogonSessionID() {
		return logonSessionID;
	}

	public void setLogonSessionID(String logonSessionID) {
		this.logonSessionID = logonSessionID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public ArrayList<IMemberInfo> getMyMemberInfos() {
		return myMemberInfos;
	}

	public void setMyMemberInfos(ArrayList<IMemberInfo> myMemberInfos) {
		this.myMemberInfos = myMemberInfos;
	}

	public void setMarketID(int marketID) {
		this.marketID = marketID;
	}

	public ArrayList<IMarketInfo> getMarketList() {
		return marketList;
	}

	public void setMarketList(ArrayList<IMarketInfo> marketList) {
		this.marketList = marketList;
	}

	/**
	 * 会员信息（由Gson从保存的JSON读出），按排序值升序
	 */
	public static class IMemberInfo implements Comparable<IMemberInfo> {
		/**
		 * The upper-case string fields match the keys of the stored JSON, because Gson maps JSON
		 * keys onto fields by name.
		 */
		private String ID;
		private String NAME;
		private String SORT;

		/** 会员ID */
		public long getMemberID() {
			// Converted on every call rather than cached. What an empty or non-numeric ID yields
			// is decided by StrConvertTool.
			return StrConvertTool.strToLong(ID);
		}

		/** 会员名称 */
		public String getName() {
			return NAME;
		}

		/** 排序值 */
		public int getSort() {
			return StrConvertTool.strToInt(SORT);
		}

		@Override
		public int compareTo(IMemberInfo another) {
			// Ascending by the converted SORT value: sorts 2 and 5 give -1, and equal sorts give
			// 0. Explicit comparisons avoid the overflow that subtracting two ints could hit.
			return getSort() < another.getSort() ? -1 : (getSort() == another.getSort() ? 0 : 1);
		}
	}

	/**
	 * 市场信息（由Gson从保存的JSON读出，字段名与市场查询回复MarketResponseVO.MarketInfo相同），按排序值升序
	 */
	public static class IMarketInfo implements Comparable<IMarketInfo> {
		/**
		 * Uses the same raw-string scheme as IMemberInfo, and each getter below converts or tests
		 * its field when called.
		 */
		private String ID;
		private String NAME;
		private String ST;
		private String SORT;
		private String TRADEMODEL;
		private String TYPE;
		private String TRADETYPE;
		private String M6;

		/** 市场ID */
		public int getMarketID() {
			return StrConvertTool.strToInt(ID);
		}

		/** 市场名称 */
		public String getName() {
			return NAME;
		}

		/** 状态值 */
		public int getState() {
			return StrConvertTool.strToInt(ST);
		}

		/** 市场排序 */
		public int getSort() {
			return StrConvertTool.strToInt(SORT);
		}

		/** 交易模式（以;分隔） */
		public String getTradeModel() {
			return TRADEMODEL;
		}

		/** 市场分类 */
		public String getTYPE() {
			return TYPE;
		}

		/** 交易分类 */
		public String getTradeType() {
			return TRADETYPE;
		}

		/** 是否M6市场（M6为"Y"） */
		public boolean isSupportM6() {
			// Only the exact string Y counts, so null, a lowercase y or anything else gives false.
			// Putting the constant first keeps a null M6 from throwing.
			return "Y".equals(M6);
		}

		@Override
		public int compareTo(IMarketInfo another) {
			// The same ascending order as IMemberInfo, by the converted SORT value.
			return getSort() < another.getSort() ? -1 : (getSort() == another.getSort() ? 0 : 1);
		}
	}
}
