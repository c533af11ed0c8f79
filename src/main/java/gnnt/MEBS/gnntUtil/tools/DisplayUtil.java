/*
 * Multiplies dp by the screen density and adds 0.5 before truncating, so 11 dp at density 1.5
 * gives 17 px.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;

/**
 * dp与px转换
 */
public class DisplayUtil {

	/**
	 * dp转px，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * density + 0.5f);
	}
}
