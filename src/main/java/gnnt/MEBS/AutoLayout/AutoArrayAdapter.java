/*
 * Wraps ArrayAdapter so that every row and drop-down view it returns has its fixed width and
 * height converted from design-draft pixels to screen pixels by AutoUtils. Both getView and
 * getDropDownView pass the view through autoSize, which tags the view so that a recycled
 * convertView is never scaled a second time.
 */
package gnnt.MEBS.AutoLayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import gnnt.MEBS.AutoLayout.utils.AutoUtils;

import java.util.List;

/**
 * 按设计稿尺寸缩放列表项的ArrayAdapter
 * <p>
 * Each item view is scaled once: its fixed layout width and height are taken as design-draft
 * pixels.
 */
public class AutoArrayAdapter<T> extends ArrayAdapter<T> {

	public AutoArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		autoSize(view);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = super.getDropDownView(position, convertView, parent);
		autoSize(view);
		return view;
	}

	/**
	 * 缩放一次（以id_tag_autolayout_size标记已缩放）
	 */
	private void autoSize(View view) {
		// A recycled view already carries the tag; scaling it again would multiply its size on
		// every reuse.
		if (view.getTag(R.id.id_tag_autolayout_size) != null) {
			return;
		}
		view.setTag(R.id.id_tag_autolayout_size, Boolean.TRUE);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			// Only positive sizes are scaled: MATCH_PARENT and WRAP_CONTENT are negative constants
			// and stay unchanged, and so does 0.
			if (lp.width > 0) {
				lp.width = AutoUtils.getPercentWidthSize(lp.width);
			}
			if (lp.height > 0) {
				lp.height = AutoUtils.getPercentHeightSize(lp.height);
			}
		}
	}
}
