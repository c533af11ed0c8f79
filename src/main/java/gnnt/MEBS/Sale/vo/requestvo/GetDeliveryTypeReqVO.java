/*
 * Request for the "get_delivery_type" protocol, holding only user and session values as text.
 * setProtocolName is protected here, and getRepVO returns a new GetDeliveryTypeRepVO per call.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.GetDeliveryTypeRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetDeliveryTypeReqVO
  extends ReqVO
{
  private String U;
  private String S_I;
  
  @Override
  protected void setProtocolName()
  {
    this.protocolName = "get_delivery_type";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new GetDeliveryTypeRepVO();
  }
  
  public String getUserID()
  {
    return this.U;
  }
  
  public void setUserID(String value)
  {
    this.U = value;
  }
  
  /**
   * Passes the stored text to StrConvertTool.strToLong; the text is null until setSessionID is
   * called.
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
