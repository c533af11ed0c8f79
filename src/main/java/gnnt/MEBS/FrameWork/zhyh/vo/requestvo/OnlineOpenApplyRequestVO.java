/*
 * Collects the values for the "zxkhsh" protocol and returns a new OnlineOpenApplyResponseVO for
 * the reply. Most setters store their argument as given, with three conversions. The member number
 * and session ID arrive as long values and are kept as decimal strings, and the phone passes
 * through EncryptPhonePwdUtil.encodePhone.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.util.EncryptPhonePwd.EncryptPhonePwdUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.OnlineOpenApplyResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/***
 * 在线开户请求VO
 */
public class OnlineOpenApplyRequestVO extends ReqVO {
  private String HYBH; // 会员编号
  private String YHM; // 用户名
  private String SCBH; // 市场编号
  private String WXH; // 微信号
  private String SFSBM; // 身份证件号
  private String SJH; // 手机号
  private String YZM; // 验证码
  private String SESSIONID;

  @Override
  protected void setProtocolName() {
    protocolName = "zxkhsh";
  }

  @Override
  public RepVO getRepVO() {
    return new OnlineOpenApplyResponseVO();
  }

  public void setPinsCode(String pinsCode) {
    this.SFSBM = pinsCode;
  }

  public String getPinsCode() {
    return SFSBM;
  }

  public String getSESSIONID() {
    return SESSIONID;
  }

  /**
   * String.valueOf turns the long into text, so getSESSIONID returns a string such as "123456",
   * not a number.
   */
  public void setSessionID(long sessionID) {
    this.SESSIONID = String.valueOf(sessionID);
  }

  public String getName() {
    return YHM;
  }

  public void setName(String yHM) {
    YHM = yHM;
  }

  public String getMemberId() {
    return HYBH;
  }

  public void setMemberID(long hYBH) {
    this.HYBH = String.valueOf(hYBH);
  }

  public String getMarketID() {
    return SCBH;
  }

  public void setMarketID(String scbh) {
    this.SCBH = scbh;
  }

  public String getWeixin() {
    return WXH;
  }

  public void setWeixin(String wxh) {
    this.WXH = wxh;
  }

  /**
   * Only the encoded form is kept, and no getter returns SJH.
   */
  public void setPhone(String phone) {
    SJH = EncryptPhonePwdUtil.encodePhone(phone);
  }

  public String getValidationCode() {
    return YZM;
  }

  public void setValidationCode(String yzm) {
    this.YZM = yzm;
  }

}
