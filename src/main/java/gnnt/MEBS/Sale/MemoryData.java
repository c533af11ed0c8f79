/*
 * Keeps one process-wide store of session state and cached trading data for the sale module,
 * reached through getInstance. initData needs the user ID, session ID, market name, activity and
 * HTTP client set beforehand. It then fetches the current trade day and, depending on its type
 * level, reloads commodities and reads order and trade lists cached on disk for that day.
 * Background work goes through addTask onto the pool built by initThreadPool. Server failures
 * route through showFailDialog, which asks for a re-login on session errors. storageAndEmptying
 * writes the caches back and clears per-screen state; exit also resets the login fields, stops the
 * pool and drops the singleton.
 */
package gnnt.MEBS.Sale;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.Sale.fragment.BaseFragment;
import gnnt.MEBS.Sale.util.OrderSerialization;
import gnnt.MEBS.Sale.util.SharedPreferenceUtils;
import gnnt.MEBS.Sale.util.TradeSerialization;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.Sale.vo.requestvo.CommodityQueryReqVO;
import gnnt.MEBS.Sale.vo.requestvo.SysTimeQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.OrderQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.SysTimeQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.TradeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DevicesInfo;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MemoryData {
    /**
     * Created lazily by getInstance and set back to null by exit, so the first getInstance after
     * exit builds a fresh, unconfigured instance.
     */
    private static MemoryData sInstance;
    private String mUserID;
    private long mSessionID;
    private int mMarketID;
    private HTTPCommunicate mHttpCommunicate;
    private HashMap<String, CommodityQueryRepVO.M_CommodityInfo> mCommodityMap;
    private ThreadPool mThreadPool;
    //是否接受新的任务
    private boolean mAcceptTaskFlag = true;
    private List<TradeQueryRepVO.M_TradeInfo> mTradeInfoList;
    private List<OrderQueryRepVO.M_OrderInfo> mOrderInfoList;
    private List<String> mSelfSelectionList;
    private String mCommodityID;
    /**
     * Restored from preferences when a non-empty cached order list is loaded, set to 0 otherwise,
     * and written back by saveData together with the order file.
     */
    private long mOrderLastUpdateTime;
    /**
     * Zeroed by initData whenever the sell commodity map is discarded, and again by exit.
     */
    private long mCounter;
    private String mCurTradeDay;
    /**
     * Holds, per refresh type, the time in milliseconds of the last change recorded by
     * refreshDataChangeTime.
     */
    private HashMap<ERefreshDataType, Long> mPreDataChangeTimeMap;
    /**
     * Survives repeated initData calls and is cleared only when the market or trade day changes,
     * or when it is already empty.
     */
    private HashMap<String, SellCommodityQueryRepVO.SellCommodityInfo> mSellCommodityMap;
    private String mCommodityIDForSell;
    private BaseFragment mCurFragment;
    private boolean mInitIsFinish;
    private Activity mActivity;
    private String mMarketName;
    private I_FrameworkInterface mFrameworkInterface;
    private String mTraderID;
    private String mTraderName;
    private SharedPreferenceUtils mSharedPreferenceUtils;
    private long mLastBroadcastID;
    /**
     * Created with the instance and never reassigned, so getConfigHasMap does not return null;
     * exit only empties it.
     */
    private HashMap<String, boolean[]> mConfigHasMap = new HashMap<>();
    private boolean mIsSupportBuy = true;
    private boolean mIsSupportBatchPicking;
    private boolean mIsNanFangMode;
    private boolean mIsHaveQuotation = true;

    private MemoryData() {

    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating an instance.
     */
    public static MemoryData getInstance() {
        if (sInstance == null) {
            synchronized (MemoryData.class) {
                if (sInstance == null) {
                    sInstance = new MemoryData();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each call replaces the client, so requests made afterwards go to the new server host.
     */
    public void initHttpCommunicate(String serverHost) {
        mHttpCommunicate = new HTTPCommunicate(serverHost);
        mHttpCommunicate.setIncludeNullTag(false);
    }

    public void initThreadPool() {
        //初始化线程池
        if (mThreadPool == null) {
            // With 4 cores the first two pool arguments become 10 and 18, and the queue holds up
            // to 1,000,000 waiting tasks; the pool is built once per instance and later calls keep
            // it.
            int cpuNum = DevicesInfo.getNumCores();
            mThreadPool = ThreadPoolFactory.newDynamicThreadPool(2 * cpuNum + 2, 4 * cpuNum + 2, 100, 2, TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(100 * 10000));
        }
    }

    //向线程池中添加任务
    public void addTask(Task task) {
        // Tasks are dropped without notice while acceptance is switched off through
        // setAcceptTaskFlag; storageAndEmptying switches it back on.
        if(task == null || !mAcceptTaskFlag){
            return;
        }
        // The progress dialog is shown before queuing; if initThreadPool has not run, the task is
        // not queued at all.
        task.showProgressDialog();
        if (mThreadPool != null) {
            mThreadPool.addTask(task);
        }
    }


    /**
     * 初始化数据
     *
     */
    public boolean initData(int type) throws Exception {
        // type works as a level: 10 or below reloads commodities; 7 or below also resets the sell
        // map, prunes old cache files and loads trades; 5 or below also loads orders. For example,
        // type 6 does everything except the order step. An empty user ID or a session ID of 0 or
        // less throws IllegalArgumentException before any request.
        if (getUserID() == null || getUserID().length() == 0) {
            throw new IllegalArgumentException("userID is null");
        }
        if (getSessionID() <= 0) {
            throw new IllegalArgumentException("sessionID is null");
        }

        // Preferences are rebuilt from mActivity on every call, so setActivity must come first;
        // the saved broadcast ID is reloaded here.
        mSharedPreferenceUtils = new SharedPreferenceUtils(mActivity);
        mLastBroadcastID = mSharedPreferenceUtils.getLastBroadcastID();
        //获取当前交易日
        boolean result = true;
        SysTimeQueryReqVO sysTimeQueryReqVO = new SysTimeQueryReqVO();
        sysTimeQueryReqVO.setUserID(getUserID());
        sysTimeQueryReqVO.setSessionID(getSessionID());
        sysTimeQueryReqVO.setCurlogon(1);
        // This is a blocking network call on the calling thread; a non-zero return code skips all
        // loading and leaves result false.
        SysTimeQueryRepVO sysTimeQueryRepVO = (SysTimeQueryRepVO) mHttpCommunicate.getResponseVO(sysTimeQueryReqVO);
        long retCodeSysTimeQuery = sysTimeQueryRepVO.getResult().getRetcode();
        if (retCodeSysTimeQuery == 0) {
            mCurTradeDay = sysTimeQueryRepVO.getResult().getTradeDay();
            if (type <= 7) {
                if (mSellCommodityMap == null) {
                    mSellCommodityMap = new HashMap<>();
                }

                String preTradeDay = mSharedPreferenceUtils.getLastTradeDay();
                String marketName = mSharedPreferenceUtils.getLastMarketName();
                // mMarketName and the stored trade day are dereferenced here, so neither may be
                // null. The map is dropped when it is empty, when the market name differs from the
                // last saved one, or when the saved trade day is not today's.
                if (mSellCommodityMap.size() == 0 || !mMarketName.equals(marketName) || !preTradeDay.equals(mCurTradeDay)) {
                    mSellCommodityMap.clear();
                    mCounter = 0;
                }
            }

            if (type <= 10) {
                result = initCommodityData(false);
            }
            if (result == false) {
                return false;
            }

            if (type <= 7) {
                //清理之前的缓存数据，保留当前
                File dir = new File(Path.getExternalStorageDirectory() + "saleBuffer/" + mMarketID + "/");
                if (dir.listFiles() != null) {
                    for (File file : dir.listFiles()) {
                        if (file.getName().endsWith(MemoryData.getInstance().getCurTradeDay()) || file.getName().contains("saleQuotationBuffer")) {
                            continue;
                        } else {
                            file.delete();
                        }
                    }
                }
                //优先取来缓存中的数据
                mTradeInfoList = new ArrayList<>();
                TradeSerialization tradeSerialization = new TradeSerialization();
                List<TradeQueryRepVO.M_TradeInfo> traderList = tradeSerialization.readTradeBuffer(mUserID + "_" + mMarketID + "saleTradeBuffer" + mCurTradeDay);
                if (traderList != null && traderList.size() > 0) {
                    for (TradeQueryRepVO.M_TradeInfo tradeInfo : traderList) {
                        mTradeInfoList.add(tradeInfo);
                    }
                }
            }

            if (type <= 5) {
                // Orders are restored the same way. The saved update time is only taken back when
                // the order cache is non-empty, which keeps the two consistent.
                mOrderInfoList = new ArrayList<>();
                OrderSerialization orderSerialization = new OrderSerialization();
                List<OrderQueryRepVO.M_OrderInfo> orderList = orderSerialization.readTradeBuffer(mUserID + "_" + mMarketID + "saleOrderBuffer" + mCurTradeDay);
                if (orderList != null && orderList.size() > 0) {
                    for (OrderQueryRepVO.M_OrderInfo orderInfo : orderList) {
                        mOrderInfoList.add(orderInfo);
                    }
                    mOrderLastUpdateTime = mSharedPreferenceUtils.getOrderLastUpdateTime();
                } else {
                    //缓存中没有数据时，更新时间置为0
                    mOrderLastUpdateTime = 0;
                }
            }
        } else {
            result = false;
            // Session errors lead to a re-login prompt; other codes show the server message.
            showFailDialog(retCodeSysTimeQuery, sysTimeQueryRepVO.getResult().getRetMessage());
        }


        return result;
    }

    //显示失败的弹出框
    private void showFailDialog(final long retCodevalue, final String retMessageValue) {
        // Codes -103, -1008 and -101 go to showReLoginDialog. Any other code shows a confirm
        // dialog with the server message on the UI thread, which needs mActivity set.
        if (retCodevalue == Config.KICKED || retCodevalue == Config.SESSION_FAIL
                || retCodevalue == Config.SESSION_ILLEGAL) {
            showReLoginDialog((int) retCodevalue, retMessageValue);
        } else {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    DialogTool.createConfirmDialog(mActivity,
                            mActivity.getString(R.string.s_confirm_dialog_title), retMessageValue, mActivity
                                    .getString(R.string.s_ok), "", null, null, -1).show();
                }
            });

        }
    }

    /**
     * 获取商品
     *
     * @param refreshData 是否强制重新查询
     */
    public boolean initCommodityData(boolean refreshData) throws Exception {
        if (mCommodityMap == null) {
            mCommodityMap = new HashMap<>();
        }
        boolean result = true;
        // The request is made only when the map is empty, the market or trade day differs from the
        // values saved in preferences, or refreshData is true. For example, a second call on the
        // same day and market with a filled map makes no request.
        String preTradeDay = mSharedPreferenceUtils.getLastTradeDay();
        String cuurTradeDay = mCurTradeDay;
        String marketName = mSharedPreferenceUtils.getLastMarketName();
        String curMarketName = mMarketName;
        String tempMarketName = marketName;
        if (mCommodityMap.size() == 0 || !curMarketName.equals(tempMarketName) || !preTradeDay.equals(cuurTradeDay) || refreshData) {
            CommodityQueryReqVO commodityQueryReqVO = new CommodityQueryReqVO();
            commodityQueryReqVO.setUserID(getUserID());
            commodityQueryReqVO.setSessionID(getSessionID());
            CommodityQueryRepVO commodityQueryRepVO = (CommodityQueryRepVO) mHttpCommunicate.getResponseVO(commodityQueryReqVO);
            // Locks on the HashMap class object, the same lock getCommodityMap takes, so that
            // method cannot return while the map is being cleared and refilled here.
            synchronized (mCommodityMap.getClass()) {
                mCommodityMap.clear();
                long retCodeCommodity = 0;
                retCodeCommodity = commodityQueryRepVO.getResult().getRetcode();
                // Any non-negative return code counts as success. Only then are the market name
                // and trade day saved, and those saved values are what let later calls skip the
                // request.
                if (retCodeCommodity >= 0) {
                    // Entries are keyed by commodity ID, so with a duplicate ID the later entry
                    // wins; the list is read only when the total record count is positive.
                    int totalNum = commodityQueryRepVO.getResult().getTotalRecords();
                    if (totalNum > 0) {
                        for (int i = 0; i < commodityQueryRepVO.getResultList().getCommodityList().size(); i++) {
                            CommodityQueryRepVO.M_CommodityInfo commodityInfo = commodityQueryRepVO.getResultList().getCommodityList().get(i);
                            mCommodityMap.put(commodityInfo.getCommodityID(), commodityInfo);
                        }
                    }
                    mSharedPreferenceUtils.setLastMarketName(mMarketName);
                    mSharedPreferenceUtils.setLastTradeDay(mCurTradeDay);
                } else {
                    // On failure the map stays empty and the saved market and day are not updated,
                    // so the next call queries again.
                    showFailDialog(retCodeCommodity, commodityQueryRepVO.getResult().getRetMessage());
                }
            }
        }

        return result;
    }


    //当需要重新登录
    private void showReLoginDialog(final int retCode, final String retMessage) {
        // Does nothing without an activity. Without a framework interface a local message dialog
        // is shown. Otherwise the framework's trade management interface shows its own re-login
        // dialog, if it provides one.
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dlg;
                if (mFrameworkInterface == null) {
                    dlg = DialogTool.createMessageDialog(mActivity, mActivity.getString(R.string.s_confirm_dialog_title), retMessage, mActivity.getString(R.string.s_ok), null, -1);
                    dlg.show();
                } else {
                    I_TradeManagementInterface tradeManagementInterface = mFrameworkInterface.getTradeManagementInterfaceDao();
                    if (tradeManagementInterface != null) {
                        tradeManagementInterface.displayReLoginDialog(retCode, retMessage);
                    }
                }
            }
        });
    }

    /**
     * 持久化数据
     */
    public void saveData() {
        if (mActivity == null)
            return;
        // The lists are written only when they hold more than MAX_TRADECOUNT or MAX_ORDERCOUNT
        // entries (5). A list of 5 or fewer is not saved, and any earlier file for that day is
        // left as it was.
        if (mTradeInfoList != null && mTradeInfoList.size() > Config.MAX_TRADECOUNT) {
            TradeSerialization tradeSerialization = new TradeSerialization();
            tradeSerialization.writeTradeBuffer(mTradeInfoList, mUserID + "_" + mMarketID + "saleTradeBuffer" + mCurTradeDay);
        }
        if (mOrderInfoList != null && mOrderInfoList.size() > Config.MAX_ORDERCOUNT) {
            OrderSerialization orderSerialization = new OrderSerialization();
            orderSerialization.writeTradeBuffer(mOrderInfoList, mUserID + "_" + mMarketID + "saleOrderBuffer" + mCurTradeDay);
            // The order update time is stored only together with the order file, matching how
            // initData restores them.
            mSharedPreferenceUtils.setOrderLastUpdateTime(mOrderLastUpdateTime);
        }
        //保存最后一条广播消息的ID
        mSharedPreferenceUtils.setLastBroadcastID(mLastBroadcastID);
    }

    public HTTPCommunicate getHttpCommunicate() {
        return mHttpCommunicate;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String userID) {
        this.mUserID = userID;
    }

    public long getSessionID() {
        return mSessionID;
    }

    public void setSessionID(long sessionID) {
        this.mSessionID = sessionID;
    }

    public int getMarketID() {
        return mMarketID;
    }

    public void setMarketID(int marketID) {
        this.mMarketID = marketID;
    }

    public HashMap<String, CommodityQueryRepVO.M_CommodityInfo> getCommodityMap() {
        // The lock is taken on the map itself, so calling this before initCommodityData has
        // created the map throws NullPointerException.
        synchronized (mCommodityMap.getClass()) {
            return mCommodityMap;
        }
    }

    public HashMap<String, SellCommodityQueryRepVO.SellCommodityInfo> getSellCommodityMap() {
        if (mSellCommodityMap == null) {
            mSellCommodityMap = new HashMap<>();
        }
        return mSellCommodityMap;
    }

    public List<String> getSelfSelectionList() {
        // Built once from the ';'-separated string in preferences, keeping only IDs present in the
        // sell commodity map. For example, "A;B;" with only A in the map gives [A]. Both
        // preferences and the sell map must exist on the first call.
        if (mSelfSelectionList == null) {
            mSelfSelectionList = new ArrayList<>();
            String strSelect = mSharedPreferenceUtils.getSelectedCommodity();
            if (!TextUtils.isEmpty(strSelect)) {
                String[] strSelects = strSelect.split(";");
                if (strSelect != null && strSelect.length() > 0) {
                    for (String strID : strSelects) {
                        if (mSellCommodityMap.get(strID) != null) {
                            mSelfSelectionList.add(strID);
                        }
                    }
                }
            }
        }
        return mSelfSelectionList;
    }

    //保存自选列表
    public void saveSelfSelection() {
        if (mSelfSelectionList != null) {
            // Each ID is followed by ';', including the last one; String.split in
            // getSelfSelectionList drops the trailing empty piece when reading it back.
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < mSelfSelectionList.size(); i++) {
                stringBuffer.append(mSelfSelectionList.get(i));
                stringBuffer.append(";");
            }
            mSharedPreferenceUtils.setSelectedCommodity(stringBuffer.toString());
        }
    }

    public List<OrderQueryRepVO.M_OrderInfo> getOrderInfoList() {
        return mOrderInfoList;
    }

    public List<TradeQueryRepVO.M_TradeInfo> getTradeInfoList() {
        return mTradeInfoList;
    }

    public String getCurTradeDay() {
        return mCurTradeDay;
    }

    public long getOrderLastUpdateTime() {
        return mOrderLastUpdateTime;
    }

    public void setOrderLastUpdateTime(long orderLastUpdateTime) {
        this.mOrderLastUpdateTime = orderLastUpdateTime;
    }

    public long getLastBroadcastID() {
        return mLastBroadcastID;
    }

    public void setLastBroadcastID(long lastBroadcastID) {
        this.mLastBroadcastID = lastBroadcastID;
    }

    public HashMap<ERefreshDataType, Long> getPreDataChangeTimeMap() {
        if (mPreDataChangeTimeMap == null) {
            mPreDataChangeTimeMap = new HashMap<>();
        }
        return mPreDataChangeTimeMap;
    }

    //记录数据变化时间并刷新当前Fragment
    public void refreshDataChangeTime(final ERefreshDataType refreshDataType) {
        if (mPreDataChangeTimeMap == null) {
            mPreDataChangeTimeMap = new HashMap<>();
        }
        // Without a current fragment or activity, nothing is recorded or refreshed.
        if (mCurFragment == null || mActivity == null) {
            return;
        }

        mPreDataChangeTimeMap.put(refreshDataType, System.currentTimeMillis());
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment is read again on the UI thread, so one cleared between posting and
                // running is skipped.
                BaseFragment fragment = mCurFragment;
                if (fragment != null) {
                    fragment.executeRefresh(refreshDataType);
                }
            }
        });
    }

    public String getCommodityID() {
        return mCommodityID;
    }

    public void setCommodityID(String commodityID) {
        this.mCommodityID = commodityID;
    }

    //清理数据
    public void clearData() {
        // Lists are emptied in place rather than dropped, so any caller still holding a reference
        // sees them empty.
        if (mTradeInfoList != null && mTradeInfoList.size() > 0) {
            mTradeInfoList.clear();
        }
        if (mOrderInfoList != null && mOrderInfoList.size() > 0) {
            mOrderInfoList.clear();
        }
        if (mSelfSelectionList != null && mSelfSelectionList.size() > 0) {
            mSelfSelectionList.clear();
        }
        if (mPreDataChangeTimeMap != null && mPreDataChangeTimeMap.size() > 0) {
            mPreDataChangeTimeMap.clear();
        }
    }

    //把所有数据存储并清除
    public synchronized void storageAndEmptying() {
        // Saving must come before clearing, or saveData would find empty lists and write nothing.
        // Login fields, the HTTP client, both commodity maps and the pool are kept, so initData
        // can run again once the activity is set.
        saveData();
        clearData();

        mCurTradeDay = null;
        mAcceptTaskFlag = true;
        mTradeInfoList = null;
        mOrderInfoList = null;
        mSelfSelectionList = null;
        mPreDataChangeTimeMap = null;
        mCommodityIDForSell = null;
        mCurFragment = null;
        mInitIsFinish = false;
        mActivity = null;
        mSharedPreferenceUtils = null;
    }

    //存储并清除所有数据，释放线程池和单例
    public void exit() {
        storageAndEmptying();

        // These fields are reset only after storageAndEmptying, because saveData builds its file
        // names from the user ID, market ID and trade day.
        mMarketID = -1;
        mMarketName = null;
        mUserID = null;
        mSessionID = 0;
        mTraderID = null;
        mTraderName = null;
        mHttpCommunicate = null;
        mFrameworkInterface = null;
        mCounter = 0;

        if (mCommodityMap != null && mCommodityMap.size() > 0) {
            mCommodityMap.clear();
        }
        if (mSellCommodityMap != null && mSellCommodityMap.size() > 0) {
            mSellCommodityMap.clear();
        }
        if(mConfigHasMap != null && mConfigHasMap.size()>0){
            mConfigHasMap.clear();
        }
        // After the pool stops and the singleton is dropped, the next getInstance needs full setup
        // again, including initThreadPool and initHttpCommunicate.
        if (mThreadPool != null) {
            mThreadPool.exit();
        }
        sInstance = null;
    }

    public void setAcceptTaskFlag(boolean acceptTaskFlag){
        mAcceptTaskFlag = acceptTaskFlag;
    }

    public String getCommodityIDForSell() {
        return mCommodityIDForSell;
    }

    public void setCommodityIDForSell(String commodityIDForSell) {
        this.mCommodityIDForSell = commodityIDForSell;
    }

    public BaseFragment getCurFragment() {
        return mCurFragment;
    }

    public void setCurFragment(BaseFragment curFragment) {
        this.mCurFragment = curFragment;
    }

    /**
     * Set back to false by storageAndEmptying; only setInitIsFinish sets it true.
     */
    public boolean initIsFinish() {
        return mInitIsFinish;
    }

    public void setInitIsFinish(boolean initIsFinish) {
        this.mInitIsFinish = initIsFinish;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Needed before initData, and by saveData, the dialogs and refreshes; storageAndEmptying
     * clears it.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public String getMarketName() {
        return mMarketName;
    }

    public void setMarketName(String marketName) {
        this.mMarketName = marketName;
    }

    public I_FrameworkInterface getFrameworkInterface() {
        return mFrameworkInterface;
    }

    public void setFrameworkInterface(I_FrameworkInterface frameworkInterface) {
        this.mFrameworkInterface = frameworkInterface;
    }

    public String getTraderID() {
        return mTraderID;
    }

    public void setTraderID(String mTraderID) {
        this.mTraderID = mTraderID;
    }

    public String getTraderName() {
        return mTraderName;
    }

    public void setTraderName(String mTraderName) {
        this.mTraderName = mTraderName;
    }

    public long getCounter() {
        return mCounter;
    }

    public void setCounter(long mCounter) {
        this.mCounter = mCounter;
    }

    public HashMap<String, boolean[]> getConfigHasMap() {
        return mConfigHasMap;
    }

    public boolean isSupportBuy() {
        return mIsSupportBuy;
    }

    public void setIsSupportBuy(boolean mIsSupportBuy) {
        this.mIsSupportBuy = mIsSupportBuy;
    }

    public boolean isSupportBatchPicking() {
        return mIsSupportBatchPicking;
    }

    public void setIsSupportBatchPicking(boolean isSupportBatchPicking) {
        this.mIsSupportBatchPicking = isSupportBatchPicking;
    }

    public boolean isNanFangMode() {
        return mIsNanFangMode;
    }

    public void setIsNanFangMode(boolean isNanFangMode) {
        this.mIsNanFangMode = isNanFangMode;
    }

    public boolean isHaveQuotation() {
        return mIsHaveQuotation;
    }

    public void setIsHaveQuotation(boolean isHaveQuotation) {
        this.mIsHaveQuotation = isHaveQuotation;
    }
}
