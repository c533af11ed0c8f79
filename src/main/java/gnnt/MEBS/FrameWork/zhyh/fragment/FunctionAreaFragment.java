/*
 * Home-page block of three shortcuts that switch the main page's tabs. Each click checks one of
 * MainActivity's public radio buttons (quotation, my commodities, trade) through a listener shared
 * by all three views.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;

/**
 * 首页功能区：切换到主页的行情、自选、交易页
 */
public class FunctionAreaFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_function_area, container, false);
		view.findViewById(R.id.tv_quotation).setOnClickListener(listener);
		view.findViewById(R.id.tv_my_commodity).setOnClickListener(listener);
		view.findViewById(R.id.tv_trade).setOnClickListener(listener);
		return view;
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The cast requires this fragment to be hosted by MainActivity; any other host throws
			// a ClassCastException on the first click.
			MainActivity mainActivity = (MainActivity) getActivity();
			switch (v.getId()) {
			case R.id.tv_quotation:
				mainActivity.rdBtnHq.setChecked(true);
				break;
			case R.id.tv_my_commodity:
				mainActivity.rdBtnZXuan.setChecked(true);
				break;
			case R.id.tv_trade:
				mainActivity.rdBtnTrade.setChecked(true);
				break;
			}
		}
	};
}
