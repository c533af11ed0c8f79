/*
 * Gathers a member number, user name and phone for the "zxkhsqhqyzm" protocol, with a new
 * OnlineOpenApplyGetValidationResponseVO as the reply holder. The phone is stored only after
 * EncryptPhonePwdUtil.encodePhone, and no getter returns it.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.util.EncryptPhonePwd.EncryptPhonePwdUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.OnlineOpenApplyGetValidationResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/***
 * 获取验证码请求VO
 */
public class OnlineOpenApplyGetValidationRequestVO extends ReqVO {
  private String HYBH; // 会员编号
  private String YHM; // 用户名
  private String SJH; // 手机号

  @Override
  protected void setProtocolName() {
    protocolName = "zxkhsqhqyzm";
  }

  @Override
  public RepVO getRepVO() {
    return new OnlineOpenApplyGetValidationResponseVO();
  }

  public void setName(String name) {
    YHM = name;
  }

  public String getName() {
    return YHM;
  }

  public void setPhone(String phone) {
    SJH = EncryptPhonePwdUtil.encodePhone(phone);
  }

  public String getMemberId() {
    return HYBH;
  }

  /**
   * Takes a primitive long, so null cannot arrive here; 1001 is stored as "1001".
   */
  public void setMemberID(long hYBH) {
    this.HYBH = String.valueOf(hYBH);
  }

}
