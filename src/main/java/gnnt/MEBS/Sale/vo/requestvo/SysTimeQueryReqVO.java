/*
 * Builds the "sys_time_query" request from a user string plus last ID, count, session and
 * logon-mode numbers. Each numeric value is kept as its decimal string and parsed back through
 * StrConvertTool on read. getRepVO pairs the request with a new SysTimeQueryRepVO.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.SysTimeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 系统时间请求VO
 *
 */
public class SysTimeQueryReqVO extends ReqVO
{
	private String U; //用户号
	private String LAST_ID; //成交ID
	private String TD_CNT; //成交总数
	private String S_I;
	private String CU_LG; //登陆方式

	@Override
	public void setProtocolName() {
		this.protocolName = "sys_time_query";
	}

	@Override
	public RepVO getRepVO() {
		return new SysTimeQueryRepVO();
	}
	public SysTimeQueryReqVO() {  
		super();  
    }  
	public String getUserID()
	{
		return U;
	}

	public void setUserID(String value)
	{
		this.U = value;
	}

	public long getLastID()
	{
		return StrConvertTool.strToLong(LAST_ID);
	}

	public void setLastID(long value)
	{
		// String.valueOf writes 1024 as "1024", which getLastID parses back to the same long.
		this.LAST_ID = String.valueOf(value);
	}

	public long getTradeCount()
	{
		return StrConvertTool.strToLong(TD_CNT);
	}

	public void setTradeCount(long value)
	{
		this.TD_CNT = String.valueOf(value);
	}

	public long getSessionID()
	{
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionID(long value)
	{
		this.S_I = String.valueOf(value);
	}

	public long getCurLogon()
	{
		return StrConvertTool.strToLong(CU_LG);
	}

	/**
	 * The spelling differs in case from getCurLogon, so callers must use this exact name when
	 * setting the logon mode.
	 */
	public void setCurlogon(long value)
	{
		this.CU_LG = String.valueOf(value);
	}

}
