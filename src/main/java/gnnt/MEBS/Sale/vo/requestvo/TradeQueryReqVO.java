/*
 * Builds the "query_trade" request carrying user, last trade ID, record count and session;
 * getRepVO pairs it with a new TradeQueryRepVO for the reply.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.TradeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 
 * 成交查询请求VO
 */
public class TradeQueryReqVO extends ReqVO
{
	private String U;
	private String LAST_TRADE_ID;
	private String RECCNT;
	private String S_I;

	public TradeQueryReqVO() {
		super();
	}

	@Override
	public void setProtocolName() {
		this.protocolName = "query_trade";
	}

	@Override
	public RepVO getRepVO() {
		return new TradeQueryRepVO();
	}
	public String getUserID()
	{
		return U;
	}

	public void setUserID(String value)
	{
		this.U = value;
	}

	public long getLastTradeID()
	{
		return StrConvertTool.strToLong(LAST_TRADE_ID);
	}

	/**
	 * Takes the last trade ID as a string and stores it unchecked, while getLastTradeID parses it
	 * to a long; "0" round-trips, but a non-numeric value is left to StrConvertTool's parse.
	 */
	public void setLastTradeID(String value)
	{
		this.LAST_TRADE_ID = value;
	}

	public int getRecordCount()
	{
		return StrConvertTool.strToInt(RECCNT);
	}

	public void setRecordCount(int value)
	{
		this.RECCNT = String.valueOf(value);
	}

	public long getSessionID()
	{
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionID(long value)
	{
		this.S_I = String.valueOf(value);
	}
}
