/*
 * Models a server time query response. Its RESULT holds the server time and date, the trading day,
 * the last broadcast id, a microsecond mark, a new-trade flag and a trade total. It also holds two
 * nested lists: broadcast messages (BCSInfo) and per-order trade quantities (TDSInfo). Numeric
 * fields stay strings and are converted by StrConvertTool in their getters on each call.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class SysTimeQueryRepVO extends RepVO {

	private SysTimeQueryResult RESULT;

	public SysTimeQueryResult getResult() {
		return RESULT;
	}


	public class SysTimeQueryResult {
		/**
		 * 错误码
		 */
		private String RETCODE;

		/**
		 * 错误消息
		 */
		private String MESSAGE;

		/**
		 * 服务器时间
		 */
		private String CU_T;

		/**
		 * 服务器日期
		 */
		private String CU_D;

		/**
		 * 交易标志 0-没有变化，1-有变化。此标志非常重要，客户可以根据此标志判断是否客户端与服务器是否同步。如果服务器与客户端有数据冲突，
		 * 客户端必须处理公告，成交和委托数据并刷新持仓信息显示。
		 * 客户端处理成功后，需要更新L_ID的值(value="更新为服务器返回的L_ID的值")方便比较。
		 */
		private String NEW_T;

		/**
		 * 公告编号
		 */
		private String L_ID;

		/**
		 * 微妙(当新交易标志为1时，根据微妙时间查询委托成交表SELECT *
		 * FROM 委托成交表表名WHERE TV > ‘微妙’)
		 */
		private String TV_U;
		
		/**
		 * 公告记录集
		 */
		private BCSInfoList BCRS;

		/**
		 * 成交合计
		 */
		private String TD_TTL;

		/**
		 * 成交合计记录集
		 */
		private TDSInfoList TDRP;
		
		/**
		 * 交易日
		 */
		private String DAY;

		public long getRetcode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		public String getCurTime() {
			return CU_T;
		}

		public String getCurDate() {
			return CU_D;
		}

		public long getMicrosecond() {
			return StrConvertTool.strToLong(TV_U);
		}

		public long getLastBroadCastId() {
			return StrConvertTool.strToLong(L_ID);
		}
		
		public BCSInfoList getBCSInfoList(){
			return BCRS;
		}

		/**
		 * Read this flag before the lists: by the field's comment, a value of 1 means the client
		 * must reprocess broadcasts, trades and orders and then keep the L_ID from
		 * getLastBroadCastId for the next comparison.
		 */
		public int getNewTradeFlag() {
			return StrConvertTool.strToInt(NEW_T);
		}

		/**
		 * Parses TD_TTL as a long, while each TDSInfo quantity is parsed as a double.
		 */
		public long getAllTradeQty() {
			return StrConvertTool.strToLong(TD_TTL);
		}

		public TDSInfoList getTDSInfoList() {
			return TDRP;
		}
		
		public String getDay(){
			return DAY;
		}
	}
	
	public class BCSInfoList{
		private ArrayList<BCSInfo> BCS;
       
		public ArrayList<BCSInfo> getRecords(){
			return BCS;
		}
	}

	public class TDSInfoList {
		private ArrayList<TDSInfo> TDS;

		public ArrayList<TDSInfo> getRecords() {
			return TDS;
		}
	}
	
	public class BCSInfo{
		/**
		 * 公告内容
		 */
		private String BC;
		
		public String getBroadCastMessage(){
			return BC;
		}
	}

	/**
	 * Each TDSInfo ties a traded quantity to one order number and one commodity id.
	 */
	public class TDSInfo {
		/**
		 * 委托号
		 */
		private String OR_N;

		/**
		 * 商品编号
		 */
		private String CO_I;

		/**
		 * 成交量
		 */
		private String TDQTY;

		public String getOrderNumber() {
			return OR_N;
		}

		public String getCommodityId() {
			return CO_I;
		}

		public double getTradeQty() {
			return StrConvertTool.strToDouble(TDQTY);
		}
	}

}
