/*
 * Request for the "delivery_online_detail" protocol, carrying user, session and bill values as
 * text fields. getRepVO returns a fresh DeliveryOnlineDetailRepVO on each call, which ties the
 * request to its response type.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.DeliveryOnlineDetailRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class DeliveryOnlineDetailReqVO
  extends ReqVO
{
  private String U;
  private String S_I;
  private String BILL_ID;
  
  @Override
  public void setProtocolName()
  {
    this.protocolName = "delivery_online_detail";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new DeliveryOnlineDetailRepVO();
  }
  
  public String getUserID()
  {
    return this.U;
  }
  
  public void setUserID(String userID)
  {
    this.U = userID;
  }
  
  public String getBillID()
  {
    return this.BILL_ID;
  }
  
  public void setBillID(String billID)
  {
    this.BILL_ID = billID;
  }
  
  public long getSessionID()
  {
    return StrConvertTool.strToLong(this.S_I);
  }
  
  /**
   * Writes the decimal text of the long, for example 15 becomes "15", for getSessionID to turn
   * back into a long.
   */
  public void setSessionID(long sessionID)
  {
    this.S_I = String.valueOf(sessionID);
  }
}
