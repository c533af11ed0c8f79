package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * Reply of the "get_delivery_type" request. Nothing in the module sends that request or reads this reply; the
 * class exists because the request VO names it as its reply.
 */
public class GetDeliveryTypeRepVO extends RepVO
{
}
