/*
 * Prepares a "backpwd" request from a phone, validation code, password and market ID, with
 * ZyhBackPasswordResponseVO as the reply holder. Phone and password are encoded by
 * EncryptPhonePwdUtil before they are stored, and no getter returns either one.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.util.EncryptPhonePwd.EncryptPhonePwdUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhBackPasswordResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class ZyhBackPasswordRequestVO extends ReqVO {

  private String PHONE;
  private String VALIDATECODE;
  private String PASSWORD;
  private String MARKETID;
  /**
   * Fixed at "Y"; nothing in this class reassigns it.
   */
  private String ENCRYPTION = "Y";

  @Override
  protected void setProtocolName() {
    this.protocolName = "backpwd";

  }

  @Override
  public RepVO getRepVO() {
    return new ZyhBackPasswordResponseVO();
  }

  public void setPhone(String phone) {
    this.PHONE = EncryptPhonePwdUtil.encodePhone(phone);
  }

  /**
   * Uses encode here, not the encodePhone routine that setPhone uses.
   */
  public void setPassword(String password) {
    PASSWORD = EncryptPhonePwdUtil.encode(password);
  }

  /**
   * @return 返回 validateCode。
   */
  public String getValidateCode() {
    return VALIDATECODE;
  }

  /**
   * @param validateCode 要设置的 validateCode。
   */
  public void setValidateCode(String validateCode) {
    VALIDATECODE = validateCode;
  }

  public String getMarketID() {
    return MARKETID;
  }

  public void setMarketID(int marketID) {
    this.MARKETID = String.valueOf(marketID);
  }
}
