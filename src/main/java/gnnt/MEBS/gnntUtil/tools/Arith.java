/*
 * Rounds and tests multiples on decimal values. Each double goes through Double.toString into
 * BigDecimal, so the shortest decimal form is used rather than the binary expansion.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的小数运算
 */
public class Arith {

	/**
	 * 四舍五入保留scale位小数
	 */
	public static double format(double value, int scale) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		if (scale < 0) {
			scale = 0;
		}
		// Rounding 1.005 to two places gives 1.01 here, where the raw binary value would round
		// down. A negative scale counts as 0.
		return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * value是否为step的整数倍（按十进制精确计算，step为0时只有0是它的整数倍）
	 */
	public static boolean divideExactly(double value, double step) {
		if (Double.isNaN(value) || Double.isInfinite(value) || Double.isNaN(step) || Double.isInfinite(step)) {
			return false;
		}
		BigDecimal v = new BigDecimal(Double.toString(value));
		BigDecimal s = new BigDecimal(Double.toString(step));
		if (s.signum() == 0) {
			return v.signum() == 0;
		}
		// 0.3 divided by 0.1 leaves an exact decimal remainder of 0, so the result is true. The
		// double % operator would leave a small non-zero remainder.
		return v.remainder(s).signum() == 0;
	}
}
