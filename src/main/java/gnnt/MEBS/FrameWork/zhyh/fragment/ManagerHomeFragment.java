/*
 * Home tab that only provides the containers. onActivityCreated adds the six home blocks into them
 * through the fragment manager this fragment belongs to, all in one transaction.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.FrameWork.R;

/**
 * 首页：把首页各块（HomeFragment、MainADFragment、FunctionAreaFragment、MainRanklistFragment、
 * RanklistTop5Fragment、MainIssueFragment）作为同级Fragment加到主页的FragmentManager中，
 * 放在本页的各个容器里（MainActivity切换到首页时把它们一起显示）
 */
public class ManagerHomeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_manager_home, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentManager fragmentManager = getFragmentManager();
		// 恢复时各块已由FragmentManager恢复
		if (fragmentManager.findFragmentById(R.id.fl_home) != null) {
			// HomeFragment in fl_home serves as the marker for the whole set: if it is present,
			// the other blocks are taken as present too and nothing is added.
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(R.id.fl_home, new HomeFragment());
		// The ad block is added only if MainADFragment.flag is true at the moment the set is first
		// built; changing the flag later has no effect on an existing home page.
		if (MainADFragment.flag) {
			ft.add(R.id.fl_home_ad, new MainADFragment());
		}
		ft.add(R.id.fl_function_area, new FunctionAreaFragment());
		ft.add(R.id.fl_main_ranklist, new MainRanklistFragment());
		ft.add(R.id.fl_ranklist_top5, new RanklistTop5Fragment());
		ft.add(R.id.fl_main_issue, new MainIssueFragment());
		// One commit, so all blocks are attached together.
		ft.commit();
	}
}
