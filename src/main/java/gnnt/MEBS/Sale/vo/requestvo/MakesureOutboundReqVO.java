/*
 * Request for "makesure_outbound" with user, session and bill ID; getRepVO supplies
 * MakesureOutboundRepVO for the answer.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.MakesureOutboundRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class MakesureOutboundReqVO extends ReqVO
{
  private String U;
  private String S_I;
  /**
   * The bill ID field here is B_ID, while the online distribution request uses B_I behind the same
   * getter and setter names.
   */
  private String B_ID;

  public void setProtocolName()
  {
    this.protocolName = "makesure_outbound";
  }

  public RepVO getRepVO()
  {
    return new MakesureOutboundRepVO();
  }

  public String getUserID() {
    return this.U;
  }
  public void setUserID(String userID) {
    this.U = userID;
  }
  public String getBillID() {
    return this.B_ID;
  }
  public void setBillID(String billID) {
    this.B_ID = billID;
  }
  public long getSessionID() {
    // Reads the session back by parsing its stored text.
    return StrConvertTool.strToLong(this.S_I);
  }
  public void setSessionID(long sessionID) {
    this.S_I = String.valueOf(sessionID);
  }
}
