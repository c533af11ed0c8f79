/*
 * Request for "order_submit" carrying user, buy/sell flag, commodity, price, quantity, session, a
 * pending number and an order type, with OrderRepVO as the reply holder. Numeric values are stored
 * as text, and their getters parse them back through StrConvertTool.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.OrderRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class OrderReqVO extends ReqVO
{
  private String U;
  private String BUY_SELL;
  private String COMMODITY_ID;
  private String PRICE;
  private String QTY;
  private String S_I;
  private String PN;
  private String OPT;

  public void setProtocolName()
  {
    this.protocolName = "order_submit";
  }

  public RepVO getRepVO()
  {
    return new OrderRepVO();
  }

  public String getUserID()
  {
    return this.U;
  }

  public void setUserID(String value) {
    this.U = value;
  }

  public short getBuySell() {
    // Parses the stored flag text as a short. For example, setBuySell(2) stores "2" and this
    // returns 2.
    return StrConvertTool.strToShort(this.BUY_SELL);
  }

  public void setBuySell(short value) {
    this.BUY_SELL = String.valueOf(value);
  }

  public String getCommodityID() {
    return this.COMMODITY_ID;
  }

  public void setCommodityID(String value) {
    this.COMMODITY_ID = value;
  }

  public double getPrice() {
    // Parses the price text with StrConvertTool, so setPrice(9.5) stores "9.5", which reads back
    // as 9.5.
    return StrConvertTool.strToDouble(this.PRICE);
  }

  public void setPrice(double value) {
    this.PRICE = String.valueOf(value);
  }

  public long getQuantity() {
    return StrConvertTool.strToLong(this.QTY);
  }

  public void setQuantity(long value) {
    this.QTY = String.valueOf(value);
  }

  public long getSessionID() {
    return StrConvertTool.strToLong(this.S_I);
  }

  public void setSessionID(long value) {
    this.S_I = String.valueOf(value);
  }

  /**
   * The pending number and order type below have setters only, and nothing in this class reads
   * them back.
   */
  public void setPendingNo(String pendingNO) {
    this.PN = pendingNO;
  }

  public void setOrderType(int orderType) {
    // The int order type is stored as its decimal text.
    this.OPT = String.valueOf(orderType);
  }
}
