/*
 * Request for the "h_reissue_commodity" protocol, carrying user, session and a start/end date
 * pair, with HReissueCommodityRepVO as the matching response object from getRepVO.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.HReissueCommodityRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class HReissueCommodityReqVO extends ReqVO
{
  private String S_D;
  private String E_D;
  private String S_I;
  private String U;

  public void setProtocolName()
  {
    this.protocolName = "h_reissue_commodity";
  }

  public RepVO getRepVO()
  {
    return new HReissueCommodityRepVO();
  }

  public String getUserID() {
    return this.U;
  }

  public void setUserID(String u) {
    this.U = u;
  }

  public String getStartDate() {
    // Dates pass through unchanged as strings, and no format is checked here.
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
    // The session ID is stored as the decimal text of the long given to setSessionID and is parsed
    // back with StrConvertTool when read.
    return StrConvertTool.strToLong(this.S_I);
  }
  public void setSessionID(long sessionID) {
    this.S_I = String.valueOf(sessionID);
  }
}
