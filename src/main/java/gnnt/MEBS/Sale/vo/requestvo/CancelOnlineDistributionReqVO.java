/*
 * Request for the "cancle_online_distribution" protocol, holding user, session and bill values as
 * text fields. getRepVO returns a new CancelOnlineDistributionRepVO on each call, which pairs this
 * request with its response type.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.CancelOnlineDistributionRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CancelOnlineDistributionReqVO
  extends ReqVO
{
  private String U;
  private String S_I;
  private String B_I;
  
  @Override
  public void setProtocolName()
  {
    this.protocolName = "cancle_online_distribution";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new CancelOnlineDistributionRepVO();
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
    return this.B_I;
  }
  
  public void setBillID(String billID)
  {
    this.B_I = billID;
  }
  
  public long getSessionID()
  {
    return StrConvertTool.strToLong(this.S_I);
  }
  
  /**
   * Stores the long as decimal text, for example 8 becomes "8". getSessionID reads it back through
   * StrConvertTool.strToLong.
   */
  public void setSessionID(long sessionID)
  {
    this.S_I = String.valueOf(sessionID);
  }
}
