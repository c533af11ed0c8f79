/*
 * Lets SerializationSuper create M_TradeInfo objects of its generic type. Each one comes from a
 * throwaway TradeQueryRepVO that exists only as the enclosing instance.
 */
package gnnt.MEBS.Sale.util;

import gnnt.MEBS.Sale.vo.responsevo.TradeQueryRepVO;

/**
 * 成交单序列化工具类
 */
public class TradeSerialization extends SerializationSuper<TradeQueryRepVO.M_TradeInfo> {
	/**
	 * M_TradeInfo is an inner class and needs an enclosing instance to be built.
	 */
	@Override
	protected TradeQueryRepVO.M_TradeInfo getObject() {
		return new TradeQueryRepVO().new M_TradeInfo();
	}
}
