/*
 * Request for the "bill_control_stauts" protocol, holding user, bill and session values as text
 * fields. getRepVO returns a new BillControlStatusRepVO on each call, which ties this request to
 * its paired response type.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.BillControlStatusRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BillControlStatusReqVO
  extends ReqVO
{
  private String U;
  private String BILL_ID;
  private String S_I;
  
  @Override
  public void setProtocolName()
  {
    this.protocolName = "bill_control_stauts";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new BillControlStatusRepVO();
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
   * Stores the long as decimal text, for example 9001 becomes "9001". getSessionID converts it
   * back through StrConvertTool.strToLong.
   */
  public void setSessionID(long sessionID)
  {
    this.S_I = String.valueOf(sessionID);
  }
}
