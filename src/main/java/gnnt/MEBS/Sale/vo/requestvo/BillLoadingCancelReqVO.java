/*
 * Request for the "bill_loading_cancel" protocol with user, bill and session values stored as
 * text. The bill value lives in B_ID, which getBillID and setBillID read and write directly.
 * getRepVO returns a new BillLoadingCancelRepVO per call.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.BillLoadingCancelRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BillLoadingCancelReqVO
  extends ReqVO
{
  private String U;
  private String B_ID;
  private String S_I;
  
  @Override
  public void setProtocolName()
  {
    this.protocolName = "bill_loading_cancel";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new BillLoadingCancelRepVO();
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
    return this.B_ID;
  }
  
  public void setBillID(String billID)
  {
    this.B_ID = billID;
  }
  
  public long getSessionID()
  {
    return StrConvertTool.strToLong(this.S_I);
  }
  
  /**
   * Writes the decimal form of the long, for example 77 becomes "77", which getSessionID later
   * converts back.
   */
  public void setSessionID(long sessionID)
  {
    this.S_I = String.valueOf(sessionID);
  }
}
