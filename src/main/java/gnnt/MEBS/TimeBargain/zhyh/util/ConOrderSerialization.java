/*
 * Binds SerializationSuper to condition-order query records and supplies the blank record that
 * readTradeBuffer fills.
 */
package gnnt.MEBS.TimeBargain.zhyh.util;

import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.ConditionOrderQueryRepVO;

/**
 *条件单报序列化工具类
 * 
 * 
 */
public class ConOrderSerialization extends
		SerializationSuper<ConditionOrderQueryRepVO.ConditionOrderQueryInfo> {
	@Override
	protected ConditionOrderQueryRepVO.ConditionOrderQueryInfo getObject() {
		// The record is an inner class, so each call first creates a new enclosing response
		// object.
		return new ConditionOrderQueryRepVO().new ConditionOrderQueryInfo();
	}

}
