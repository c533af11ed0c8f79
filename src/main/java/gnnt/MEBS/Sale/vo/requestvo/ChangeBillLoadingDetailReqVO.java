/*
 * Request for the "change_bill_loading_detail" protocol, carrying user, bill, session and password
 * values as text fields. Setters store each value as given and getters return it unchanged; only
 * the session goes through long-to-text conversion. getRepVO returns a new
 * ChangeBillLoadingDetailRepVO per call.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.ChangeBillLoadingDetailRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ChangeBillLoadingDetailReqVO
  extends ReqVO
{
  private String U;
  private String BILL_ID;
  private String S_I;
  /**
   * Holds the password string exactly as passed to setPassword.
   */
  private String PASSWORD;
  
  @Override
  public void setProtocolName()
  {
    this.protocolName = "change_bill_loading_detail";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new ChangeBillLoadingDetailRepVO();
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
   * Writes the decimal text of the long, for example 64 becomes "64".
   */
  public void setSessionID(long sessionID)
  {
    this.S_I = String.valueOf(sessionID);
  }
}
