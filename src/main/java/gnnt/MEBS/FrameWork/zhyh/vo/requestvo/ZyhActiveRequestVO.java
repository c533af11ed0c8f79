/*
 * Builds an "active" protocol request and returns a new ZyhActiveResponseVO as its reply holder.
 * The Long session ID and int market ID are kept as strings, and getSessionID parses the session
 * text back with StrConvertTool.strToLong. The phone is stored only in the form produced by
 * EncryptPhonePwdUtil.encodePhone.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.util.EncryptPhonePwd.EncryptPhonePwdUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhActiveResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ZyhActiveRequestVO extends ReqVO {

  private String USERID;
  private String DEVICEID;
  private String ACTIVECODE;
  private String SESSIONID;
  private String MARKETID;
  private String PHONE;

  @Override
  protected void setProtocolName() {
    this.protocolName = "active";

  }

  @Override
  public RepVO getRepVO() {
    return new ZyhActiveResponseVO();
  }

  public String getUserID() {
    return USERID;
  }

  public void setUserID(String userID) {
    this.USERID = userID;
  }

  public String getDeviceID() {
    return DEVICEID;
  }

  public void setDeviceID(String deviceID) {
    this.DEVICEID = deviceID;
  }

  public void setActiveCode(String activeCode) {
    this.ACTIVECODE = activeCode;
  }

  public String getActiveCode() {
    return ACTIVECODE;
  }

  /**
   * toString is called on the Long, so a null session ID throws NullPointerException. For example,
   * 7L is stored as "7".
   */
  public void setSessionID(Long SESSIONID) {
    this.SESSIONID = SESSIONID.toString();
  }

  public Long getSessionID() {
    return StrConvertTool.strToLong(this.SESSIONID);
  }

  public String getMarketID() {
    return MARKETID;
  }

  /**
   * An int market ID such as 3 is stored as "3", and getMarketID returns that string.
   */
  public void setMarketID(int marketID) {
    this.MARKETID = String.valueOf(marketID);
  }

  public void setPhone(String phone) {
    PHONE = EncryptPhonePwdUtil.encodePhone(phone);

  }
}
