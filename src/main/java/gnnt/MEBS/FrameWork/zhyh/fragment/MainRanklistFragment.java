/*
 * Home-page ranking block that hosts the quotation module's market sort view as a child fragment
 * inside its fl_rank container.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;

/**
 * 首页涨跌榜：显示行情模块的涨跌榜
 */
public class MainRanklistFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_ranklist, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// After recreation the child manager may already have restored the sort view; this check
		// stops a second copy from being added on top of it.
		if (getChildFragmentManager().findFragmentById(R.id.fl_rank) == null) {
			getChildFragmentManager().beginTransaction().add(R.id.fl_rank, QuotationManager.getInstance().getMarketSortView()).commit();
		}
	}
}
