/*
 * Lets SerializationSuper create M_OrderInfo objects of its generic type. Each one comes from a
 * throwaway OrderQueryRepVO that exists only as the enclosing instance.
 */
package gnnt.MEBS.Sale.util;

import gnnt.MEBS.Sale.vo.responsevo.OrderQueryRepVO;

/**
 * 委托单序列化工具类
 */
public class OrderSerialization extends SerializationSuper<OrderQueryRepVO.M_OrderInfo> {
	/**
	 * M_OrderInfo is an inner class and needs an enclosing instance to be built.
	 */
	@Override
	protected OrderQueryRepVO.M_OrderInfo getObject() {
		return new OrderQueryRepVO().new M_OrderInfo();
	}
}
