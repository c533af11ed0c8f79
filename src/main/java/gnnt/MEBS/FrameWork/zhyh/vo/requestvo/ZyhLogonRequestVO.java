/*
 * Builds a "logon" request with a new ZyhLogonResponseVO as the reply holder. The password is
 * always encoded. The user ID goes through encodePhone only if the logon type is already "2" at
 * that moment, so setLogonType must be called before setUserID.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.util.EncryptPhonePwd.EncryptPhonePwdUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhLogonResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class ZyhLogonRequestVO extends ReqVO {

  private String USERID;
  private String PASSWORD;
  private String MARKETID;
  /**
   * Starts at "2" and no method here changes it; getLogonWay returns it.
   */
  private String LOGONWAY = "2";
  private String LOGONTYPE;
  private String DEVICEID;
  private String ENCRYPTION = "Y";

  @Override
  protected void setProtocolName() {
    this.protocolName = "logon";

  }

  @Override
  public RepVO getRepVO() {
    return new ZyhLogonResponseVO();
  }

  public void setUserID(String userID) {
    // Reads LOGONTYPE as it stands now. After setLogonType(2) the ID is encoded. If the type is
    // still null or any other number, the raw ID is kept, and a later setLogonType does not
    // re-encode it.
    if ("2".equals(this.LOGONTYPE)) {
      USERID = EncryptPhonePwdUtil.encodePhone(userID);
    } else {
      this.USERID = userID;
    }
  }

  public void setPassword(String password) {
    PASSWORD = EncryptPhonePwdUtil.encode(password);
  }

  public String getLogonWay() {
    return LOGONWAY;
  }

  /**
   * @return 返回 logonType。
   */
  public String getLogonType() {
    return LOGONTYPE;
  }

  /**
   * @param logonType 要设置的 logonType。
   */
  public void setLogonType(int logonType) {
    LOGONTYPE = String.valueOf(logonType);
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

  public void setMarketID(int marketID) {
    this.MARKETID = String.valueOf(marketID);
  }
}
