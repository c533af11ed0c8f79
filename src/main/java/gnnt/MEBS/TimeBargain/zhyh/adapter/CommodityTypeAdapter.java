/*
 * Adapter that shows an array of type names, one row each. Each row is inflated from
 * t_item_popupwindow_commodity_type and its name goes into tv_type.
 */
package gnnt.MEBS.TimeBargain.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyh.R;

/**
 * 筛选弹出框中的类型列表（全部、买、卖）
 * 
 */
public class CommodityTypeAdapter extends BaseAdapter {
	private Context mContext;
	// 类型名称
	private String[] mTypes;

	public CommodityTypeAdapter(Context context, String[] types) {
		this.mContext = context;
		this.mTypes = types;
	}

	@Override
	public int getCount() {
		// A null array counts as an empty list instead of failing.
		return mTypes == null ? 0 : mTypes.length;
	}

	@Override
	public Object getItem(int position) {
		return mTypes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled row. The text is set every time because a
		// recycled row still shows its previous name.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.t_item_popupwindow_commodity_type, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_type)).setText(mTypes[position]);
		return convertView;
	}
}
