/*
 * Request for the "commodity_data_query" protocol, keeping user, commodity and session values as
 * text fields. getRepVO returns a new CommDataQueryRepVO on every call, which links the request to
 * its response type.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.CommDataQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CommDataQueryReqVO
  extends ReqVO
{
  private String U;
  private String COMMODITY_ID;
  private String S_I;
  
  @Override
  public void setProtocolName()
  {
    this.protocolName = "commodity_data_query";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new CommDataQueryRepVO();
  }
  
  public String getUserID()
  {
    return this.U;
  }
  
  public void setUserID(String value)
  {
    this.U = value;
  }
  
  public String getCommodityID()
  {
    return this.COMMODITY_ID;
  }
  
  public void setCommodityID(String value)
  {
    this.COMMODITY_ID = value;
  }
  
  /**
   * Passes the stored text to StrConvertTool.strToLong; the text is null before setSessionID runs.
   */
  public long getSessionID()
  {
    return StrConvertTool.strToLong(this.S_I);
  }
  
  public void setSessionID(long value)
  {
    this.S_I = String.valueOf(value);
  }
}
