/*
 * Reply to myasset. RESULT carries the return code, and RESULTLIST carries one record per trade
 * mode, pairing the trade mode number with its fund account. getAssetModelInfoList spares callers
 * a null check.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 账户在市场各交易模式的资金账号，返回VO
 */
public class MyAssetRepVO extends RepVO {

	private MyAssetResult RESULT;
	private MyAssetResultList RESULTLIST;

	public MyAssetResult getResult() {
		return RESULT;
	}

	public MyAssetResultList getResultList() {
		return RESULTLIST;
	}

	public class MyAssetResult {
		private String RETCODE;
		private String MESSAGE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}
	}

	public class MyAssetResultList {
		private ArrayList<MyAssetMode> REC;

		/**
		 * 无记录时返回空列表
		 */
		public ArrayList<MyAssetMode> getAssetModelInfoList() {
			// Returns the parsed REC list itself when there is one, so changes to it change the
			// reply; only an absent list yields a new empty one.
			return REC == null ? new ArrayList<MyAssetMode>() : REC;
		}
	}

	public class MyAssetMode {
		/** 交易模式编号 */
		private String JYMSBH;
		/** 资金账号 */
		private String ZJCBH;

		public String getJYMSBH() {
			return JYMSBH;
		}

		public String getZJCBH() {
			return ZJCBH;
		}
	}
}
