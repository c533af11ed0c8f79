/*
 * List adapter that shows each account as its market name and trader ID, for switching accounts
 * quickly.
 */
package gnnt.MEBS.TransactionManagement.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;

import java.util.List;

/**
 * 快速切换账户列表：市场名称和交易员
 */
public class HqTradeLoginAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is kept by reference, so if the caller changes it, notifyDataSetChanged must be
	 * called before the view reads the new size.
	 */
	private List<TradeMangerVO> trades;

	public HqTradeLoginAdapter(Context context, List<TradeMangerVO> trades) {

		this.context = context;
		this.trades = trades;
	}

	@Override
	public int getCount() {
		return trades.size();
	}

	@Override
	public Object getItem(int position) {
		return trades.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row ID is just the position, so IDs are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Row views are reused when the list passes one back, so only the text is set again on
		// each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.t_login_drop_acct_item, parent, false);
		}

		TradeMangerVO vo = trades.get(position);
		((TextView) convertView.findViewById(R.id.tm_tv_drop_acct_item_name)).setText(vo.getMarketNm() + "  "
				+ vo.getTrade());

		return convertView;
	}
}
