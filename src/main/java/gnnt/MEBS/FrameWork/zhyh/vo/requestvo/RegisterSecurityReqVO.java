/*
 * Assembles a "register_q" request that bundles a user ID, name, mail, device and market IDs, two
 * Q values and two A values. Setters store their arguments unchanged, except setPASSWORD, which
 * stores the result of EncryptPhonePwdUtil.encode. The class has no getters, and getRepVO returns
 * a new RegisterSecurityRepVO.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.util.EncryptPhonePwd.EncryptPhonePwdUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.RegisterSecurityRepVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class RegisterSecurityReqVO extends ReqVO {

  private String USERID;
  private String NAME;
  private String PASSWORD;
  private String MAIL;
  private String DEVICEID;
  private String MARKETID;
  private String Q1;
  private String Q2;
  private String A1;
  private String A2;
  /**
   * Set at construction and changed by no method here, so every request of this class carries "Y".
   */
  private String ENCRYPTION = "Y";

  @Override
  protected void setProtocolName() {
    protocolName = "register_q";
  }

  @Override
  public RepVO getRepVO() {
    return new RegisterSecurityRepVO();
  }

  public void setUSERID(String userid) {
    USERID = userid;
  }

  public void setNAME(String nAME) {
    NAME = nAME;
  }

  /**
   * Encoding happens at assignment. A second call encodes only its own argument and never
   * re-encodes the stored value.
   */
  public void setPASSWORD(String pASSWORD) {
    PASSWORD = EncryptPhonePwdUtil.encode(pASSWORD);
  }

  public void setMAIL(String mail) {
    MAIL = mail;
  }

  public void setDEVICEID(String deviceID) {
    DEVICEID = deviceID;
  }

  public void setMARKETID(String marketID) {
    MARKETID = marketID;
  }

  public void setQuestion1(String q1) {
    this.Q1 = q1;
  }

  public void setAnswer1(String answer1) {
    this.A1 = answer1;
  }

  public void setQuestion2(String q2) {
    this.Q2 = q2;
  }

  public void setAnswer2(String answer2) {
    this.A2 = answer2;
  }

}
