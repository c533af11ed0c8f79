/*
 * Switches between tab fragments from a radio group. Each checked button finds its fragment by
 * tag, or adds it to the container the first time. showFragment then hides every fragment and
 * shows the chosen one, so hidden tabs stay alive and keep their state. Destroying the activity
 * other than for a configuration change triggers MemoryData.exit(). Activity results not started
 * by a fragment are forwarded to the visible fragments.
 */
package gnnt.MEBS.TimeBargain.zhyh.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;

import java.util.List;

/**
 *  主Act
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /** 主服务ACTION */
    public static final String MAIN_SERVICE_ACTION = "zhyh.gnnt.MEBS.TimeBargain.Services.MainService";

	private FragmentManager mFragmentManager;

	private RadioGroup mRgMenu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.t_activity_test);

		mFragmentManager = getSupportFragmentManager();

		mRgMenu = (RadioGroup) findViewById(R.id.rg_menu);
		// The listener is attached before the first button is checked, so that check runs
		// onCheckedChanged and shows the first tab at startup.
		mRgMenu.setOnCheckedChangeListener(this);
		((RadioButton)mRgMenu.getChildAt(0)).setChecked(true);

	}

	/**菜单事件
	 * @param group  菜单组
	 * @param checkedId 菜单Bt ID
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rdBtn_home) {
			// Looking the fragment up by tag means each tab is created once and reused; a fragment
			// the manager restored after recreation is found here rather than added twice.
			HomeFragment f = (HomeFragment) mFragmentManager.findFragmentByTag( "HomeFragment" );
			if( f == null ){
				Log.v("test", "create home fragment");
				f = new HomeFragment();
				mFragmentManager.beginTransaction().add(R.id.container, f, "HomeFragment").commit();
			}
			showFragment(f);
		} else if (checkedId == R.id.rdBtn_quotation) {
			QuotationFragment f = (QuotationFragment) mFragmentManager.findFragmentByTag( "QuotationFragment" );
			if( f == null ){
				Log.v("test", "create home fragment");
				f = new QuotationFragment();
				mFragmentManager.beginTransaction().add(R.id.container, f, "QuotationFragment").commit();
			}
			showFragment(f);
		} else if (checkedId == R.id.rdBtn_my_commodity) {
			MyCommodityFragment f = (MyCommodityFragment) mFragmentManager.findFragmentByTag( "MyCommodityFragment" );
			if( f == null ){
				Log.v("test", "create myCommodity fragment");
				f = new MyCommodityFragment();
				mFragmentManager.beginTransaction().add(R.id.container, f, "MyCommodityFragment").commit();
			}
			showFragment(f);
		} else if (checkedId == R.id.rdBtn_trade) {

			// The trade tab is keyed by ManagerFragment.TAG rather than by a literal string like
			// the other tabs.
			ManagerFragment f = (ManagerFragment) mFragmentManager.findFragmentByTag(ManagerFragment.TAG );
			if( f == null ){
				Log.v("test", "create trade main fragment");
				f = new ManagerFragment();
				mFragmentManager.beginTransaction().add(R.id.container, f, ManagerFragment.TAG).commit();
			}
			showFragment(f);
		} else if (checkedId == R.id.rdBtn_news) {
			NewsFragment f = (NewsFragment) mFragmentManager.findFragmentByTag( "NewsFragment" );
			if( f == null ){
				Log.v("test", "create news fragment");
				f = new NewsFragment();
				mFragmentManager.beginTransaction().add(R.id.container, f, "NewsFragment").commit();
			}
			showFragment(f);
		}
	}

    /**
     * 显示Fragment
     * @param shF 显示Fragment对象
     */
    public void showFragment(Fragment shF) {
    	// Every known fragment is hidden and shF is shown in a single transaction, leaving shF as
    	// the only shown tab after the commit. A null list from getFragments means nothing has
    	// been added yet, so nothing happens.
    	FragmentTransaction ft = mFragmentManager.beginTransaction();
    	List<Fragment> frgs = mFragmentManager.getFragments();
    	if( frgs == null )
    		return;
		for( Fragment f : mFragmentManager.getFragments() ){
			ft.hide( f );
		}
		ft.show(shF);
		ft.commit();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	//退出系统,进行退出前的数据回收
    	if (!isChangingConfigurations()) {
    		MemoryData.getInstance().exit();
    	}
    }


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests started by a fragment carry an index in the upper bits and were delivered above.
		if ((requestCode >> 16) != 0)
			return;
		// Other results are forwarded only to fragments that are visible, normally the current tab.
		// Hidden tabs do not receive them.
		List<Fragment> fs = mFragmentManager.getFragments();
		// Example: with Home hidden and Quotation shown, only QuotationFragment receives the
		// result.
		for( Fragment f : fs ){
			if( f.isVisible() ){
				f.onActivityResult( requestCode, resultCode, data );
			}
		}
	}
}
