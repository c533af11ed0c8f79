/*
 * Request for "order_cancel" naming the user, session and the order number to cancel; the reply
 * comes back in an OrderCancelRepVO.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.OrderCancelRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class OrderCancelReqVO extends ReqVO
{
  private String U;
  private String ORDER_NO;
  private String S_I;

  public void setProtocolName()
  {
    this.protocolName = "order_cancel";
  }

  public RepVO getRepVO()
  {
    return new OrderCancelRepVO();
  }

  public String getUserID() {
    return this.U;
  }

  public void setUserID(String value) {
    this.U = value;
  }

  public String getOrderNO() {
    // The order number is held and returned as the exact string given.
    return this.ORDER_NO;
  }

  public void setOrderNO(String value) {
    this.ORDER_NO = value;
  }

  public long getSessionID() {
    // The session ID round-trips as text: setSessionID(3) stores "3" and this returns 3.
    return StrConvertTool.strToLong(this.S_I);
  }

  public void setSessionID(long value) {
    this.S_I = String.valueOf(value);
  }
}
