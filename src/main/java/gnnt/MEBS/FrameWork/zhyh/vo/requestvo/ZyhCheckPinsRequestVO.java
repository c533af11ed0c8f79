/*
 * Carries a pins code, device ID and an A value for the "checkpins" protocol, and supplies a new
 * ZyhCheckPinsResponseVO for the reply. Every setter stores its argument unchanged.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class ZyhCheckPinsRequestVO extends ReqVO {

  private String PINSCODE;
  private String DEVICEID;
  private String A;

  @Override
  protected void setProtocolName() {
    this.protocolName = "checkpins";

  }

  @Override
  public RepVO getRepVO() {
    return new ZyhCheckPinsResponseVO();
  }

  public String getPinsCode() {
    return PINSCODE;
  }

  public void setPinsCode(String pinsCode) {
    this.PINSCODE = pinsCode;
  }

  public String getDeviceID() {
    return DEVICEID;
  }

  public void setDeviceID(String deviceID) {
    this.DEVICEID = deviceID;
  }

  /**
   * @return 返回 answer。
   */
  public String getAnswer() {
    return A;
  }

  /**
   * @param answer 要设置的 answer。
   */
  public void setAnswer(String answer) {
    this.A = answer;
  }

  /**
   * Lists only PINSCODE and DEVICEID. A is left out, so any text built from this method does not
   * show it.
   */
  @Override
  public String toString() {
    return "ZyhCheckPinsRequestVO [PINSCODE=" + PINSCODE + ", DEVICEID=" + DEVICEID + "]";
  }
}
