package gnnt.MEBS.InteractionInterfaces.zhyh;

/**
 * 框架与各模块Fragment之间的交互接口
 */
public interface I_Fragment {

	/**
	 * 处理返回键
	 *
	 * @return true表示已处理（框架不再处理）
	 */
	boolean onBackPressed();

	/**
	 * 设置交易价格（如从行情页面带入的价格）
	 */
	void setTradePrice(String price);
}
