/*
 * Request for the "commodity_hisprice_query" protocol that only accepts values: it has setters and
 * no getters, and no user or session fields. Its int inputs are stored as decimal text, and
 * getRepVO returns a new CommodityHistoryPriceQueryRepVO on every call.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.CommodityHistoryPriceQueryRepVO;

public class CommodityHistoryPriceQueryReqVO
  extends ReqVO
{
  private String COI;
  private String SD;
  private String BF;
  private String CNT;
  
  @Override
  protected void setProtocolName()
  {
    this.protocolName = "commodity_hisprice_query";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new CommodityHistoryPriceQueryRepVO();
  }
  
  public void setCommodityID(String commodityID)
  {
    this.COI = commodityID;
  }
  
  public void setStartDate(String startDate)
  {
    this.SD = startDate;
  }
  
  /**
   * Stores the int as decimal text, for example -1 becomes "-1".
   */
  public void setForwardBackward(int forwardBackward)
  {
    this.BF = String.valueOf(forwardBackward);
  }
  
  /**
   * Count stored as text, for example 20 becomes "20"; zero or negative values are not rejected
   * here.
   */
  public void setQueryNum(int queryNum)
  {
    this.CNT = String.valueOf(queryNum);
  }
}
