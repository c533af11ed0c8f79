/*
 * Base adapter that leaves only data binding to subclasses. getView gets a row from
 * ViewHolder.get, which inflates a new row or reuses a recycled one, then passes the holder, item
 * and position to the subclass's convert. getFormatResult gives subclasses one shared way to turn
 * a raw value into display text.
 */
package gnnt.MEBS.TimeBargain.zhyh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.List;

/**
 * 简化convertView的使用
 * 
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	private Context mContext;
	// 数据集合，和调用者共用同一个集合，调用者修改后调用notifyDataSetChanged刷新
	private List<T> mDataList;
	// 列表项布局
	private int mResourcesID;

	public CommonAdapter(Context context, int resourcesId, List<T> dataList) {
		this.mContext = context;
		this.mResourcesID = resourcesId;
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, mResourcesID, position);
		convert(viewHolder, getItem(position), position);
		return viewHolder.getConvertView();
	}

	/**
	 * 具体绑定数据
	 */
	public abstract void convert(ViewHolder holder, T item, int position);

	/**
	 * 按格式显示数值，空值显示"--"；字符串按数字解析
	 */
	public String getFormatResult(Object value, Format format) {
		// Null and empty text both show as --, before any format is applied.
		if (value == null || "".equals(value.toString())) {
			return "--";
		}
		String result;
		// Only these four formats are numeric; any other format shows the value's own text
		// unchanged. For example, the String "12.5" with DOUBLE2 is parsed by strToDouble and then
		// passed to String.format with the format's pattern.
		if (format == Format.YUAN || format == Format.DOUBLE2 || format == Format.DOUBLE0
				|| format == Format.PERCENT) {
			double number;
			if (value instanceof Number) {
				number = ((Number) value).doubleValue();
			} else {
				number = StrConvertTool.strToDouble(value.toString());
			}
			result = String.format(format.getInfo(), number);
		} else {
			result = value.toString();
		}
		return result;
	}
}
