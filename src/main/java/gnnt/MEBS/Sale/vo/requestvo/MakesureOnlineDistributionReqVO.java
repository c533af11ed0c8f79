/*
 * Request for "makesure_online_distribution" carrying user, session and a bill ID, with
 * MakesureOnlineDistributionRepVO as the reply object.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.MakesureOnlineDistributionRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class MakesureOnlineDistributionReqVO extends ReqVO
{
  private String U;
  private String S_I;
  private String B_I;

  public void setProtocolName()
  {
    this.protocolName = "makesure_online_distribution";
  }

  public RepVO getRepVO()
  {
    return new MakesureOnlineDistributionRepVO();
  }

  public String getUserID() {
    return this.U;
  }
  public void setUserID(String userID) {
    this.U = userID;
  }
  public String getBillID() {
    // The bill ID is kept as the string passed in.
    return this.B_I;
  }
  public void setBillID(String billID) {
    this.B_I = billID;
  }
  public long getSessionID() {
    // setSessionID stores the decimal text of the long, and this getter parses it back.
    return StrConvertTool.strToLong(this.S_I);
  }
  public void setSessionID(long sessionID) {
    this.S_I = String.valueOf(sessionID);
  }
}
