/*
 * Hosts the app's main screen: a bottom radio group switches one content container between the
 * home, quotation, watch-list, trade, user-centre and notice fragments, each created once and
 * found again by its tag. onCreate either sends the user back to the welcome screen when the app
 * was marked as stopped, or sets up the quotation, notice and trade singletons and checks a
 * starting tab. Checking a tab runs the listener, which adds the fragment if needed and calls
 * showFragment to hide every other fragment. The trade module receives a TradeManagerVO built from
 * MemoryData and stored preferences, both at creation and on each new intent. Back presses and
 * activity results go to the visible fragments first.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.application.CrashApplication;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.fragment.FunctionAreaFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.HomeFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.MainADFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.MainIssueFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.MainRanklistFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.ManagerHomeFragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.RanklistTop5Fragment;
import gnnt.MEBS.FrameWork.zhyh.fragment.UserCenterFragment;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.Widget.TradeKeyBoard;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.newsprodamation.zhyh.NewsNoticeManager;
import gnnt.MEBS.newsprodamation.zhyh.fragment.SingleMarketPageFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseActivity {

    private RadioGroup rgMainBottom;
    private LinearLayout llGuide;
    public RadioButton rdBtnHq, rdBtnNotice, rdBtnZXuan, rdBtnTrade;
    private RadioButton rdBtnMain;
    /**
     * Shared quotation singleton; it supplies the quote and watch-list fragments and reports
     * whether a watch list exists.
     */
    private QuotationManager mQuotationDao; //行情模块
    private FragmentManager fragmentManager;
    private NewsNoticeManager mNewNoticeDao;// 公告模块
    /**
     * On-screen keyboard from the layout, also handed to I_FrameworkInterfaceDao; while it is
     * visible, Back only hides it.
     */
    private TradeKeyBoard keyboard;
    private TradeManagementInterface mTradeManagementInterface;

    private SharedPreferenceUtils utils;

    //fragment的tag
    private static final String HQTAG = "hq_tag";
    /**
     * Each tab fragment is added under one of these tags, so a fragment restored by the
     * FragmentManager is found and reused instead of being added a second time.
     */
    private static final String MYHQTAG = "myhq_tag";
    private static final String TRADETAG = "trade_tag";
    private static final String NOTICETAG = "notice_tag";
    private static final String MY = "my_tag";
    private static final String HOMETAG = "home_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MemoryData.getInstance().setActivity(this);
        // When the stop flag is set, the activity opens the welcome screen, finishes itself and
        // removes any fragments restored into it, so no restored tab content is rebuilt.
        if (ActivitysManager.getInstance().getStop()) {//退出程序之后打开了
            Intent intent = new Intent(MainActivity.this, WelcomeActivity.class);
            startActivity(intent);
            finish();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            List<Fragment> fs = getSupportFragmentManager().getFragments();
            if (fs != null) {
                for (Fragment f : fs) {
                    ft.remove(f);

                }
                // The commit sits inside the null check, so a null fragment list leaves the empty
                // transaction uncommitted.
                ft.commit();
            }
        } else {
            setContentView(R.layout.activity_main);
            fragmentManager = getSupportFragmentManager();
            mNewNoticeDao = NewsNoticeManager.getInstance();// 公告模块
            mQuotationDao = QuotationManager.getInstance();// 行情模块
            mTradeManagementInterface = TradeManagementInterface.getInstance();//交易管理模块

            //调用外部模块时必须 要先调用init方法
            mTradeManagementInterface.init(I_FrameworkInterfaceDao.getInstance(), getTradeManagerVO());
            //获得交易模块
            Fragment tradeFragment = fragmentManager.findFragmentByTag(TRADETAG);
            // The trade fragment is added at once but hidden, so it exists before the Trade tab is
            // ever chosen; the add and the hide are two commits queued in that order, so the hide
            // applies after the add.
            if (tradeFragment == null) {
                tradeFragment = mTradeManagementInterface.gotoTradeManagementView();
                fragmentManager.beginTransaction().add(R.id.fragment_content, tradeFragment,
                        TRADETAG).commit();
                fragmentManager.beginTransaction().hide(tradeFragment).commit();
            }

            rgMainBottom = (RadioGroup) findViewById(R.id.rg_bottom);
            rdBtnMain = (RadioButton) findViewById(R.id.rdbtn_main);
            rdBtnHq = (RadioButton) findViewById(R.id.rdbtn_hq);
            rdBtnZXuan = (RadioButton) findViewById(R.id.rdbtn_zxuan);
            rdBtnTrade = (RadioButton) findViewById(R.id.rdbtn_trade);
            rdBtnNotice = (RadioButton) findViewById(R.id.rdbtn_notice);
            llGuide = (LinearLayout) findViewById(R.id.ll_home_guide);
            // The listener must be in place before a tab is checked further down, because that
            // check is what shows the first fragment.
            rgMainBottom.setOnCheckedChangeListener(onCheckedChangeListener);

            keyboard = (TradeKeyBoard) findViewById(R.id.keyboard);
            I_FrameworkInterfaceDao.getInstance().setTradeKeyBoard(keyboard);

            String detailUrl = ((CrashApplication) getApplication()).detailUrl;
            // A non-empty detailUrl on the application opens NotificationActivity on top of this
            // screen.
            if (!TextUtils.isEmpty(detailUrl)) {
                Intent intent = new Intent(MainActivity.this, NotificationActivity.class);
                startActivity(intent);
            }

            utils = new SharedPreferenceUtils(this);

            // The notice tab is hidden here, so its branch in the listener runs only if something
            // else checks that button.
            rdBtnNotice.setVisibility(View.GONE);
            boolean isHasMyCommodity = mQuotationDao.isHasMyCommodity(MainActivity.this);
            // A saved watch list makes the watch-list tab the starting tab; otherwise the
            // quotation tab is used. Either call fires the listener.
            if (isHasMyCommodity)
                rdBtnZXuan.setChecked(true);
            else
                rdBtnHq.setChecked(true);

            gotoRisk();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //更新交易管理的会话ID等
        GnntLog.d(tag, "onNewIntent 框架众易汇sessionId 传入交易管理" + getTradeManagerVO().getLogonSessionID());
        mTradeManagementInterface.init(I_FrameworkInterfaceDao.getInstance(), getTradeManagerVO());
    }

    //fragment切换方法
    public void showFragment(Fragment fragment) {
        // Hides every fragment in the manager except the target, then shows the target in the same
        // transaction. When the manager reports no fragment list (null), nothing is hidden or
        // shown.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        List<Fragment> fs = fragmentManager.getFragments();
        if (fs != null) {
            for (Fragment frag : fragmentManager.getFragments()) {
                if (fragment != frag) {
                    ft.hide(frag);
                }
            }
            if (fragment instanceof ManagerHomeFragment) {
                List<Fragment> fg = fragmentManager.getFragments();
                for (Fragment fragment2 : fg) {
                    // Because && binds tighter than ||, a MainADFragment is shown only while
                    // MainADFragment.flag is true; the other home section types are always shown
                    // with ManagerHomeFragment.
                    if (fragment2 instanceof HomeFragment || fragment2 instanceof MainADFragment && MainADFragment.flag || fragment2 instanceof FunctionAreaFragment || fragment2 instanceof MainRanklistFragment || fragment2 instanceof RanklistTop5Fragment || fragment2 instanceof MainIssueFragment) {
                        ft.show(fragment2);
                    }
                }
            }
            ft.show(fragment);
            // commitAllowingStateLoss lets the switch go through even after the activity state has
            // been saved, at the cost of the change being lost if the activity is restored.
            ft.commitAllowingStateLoss();
        }
    }

    //风险提示跳转
    private void gotoRisk() {
        // The Handler is created on the UI thread and post() defers the check until onCreate has
        // returned, so any ADDetailActivity launch comes after the main screen has been set up.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A non-empty string from getIsClickAd is used as the page address passed to
                // ADDetailActivity.
                if (!TextUtils.isEmpty(MemoryData.getInstance().getIsClickAd())) {
                    goWebShop(MemoryData.getInstance().getIsClickAd());
                }
            }
        });
    }

    private void goWebShop(String Url) {
        Intent intent = new Intent(this, ADDetailActivity.class);
        // The address travels under the extra key "url".
        intent.putExtra("url", Url);
        startActivity(intent);
    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Every branch follows the same pattern: find the fragment by its tag, create and add
            // it only when missing, then hand it to showFragment. A tab chosen again reuses the
            // same fragment instance.
            switch (checkedId) {
                case R.id.rdbtn_main:// 首页
                    Fragment lgf = fragmentManager.findFragmentByTag(HOMETAG);
                    if (lgf == null) {
                        lgf = new ManagerHomeFragment();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.fragment_content, lgf,
                                HOMETAG).commit();
                    }
                    // The add was committed just before, but showFragment's transaction is queued
                    // after it, so the fragment is present by the time it is shown.
                    showFragment(lgf);
                    break;
                case R.id.rdbtn_hq:// 行情
                    Fragment hqFragment = fragmentManager.findFragmentByTag(HQTAG);
                    if (hqFragment == null) {
                        hqFragment = mQuotationDao.getQuoteView();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.fragment_content, hqFragment,
                                MainActivity.HQTAG).commit();
                    }
                    showFragment(hqFragment);
                    break;
                case R.id.rdbtn_zxuan:
                    //自选
                    Fragment zXuanFragment = fragmentManager.findFragmentByTag(MYHQTAG);
                    if (zXuanFragment == null) {
                        zXuanFragment = mQuotationDao.getMyCommodityView();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.fragment_content, zXuanFragment,
                                MainActivity.MYHQTAG).commit();
                    }
                    showFragment(zXuanFragment);
                    break;
                case R.id.rdbtn_trade:
                    //交易
                    //获得交易模块
                    Fragment tradeFragment = fragmentManager.findFragmentByTag(TRADETAG);
                    if (tradeFragment == null) {
                        tradeFragment = mTradeManagementInterface.gotoTradeManagementView();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.fragment_content, tradeFragment,
                                MainActivity.TRADETAG).commit();
                    }
                    showFragment(tradeFragment);
                    break;
                case R.id.rdbtn_my:// 我的
                    Fragment myFragment = fragmentManager.findFragmentByTag(MY);
                    if (myFragment == null) {
                        myFragment = new UserCenterFragment();
                        fragmentManager.beginTransaction().add(R.id.fragment_content,
                                myFragment, MY).commit();
                    }
                    showFragment(myFragment);
                    break;
                case R.id.rdbtn_notice:// 新公告
                    // The NewsNoticeVO is rebuilt from MemoryData and the logon user every time
                    // this tab is chosen, but it only reaches the notice module through init when
                    // the fragment does not exist yet.
                    NewsNoticeVO newsNoticeVO = new NewsNoticeVO();
                    newsNoticeVO.setFileServiceURL(MemoryData.getInstance().getZyhFileServiceURL());
                    newsNoticeVO.setNpFrontMachineURL(MemoryData.getInstance().getZYHNPFrontMachineURL());
                    newsNoticeVO.setNpInformationURL(MemoryData.getInstance().getNPInformationURL());
                    newsNoticeVO.setZhyhFrontMachineURL(MemoryData.getInstance().getZHYHNPFrontMachineURL());
                    newsNoticeVO.setZhyhInformationURL(MemoryData.getInstance().getZHYHNPInformationUrl());
                    newsNoticeVO.setPinscode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
                    newsNoticeVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
                    newsNoticeVO.setUserID(MemoryData.getInstance().getLogonUserInfo().getUserID());
                    // The type -1 here matches the noticeType -1 put into the fragment arguments
                    // below.
                    newsNoticeVO.setType(-1);
                    newsNoticeVO.setTypeName(getString(R.string.zyh_name));
                    newsNoticeVO.setLogo(R.drawable.appzyh_logo);
                    newsNoticeVO.setLogoURL("http://files.example:30300/zhyh_filestore/images/market/logo1.png");
                    newsNoticeVO.setAllMarketList(MemoryData.getInstance().getAllMarketInfoI(MainActivity.this));
                    //通过FragmenteManager检查Fragment是否已存在.
                    Fragment noticefragment = fragmentManager.findFragmentByTag(NOTICETAG);
                    if (noticefragment == null) {
                        // init runs before SingleMarketPageFragment is created, so the notice
                        // module has its data before the fragment is built.
                        mNewNoticeDao.init(newsNoticeVO, I_FrameworkInterfaceDao.getInstance());
                        noticefragment = new SingleMarketPageFragment();
                        Bundle noticeBundle = new Bundle();
                        noticeBundle.putInt("noticeType", -1);
                        noticeBundle.putInt("MarketID", MemoryData.getInstance().getMarketID());
                        noticefragment.setArguments(noticeBundle);
                        //新建Fragment
                        fragmentManager.beginTransaction().add(R.id.fragment_content, noticefragment, NOTICETAG).commit();
                    }
                    showFragment(noticefragment);
                    break;
            }
        }
    };


    @Override
    public void onBackPressed() {
        // Order of handling: a visible keyboard first, then visible I_Fragment fragments in list
        // order, and the default Back behaviour only if none of them handle it.
        if (keyboard != null && keyboard.getVisibility() == View.VISIBLE) {
            keyboard.hideKeyboard();
        } else {
            List<Fragment> fs = getSupportFragmentManager().getFragments();
            if (fs != null && !fs.isEmpty()) {
                for (Fragment f : fs) {
                    // Reset for each fragment; the first visible I_Fragment whose onBackPressed
                    // returns true stops the loop and the activity stays open.
                    boolean isConsume = false;
                    if (f instanceof I_Fragment) {
                        if (f.isVisible()) {
                            isConsume = ((I_Fragment) f).onBackPressed();
                        }
                    }
                    if (isConsume) {
                        return;
                    }
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * Builds a new VO on every call from MemoryData, the two Constants front-machine URLs and two
     * JSON lists in SharedPreferences, so each init gets the current logon values.
     */
    private TradeManagerVO getTradeManagerVO() {
        MemoryData memoryData = MemoryData.getInstance();
        TradeManagerVO PMobile = new TradeManagerVO();
        PMobile.setFileServerURL(memoryData.getZyhFileServiceURL());
        PMobile.setZyhFrontMachineURL(Constants.ZYHCOMMUNICATE_URL);
        PMobile.setZhyhFrontMachineURL(Constants.ZHYHCOMMUNICATE_URL);
        PMobile.setLogonPinsCode(memoryData.getLogonUserInfo().getPinsCode());
        // Concatenating with "" turns the session ID into a String.
        PMobile.setLogonSessionID(memoryData.getLogonUserInfo().getSessionID() + "");
        PMobile.setUserID(memoryData.getLogonUserInfo().getUserID());
        SharedPreferenceUtils utils = new SharedPreferenceUtils(this);
        String myMember = utils.getAllMemberInfoJson();
        Gson gson = new Gson();
        // The member list comes from stored JSON; when nothing is stored Gson returns null, which
        // is passed on as the member list without sorting.
        ArrayList<TradeManagerVO.IMemberInfo> myMemberInfo = gson.fromJson(myMember, new TypeToken<ArrayList<TradeManagerVO.IMemberInfo>>() {
        }.getType());
        if (myMemberInfo != null) {
            // Collections.sort needs IMemberInfo to be Comparable and uses its natural order.
            Collections.sort(myMemberInfo);
        }

        PMobile.setMyMemberInfos(myMemberInfo);
        PMobile.setMarketID(MemoryData.getInstance().getMarketID());
        SharedPreferenceUtils spUtils = new SharedPreferenceUtils(this);
        String allMarketJson = spUtils.getMarketInfo();
        ArrayList<TradeManagerVO.IMarketInfo> allMarketInfo = gson.fromJson(allMarketJson, new TypeToken<ArrayList<TradeManagerVO.IMarketInfo>>() {
        }.getType());
        ArrayList<TradeManagerVO.IMarketInfo> mList = new ArrayList<>();
        // A market is kept only when state is 1, TYPE and tradeType are both "2", and tradeModel
        // is non-empty. When marketID is above 0, only the market with that ID is kept; for
        // example, marketID 5 keeps at most the entry with ID 5, while marketID 0 keeps every
        // match. With no stored market list (Gson gives null) the list stays empty.
        for (int i = 0; allMarketInfo != null && i < allMarketInfo.size(); i++) {
            if (allMarketInfo.get(i).getState() == 1
                    && "2".equals(allMarketInfo.get(i).getTYPE())&&"2".equals(allMarketInfo.get(i).getTradeType())&&!TextUtils.isEmpty(allMarketInfo.get(i).getTradeModel())) {
                if(MemoryData.getInstance().getMarketID()>0){
                    if(allMarketInfo.get(i).getMarketID()==MemoryData.getInstance().getMarketID()){
                        mList.add(allMarketInfo.get(i));
                    }
                }else {
                    mList.add(allMarketInfo.get(i));
                }
            }
        }
        // Sorted by IMarketInfo's natural order; an empty list is allowed and is passed on as is.
        Collections.sort(mList);
        PMobile.setMarketList(mList);

        return PMobile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to each visible fragment, skipping null entries in the manager's list,
        // before the activity's own handling runs.
        List<Fragment> fs = getSupportFragmentManager().getFragments();
        if (fs != null) {
            for (Fragment f : fs) {
                if (f != null) {
                    if (f.isVisible()) {
                        f.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
