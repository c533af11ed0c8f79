/*
 * Holds the status of a server-list request together with the list itself. RESULT and RESULTLIST
 * are separate fields, so either can be null on its own, and REC inside the list can be null too.
 * Each server entry keeps its address and scheme as text and converts its two ports to int only
 * when asked.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 行情服务器信息响应实体类
 */
public class QuotationServerInfoResponseVO extends RepVO {
	private QuotationServerInfoResult RESULT;
	private QuotationServerInfoResultList RESULTLIST;

	public QuotationServerInfoResult getResult() {
		return RESULT;
	}

	public QuotationServerInfoResultList getResultList() {
		return RESULTLIST;
	}

	public class QuotationServerInfoResult {
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息


		/**
		 * 返回错误码
		 * 
		 * @return
		 */
		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		/**
		 * 返回错误信息
		 * 
		 * @return
		 */
		public String getRetMessage() {
			return MESSAGE;
		}
	}

	public class QuotationServerInfoResultList {
		private ArrayList<QuotationServerInfo> REC;

		/**
		 * 行情服务器列表
		 * 
		 * @return
		 */
		public ArrayList<QuotationServerInfo> getQuotationServerInfoList() {
			return REC;
		}
	}

	/**
	 * 行情服务器
	 */
	public class QuotationServerInfo {
		private String IP; // 服务器地址
		private String HTTPPORT; // http端口
		private String SOCKETPORT; // socket端口
		private String SCHEME; // 请求方式，如https

		public String getIP() {
			return IP;
		}

		/**
		 * The port text is parsed through StrConvertTool on every call and is never cached;
		 * getSocketPort below works the same way.
		 */
		public int getHttpPort() {
			return StrConvertTool.strToInt(HTTPPORT);
		}

		public int getSocketPort() {
			return StrConvertTool.strToInt(SOCKETPORT);
		}

		public String getScheme() {
			return SCHEME;
		}
	}
}
