/*
 * Sorts by rank first, then by unique tag as a string. rank gives 0 to logged-in accounts, 1 to
 * bound ones and 2 to the rest, so a bound account comes before an unbound one whatever their
 * tags.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;

import java.util.Comparator;

/**
 * 快速切换账户列表的排序：已登录的账户在前，其次是绑定账户，同类按市场ID、交易员ID排列
 */
public class HQTradersComparator implements Comparator<TradeMangerVO> {

	@Override
	public int compare(TradeMangerVO lhs, TradeMangerVO rhs) {

		int result = rank(lhs) - rank(rhs);

		if (result == 0) {
			result = lhs.getTradeUniqueTag().compareTo(rhs.getTradeUniqueTag());
		}
		return result;
	}

	private int rank(TradeMangerVO vo) {

		if (MemoryData.getInstance().getLoginTradesMap().get(vo.getTradeUniqueTag()) != null) {
			return 0;
		}
		return vo.getIsBind() ? 1 : 2;
	}
}
