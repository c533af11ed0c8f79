/*
 * Request for the "query_commodity" protocol, holding user, commodity and session values as text
 * fields. getRepVO returns a new CommodityQueryRepVO per call, which pairs this request with its
 * response type.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CommodityQueryReqVO
  extends ReqVO
{
  private String U;
  private String COMMODITY_ID;
  private String S_I;
  
  @Override
  public void setProtocolName()
  {
    this.protocolName = "query_commodity";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new CommodityQueryRepVO();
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
  
  public long getSessionID()
  {
    return StrConvertTool.strToLong(this.S_I);
  }
  
  /**
   * Stores the long as decimal text, for example 1001 becomes "1001". getSessionID converts it
   * back with StrConvertTool.strToLong.
   */
  public void setSessionID(long value)
  {
    this.S_I = String.valueOf(value);
  }
}
