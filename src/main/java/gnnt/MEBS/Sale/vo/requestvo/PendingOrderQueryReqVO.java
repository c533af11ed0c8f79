/*
 * Request for "my_pending_order_query" that only takes input: commodity, buy/sell flag, a
 * start/end number range and a snapshot time, paired with PendingOrderQueryRepVO.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.PendingOrderQueryRepVO;

public class PendingOrderQueryReqVO extends ReqVO
{
  private String COI;
  private String BS;
  private String SN;
  private String EN;
  private String ST;

  /**
   * Declared protected, like the order list query, unlike the public versions elsewhere.
   */
  protected void setProtocolName()
  {
    this.protocolName = "my_pending_order_query";
  }

  public RepVO getRepVO()
  {
    return new PendingOrderQueryRepVO();
  }

  public void setCommodityID(String commodityID) {
    this.COI = commodityID;
  }
  public void setBuySell(int buySell) {
    // The int inputs become decimal text, so setStartNo(1) stores "1".
    this.BS = String.valueOf(buySell);
  }
  public void setStartNo(int startNo) {
    this.SN = String.valueOf(startNo);
  }
  public void setEndNo(int endNo) {
    this.EN = String.valueOf(endNo);
  }
  public void setSnapshotTime(String snapshotTime) {
    this.ST = snapshotTime;
  }
}
