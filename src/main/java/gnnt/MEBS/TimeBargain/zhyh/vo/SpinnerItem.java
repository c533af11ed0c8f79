/*
 * Key/text pair for a commodity drop-down. toString gives the text the drop-down shows, and
 * compareTo orders items by key.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo;

/**
 * 商品下拉框的选项：key为商品代码，value为"代码(名称)"
 * 
 */
public class SpinnerItem implements Comparable<SpinnerItem> {
	// 商品代码
	private String key;
	// 显示文字
	private String value;

	public SpinnerItem(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/**
	 * 按商品代码排序
	 */
	@Override
	public int compareTo(SpinnerItem another) {
		// Plain string order, so "A10" sorts before "A9".
		return key.compareTo(another.key);
	}

	/**
	 * 作为下拉框的选项时显示的文字
	 */
	@Override
	public String toString() {
		return value;
	}
}
