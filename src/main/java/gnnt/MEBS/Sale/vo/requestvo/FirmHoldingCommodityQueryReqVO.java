/*
 * Request for the "firm_holding_commodity_query" protocol with only user and session fields.
 * getRepVO returns a new FirmHoldingCommodityQueryRepVO per call.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.FirmHoldingCommodityQueryRepVO;

public class FirmHoldingCommodityQueryReqVO
  extends ReqVO
{
  private String U;
  private String S_I;
  
  @Override
  public void setProtocolName()
  {
    this.protocolName = "firm_holding_commodity_query";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new FirmHoldingCommodityQueryRepVO();
  }
  
  public String getUserID()
  {
    return this.U;
  }
  
  public void setUserID(String userID)
  {
    this.U = userID;
  }
  
  /**
   * Returns the stored text itself rather than a long: "42" after setSessionID(42), or null before
   * any set.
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
