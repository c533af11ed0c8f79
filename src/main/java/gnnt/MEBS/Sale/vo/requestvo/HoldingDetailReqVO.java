/*
 * Request for "holding_details_query" with user, commodity and session fields; getRepVO hands back
 * a fresh HoldingDetailRepVO for the reply.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.HoldingDetailRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class HoldingDetailReqVO extends ReqVO
{
  private String COMMODITY_ID;
  private String S_I;
  private String U;

  public void setProtocolName()
  {
    this.protocolName = "holding_details_query";
  }

  public RepVO getRepVO()
  {
    return new HoldingDetailRepVO();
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
    // Parses the stored session text back to a long. For example, setSessionID(7) stores "7" and
    // this returns 7.
    return StrConvertTool.strToLong(this.S_I);
  }

  public void setSessionID(long value) {
    this.S_I = String.valueOf(value);
  }
}
