package gnnt.MEBS.Sale.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * Reply of the "commodity_data_query" request. Nothing in the module sends that request or reads this reply; the
 * class exists because the request VO names it as its reply.
 */
public class CommDataQueryRepVO extends RepVO
{
}
