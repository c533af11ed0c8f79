/*
 * Request for the "bill_loading_query" protocol that carries user, bill, session and status values
 * as text fields. Setters write the fields directly and getters return them unchanged. The session
 * is the exception: it is converted between long and text. getRepVO returns a new
 * BillLoadingQueryRepVO per call.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.BillLoadingQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BillLoadingQueryReqVO
  extends ReqVO
{
  private String U;
  private String BILL_ID;
  private String S_I;
  private String B_S;
  
  @Override
  public void setProtocolName()
  {
    this.protocolName = "bill_loading_query";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new BillLoadingQueryRepVO();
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
  
  public String getBillStatue()
  {
    return this.B_S;
  }
  
  /**
   * Despite the parameter name, the value goes into B_S, the field that getBillStatue returns.
   */
  public void setBillStatue(String billID)
  {
    this.B_S = billID;
  }
  
  public long getSessionID()
  {
    return StrConvertTool.strToLong(this.S_I);
  }
  
  /**
   * Stores the decimal text of the long, for example 12 becomes "12".
   */
  public void setSessionID(long sessionID)
  {
    this.S_I = String.valueOf(sessionID);
  }
}
