/*
 * Request for "query_buy_or_sell_quantity" with user, commodity, direction, session and price,
 * paired with QueryBuyOrSellQuantityRepVO. It does not use StrConvertTool: every getter returns
 * the stored text as is.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.QueryBuyOrSellQuantityRepVO;

public class QueryBuyOrSellQuantityReqVO extends ReqVO
{
  private String U;
  private String COMMODITY_ID;
  private String DIRECTION;
  private String S_I;
  private String PRICE;

  public void setProtocolName()
  {
    this.protocolName = "query_buy_or_sell_quantity";
  }

  public RepVO getRepVO()
  {
    return new QueryBuyOrSellQuantityRepVO();
  }

  public String getUserID() {
    return this.U;
  }

  public void setUserID(String u) {
    this.U = u;
  }

  public String getCommodityID() {
    return this.COMMODITY_ID;
  }

  public void setCommodityID(String commodityID) {
    this.COMMODITY_ID = commodityID;
  }

  public String getDirection() {
    return this.DIRECTION;
  }

  public void setDirection(short direction) {
    // The short direction is saved as text, so setDirection((short) 1) makes getDirection() return
    // "1".
    this.DIRECTION = String.valueOf(direction);
  }

  public String getSessionID() {
    // Returns the session as a String rather than a long as in the other requests, for example
    // "42" after setSessionID(42).
    return this.S_I;
  }

  public void setSessionID(long sessionID) {
    this.S_I = String.valueOf(sessionID);
  }

  public String getPrice() {
    return this.PRICE;
  }

  public void setPrice(String price) {
    // The price is taken and kept as a String, unlike the double price in the order request.
    this.PRICE = price;
  }
}
