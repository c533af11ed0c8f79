/*
 * Request for the "firm_info" protocol with just user and session fields stored as text. getRepVO
 * returns a new FirmInfoRepVO on each call.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.FirmInfoRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class FirmInfoReqVO
  extends ReqVO
{
  private String U;
  private String S_I;
  
  @Override
  public void setProtocolName()
  {
    this.protocolName = "firm_info";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new FirmInfoRepVO();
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
   * Stores the long as decimal text, for example 250 becomes "250". getSessionID converts it back
   * through StrConvertTool.strToLong.
   */
  public void setSessionID(long value)
  {
    this.S_I = String.valueOf(value);
  }
}
