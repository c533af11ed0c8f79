/*
 * Request for the "bill_loading_register" protocol, carrying user, session, commodity, warehouse,
 * delivery-record, quantity and date values, all as text. Quantity and date are accepted and
 * returned as strings, so their number or date format is left to the caller. getRepVO returns a
 * new BillLoadingRegisterRepVO on every call.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.BillLoadingRegisterRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class BillLoadingRegisterReqVO
  extends ReqVO
{
  private String U;
  private String S_I;
  private String C_I;
  private String W_I;
  private String D_R;
  /**
   * Quantity is held as text rather than a number, so no range, sign or format check happens here.
   */
  private String D_Q;
  /**
   * Delivery date is stored exactly as the caller's string.
   */
  private String D_D;
  
  @Override
  public void setProtocolName()
  {
    this.protocolName = "bill_loading_register";
  }
  
  @Override
  public RepVO getRepVO()
  {
    return new BillLoadingRegisterRepVO();
  }
  
  public String getUserID()
  {
    return this.U;
  }
  
  public void setUserID(String userID)
  {
    this.U = userID;
  }
  
  public String getCommodityID()
  {
    return this.C_I;
  }
  
  public void setCommodityID(String ccommodityID)
  {
    this.C_I = ccommodityID;
  }
  
  public String getWarehouseID()
  {
    return this.W_I;
  }
  
  public void setWarehouseID(String warehouseID)
  {
    this.W_I = warehouseID;
  }
  
  public String getDeliveryRecords()
  {
    return this.D_R;
  }
  
  public void setDeliveryRecords(String deliveryRecords)
  {
    this.D_R = deliveryRecords;
  }
  
  public String getDeliveryQuantity()
  {
    return this.D_Q;
  }
  
  public void setDeliveryQuantity(String deliveryQuantity)
  {
    this.D_Q = deliveryQuantity;
  }
  
  public String getDeliveryDate()
  {
    return this.D_D;
  }
  
  public void setDeliveryDate(String deliveryDate)
  {
    this.D_D = deliveryDate;
  }
  
  /**
   * Converts the stored text through StrConvertTool.strToLong; the text is null until setSessionID
   * is called.
   */
  public long getSessionID()
  {
    return StrConvertTool.strToLong(this.S_I);
  }
  
  /**
   * Writes the long as decimal text, for example 300 becomes "300".
   */
  public void setSessionID(long sessionID)
  {
    this.S_I = String.valueOf(sessionID);
  }
}
