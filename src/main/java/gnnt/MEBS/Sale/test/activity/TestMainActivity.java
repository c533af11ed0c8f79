/*
 * Test host that switches five fragments in one container from a RadioGroup menu. Each menu choice
 * looks its fragment up by tag, adds it the first time, then showFragment hides every fragment the
 * manager holds and shows the chosen one, so fragments are kept alive rather than replaced.
 * onCreate checks the fourth radio button after registering the listener, which selects the
 * initial tab. Back presses go first to visible I_Fragment children, resources are pinned to a
 * default configuration, and shared MemoryData is released on final destroy.
 */
package gnnt.MEBS.Sale.test.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.test.fragment.HomeFragment;
import gnnt.MEBS.Sale.test.fragment.ManagerFragment;
import gnnt.MEBS.Sale.test.fragment.MyCommodityFragment;
import gnnt.MEBS.Sale.test.fragment.NewsFragment;
import gnnt.MEBS.Sale.test.fragment.QuotationFragment;

import java.util.List;

public class TestMainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private FragmentManager mFragmentManager;
    private RadioGroup mRgMenu;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.s_activity_test_main);
        mFragmentManager = getSupportFragmentManager();
        mRgMenu = (RadioGroup) findViewById(R.id.rg_menu);
        // The listener must be set before the setChecked call below, or the initial tab would
        // never be shown.
        mRgMenu.setOnCheckedChangeListener(this);

        // 设置确定被选中的radiobutton
        RadioButton radioButton = (RadioButton) mRgMenu.getChildAt(3);
        radioButton.setChecked(true);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rdBtn_home) {
            // Looking up by tag lets a fragment restored after recreation be reused instead of
            // being added a second time.
            HomeFragment homeFragment = (HomeFragment) mFragmentManager
                    .findFragmentByTag("HomeFragment");
            if (homeFragment == null) {
                Log.v("test", "create home fragment");
                homeFragment = new HomeFragment();
                // This add is committed before showFragment's transaction, so the manager applies
                // it first.
                mFragmentManager.beginTransaction()
                        .add(R.id.fl_container, homeFragment, "HomeFragment")
                        .commit();
            }
            showFragment(homeFragment);


        } else if (checkedId == R.id.rdBtn_quotation) {
            QuotationFragment quotationFragment =  (QuotationFragment) mFragmentManager.findFragmentByTag("QuotationFragment");
            if( quotationFragment == null ) {
                Log.v("test", "create quotation fragment");
                quotationFragment = new QuotationFragment();
                mFragmentManager.beginTransaction().add(R.id.fl_container, quotationFragment, "QuotationFragment").commit();
            }
            showFragment(quotationFragment);

        } else if (checkedId == R.id.rdBtn_my_commodity) {
            MyCommodityFragment myCommodityFragment =  (MyCommodityFragment) mFragmentManager.findFragmentByTag("MyCommodityFragment");
            if( myCommodityFragment == null ) {
                Log.v("test", "create myCommodity fragment");
                myCommodityFragment = new MyCommodityFragment();
                mFragmentManager.beginTransaction().add(R.id.fl_container, myCommodityFragment, "MyCommodityFragment").commit();
            }
            showFragment(myCommodityFragment);

        } else if (checkedId == R.id.rdBtn_trade) {
            // The trade tab uses ManagerFragment's TAG constant instead of a string literal for
            // both lookup and add.
            ManagerFragment managerFragment =  (ManagerFragment) mFragmentManager.findFragmentByTag(ManagerFragment.TAG);
            if( managerFragment == null ) {
                Log.v("test", "create trade main fragment");
                managerFragment = new ManagerFragment();
                mFragmentManager.beginTransaction().add(R.id.fl_container, managerFragment, ManagerFragment.TAG).commit();
            }
            showFragment(managerFragment);

        } else if (checkedId == R.id.rdBtn_news) {
            NewsFragment newsFragment =  (NewsFragment) mFragmentManager.findFragmentByTag("NewsFragment");
            if( newsFragment == null ) {
                Log.v("test", "create news fragment");
                newsFragment = new NewsFragment();
                mFragmentManager.beginTransaction().add(R.id.fl_container, newsFragment, "NewsFragment").commit();
            }
            showFragment(newsFragment);
        }

    }


    /**
     * Hides every fragment, the target included, then shows the target in the same transaction.
     * With home and news added, choosing news hides both and shows news, leaving only news
     * visible. If the manager reports no fragment list, nothing is committed.
     */
    public void showFragment(Fragment showFragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        List<Fragment> fragments = mFragmentManager.getFragments();
        if ( fragments != null ) {
            for (Fragment fragment : mFragmentManager.getFragments()) {
                transaction.hide(fragment);
            }
            transaction.show(showFragment);
            transaction.commit();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shared MemoryData is torn down when this activity is destroyed, but not when it is only
        // recreated for a configuration change such as a rotation.
        if (!isChangingConfigurations()) {
            MemoryData.getInstance().exit();
        }
    }

    /**
     * 固定使用默认配置，使显示不随系统字体大小设置改变
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // setToDefaults resets every field of the new configuration, not only font scale, and the
        // update is reapplied on each getResources call.
        Configuration config = new Configuration();

        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onBackPressed() {
        // Fragments are checked in the manager's order; the first visible I_Fragment whose
        // onBackPressed returns true consumes the press, and one returning false passes it on.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof I_Fragment) {
                    if (fragment.isVisible()) {
                        if (((I_Fragment) fragment).onBackPressed()) {
                            return;
                        }
                    }
                }
            }
            // No fragment consumed the press, so default back handling runs.
            super.onBackPressed();
        } else {
            // With no fragments, default back handling runs directly.
            super.onBackPressed();
        }
    }


}
