/*
 * Request for "order_list_query" that only takes input. It has setters for user, session, trader,
 * customer, market, commodity, price, quantity and buy/sell flag but no getters, and getRepVO
 * pairs it with OrderListQueryRepVO. Every numeric input is turned into text with String.valueOf.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.OrderListQueryRepVO;

public class OrderListQueryReqVO extends ReqVO
{
  private String USER_ID;
  private String SESSION_ID;
  private String TRADER_ID;
  private String CUSTOMER_ID;
  private String MARKET_ID;
  private String CI;
  private String P;
  private String C;
  private String BS;

  /**
   * This method is protected here, while most other requests declare it public.
   */
  protected void setProtocolName()
  {
    this.protocolName = "order_list_query";
  }

  public RepVO getRepVO()
  {
    return new OrderListQueryRepVO();
  }

  public void setUserID(String userID)
  {
    this.USER_ID = userID; } 
  public void setSessionID(long sessionID) {
    this.SESSION_ID = String.valueOf(sessionID);
  }

  public void setTraderID(String traderID) {
    this.TRADER_ID = traderID;
  }

  public void setCustomerID(String customerID) {
    this.CUSTOMER_ID = customerID;
  }

  public void setMarketID(int marketID) {
    this.MARKET_ID = String.valueOf(marketID);
  }

  public void setCommodityID(String value) {
    this.CI = value;
  }

  public void setPrice(double price) {
    // A double is written in Java's own text form. For example, setPrice(12.5) stores "12.5" and
    // setPrice(12) stores "12.0".
    this.P = String.valueOf(price);
  }

  public void setQuantity(int quantity) {
    this.C = String.valueOf(quantity);
  }

  /**
   * The short flag is kept as its decimal text, so 1 becomes "1".
   */
  public void setBuySell(short flag) {
    this.BS = String.valueOf(flag);
  }
}
