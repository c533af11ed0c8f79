/*
 * Request for the "bill_loading_cost_query" protocol, holding a user, a bill, two register dates,
 * a status and a session, all as text. Each getter and setter pair reads or writes one field
 * directly with no checks. getRepVO returns a new BillLoadingCostQueryRepVO per call.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.BillLoadingCostQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BillLoadingCostQueryReqVO
  extends ReqVO
{
  private String U;
  private String B_I;
  /**
   * Works with E_O_D as the start and end of a register-date range; both stay as the caller's
   * strings, so no parsing or order check happens here.
   */
  private String S_O_D;
  private String E_O_D;
  /**
   * Status value kept as text and reached through getBillStatue and setBillStatue.
   */
  private String B_S;
  private String S_I;
  
  @Override
  public void setProtocolName()
  {
    this.protocolName = "bill_loading_cost_query";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new BillLoadingCostQueryRepVO();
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
  
  public String getStartRegisterDate()
  {
    return this.S_O_D;
  }
  
  public void setStartRegisterDate(String startRegisterDate)
  {
    this.S_O_D = startRegisterDate;
  }
  
  public String getEndRegisterDate()
  {
    return this.E_O_D;
  }
  
  public void setEndRegisterDate(String endRegisterDate)
  {
    this.E_O_D = endRegisterDate;
  }
  
  public String getBillStatue()
  {
    return this.B_S;
  }
  
  public void setBillStatue(String billStatue)
  {
    this.B_S = billStatue;
  }
  
  public long getSessionID()
  {
    return StrConvertTool.strToLong(this.S_I);
  }
  
  /**
   * Stores the long as decimal text, for example 5 becomes "5", for getSessionID to convert back
   * with StrConvertTool.strToLong.
   */
  public void setSessionID(long sessionID)
  {
    this.S_I = String.valueOf(sessionID);
  }
}
