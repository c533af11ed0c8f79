/*
 * Home-page ad block that only inflates its layout; the static flag decides, when
 * ManagerHomeFragment first builds the home page, whether this block is added at all.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.FrameWork.R;

/**
 * 首页广告
 */
public class MainADFragment extends Fragment {
	/** 首页是否显示广告 */
	public static boolean flag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_ad, container, false);
	}
}
