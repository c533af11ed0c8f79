/*
 * One shared instance holds the text between setResource and getSpelling, so the two calls must
 * come in that order. A null text gives an empty string.
 */
package gnnt.MEBS.gnntUtil.tools;

/**
 * 汉字转拼音首字母（用于商品搜索）
 * <p>
 * setResource sets the text, getSpelling gives it in the same form as
 * FirstLetterUtil.getFirstLetter: each Chinese character becomes its pinyin initial, other
 * characters stay unchanged, so a query can be matched against the initials of a name.
 */
public class ChineseSpelling {

	/**
	 * Created lazily, under the class lock, on the first call to getInstance.
	 */
	private static ChineseSpelling sInstance;

	private String mResource;

	private ChineseSpelling() {
	}

	public static synchronized ChineseSpelling getInstance() {
		if (sInstance == null) {
			sInstance = new ChineseSpelling();
		}
		return sInstance;
	}

	/**
	 * 设置要转换的文字
	 */
	public void setResource(String resource) {
		this.mResource = resource;
	}

	/**
	 * 取所设文字的拼音首字母
	 */
	public String getSpelling() {
		return FirstLetterUtil.getFirstLetter(mResource);
	}
}
