/*
 * Request for the "get_interval_number" protocol, carrying user, session, commodity and
 * bill-loading values as text fields. Setters store each value as given, except the session, which
 * is written as the decimal text of a long. getRepVO returns a new GetIntervalNumberRepVO per
 * call.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.GetIntervalNumberRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class GetIntervalNumberReqVO
  extends ReqVO
{
  private String U;
  private String S_I;
  private String C_I;
  /**
   * Bill-loading value, read and written through getBillLoadingID and setBillLoadingID.
   */
  private String B_I;
  
  @Override
  public void setProtocolName()
  {
    this.protocolName = "get_interval_number";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new GetIntervalNumberRepVO();
  }
  
  public String getUserID()
  {
    return this.U;
  }
  
  public void setUserID(String value)
  {
    this.U = value;
  }
  
  public long getSessionID()
  {
    return StrConvertTool.strToLong(this.S_I);
  }
  
  /**
   * Stores the long as decimal text, for example 31 becomes "31".
   */
  public void setSessionID(long value)
  {
    this.S_I = String.valueOf(value);
  }
  
  public String getCommodityID()
  {
    return this.C_I;
  }
  
  public void setCommodityID(String commodityID)
  {
    this.C_I = commodityID;
  }
  
  public String getBillLoadingID()
  {
    return this.B_I;
  }
  
  public void setBillLoadingID(String billID)
  {
    this.B_I = billID;
  }
}
