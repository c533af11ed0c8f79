/*
 * Gives SerializationSuper empty trade records to fill, each created as an inner instance of a new
 * QueryTradeRepVO.
 */
package gnnt.MEBS.TimeBargain.zhyh.util;

import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.QueryTradeRepVO;

public class TradeSerialization extends SerializationSuper<QueryTradeRepVO.QueryTradeInfo>
{

	@Override
	protected QueryTradeRepVO.QueryTradeInfo getObject()
	{
		QueryTradeRepVO qtrvo=new QueryTradeRepVO();
		return qtrvo.new QueryTradeInfo();
	}

}
