/*
 * Parses numbers after trimming, formats decimals through BigDecimal, and formats or parses dates
 * with a new SimpleDateFormat on each call.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串转换工具
 * <p>
 * The converters never throw: null, empty or unparsable text gives 0 (or the default that is
 * passed in), because reply fields stay null when the server leaves a tag out.
 */
public class StrConvertTool {

	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final String TIME_FORMAT = "HH:mm:ss";

	/**
	 * 字符串转long，失败时返回0
	 */
	public static long strToLong(String str) {
		return strToLong(str, 0L);
	}

	/**
	 * 字符串转long，失败时返回默认值
	 */
	public static long strToLong(String str, long defaultValue) {
		if (str == null) {
			return defaultValue;
		}
		String s = str.trim();
		if (s.length() == 0) {
			return defaultValue;
		}
		// Text with a decimal point, such as "1.5", or a number beyond the long range fails to
		// parse and returns the default.
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 字符串转int，失败时返回0
	 */
	public static int strToInt(String str) {
		return strToInt(str, 0);
	}

	/**
	 * 字符串转int，失败时返回默认值
	 */
	public static int strToInt(String str, int defaultValue) {
		if (str == null) {
			return defaultValue;
		}
		String s = str.trim();
		if (s.length() == 0) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 字符串转short，失败时返回0
	 */
	public static short strToShort(String str) {
		// Parsed as an int and then cast, so values outside the short range wrap: "70000" gives
		// 4464.
		return (short) strToInt(str, 0);
	}

	/**
	 * 字符串转double，失败时返回0
	 */
	public static double strToDouble(String str) {
		if (str == null) {
			return 0;
		}
		String s = str.trim();
		if (s.length() == 0) {
			return 0;
		}
		try {
			// parseDouble also accepts forms such as "1e3", which gives 1000, and "NaN".
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 保留两位小数
	 */
	public static String fmtDouble2(double value) {
		return fmtDoublen(value, 2);
	}

	/**
	 * 保留n位小数（四舍五入，无千分位），n为0时只有整数位
	 */
	public static String fmtDoublen(double value, int n) {
		// NaN and infinities are printed as zero, for example "0.00" with two places.
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			value = 0;
		}
		// A negative n counts as 0. toPlainString avoids exponent form, so 1e7 prints as
		// 10000000.00. HALF_UP rounds away from zero on ties: with n at 0, 2.5 gives 3 and -2.5
		// gives -3.
		if (n < 0) {
			n = 0;
		}
		// Double.toString keeps the shortest decimal form, so 2.675 rounds to 2.68, not 2.67.
		return new BigDecimal(Double.toString(value)).setScale(n, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 日期格式化为yyyy-MM-dd
	 */
	public static String fmtDate(Date date) {
		if (date == null) {
			return "";
		}
		// A new formatter is made for each call because SimpleDateFormat keeps working state and
		// must not be shared between threads. It uses the default time zone and locale.
		return new SimpleDateFormat(DATE_FORMAT).format(date);
	}

	/**
	 * 只取时间部分HH:mm:ss
	 */
	public static String fmtOnlyTime(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(TIME_FORMAT).format(date);
	}

	/**
	 * 将yyyy-MM-dd格式的字符串转为日期，无法解析时返回null
	 */
	public static Date strToDate(String str) {
		if (str == null || str.trim().length() == 0) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		// Non-lenient parsing rejects an out-of-range month or day instead of rolling it over.
		// parse with a ParsePosition returns null instead of throwing, and any text after a valid
		// date is ignored.
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		return format.parse(str.trim(), position);
	}

	/**
	 * 服务器返回的路径转为URL路径（反斜杠换成斜杠），null时返回空串
	 */
	public static String strToPath(String str) {
		if (str == null) {
			return "";
		}
		// Trims first, then turns every backslash into "/".
		return str.trim().replace('\\', '/');
	}
}
