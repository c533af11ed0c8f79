/*
 * Holds the firm's funds summary in RESULT. Available funds, trader equity and market value are
 * each parsed to double whenever their getter is called.
 */
package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 商户信息查询返回VO：可用资金、交易商权益、市值
 */
public class FirmInfoRepVO extends RepVO
{
	private FirmInfoRepResult RESULT;

	public FirmInfoRepResult getResult()
	{
		return RESULT;
	}

	public class FirmInfoRepResult
	{
		private String RETCODE; // 返回码
		private String MESSAGE; // 返回信息
		private String RF; // 可用资金
		private String JYSQY; // 交易商权益
		private String MV; // 市值

		/**
		 * Only calls super(); as an inner class it still needs an enclosing FirmInfoRepVO
		 * instance.
		 */
		public FirmInfoRepResult()
		{
			super();
		}

		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage()
		{
			return MESSAGE;
		}

		public double getRealFund()
		{
			return StrConvertTool.strToDouble(RF);
		}

		/**
		 * Named after the JYSQY key rather than a descriptive word; returns the trader's equity as
		 * a double.
		 */
		public double getJYSQY()
		{
			return StrConvertTool.strToDouble(JYSQY);
		}

		public double getMV()
		{
			return StrConvertTool.strToDouble(MV);
		}
	}
}
