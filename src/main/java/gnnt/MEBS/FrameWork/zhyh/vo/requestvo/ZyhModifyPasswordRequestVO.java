/*
 * Assembles a "modifypassword" request with ZyhModifyPasswordResponseVO as the reply holder. Both
 * passwords pass through EncryptPhonePwdUtil.encode before storage and have no getters. The
 * session ID is kept as text and parsed back by getSessionID through StrConvertTool.strToLong.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.util.EncryptPhonePwd.EncryptPhonePwdUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhModifyPasswordResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ZyhModifyPasswordRequestVO extends ReqVO {

  private String NEWPASSWORD;
  private String OLDPASSWORD;
  private String PINSCODE;
  private String SESSIONID;
  private String ENCRYPTION = "Y";

  @Override
  protected void setProtocolName() {
    this.protocolName = "modifypassword";

  }

  @Override
  public RepVO getRepVO() {
    return new ZyhModifyPasswordResponseVO();
  }

  public String getPinsCode() {
    return PINSCODE;
  }

  public void setPinsCode(String pinsCode) {
    this.PINSCODE = pinsCode;
  }

  /**
   * A null Long throws NullPointerException at toString. For example, 99L is stored as "99".
   */
  public void setSessionID(Long SESSIONID) {
    this.SESSIONID = SESSIONID.toString();
  }

  public Long getSessionID() {
    return StrConvertTool.strToLong(this.SESSIONID);
  }

  public void setOldPassword(String oldPassword) {
    OLDPASSWORD = EncryptPhonePwdUtil.encode(oldPassword);
  }

  public void setNewPassword(String newPassword) {
    NEWPASSWORD = EncryptPhonePwdUtil.encode(newPassword);
  }
}
