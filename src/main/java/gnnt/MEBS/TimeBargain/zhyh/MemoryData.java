/*
 * Keeps the trading state of one logged-in user and market in a single shared object: the HTTP
 * link, a thread pool, session IDs, commodity and variety maps, and lists of trades, orders,
 * conditional orders and delay orders. initData checks the session and asks the server for the
 * trade day. It refetches commodities only when the day or market changed, loads varieties,
 * deletes stale cache files and refills the lists from per-user, per-market, per-day buffer files.
 * Callers must set user, session, market name and ID, activity and the HTTP link before initData,
 * and call initThreadPool before addTask. saveData, storageAndEmptying and exit write the state
 * back and tear it down.
 */
package gnnt.MEBS.TimeBargain.zhyh;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.TimeBargain.zhyh.fragment.BaseFragment;
import gnnt.MEBS.TimeBargain.zhyh.quotation.QuotationObservable;
import gnnt.MEBS.TimeBargain.zhyh.util.ConOrderSerialization;
import gnnt.MEBS.TimeBargain.zhyh.util.DelayOrderSerialization;
import gnnt.MEBS.TimeBargain.zhyh.util.OrderSerialization;
import gnnt.MEBS.TimeBargain.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.TimeBargain.zhyh.util.TradeSerialization;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.CommodityQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.QuerydirectcommodityinfoReqVo;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.SysTimeQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.ConditionOrderQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DelayHQRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.DelayOrderQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.OrderQueryRepVo;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.QueryTradeRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.QuerydirectcommodityinfoRepVo;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.SysTimeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DevicesInfo;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MemoryData {
    /**
     * Created lazily by getInstance and reset to null by exit, so the next getInstance after a
     * logout builds a fresh object.
     */
    private static MemoryData sInstance;
    private HTTPCommunicate mHttpCommunicate;//http通信对象
    private ThreadPool mThreadPool;//线程池
    private Activity mActivity;
    private I_FrameworkInterface mFrameworkInterface;
    private String mUserID;//登录状态下的用户ID
    private long mSessionID;//服务器返回的sessionID
    private String mCurTradeDay;//当前交易日期
    private int mMarketID;
    private String mMarketName;
    private String mCommodityID;
    /**
     * Reset to -1 by ClearBSFlag; any other value is whatever the caller passed to setOrderBSFlag.
     */
    private int mOrderBSFlag = -1;//买卖标识，-1其它
    private long mLastBroadcastID;//最后一条广播ID
    /**
     * Restored from shared preferences in initData only when the order buffer file held entries,
     * and stored back by saveData.
     */
    private long mOrderLastUpdateTime;//最近一笔委托订单的更新时间
    private long mDelayOrderLastUpdateTime;//最近一笔递延订单的更新时间
    private long mConOrderLastUpdateTime;//最近一笔条件订单的更新时间
    private long mDelayHQLastUpdateTime = 0;//递延行情最后更时间

    /**
     * Keyed by commodity ID. Unlike the other collections it survives storageAndEmptying, so
     * initData can skip the commodity query within the same day and market.
     */
    private HashMap<String, CommodityQueryRepVO.CommodityInfo> mCommodityMap;//商品
    /**
     * Key and value are both the variety's brdid, so the map is used like a set.
     */
    private HashMap<String, String> mVarietyMap;//品种
    /**
     * Maps each refresh type to the System.currentTimeMillis() value recorded by
     * refreshDataChangeTime.
     */
    private HashMap<ERefreshDataType, Long> mPreDataChangeTimeMap;//最后一次数据刷新时间
    private HashMap<String, DelayHQRepVO.DelayHQInfo> mDelayHQMap;//行情：递延
    private List<QueryTradeRepVO.QueryTradeInfo> mTradeInfoList;//成交：
    private List<OrderQueryRepVo.M_OrderInfo> mOrderInfoList;//订单：
    private List<ConditionOrderQueryRepVO.ConditionOrderQueryInfo> mConOrderInfoList;//条件订单：
    private List<DelayOrderQueryRepVO.DelayOrderQueryInfo> mDelayOrderInfoList;//递延订单：
    private QuotationObservable mQuotationObservable;//行情观察者
    private BaseFragment mCurFragment;//当前fragment
    /**
     * While false, addTask drops tasks without showing a dialog. storageAndEmptying sets it back
     * to true.
     */
    private boolean mAcceptTaskFlag = true;//接受任务标识
    private boolean mInitIsFinish;//初始化是否完成

    private MemoryData() {
    }

    /**
     * Double-checked creation: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads from each creating one.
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
     * 初始化http通信接口
     */
    public void initHttpCommunicate(String communicateURL){
        // Replaces any earlier link; exit sets it back to null, so this must run again before
        // initData after a logout.
        mHttpCommunicate = new HTTPCommunicate(communicateURL);
    }

    /**
     * 初始化线程池
     * 核心线程：核数*2+2
     * 最大线程数：核数*4+2
     * 任务队列长度：1000000
     */
    public void initThreadPool() {
        // Runs only once per pool, because exit stops the pool but does not null the field. With 4
        // cores the pool gets 4*2+2 = 10 core threads and 4*4+2 = 18 at most.
        if (mThreadPool == null) {
            int cpuCount = DevicesInfo.getNumCores();
            mThreadPool = ThreadPoolFactory.newDynamicThreadPool(cpuCount * 2 + 2, cpuCount * 4 + 2, 100, 2, TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(1000000));
        }
    }

    /**
     * mThreadPool must already be set by initThreadPool. A null task, or any task while the accept
     * flag is false, is ignored. The progress dialog is shown before queuing so it appears even if
     * the pool starts the task at once.
     */
    public void addTask(Task task) {
        if (task != null && mAcceptTaskFlag) {
            task.showProgressDialog();
            mThreadPool.addTask(task);
        }
    }

    /**
     * 初始化数据
     */
    public boolean initData(int loadProgress) throws Exception{
        // Both checks fail fast before any network call. After exit, the user ID is null and the
        // session ID is 0, so initData throws until both are set again.
        if (getUserID() == null || getUserID().length() == 0) {
            throw new IllegalArgumentException("userID is null");
        }
        if (getSessionID() <= 0) {
            throw new IllegalArgumentException("sessionID is null");
        }
        // Only the commodity map is reused across calls; the refresh-time and delay-quote maps are
        // replaced with empty ones on every call.
        if (mCommodityMap == null) {
            mCommodityMap = new HashMap<>();
        }
        mPreDataChangeTimeMap = new HashMap<>();
        mDelayHQMap = new HashMap<>();

        boolean isSuccess = false;
        SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(mActivity);
        // Restores the last broadcast ID that saveData stored on the previous teardown.
        mLastBroadcastID = sharedPreferenceUtils.getLastBroadcastID();
        SysTimeQueryReqVO reqVO = new SysTimeQueryReqVO();
        reqVO.setUserId(getUserID());
        reqVO.setSessionId(getSessionID());
        reqVO.setIsLoginLongTime(1);
        // The system-time query runs first because its trade day is needed for the commodity check
        // and for every buffer file name below.
        SysTimeQueryRepVO repVO = (SysTimeQueryRepVO) mHttpCommunicate.getResponseVO(reqVO);
        long retCode = repVO.getResult().getRetcode();
        // Return code 0 means success. The session-failure codes return false after asking for a
        // new login, and any other code throws with the server's message.
        if (retCode == 0) {
            mCurTradeDay = repVO.getResult().getDay();

            String lastMarketName = sharedPreferenceUtils.getLastMarketName();
            String lastTradeDay = sharedPreferenceUtils.getLastTradeDay();
            //每个交易日和每个市场更新一次
            if (mCommodityMap.size() == 0 || !mMarketName.equals(lastMarketName) || !lastTradeDay.equals(mCurTradeDay)) {
                // Clearing before the query means a failure below leaves the map empty, so the
                // next call refetches anyway.
                mCommodityMap.clear();

                CommodityQueryReqVO commodityQueryReqVO = new CommodityQueryReqVO();
                commodityQueryReqVO.setUserId(getUserID());
                commodityQueryReqVO.setSessionId(getSessionID());
                CommodityQueryRepVO commodityQueryRepVO = (CommodityQueryRepVO) mHttpCommunicate.getResponseVO(commodityQueryReqVO);
                retCode = commodityQueryRepVO.getResult().getRetcode();
                if (retCode == 0) {
                    isSuccess = true;
                    // A null or empty result still counts as success, but it leaves the map empty,
                    // so the size-0 test forces a refetch next time.
                    if (commodityQueryRepVO.getResultList() != null && commodityQueryRepVO.getResultList().getRecords().size() > 0) {
                        for (int i = 0; i < commodityQueryRepVO.getResultList().getRecords().size(); i++) {
                            CommodityQueryRepVO.CommodityInfo commodityVO = commodityQueryRepVO.getResultList().getRecords().get(i);
                            mCommodityMap.put(commodityVO.getCommodityId(), commodityVO);
                        }
                    }

                    // The market and day are written only after a successful fetch, so a failed
                    // fetch is retried on the next call.
                    sharedPreferenceUtils.setLastMarketName(mMarketName);
                    sharedPreferenceUtils.setLastTradeDay(mCurTradeDay);
                } else if ((retCode == Config.KICKED) || (retCode == Config.SESSION_FAIL) || (retCode == Config.SESSION_ILLEGAL)) {
                    // isSuccess stays false on this path, so the method returns false at the check
                    // just below instead of going on.
                    showReLoginDialog((int) retCode, commodityQueryRepVO.getResult().getRetMessage());
                } else {
                    throw new Exception(commodityQueryRepVO.getResult().getRetMessage());
                }
            } else {
                isSuccess = true;
            }

            if(!isSuccess){
                return false;
            }

            // loadProgress selects what gets loaded. A value of 5 or less loads varieties, trades,
            // orders and conditional orders. A value above 5 loads delay orders and the quote
            // observable. A value of 0 loads both, while 3 loads only the first set and 8 only the
            // second.
            if (loadProgress <= 5) {
                // A new map is made before the query, so on failure it stays empty rather than
                // keeping the previous session's varieties.
                mVarietyMap = new HashMap<>();
                QuerydirectcommodityinfoReqVo querdirecInfoqVo = new QuerydirectcommodityinfoReqVo();
                querdirecInfoqVo.setUserId(getUserID());
                querdirecInfoqVo.setSessionId(getSessionID());

                QuerydirectcommodityinfoRepVo querdirecInfopVo = (QuerydirectcommodityinfoRepVo) mHttpCommunicate.getResponseVO(querdirecInfoqVo);
                retCode = querdirecInfopVo.getResult().getRetcode();
                if (retCode == 0) {
                    isSuccess = true;
                    if (querdirecInfopVo.getResultList() != null && querdirecInfopVo.getResultList().getQueryInfoList().size() > 0) {
                        for (QuerydirectcommodityinfoRepVo.Variety var : querdirecInfopVo.getResultList().getQueryInfoList()) {
                            mVarietyMap.put(var.getBrdid(), var.getBrdid());
                        }
                    }
                } else if ((retCode == Config.KICKED) || (retCode == Config.SESSION_FAIL) || (retCode == Config.SESSION_ILLEGAL)) {
                    showReLoginDialog((int) retCode, querdirecInfopVo.getResult().getRetMessage());
                    // Unlike the commodity branch, this returns false at once, so cache cleanup
                    // and buffer loading are skipped.
                    return false;
                } else {
                    throw new Exception(querdirecInfopVo.getResult().getRetMessage());
                }
            }

            //清理旧交易日的缓存文件
            File fileName = new File(Path.getExternalStorageDirectory()
                    + "buffer/" + mMarketID + "/");
            // listFiles returns null when the directory does not exist or cannot be read. The test
            // skips cleanup then.
            if (fileName.listFiles() != null) {
                for (File file : fileName.listFiles()) {
                    // Keeps only files whose name ends with the current trade day, the same suffix
                    // the buffer names below carry. Files from earlier days are deleted.
                    if (!file.getName().endsWith(getInstance().getCurTradeDay())) {
                        file.delete();
                    }
                }
            }

            if (isSuccess) {
                if (loadProgress <= 5) {
                    // Each list is rebuilt empty and then filled from its buffer file, named from
                    // the user ID, '_', the market ID, a fixed tag and the trade day. For user
                    // "u1" and market 3, the trade file is "u1_3timeBargainTradeBuffer" followed
                    // by the day.
                    mTradeInfoList = new ArrayList<>();
                    TradeSerialization oT = new TradeSerialization();
                    List<QueryTradeRepVO.QueryTradeInfo> oTradeQueryInfoList = oT.readTradeBuffer(mUserID + "_" + mMarketID
                            + "timeBargainTradeBuffer" + mCurTradeDay);
                    if (oTradeQueryInfoList != null && oTradeQueryInfoList.size() > 0) {
                        for (QueryTradeRepVO.QueryTradeInfo oItem : oTradeQueryInfoList) {
                            mTradeInfoList.add(oItem);
                        }
                    }

                    mOrderInfoList = new ArrayList<>();
                    OrderSerialization oO = new OrderSerialization();
                    List<OrderQueryRepVo.M_OrderInfo> oOrderQueryInfoList = oO.readTradeBuffer(mUserID + "_" + mMarketID
                            + "timeBargainOrderBuffer" + mCurTradeDay);
                    if (oOrderQueryInfoList != null && oOrderQueryInfoList.size() > 0) {
                        for (OrderQueryRepVo.M_OrderInfo oItem : oOrderQueryInfoList) {
                            mOrderInfoList.add(oItem);
                        }
                        // The stored update time is trusted only when cached orders were read.
                        // With no cache it is 0, so a saved timestamp is never paired with an
                        // empty list.
                        mOrderLastUpdateTime = sharedPreferenceUtils.getOrderLastUpdateTime();
                    } else {
                        mOrderLastUpdateTime = 0;
                    }

                    mConOrderInfoList = new ArrayList<>();
                    ConOrderSerialization oC = new ConOrderSerialization();
                    List<ConditionOrderQueryRepVO.ConditionOrderQueryInfo> oConOrderQueryInfoList = oC.readTradeBuffer(mUserID + "_" + mMarketID
                            + "timeBargainConOrderBuffer" + mCurTradeDay);
                    if (oConOrderQueryInfoList != null && oConOrderQueryInfoList.size() > 0) {
                        for (ConditionOrderQueryRepVO.ConditionOrderQueryInfo oItem : oConOrderQueryInfoList) {
                            mConOrderInfoList.add(oItem);
                        }
                        // Same rule as for orders: the saved conditional-order time is used only
                        // when that buffer returned entries.
                        mConOrderLastUpdateTime = sharedPreferenceUtils.getConOrderLastUpdateTime();
                    } else {
                        mConOrderLastUpdateTime = 0;
                    }
                }

                // This set is loaded independently of the block above, so a call with loadProgress
                // above 5 leaves the trade and order lists as they were.
                if (loadProgress > 5 || loadProgress == 0) {
                    mDelayOrderInfoList = new ArrayList<>();
                    DelayOrderSerialization oDe = new DelayOrderSerialization();
                    List<DelayOrderQueryRepVO.DelayOrderQueryInfo> oDelayOrderQueryInfoList = oDe.readTradeBuffer(mUserID + "_" + mMarketID
                            + "timeBargainDelayOrderBuffer" + mCurTradeDay);
                    if (oDelayOrderQueryInfoList != null && oDelayOrderQueryInfoList.size() > 0) {
                        for (DelayOrderQueryRepVO.DelayOrderQueryInfo oItem : oDelayOrderQueryInfoList) {
                            mDelayOrderInfoList.add(oItem);
                        }
                        // The delay-order time follows the same pairing rule as the order and
                        // conditional-order times.
                        mDelayOrderLastUpdateTime = sharedPreferenceUtils.getDelayOrderLastUpdateTime();
                    } else {
                        mDelayOrderLastUpdateTime = 0;
                    }
                    // The observable is replaced only in this branch. A call with loadProgress 3
                    // keeps the previous one, or null after storageAndEmptying.
                    mQuotationObservable = new QuotationObservable();
                }

            }
            // Returns true even when every buffer file was missing or empty. The lists then simply
            // start empty.
            return true;
        } else if ((retCode == Config.KICKED) || (retCode == Config.SESSION_FAIL) || (retCode == Config.SESSION_ILLEGAL)) {
            // The re-login dialog is posted to the UI thread, and false tells the caller to stop
            // loading.
            showReLoginDialog((int) retCode, repVO.getResult().getRetMessage());
            return false;
        } else {
            // Any other nonzero code becomes an exception carrying the server's message.
            throw new Exception(repVO.getResult().getRetMessage());
        }
    }

    /**
     * Can be called from a worker thread. The dialog call is moved onto the UI thread, and it
     * silently does nothing if the activity, framework interface or trade-management interface is
     * null at that time.
     */
    private void showReLoginDialog(final int code, final String message) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFrameworkInterface != null) {
                        I_TradeManagementInterface tmI = mFrameworkInterface.getTradeManagementInterfaceDao();
                        if (tmI != null) {
                            tmI.displayReLoginDialog(code, message);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取http通信对象
     */
    public HTTPCommunicate getHttpCommunicate() {
        return mHttpCommunicate;
    }

    /**
     * Returns the live map, not a copy. It is null after storageAndEmptying until initData or
     * refreshDataChangeTime makes a new one.
     */
    public HashMap<ERefreshDataType, Long> getPreDataChangeTimeMap() {
        return mPreDataChangeTimeMap;
    }

    /**
     * 刷新控件数据
     */
    public void refreshDataChangeTime(final ERefreshDataType refreshDataType) {
        // Lazily recreating the map lets this work before initData or after a teardown.
        if (mPreDataChangeTimeMap == null) {
            mPreDataChangeTimeMap = new HashMap<>();
        }
        // The timestamp is recorded even when no fragment is shown, so a fragment attached later
        // can compare against it.
        mPreDataChangeTimeMap.put(refreshDataType, System.currentTimeMillis());

        if (mCurFragment != null && mActivity != null) {
            // The refresh is posted to the UI thread. The fragment is read again inside the
            // runnable because it may be replaced or cleared between posting and running.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseFragment fragment = mCurFragment;
                    if (fragment != null) {
                        fragment.executeRefresh(refreshDataType);
                    }
                }
            });
        }
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserID(String userID) {
        this.mUserID = userID;
    }

    public int getMarketID() {
        return mMarketID;
    }

    public void setMarketID(int marketID) {
        this.mMarketID = marketID;
    }

    public long getSessionID() {
        return mSessionID;
    }

    public void setSessionID(long sessionID) {
        this.mSessionID = sessionID;
    }

    public String getCommodityID() {
        return mCommodityID;
    }

    public void setCommodityID(String commodityID) {
        this.mCommodityID = commodityID;
    }

    public void setOrderBSFlag(int orderBSFlag) {
        this.mOrderBSFlag = orderBSFlag;
    }

    public int getOrderBSFlag() {
        return mOrderBSFlag;
    }

    /**
     * Puts the buy/sell flag back to -1, the same value the field starts with.
     */
    public void ClearBSFlag() {
        mOrderBSFlag = -1;
    }

    public long getLastBroadcastID() {
        return mLastBroadcastID;
    }

    public void setLastBroadcastID(long lastBroadcastID) {
        this.mLastBroadcastID = lastBroadcastID;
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

    public long getDelayOrderLastUpdateTime() {
        return mDelayOrderLastUpdateTime;
    }

    public void setDelayOrderLastUpdateTime(long orderLastUpdateTime) {
        this.mDelayOrderLastUpdateTime = orderLastUpdateTime;
    }

    public long getConOrderLastUpdateTime() {
        return mConOrderLastUpdateTime;
    }

    public void setConOrderLastUpdateTime(long orderLastUpdateTime) {
        this.mConOrderLastUpdateTime = orderLastUpdateTime;
    }

    public long getDelayHQLastUpdateTime() {
        return mDelayHQLastUpdateTime;
    }

    public void setDelayHQLastUpdateTime(long orderLastUpdateTime) {
        this.mDelayHQLastUpdateTime = orderLastUpdateTime;
    }

    /**
     * 获取商品列表
     */
    public HashMap<String, CommodityQueryRepVO.CommodityInfo> getCommodityMap() {
        // Returns the live map; callers that change it change the cache that initData relies on.
        return mCommodityMap;
    }

    /**
     * 获取品种列表
     */
    public HashMap<String, String> getVarietyMap() {
        return mVarietyMap;
    }

    /**
     * 获取递延行情信息列表
     */
    public HashMap<String, DelayHQRepVO.DelayHQInfo> getDelayHQList() {
        // Despite the name this returns the delay-quote map keyed by string. It is replaced with
        // an empty map on each initData.
        return mDelayHQMap;
    }

    /**
     * 获取委托信息列表
     */
    public List<OrderQueryRepVo.M_OrderInfo> getOrderInfoList() {
        return mOrderInfoList;
    }

    /**
     * 设置委托信息列表
     */
    public void setOrderInfoList(List<OrderQueryRepVo.M_OrderInfo> list) {
        // Stores the caller's list reference, so saveData later writes whatever that list holds.
        this.mOrderInfoList = list;
    }

    /**
     * 获取条件委托信息列表
     */
    public List<ConditionOrderQueryRepVO.ConditionOrderQueryInfo> getConOrderInfoList() {
        return mConOrderInfoList;
    }

    /**
     * 设置条件委托信息列表
     */
    public void setConOrderInfoList(List<ConditionOrderQueryRepVO.ConditionOrderQueryInfo> list) {
        this.mConOrderInfoList = list;
    }

    /**
     * 获取递延委托信息列表
     */
    public List<DelayOrderQueryRepVO.DelayOrderQueryInfo> getDelayOrderQueryInfoList() {
        return mDelayOrderInfoList;
    }

    /**
     * 设置递延委托信息列表
     */
    public void setDelayOrderQueryInfoList(List<DelayOrderQueryRepVO.DelayOrderQueryInfo> list) {
        this.mDelayOrderInfoList = list;
    }

    /**
     * 获取成交信息列表
     */
    public List<QueryTradeRepVO.QueryTradeInfo> getTradeInfoList() {
        return mTradeInfoList;
    }

    /**
     * 设置成交信息列表
     */
    public void setTradeInfoList(List<QueryTradeRepVO.QueryTradeInfo> tradeInfoList) {
        this.mTradeInfoList = tradeInfoList;
    }

    /**
     * 获取行情观察者对象
     */
    public QuotationObservable getQuotationObservable() {
        // Null until initData runs with loadProgress above 5 or equal to 0, and again after
        // storageAndEmptying.
        return mQuotationObservable;
    }

    /**
     * 清空内存列表数据
     */
    public void clearData() {
        // Empties the collections in place, so other holders of the same references also see them
        // empty. The commodity map is left untouched here.
        if (mVarietyMap != null && mVarietyMap.size() > 0) {
            mVarietyMap.clear();
        }
        if (mDelayHQMap != null && mDelayHQMap.size() > 0) {
            mDelayHQMap.clear();
        }
        if (mTradeInfoList != null && mTradeInfoList.size() > 0) {
            mTradeInfoList.clear();
        }

        if (mOrderInfoList != null && mOrderInfoList.size() > 0) {
            mOrderInfoList.clear();
        }
        if (mConOrderInfoList != null && mConOrderInfoList.size() > 0) {
            mConOrderInfoList.clear();
        }
        if (mPreDataChangeTimeMap != null && mPreDataChangeTimeMap.size() > 0) {
            mPreDataChangeTimeMap.clear();
        }
    }

    /**
     * 将数据保存到本地磁盘
     */
    public void saveData() {
        // Nothing, including the broadcast ID, is saved when no activity is set.
        // storageAndEmptying therefore saves before it clears mActivity.
        if (mActivity != null) {
            SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(mActivity);
            // A list is written only when it holds more than 5 entries. With 5 trades nothing is
            // written, and any older buffer file for that day stays as it was.
            if (mTradeInfoList != null && mTradeInfoList.size() > 5) {
                TradeSerialization oT = new TradeSerialization();
                oT.writeTradeBuffer(mTradeInfoList, mUserID + "_" + mMarketID
                        + "timeBargainTradeBuffer" + mCurTradeDay);
            }

            if (mOrderInfoList != null && mOrderInfoList.size() > 5) {
                OrderSerialization oO = new OrderSerialization();
                oO.writeTradeBuffer(mOrderInfoList, mUserID + "_" + mMarketID
                        + "timeBargainOrderBuffer" + mCurTradeDay);
                // The update time is saved together with its list, matching initData, which reads
                // it back only when the list is non-empty.
                sharedPreferenceUtils.setOrderLastUpdateTime(mOrderLastUpdateTime);
            }

            if (mConOrderInfoList != null && mConOrderInfoList.size() > 5) {
                ConOrderSerialization oC = new ConOrderSerialization();
                oC.writeTradeBuffer(mConOrderInfoList, mUserID + "_" + mMarketID
                        + "timeBargainConOrderBuffer" + mCurTradeDay);
                sharedPreferenceUtils.setConOrderLastUpdateTime(mConOrderLastUpdateTime);
            }

            if (mDelayOrderInfoList != null && mDelayOrderInfoList.size() > 5) {
                DelayOrderSerialization oDe = new DelayOrderSerialization();
                oDe.writeTradeBuffer(mDelayOrderInfoList, mUserID + "_" + mMarketID
                        + "timeBargainDelayOrderBuffer" + mCurTradeDay);
                sharedPreferenceUtils.setDelayOrderLastUpdateTime(mDelayOrderLastUpdateTime);
            }

            // The broadcast ID is saved whatever the list sizes, as long as an activity is set.
            sharedPreferenceUtils.setLastBroadcastID(mLastBroadcastID);
        }
    }

    /**
     * Synchronized so two teardowns cannot interleave. Saving runs before clearing because
     * saveData needs the lists, the trade day and the activity that the following lines discard.
     */
    public synchronized void storageAndEmptying() {
        saveData();
        clearData();
        mCurTradeDay = null;
        // Tasks are accepted again after teardown. The commodity map, user, session and market are
        // kept, so a later initData can reuse them.
        mAcceptTaskFlag = true;
        mVarietyMap = null;
        mDelayHQMap = null;
        mTradeInfoList = null;
        mOrderInfoList = null;
        mConOrderInfoList = null;
        mPreDataChangeTimeMap = null;
        mDelayHQLastUpdateTime = 0;
        mQuotationObservable = null;
        mCurFragment = null;
        mInitIsFinish = false;
        mActivity = null;
    }

    /**
     * 注销，清空数据
     */
    public void exit() {
        // Runs storageAndEmptying first, because saving builds file names from the user ID, market
        // ID and trade day that are cleared below.
        storageAndEmptying();
        mMarketID = -1;
        mMarketName = null;
        mUserID = null;
        mSessionID = 0;
        mHttpCommunicate = null;
        mFrameworkInterface = null;
        // The fields below are still reached through this object after the static reference is
        // dropped. Only later getInstance calls see a new instance.
        sInstance = null;
        if (mCommodityMap != null && mCommodityMap.size() > 0) {
            mCommodityMap.clear();
        }

        // Stops the pool but leaves the field set, so initThreadPool will not build a new pool on
        // this object.
        if (mThreadPool != null) {
            mThreadPool.exit();
        }
    }

    /**
     * Set to false to make addTask drop new tasks, for example while the screen is being torn
     * down.
     */
    public void setAcceptTaskFlag(boolean acceptTaskFlag) {
        this.mAcceptTaskFlag = acceptTaskFlag;
    }


    public BaseFragment getCurFragment() {
        return mCurFragment;
    }

    public void setCurFragment(BaseFragment curFragment) {
        // refreshDataChangeTime sends refreshes to this fragment. Setting null stops them.
        this.mCurFragment = curFragment;
    }

    public boolean initIsFinish() {
        return mInitIsFinish;
    }

    public void setInitIsFinish(boolean initIsFinish) {
        // Only read back through initIsFinish; storageAndEmptying resets it to false.
        this.mInitIsFinish = initIsFinish;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        // Needed by initData for preferences, by saveData, and for UI-thread posting.
        // storageAndEmptying sets it to null.
        this.mActivity = activity;
    }

    public String getMarketName() {
        return mMarketName;
    }

    public void setMarketName(String mMarketName) {
        // Must be non-null before initData, which compares it with the last saved market name.
        this.mMarketName = mMarketName;
    }

    public I_FrameworkInterface getFrameworkInterface() {
        return mFrameworkInterface;
    }

    public void setFrameworkInterface(I_FrameworkInterface frameworkInterface) {
        // Read on the UI thread by showReLoginDialog to reach the trade-management interface; exit
        // sets it to null.
        this.mFrameworkInterface = frameworkInterface;
    }
}
