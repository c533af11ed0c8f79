/*
 * Request for "my_order_query" carrying user, session and an update time; getRepVO returns an
 * OrderQueryRepVO for the reply.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.OrderQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class OrderQueryReqVO extends ReqVO
{
  private String U;
  private String S_I;
  private String UT;

  public void setProtocolName()
  {
    this.protocolName = "my_order_query";
  }

  public RepVO getRepVO()
  {
    return new OrderQueryRepVO();
  }

  public String getUserID()
  {
    return this.U;
  }

  public void setUserID(String value) {
    this.U = value;
  }

  public long getSessionID() {
    return StrConvertTool.strToLong(this.S_I);
  }

  public void setSessionID(long value) {
    this.S_I = String.valueOf(value);
  }

  public long getUpdateTime() {
    // The update time is stored as the decimal text of a long and parsed back here with
    // StrConvertTool, the same way as the session ID.
    return StrConvertTool.strToLong(this.UT);
  }

  public void setUpdateTime(long ut) {
    this.UT = String.valueOf(ut);
  }
}
