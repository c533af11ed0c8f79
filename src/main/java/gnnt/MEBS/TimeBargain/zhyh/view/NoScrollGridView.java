/*
 * GridView that measures itself tall enough for all its rows, so the surrounding scroll view does
 * the scrolling instead of the grid.
 */
package gnnt.MEBS.TimeBargain.zhyh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：高度按全部内容计算，用在ScrollView中
 * 
 */
public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，显示全部的行
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 is used because the top two bits of a MeasureSpec hold the mode,
		// and a larger size would spill into them. AT_MOST lets the grid take its full content
		// height.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
