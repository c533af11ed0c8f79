/*
 * Request object for the "automatic" protocol that carries user, commodity, session and
 * delivery-record values as text fields. setProtocolName writes the inherited protocol name, and
 * getRepVO returns a new AutomaticRepVO on every call, which pairs this request with its response
 * type.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.AutomaticRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class AutomaticReqVO
  extends ReqVO
{
  private String U;
  private String C_I;
  private String S_I;
  /**
   * Delivery records pass through unchanged: there is no parsing or checking here.
   */
  private String D_R;
  
  @Override
  public void setProtocolName()
  {
    this.protocolName = "automatic";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new AutomaticRepVO();
  }
  
  public String getUserID()
  {
    return this.U;
  }
  
  public void setUserID(String userID)
  {
    this.U = userID;
  }
  
  public String getCommodityID()
  {
    return this.C_I;
  }
  
  public void setCommodityID(String commodityID)
  {
    this.C_I = commodityID;
  }
  
  /**
   * Passes the stored text to StrConvertTool.strToLong; that text is what setSessionID wrote, or
   * null if it was never called.
   */
  public long getSessionID()
  {
    return StrConvertTool.strToLong(this.S_I);
  }
  
  public void setSessionID(long sessionID)
  {
    this.S_I = String.valueOf(sessionID);
  }
  
  public String getDeliveryRecords()
  {
    return this.D_R;
  }
  
  public void setDeliveryRecords(String deliveryRecords)
  {
    this.D_R = deliveryRecords;
  }
}
