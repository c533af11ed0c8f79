/*
 * Converts sizes given in pixels of the design draft to pixels of the current screen, reading the
 * system display metrics on every call.
 */
package gnnt.MEBS.AutoLayout.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 按设计稿尺寸缩放
 * <p>
 * Sizes in the layouts and code are pixels of a 720 x 1280 design draft. They are scaled by the
 * ratio of the screen size to the design size, as the AutoLayout library does.
 */
public class AutoUtils {

	/** 设计稿宽度（px） */
	private static final int DESIGN_WIDTH = 720;
	/** 设计稿高度（px） */
	private static final int DESIGN_HEIGHT = 1280;

	/**
	 * 设计稿上的宽度值换算为屏幕像素
	 */
	public static int getPercentWidthSize(int val) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		// The shorter side counts as the width, so the result is the same in either orientation.
		// On a 1080 x 1920 screen, 360 becomes 360 / 720 * 1080 = 540.
		int screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
		return (int) (val * 1.0f / DESIGN_WIDTH * screenWidth);
	}

	/**
	 * 设计稿上的高度值换算为屏幕像素
	 */
	public static int getPercentHeightSize(int val) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		// The longer side counts as the height. On the same screen, 640 becomes 960; the cast
		// drops any fraction.
		int screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
		return (int) (val * 1.0f / DESIGN_HEIGHT * screenHeight);
	}
}
