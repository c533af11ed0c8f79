/*
 * Request for "reissue_commodity" carrying only user and session, with ReissueCommodityRepVO as
 * the reply object from getRepVO.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.ReissueCommodityRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ReissueCommodityReqVO extends ReqVO
{
  private String U;
  private String S_I;

  public void setProtocolName()
  {
    this.protocolName = "reissue_commodity";
  }

  public RepVO getRepVO()
  {
    return new ReissueCommodityRepVO();
  }

  public String getUserID() {
    return this.U;
  }
  public void setUserID(String userID) {
    this.U = userID;
  }

  public long getSessionID() {
    // Parses the session text written by setSessionID back into a long.
    return StrConvertTool.strToLong(this.S_I);
  }
  public void setSessionID(long sessionID) {
    this.S_I = String.valueOf(sessionID);
  }
}
