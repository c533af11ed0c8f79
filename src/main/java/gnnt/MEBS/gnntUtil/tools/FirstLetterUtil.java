/*
 * Converts a string one char at a time. ASCII passes straight through; any other character is
 * encoded in GB2312, turned into a 区位码 number and looked up in the range table.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.io.UnsupportedEncodingException;

/**
 * 汉字拼音首字母
 * <p>
 * GB2312 orders its first-level characters (区 16 to 55) by pinyin, so the initial of such a
 * character follows from its 区位码 and the table of the first 区位码 of each initial. Letters,
 * digits and characters outside that range are kept unchanged.
 */
public class FirstLetterUtil {

	/** 各声母第一个汉字的区位码，最后一项是一级汉字的结束位置 */
	private static final int[] SEC_POS_VALUE = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };

	/** 与上表对应的首字母（拼音没有以i、u、v开头的音节） */
	private static final char[] FIRST_LETTER = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N',
			'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z' };

	/**
	 * 取字符串中每个汉字的拼音首字母（大写），其他字符原样保留
	 */
	public static String getFirstLetter(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			builder.append(getFirstLetter(str.charAt(i)));
		}
		return builder.toString();
	}

	/**
	 * 单个字符的拼音首字母，不是一级汉字时返回字符本身
	 */
	static char getFirstLetter(char ch) {
		if (ch < 0x80) {
			return ch;
		}
		byte[] bytes;
		try {
			bytes = String.valueOf(ch).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return ch;
		}
		// Only a two-byte encoding can be a GB2312 Chinese character. Characters the charset
		// cannot encode do not give two bytes and are kept unchanged.
		if (bytes.length != 2) {
			return ch;
		}
		// Subtracting 160 from each byte gives 区 and 位. For example, 区 20 and 位 5 make 2005.
		int hi = (bytes[0] & 0xff) - 160;
		int lo = (bytes[1] & 0xff) - 160;
		if (hi <= 0 || lo <= 0) {
			return ch;
		}
		int secPosValue = hi * 100 + lo;
		for (int i = 0; i < FIRST_LETTER.length; i++) {
			// SEC_POS_VALUE needs one more entry than FIRST_LETTER, because its last entry closes
			// the final range. 2005 lies in [1833, 2078) and gives C, while any value from 5590 up
			// is kept unchanged.
			if (secPosValue >= SEC_POS_VALUE[i] && secPosValue < SEC_POS_VALUE[i + 1]) {
				return FIRST_LETTER[i];
			}
		}
		return ch;
	}
}
