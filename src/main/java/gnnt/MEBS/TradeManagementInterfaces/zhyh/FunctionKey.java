/*
 * Defines the function keys the trade modules accept, one enum per module, with a fixed int key on
 * each constant. The numbers group the keys into screens as the enum comments describe, and the
 * order of declaration plays no part. A new key must therefore be numbered inside the right range.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh;

/**
 * 交易模块功能键
 * <p>
 * The screens group the keys by value: a module opens the tabs of the group its key falls in.
 */
public class FunctionKey {

	/**
	 * 现货（挂牌）交易功能键：1-5交易，6-7摘牌，8-10发行业务，11及以上提单管理
	 */
	public enum E_SaleFunctionKey {
		/** 买入 */
		Trade_Buy(1),
		/** 卖出 */
		Trade_Sell(2),
		/** 撤单 */
		Trade_WithDrawOrder(3),
		/** 持仓 */
		Trade_Inventory(4),
		/** 查询 */
		Trade_Query(5),
		/** 全部商品（摘牌） */
		PickBill_AllCommodity(6),
		/** 自选商品（摘牌） */
		PickBill_SelectedCommodity(7),
		/** 申购 */
		Business_Subscribe(8),
		/** 增发 */
		Business_SPO(9),
		/** 发行查询 */
		Business_Query(10),
		/** 提单注册 */
		BillManagement_Register(11),
		/** 提单转让 */
		BillManagement_Transfer(12),
		/** 提单查询 */
		BillManagement_BillQuery(13),
		/** 提单费用查询 */
		BillManagement_FeeQuery(14);

		/**
		 * Fixed at declaration. Unlike ordinal(), it starts at 1 and does not shift when constants
		 * are reordered.
		 */
		private final int key;

		E_SaleFunctionKey(int key) {
			this.key = key;
		}

		public int getKey() {
			return key;
		}
	}

	/**
	 * 订单（中远期）交易功能键：1-5交易，6及以上延期
	 */
	public enum E_TimebargainFunctionKey {
		/** 买入 */
		Trade_Buy(1),
		/** 卖出 */
		Trade_Sell(2),
		/** 撤单 */
		Trade_WithDrawOrder(3),
		/** 条件单 */
		Trade_ConditionOrder(4),
		/** 查询 */
		Trade_Query(5),
		/** 延期行情 */
		Delay_HQ(6),
		/** 延期撤单 */
		Delay_WithDraw(7),
		/** 延期查询 */
		Delay_Query(8);

		/**
		 * Same scheme as the sale keys: 1 to 5 are trade screens and 6 and above are delay
		 * screens.
		 */
		private final int key;

		E_TimebargainFunctionKey(int key) {
			this.key = key;
		}

		public int getKey() {
			return key;
		}
	}
}
