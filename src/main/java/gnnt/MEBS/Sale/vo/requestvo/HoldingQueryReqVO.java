/*
 * Request for "holding_query" with the same user, commodity and session fields as the holding
 * detail request, but getRepVO pairs it with HoldingQueryRepVO.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.HoldingQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class HoldingQueryReqVO extends ReqVO
{
  private String COMMODITY_ID;
  private String S_I;
  private String U;

  public void setProtocolName()
  {
    this.protocolName = "holding_query";
  }

  public RepVO getRepVO()
  {
    return new HoldingQueryRepVO();
  }

  public String getUserID() {
    return this.U;
  }

  public void setUserID(String value) {
    this.U = value;
  }

  public String getCommodityID() {
    return this.COMMODITY_ID;
  }

  public void setCommodityID(String value) {
    this.COMMODITY_ID = value;
  }

  public long getSessionID() {
    // The session ID lives as text: the setter below writes String.valueOf of the long, and this
    // getter converts it back via StrConvertTool.
    return StrConvertTool.strToLong(this.S_I);
  }

  public void setSessionID(long value) {
    this.S_I = String.valueOf(value);
  }
}
