/*
 * Array adapter for a drop-down whose displayed item uses a design-draft text size scaled to the
 * screen by AutoUtils.getPercentWidthSize. setTextSize stores the size and redraws, and getView
 * applies it: as the maximum size for an AdjustSizeTextView, or as a fixed pixel size for a plain
 * TextView.
 */
package gnnt.MEBS.TimeBargain.zhyh.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gnnt.MEBS.AutoLayout.utils.AutoUtils;
import gnnt.MEBS.Widget.AdjustSizeTextView;

import java.util.List;

/**
 * 下拉框适配器：选中项的文字按设计稿字号显示，文字过长时缩小
 * 
 */
public class AdjustSizeAdapter<T> extends ArrayAdapter<T> {
	// 设计稿上的字号（像素），0为布局中的字号
	private int mTextSize;

	public AdjustSizeAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}

	/**
	 * 设置选中项的字号（设计稿像素）
	 */
	public void setTextSize(int textSize) {
		this.mTextSize = textSize;
		// Redraws so that views already on screen pick up the new size.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The default of 0 leaves the layout's own text size untouched.
		if (mTextSize > 0) {
			int size = AutoUtils.getPercentWidthSize(mTextSize);
			if (view instanceof AdjustSizeTextView) {
				((AdjustSizeTextView) view).setMaxTextSize(size);
			} else if (view instanceof TextView) {
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}
		}
		return view;
	}
}
