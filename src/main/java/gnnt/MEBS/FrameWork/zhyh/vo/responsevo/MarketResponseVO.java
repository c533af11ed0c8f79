/*
 * Holds a market-list reply in two parts: RESULT, with the return code, message and update time,
 * and RESULTLIST, which wraps the MarketInfo records. Each record keeps its values as strings, and
 * numeric getters parse them on every call. Setters let callers build or adjust entries locally.
 * Because records compare by sort value, a list of them can be put in ascending display order.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 获取市场信息响应实体类
 */
public class MarketResponseVO extends RepVO {
	private MarketResult RESULT;
	private MarketResultList RESULTLIST;

	public MarketResult getResult() {
		return RESULT;
	}

	public MarketResultList getResultList() {
		return RESULTLIST;
	}

	public class MarketResultList {
		/**
		 * getRecords hands back this list itself, so changes the caller makes to it, such as
		 * sorting it, affect the reply.
		 */
		private ArrayList<MarketInfo> REC;

		public ArrayList<MarketInfo> getRecords() {
			return REC;
		}

	}

	public class MarketInfo implements Comparable<MarketInfo> {
		private String ID;
		private String NAME;
		private String LOGO;
		private String AURL;
		private String MURL;
		private String ST;
		private String SORT;
		private String HQI;
		private String TRADEMODEL;     //交易模式
		/**
		 * These initializers apply whenever nothing else assigns the field, so a record is shown,
		 * and is of type and trade type "2", by default.
		 */
		private String ISSHOW = "Y";   //是否显示该市场
		private String TYPE = "2";  //市场分类
		private String TRADETYPE = "2";    //交易分类
		private String M6;
		/**
		 * 市场ID
		 * @return
		 */
		public int getMarketID() {
			return StrConvertTool.strToInt(ID);
		}
		/**
		 * 市场名称
		 * @return
		 */
		public String getName() {
			return NAME;
		}
		/**
		 * 市场LOGO
		 * @return
		 */
		public String getLogo() {
			return LOGO;
		}
		/**
		 * 市场详情地址
		 * @return
		 */
		public String getMarketInfoURL() {
			return MURL;
		}
		/**
		 * 增加地址
		 * @return
		 */
		public String getAddURL() {
			return AURL;
		}
		/**
		 * 状态值
		 * @return
		 */
		public int getState() {
			return StrConvertTool.strToInt(ST);
		}

		/**
		 * 市场排序
		 * @return
		 */
		public int getSort() {
			return StrConvertTool.strToInt(SORT);
		}

		/**
		 * 设置市场ID
		 */
		public void setMarketID(int marketID) {
			// Stores the ID in decimal text, so setMarketID(12) followed by getMarketID() parses
			// "12" back.
			this.ID = String.valueOf(marketID);
		}

		/**
		 * 设置市场名称
		 */
		public void setMarketName(String marketName) {
			this.NAME = marketName;
		}
		/**
		 * 获取HQI
		 * @return
		 */
		public String getHQI() {
			return HQI;
		}
		/**
		 * 设置HQI
		 */
		public void setHQI(String HQI) {
			this.HQI = HQI;
		}

		/**
		 * 是否显示该市场
		 * @return
		 */
		public boolean getIsShow() {
			// The match is case-sensitive: setIsShow("y") or setIsShow(null) hides the market.
			return "Y".equals(ISSHOW);
		}

		/**
		 * 设置是否显示该市场
		 */
		public void setIsShow(String ISSHOW) {
			this.ISSHOW = ISSHOW;
		}

		/**
		 * 获取市场分类
		 * @return
		 */
		public String getTYPE() {
			return TYPE;
		}

		/**
		 * 设置市场分类
		 */
		public void setTYPE(String tYPE) {
			TYPE = tYPE;
		}

		/**
		 * 获取交易类型
		 * @return
		 */
		public String getTradeType() {
			return TRADETYPE;
		}

		/**
		 * 获取交易模式
		 * @return
		 */
		public String getTradeModel() {
			return this.TRADEMODEL;
		}

		/**
		 * 设置交易模式
		 */
		public void setTradeModel(String TRADEMODEL) {
			this.TRADEMODEL = TRADEMODEL;
		}

		/**
		 * 是否支持M6
		 * @return
		 */
		public String getIsSupportM6() {
			return M6;
		}

		/**
		 * 按排序值升序；排序值相等时不返回0
		 */
		@Override
		public int compareTo(MarketInfo another) {  
			int value;
			// For example, a record with sort 3 compared to one with sort 5 gives -1, so it goes
			// first; with sort 5 against 3, or 4 against 4, the else branch gives 1.
			if (another.getSort() > this.getSort()) {
				value = -1;
			} else {
				value = 1;
			}
			return value;
		}  
		
		@Override
		public String toString() {
			// Only ID and NAME appear in the text, so two records that differ in other fields
			// print the same.
			return "MarketInfo [ID=" + ID + ", NAME=" + NAME + "]";
		}
	}
	
	public class MarketResult {

		private String RETCODE;
		private String MESSAGE;
		private String UPTIME;
		/**
		 * 返回错误码
		 * @return
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}
		/**
		 * 返回错误信息
		 * @return
		 */
		public String getRetMessage() {
			return MESSAGE;
		}
		/**
		 * 返回更新时间
		 * @return
		 */
		public long getUpTime() {
			// The update time arrives as text and is parsed to a long on each call.
			return StrConvertTool.strToLong(UPTIME);
		}
	}

}
