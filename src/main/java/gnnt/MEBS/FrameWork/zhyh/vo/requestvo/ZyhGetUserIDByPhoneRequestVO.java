/*
 * Pairs a phone with a validation code for the "getuseridbyphone" protocol, and returns a new
 * ZyhGetUserIDByPhoneResponseVO for the reply. The phone is encoded with
 * EncryptPhonePwdUtil.encodePhone when set, and the validation code is stored as given.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.util.EncryptPhonePwd.EncryptPhonePwdUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetUserIDByPhoneResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class ZyhGetUserIDByPhoneRequestVO extends ReqVO {
  private String PHONE;
  private String VALIDATECODE;

  @Override
  protected void setProtocolName() {
    this.protocolName = "getuseridbyphone";

  }

  @Override
  public RepVO getRepVO() {
    return new ZyhGetUserIDByPhoneResponseVO();
  }

  /**
   * No getter returns PHONE.
   */
  public void setPhone(String phone) {
    this.PHONE = EncryptPhonePwdUtil.encodePhone(phone);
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

}
