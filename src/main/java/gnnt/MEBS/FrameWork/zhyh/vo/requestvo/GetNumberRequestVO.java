/*
 * Holds one ID string for the "getnum" protocol. getRepVO builds a new GetNumberResponseVO on each
 * call, so no reply object is shared between requests.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetNumberResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class GetNumberRequestVO extends ReqVO {

  private String ID;

  @Override
  protected void setProtocolName() {
    this.protocolName = "getnum";
  }

  @Override
  public RepVO getRepVO() {
    return new GetNumberResponseVO();
  }

  /**
   * @return 返回 iD。
   */
  public String getID() {
    return ID;
  }

  /**
   * @param id 要设置的 iD。
   */
  public void setID(String id) {
    ID = id;
  }

}
