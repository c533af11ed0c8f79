/*
 * Collects a user ID, session ID, phone and market ID for the "getactivecode" protocol, with a new
 * ZyhGetActiveCodeResponseVO as the reply holder. The session and market IDs become strings when
 * set, and getSessionID parses the stored text back with StrConvertTool.strToLong. The phone is
 * stored after EncryptPhonePwdUtil.encodePhone.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.util.EncryptPhonePwd.EncryptPhonePwdUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetActiveCodeResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class ZyhGetActiveCodeRequestVO extends ReqVO {

  private String USERID;
  private String SESSIONID;
  private String PHONE;
  private String MARKETID;

  @Override
  protected void setProtocolName() {
    this.protocolName = "getactivecode";

  }

  public String getUserID() {
    return USERID;
  }

  public void setUserID(String userID) {
    this.USERID = userID;
  }

  /**
   * A null Long throws NullPointerException at toString. For example, 15L is stored as "15".
   */
  public void setSessionID(Long SESSIONID) {
    this.SESSIONID = SESSIONID.toString();
  }

  public Long getSessionID() {
    return StrConvertTool.strToLong(this.SESSIONID);
  }

  public void setPhone(String phone) {
    this.PHONE = EncryptPhonePwdUtil.encodePhone(phone);
  }

  public String getMarketID() {
    return MARKETID;
  }

  public void setMarketID(int marketID) {
    this.MARKETID = String.valueOf(marketID);
  }

  @Override
  public RepVO getRepVO() {
    return new ZyhGetActiveCodeResponseVO();
  }
}
