/*
 * Request for "issue_order_query" over a date range for one user and session, answered through the
 * IssueOrderQueryRepVO returned by getRepVO.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.IssueOrderQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class IssueOrderQueryReqVO extends ReqVO
{
  private String U;
  private String S_D;
  private String E_D;
  private String S_I;

  public void setProtocolName()
  {
    this.protocolName = "issue_order_query";
  }

  public RepVO getRepVO()
  {
    return new IssueOrderQueryRepVO();
  }

  public String getUserID() {
    return this.U;
  }
  public void setUserID(String userID) {
    this.U = userID;
  }
  public String getStartDate() {
    // The start and end dates are stored as given, and this class does no parsing or ordering
    // check on them.
    return this.S_D;
  }
  public void setStartDate(String startDate) {
    this.S_D = startDate;
  }
  public String getEndDate() {
    return this.E_D;
  }
  public void setEndDate(String endDate) {
    this.E_D = endDate;
  }

  public long getSessionID() {
    // Parses the session text written by setSessionID back into a long.
    return StrConvertTool.strToLong(this.S_I);
  }
  public void setSessionID(long sessionID) {
    this.S_I = String.valueOf(sessionID);
  }
}
