/*
 * Caches the views of one list row. The holder inflates the row layout and stores itself in the
 * row view's tag, and get returns that same holder when the row is recycled. getView finds each
 * child view once and keeps it in a SparseArray, and the setters return the holder so calls can be
 * chained. setAutoLayout scales the row's fixed sizes once per row view, and setToastWhenTooLong
 * adds a click that shows the full text only when the text is cut off.
 */
package gnnt.MEBS.TimeBargain.zhyh.adapter;

import android.content.Context;
import android.text.Layout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.AutoLayout.utils.AutoUtils;

/**
 * 列表项的控件缓存，和convertView一一对应（保存在convertView的tag中）
 * 
 */
public class ViewHolder {
	// 已经找过的控件
	private SparseArray<View> mViews;
	private View mConvertView;
	// 是否已经按屏幕缩放过
	private boolean mAutoLayoutDone;

	private ViewHolder(Context context, int layoutId, int position) {
		this.mViews = new SparseArray<View>();
		// Inflated with a null parent, so the root's XML layout params are not applied; this is
		// why autoSize checks for null params. The tag set next is what get relies on.
		this.mConvertView = LayoutInflater.from(context).inflate(layoutId, null);
		this.mConvertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder：convertView为空时加载布局，否则复用它的ViewHolder
	 */
	public static ViewHolder get(Context context, View convertView, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, layoutId, position);
		}
		// Assumes every non-null convertView was created here; a view whose tag holds any other
		// object fails the cast.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 通过控件的Id获取控件，找过的控件缓存起来
	 */
	public View getView(int viewId) {
		View view = mViews.get(viewId);
		// The first lookup for an id walks the view tree; later lookups come from the cache.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	/**
	 * 设置TextView的文字
	 */
	public ViewHolder setText(int viewId, String text) {
		TextView view = (TextView) getView(viewId);
		view.setText(text);
		return this;
	}

	/**
	 * 设置TextView的文字颜色
	 */
	public ViewHolder setTextColor(int viewId, int color) {
		TextView view = (TextView) getView(viewId);
		view.setTextColor(color);
		return this;
	}

	/**
	 * 文字显示不全时，点击弹出完整的文字
	 */
	public ViewHolder setToastWhenTooLong(int viewId, final Context context) {
		final TextView view = (TextView) getView(viewId);
		// Clears the listener from an earlier binding of this recycled row, so an old click cannot
		// show another item's text.
		view.setOnClickListener(null);
		view.setClickable(false);
		// Posted so the check runs after the text is laid out; before layout, getLayout can be
		// null.
		view.post(new Runnable() {
			@Override
			public void run() {
				Layout layout = view.getLayout();
				if (layout == null || layout.getLineCount() == 0) {
					return;
				}
				// 最后一行有省略说明文字被截断
				if (layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(context, view.getText(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		return this;
	}

	/**
	 * 按设计稿尺寸缩放列表项的宽高（每个convertView只缩放一次）
	 */
	public void setAutoLayout() {
		// A recycled row already holds scaled sizes, and scaling it again would rescale them a
		// second time.
		if (mAutoLayoutDone) {
			return;
		}
		mAutoLayoutDone = true;
		autoSize(mConvertView);
	}

	private void autoSize(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			// Only positive sizes are design pixels; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
			// negative and stay as they are.
			if (lp.width > 0) {
				lp.width = AutoUtils.getPercentWidthSize(lp.width);
			}
			if (lp.height > 0) {
				lp.height = AutoUtils.getPercentHeightSize(lp.height);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Recurses through every child so that nested layouts are scaled too.
			for (int i = 0; i < group.getChildCount(); i++) {
				autoSize(group.getChildAt(i));
			}
		}
	}
}
