/*
 * Collects registration values for the "register" protocol and returns a new ZyhRegisterResponseVO
 * for the reply. Password and phone are stored only after EncryptPhonePwdUtil encoding and have no
 * getters. The other values are kept as passed, except the int market ID, which becomes a string.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.util.EncryptPhonePwd.EncryptPhonePwdUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhRegisterResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class ZyhRegisterRequestVO extends ReqVO {

  private String USERID;
  private String NAME;
  private String PHONE;
  private String MAIL;
  private String VALIDATECODE;
  private String PASSWORD;
  private String DEVICEID;
  private String MARKETID;

  @Override
  protected void setProtocolName() {
    this.protocolName = "register";

  }

  @Override
  public RepVO getRepVO() {
    return new ZyhRegisterResponseVO();
  }

  public String getUserID() {
    return USERID;
  }

  public void setUserID(String userID) {
    this.USERID = userID;
  }

  public String getName() {
    return NAME;
  }

  public void setName(String name) {
    this.NAME = name;
  }

  /**
   * Stores the result of encode, not the argument, so PASSWORD never holds the value as passed
   * unless encode returns it unchanged.
   */
  public void setPassword(String password) {
    PASSWORD = EncryptPhonePwdUtil.encode(password);
  }

  public void setPhone(String phone) {
    PHONE = EncryptPhonePwdUtil.encodePhone(phone);
  }

  public String getMail() {
    return MAIL;
  }

  public void setMail(String mail) {
    MAIL = mail;
  }

  public String getValidateCode() {
    return VALIDATECODE;
  }

  public void setValidateCode(String validatecode) {
    VALIDATECODE = validatecode;
  }

  public String getDeviceID() {
    return DEVICEID;
  }

  public void setDeviceID(String deviceID) {
    this.DEVICEID = deviceID;
  }

  public String getMarketID() {
    return MARKETID;
  }

  /**
   * The int is turned into decimal text. For example, 12 becomes "12", which getMarketID then
   * returns.
   */
  public void setMarketID(int marketID) {
    this.MARKETID = String.valueOf(marketID);
  }
}
