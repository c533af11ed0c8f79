/*
 * Trade tab that works as a container. It inflates t_fragment_container, adds OrderTradeFragment
 * into sub_container as a child under that fragment's TAG, and forwards activity results to
 * whichever child is visible.
 */
package gnnt.MEBS.TimeBargain.zhyh.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.TimeBargain.zhyh.R;

import java.util.List;

/**
 * 交易标签页：容器 sub_container 中显示 OrderTradeFragment，由它打开的交易界面也放在这个容器中
 */
public class ManagerFragment extends Fragment
{
	public static final String TAG = "ManagerFragment";

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.t_fragment_container, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// 按TAG查找，界面重建时不会再加一个
		if (getChildFragmentManager().findFragmentByTag(OrderTradeFragment.TAG) == null)
		{
			// commit only schedules the add, so the child is not attached yet when onViewCreated
			// returns.
			getChildFragmentManager().beginTransaction()
					.add(R.id.sub_container, new OrderTradeFragment(), OrderTradeFragment.TAG)
					.commit();
		}
	}

	/**
	 * 交易界面用 Activity 打开商品搜索，结果由 MainActivity 转到这里，再转给可见的子界面
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every visible child gets the same request code, so each child must ignore codes it did
		// not start.
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		for (Fragment fragment : fragments)
		{
			if (fragment != null && fragment.isVisible())
			{
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
