/*
 * Pairs a numeric state id with its display text; toString returns the text so that adapters can
 * show the item directly.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo;

/**
 * 状态项：编号和显示文字（买卖、委托状态、条件类型、运算符号等列表的元素）
 * 
 */
public class StateItem {
	// 状态编号
	private int id;
	// 显示文字
	private String value;

	public StateItem(int id, String value) {
		this.id = id;
		this.value = value;
	}

	/**
	 * The id kept for code; the text is only for display.
	 */
	public int getID() {
		return id;
	}

	public String getValue() {
		return value;
	}

	/**
	 * 作为下拉框的选项时显示的文字
	 */
	@Override
	public String toString() {
		return value;
	}
}
