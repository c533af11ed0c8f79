/*
 * Binds SerializationSuper to ordinary order records and creates a new enclosing response for each
 * blank record.
 */
package gnnt.MEBS.TimeBargain.zhyh.util;

import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.OrderQueryRepVo;

/**
 * 普通委托单序列化工具类
 * 
 * 
 */
public class OrderSerialization extends SerializationSuper<OrderQueryRepVo.M_OrderInfo> {
	@Override
	protected OrderQueryRepVo.M_OrderInfo getObject() {
		return new OrderQueryRepVo().new M_OrderInfo();
	}
}
