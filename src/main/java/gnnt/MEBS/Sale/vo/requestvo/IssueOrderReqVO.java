/*
 * Request for "issue_order" naming the user, session, commodity and issue quantity; getRepVO
 * returns the IssueOrderRepVO that receives the reply.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.IssueOrderRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class IssueOrderReqVO extends ReqVO
{
  private String U;
  private String S_I;
  private String C_I;
  private String I_QTY;

  public void setProtocolName()
  {
    this.protocolName = "issue_order";
  }

  public RepVO getRepVO()
  {
    return new IssueOrderRepVO();
  }

  public String getUserID() {
    return this.U;
  }
  public void setUserID(String userID) {
    this.U = userID;
  }
  public String getCommodityID() {
    return this.C_I;
  }
  public void setCommodityID(String commodityID) {
    this.C_I = commodityID;
  }
  public String getIssueQuantity() {
    // The quantity stays a String both in and out, so no number conversion happens here.
    return this.I_QTY;
  }
  public void setIssueQuantity(String issueQuantity) {
    this.I_QTY = issueQuantity;
  }
  /**
   * Unlike the other requests, the session accessors here are named getSESSION_ID and
   * setSESSION_ID. They still store the long as text and parse it back.
   */
  public long getSESSION_ID() {
    return StrConvertTool.strToLong(this.S_I);
  }
  public void setSESSION_ID(long sESSION_ID) {
    this.S_I = String.valueOf(sESSION_ID);
  }
}
