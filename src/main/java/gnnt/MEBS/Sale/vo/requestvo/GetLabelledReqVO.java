/*
 * Builds the request for the "get_labelled" protocol. setProtocolName fixes the protocol name,
 * getRepVO supplies an empty GetLabelledRepVO to receive the answer, and the accessors fill in
 * user, session, commodity, a start/end number range and a bill loading ID. Every field is held as
 * a String, so the numeric setters store decimal text.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.GetLabelledRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetLabelledReqVO extends ReqVO
{
  private String U;
  private String S_I;
  private String C_I;
  private String SN;
  private String EN;
  private String B_I;

  public void setProtocolName()
  {
    this.protocolName = "get_labelled";
  }

  public RepVO getRepVO()
  {
    return new GetLabelledRepVO();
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
  public long getSessionID() {
    // The session ID is kept as text and parsed back through StrConvertTool on each read.
    return StrConvertTool.strToLong(this.S_I);
  }
  public void setSessionID(long sessionID) {
    this.S_I = String.valueOf(sessionID);
  }
  public String getStartNo() {
    // The start number is set from a long but read back as text. For example, setStartNo(5) makes
    // getStartNo() return "5". The end number below works the same way.
    return this.SN; } 
  public void setStartNo(long sN) {
    this.SN = String.valueOf(sN);
  }
  public String getEndNo() {
    return this.EN;
  }
  public void setEndNo(long eN) {
    this.EN = String.valueOf(eN);
  }
  public String getBillLoadingID() {
    return this.B_I;
  }
  public void setBillLoadingID(String billID) {
    this.B_I = billID;
  }
}
