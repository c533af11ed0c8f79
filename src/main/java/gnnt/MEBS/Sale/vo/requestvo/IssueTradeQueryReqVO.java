/*
 * Request for "issue_trade_query", built like the issue order query with user, session and a
 * start/end date pair, but paired with IssueTradeQueryRepVO.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.IssueTradeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class IssueTradeQueryReqVO extends ReqVO
{
  private String U;
  private String S_D;
  private String E_D;
  private String S_I;

  public void setProtocolName()
  {
    this.protocolName = "issue_trade_query";
  }

  public RepVO getRepVO()
  {
    return new IssueTradeQueryRepVO();
  }

  public String getUserID() {
    return this.U;
  }
  public void setUserID(String userID) {
    this.U = userID;
  }
  public String getStartDate() {
    // Both dates pass through as plain strings with no format or range check.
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
    // The session ID is parsed from the stored decimal text on each call.
    return StrConvertTool.strToLong(this.S_I);
  }
  public void setSessionID(long sessionID) {
    this.S_I = String.valueOf(sessionID);
  }
}
