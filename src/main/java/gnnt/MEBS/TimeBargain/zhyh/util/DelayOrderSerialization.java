/*
 * Binds SerializationSuper to delay-delivery order records and supplies blank inner-class
 * instances for readTradeBuffer to fill.
 */
package gnnt.MEBS.TimeBargain.zhyh.util;

import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DelayOrderQueryRepVO;

/**
 * 延时交收报单序列化工具类
 * 
 * 
 */
public class DelayOrderSerialization extends
		SerializationSuper<DelayOrderQueryRepVO.DelayOrderQueryInfo> {

	@Override
	protected DelayOrderQueryRepVO.DelayOrderQueryInfo getObject() {
		return new DelayOrderQueryRepVO().new DelayOrderQueryInfo();
	}
}
