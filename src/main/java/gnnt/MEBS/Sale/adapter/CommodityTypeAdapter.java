package gnnt.MEBS.Sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.Sale.R;

/**
 * 筛选类型弹出框的列表适配器，每行显示一个类型名称，行号即所选类型
 */
public class CommodityTypeAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mTypes;

	public CommodityTypeAdapter(Context context, String[] types) {
		this.mContext = context;
		this.mTypes = types;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.s_item_popupwindow_commodity_type, parent, false);
		}
		TextView txtType = (TextView) convertView.findViewById(R.id.txtType);
		txtType.setText(mTypes[position]);
		return convertView;
	}
}
