/*
 * Pairs a protocol name with its reply type. setProtocolName writes the inherited protocolName,
 * and getRepVO returns a new, empty PendingStyleQueryRepVO on every call, so no reply object is
 * reused.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.PendingStyleQueryRepVO;

/**
 * Request for "pending_style_query" (现货配置查询). It carries no fields: the market's style does not
 * depend on the user, and it is asked before any login.
 */
public class PendingStyleQueryReqVO extends ReqVO
{
  public void setProtocolName()
  {
    this.protocolName = "pending_style_query";
  }

  public RepVO getRepVO()
  {
    return new PendingStyleQueryRepVO();
  }
}
