/*
 * Builds a request for the "backpwd_q" protocol, with a new BackpwdSecurityRepVO from getRepVO as
 * its reply holder. USERID, A1 and A2 are stored as given. setNewPWD stores the result of
 * EncryptPhonePwdUtil.encode rather than its argument.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.util.EncryptPhonePwd.EncryptPhonePwdUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.BackpwdSecurityRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class BackpwdSecurityRequesVO extends ReqVO {

  private String USERID;
  private String PWD;
  private String A1;
  private String A2;
  /**
   * Set when the object is created and reassigned by no method here, so every instance carries
   * "Y".
   */
  private String ENCRYPTION = "Y";

  @Override
  protected void setProtocolName() {
    this.protocolName = "backpwd_q";
  }

  @Override
  public RepVO getRepVO() {
    return new BackpwdSecurityRepVO();
  }

  public void setUSERID(String uSERID) {
    USERID = uSERID;
  }

  public void setNewPWD(String pWD) {
    PWD = EncryptPhonePwdUtil.encode(pWD);
  }

  public void setAnswer1(String answer1) {
    this.A1 = answer1;
  }

  public void setAnswer2(String answer2) {
    this.A2 = answer2;
  }

}
