/*
 * Carries a session ID and an A value for the "islogon" protocol, with a new CheckUserResponseVO
 * as the reply holder. The session ID is kept as text and parsed back into a Long when it is read.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CheckUserResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class CheckUserRequestVO extends ReqVO {

  private String SESSIONID;
  private String A;

  @Override
  protected void setProtocolName() {
    this.protocolName = "islogon";

  }

  @Override
  public RepVO getRepVO() {
    return new CheckUserResponseVO();
  }

  /**
   * toString is called on the argument, so a null Long throws NullPointerException. For example,
   * 42L is stored as "42".
   */
  public void setSessionID(Long SESSIONID) {
    this.SESSIONID = SESSIONID.toString();
  }

  public Long getSessionID() {
    return StrConvertTool.strToLong(this.SESSIONID);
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
}
