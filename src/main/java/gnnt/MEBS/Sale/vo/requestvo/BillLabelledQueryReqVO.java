/*
 * Request for the "bill_labelled_query" protocol, keeping user, bill and session values in text
 * fields. getRepVO hands back a fresh BillLabelledQueryRepVO on each call, which links this
 * request to its response type.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.BillLabelledQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BillLabelledQueryReqVO
  extends ReqVO
{
  private String U;
  private String BILL_ID;
  private String S_I;
  
  @Override
  public void setProtocolName()
  {
    this.protocolName = "bill_labelled_query";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new BillLabelledQueryRepVO();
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
  
  /**
   * Reads the session as a long by passing the stored text to StrConvertTool.strToLong; before
   * setSessionID runs, that text is null.
   */
  public long getSessionID()
  {
    return StrConvertTool.strToLong(this.S_I);
  }
  
  public void setSessionID(long sessionID)
  {
    this.S_I = String.valueOf(sessionID);
  }
}
