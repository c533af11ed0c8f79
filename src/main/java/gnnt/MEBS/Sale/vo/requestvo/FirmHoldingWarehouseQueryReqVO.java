/*
 * Request for the "firm_holding_warehouse_query" protocol, holding user, session and commodity
 * values as text. The session is taken as a long but returned as its stored text. getRepVO returns
 * a new FirmHoldingWarehouseQueryRepVO per call.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.FirmHoldingWarehouseQueryRepVO;

public class FirmHoldingWarehouseQueryReqVO
  extends ReqVO
{
  private String U;
  private String S_I;
  private String C_I;
  
  @Override
  public void setProtocolName()
  {
    this.protocolName = "firm_holding_warehouse_query";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new FirmHoldingWarehouseQueryRepVO();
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
   * No conversion happens here: after setSessionID(7) this returns "7", and before any set it
   * returns null.
   */
  public String getSessionID()
  {
    return this.S_I;
  }
  
  public void setSessionID(long sessionID)
  {
    this.S_I = String.valueOf(sessionID);
  }
}
