/*
 * Request for "issue_commodity" with the same user, session and commodity fields as the detail
 * request; its reply type is IssueCommodityRepVO.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.IssueCommodityRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class IssueCommodityReqVO extends ReqVO
{
  private String U;
  private String S_I;
  private String C_I;

  public void setProtocolName()
  {
    this.protocolName = "issue_commodity";
  }

  public RepVO getRepVO()
  {
    return new IssueCommodityRepVO();
  }

  public String getUserID() {
    return this.U;
  }

  public void setUserID(String userid) {
    this.U = userid;
  }
  public long getSessionID() {
    // The session makes the same text round trip: setSessionID(12) stores "12" and this returns
    // 12.
    return StrConvertTool.strToLong(this.S_I);
  }
  public void setSessionID(long sessionid) {
    this.S_I = String.valueOf(sessionid);
  }

  public String getCommodityID() {
    return this.C_I;
  }

  public void setCommodityID(String value) {
    this.C_I = value;
  }
}
