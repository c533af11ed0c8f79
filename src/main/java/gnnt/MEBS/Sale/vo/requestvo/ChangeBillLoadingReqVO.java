/*
 * Request for the "change_bill_loading" protocol, with user, bill, session and password fields
 * stored as text. It has the same fields as the detail variant and differs only in protocol name
 * and response type. getRepVO returns a new ChangeBillLoadingRepVO each call.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.ChangeBillLoadingRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ChangeBillLoadingReqVO
  extends ReqVO
{
  private String U;
  private String BILL_ID;
  private String S_I;
  /**
   * Password is kept exactly as passed to setPassword.
   */
  private String PASSWORD;
  
  @Override
  public void setProtocolName()
  {
    this.protocolName = "change_bill_loading";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new ChangeBillLoadingRepVO();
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
  
  public String getPassword()
  {
    return this.PASSWORD;
  }
  
  public void setPassword(String password)
  {
    this.PASSWORD = password;
  }
  
  public long getSessionID()
  {
    return StrConvertTool.strToLong(this.S_I);
  }
  
  /**
   * Stores the long as decimal text, for example 3 becomes "3".
   */
  public void setSessionID(long sessionID)
  {
    this.S_I = String.valueOf(sessionID);
  }
}
