package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 商品数据查询返回VO
 * 
 */
public class CommodityDataQueryRepVO extends RepVO {

	/** 成功结果 */
	private CommodityDataQueryResult RESULT;

	/** 返回记录集 */
	private CommodityDataQueryInfoList RESULTLIST;

	/** ================getter方法==================== */
	/**
	 * @return the result
	 */
	public CommodityDataQueryResult getResult() {
		// Nothing in this class assigns RESULT, so it may be null. Check it before reading it.
		return RESULT;
	}

	/**
	 * @return the result list
	 */
	public CommodityDataQueryInfoList getResultList() {
		// RESULTLIST may be null in the same way, for example in a reply that carries no records.
		return RESULTLIST;
	}

	/**
	 * 返回Result内部类
	 * 
	 * 
	 */
	public class CommodityDataQueryResult {
		/** 成功结果 */
		private String RETCODE;
		/** 成功消息 */
		private String MESSAGE;
		/** 记录总数 */
		private String TTLREC;

		/**
		 * @return the retcode
		 */
		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		/**
		 * @return the message
		 */
		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * @return the total record count
		 */
		public int getTTLREC() {
			// TTLREC is parsed from text on each call, and nothing here ties it to the size of the
			// record list.
			return StrConvertTool.strToInt(TTLREC);
		}

	}

	/**
	 * 商品信息list
	 * 
	 * 
	 */
	public class CommodityDataQueryInfoList {
		/** 商品信息记录 */
		private ArrayList<CommodityDataQueryInfo> REC;

		/**
		 * @return the records
		 */
		public ArrayList<CommodityDataQueryInfo> getRecords() {
			// This returns the live list, not a copy, so changes made by the caller show up in
			// this object.
			return REC;
		}
	}

	/**
	 * 返回商品信息内部类
	 * 
	 * 
	 */
	public class CommodityDataQueryInfo {

		/** 商品ID */
		private String CO_I;
		/** 商品名称 */
		private String CO_N;
		/** 最高价 */
		private String HIGH;
		/** 最低价 */
		private String LOW;
		/** 最新价 */
		private String LAST;
		/** 涨跌 */
		private String CHA;
		/**
		 * These are the buy and sell levels of this commodity, with the records held in
		 * BSInfoList.
		 */
		private BSInfoList BSL;

		/**
		 * @return the bsInfoList
		 */
		public BSInfoList getBSInfoList() {
			return BSL;
		}

		/**
		 * @return the commodityId
		 */
		public String getCommodityId() {
			return CO_I;
		}

		/**
		 * @return the commodityName
		 */
		public String getCommodityName() {
			return CO_N;
		}

		/**
		 * @return the highPrice
		 */
		public double getHighPrice() {
			return StrConvertTool.strToDouble(HIGH);
		}

		/**
		 * @return the lowPrice
		 */
		public double getLowPrice() {
			return StrConvertTool.strToDouble(LOW);
		}

		/**
		 * @return the curPrice
		 */
		public double getCurPrice() {
			return StrConvertTool.strToDouble(LAST);
		}

		/**
		 * @return the upDown
		 */
		public double getUpDown() {
			return StrConvertTool.strToDouble(CHA);
		}

	}

	/**
	 * 返回商品买卖档位信息内部类
	 * 
	 * 
	 */
	public class BSInfo {

		/** 买档量 */
		private String BQ;
		/** 买档价 */
		private String BP;
		/** 卖档量 */
		private String SQ;
		/** 卖档价 */
		private String SP;

		/**
		 * @return the buyQty
		 */
		public double getBuyQty() {
			// Quantities are parsed as double here, not as a whole number.
			return StrConvertTool.strToDouble(BQ);
		}

		/**
		 * @return the buyPrice
		 */
		public double getBuyPrice() {
			return StrConvertTool.strToDouble(BP);
		}

		/**
		 * @return the sellQty
		 */
		public double getSellQty() {
			return StrConvertTool.strToDouble(SQ);
		}

		/**
		 * @return the sellPrice
		 */
		public double getSellPrice() {
			return StrConvertTool.strToDouble(SP);
		}

	}

	/**
	 * 买卖品种信息的列表
	 * 
	 *
	 */
	public class BSInfoList {
		/** 买卖品种信息记录 */
		private ArrayList<BSInfo> BS;

		/**
		 * @return the records
		 */
		public ArrayList<BSInfo> getRecords() {
			// This returns the live list, not a copy, so changes made by the caller show up in
			// this object.
			return BS;
		}

	}

}
