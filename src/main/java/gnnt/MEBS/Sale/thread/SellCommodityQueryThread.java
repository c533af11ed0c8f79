/*
 * Polls the server in a loop for seller commodity updates, sleeping
 * Config.QUOTATIONQUERY_TIMESPACE between rounds. Each request carries the counter kept in
 * MemoryData. A successful reply stores the new counter, may start a full commodity reload on
 * another thread, and merges the returned records into MemoryData's map keyed by commodity id. The
 * reply is then handed to the listener on the UI thread. pause and restore skip requests without
 * ending the loop, and pleaseStop ends it.
 */
package gnnt.MEBS.Sale.thread;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.Config;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.Sale.vo.requestvo.SellCommodityQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.HashMap;
import java.util.List;

/**
 * 商品信息查询线程
 * 定时刷新鉴定（卖方）商品信息显示
 */
public class SellCommodityQueryThread extends Thread {
    private String mTag = getClass().getName();
    private OnReceiveRepVOListener mOnReceiveRepVOListener;
    /**
     * Written by pleaseStop from another thread and read at the top of each round; volatile so the
     * loop sees the change.
     */
    private volatile boolean mIsStop = false;
    /**
     * While true, each round skips the request but still sleeps, so polling resumes after restore.
     */
    private volatile boolean mIsPause = false;// 是否暂停

    /**
     * Http请求与响应
     */
    private HTTPCommunicate mHttpCommunicate = MemoryData.getInstance().getHttpCommunicate();

    /**
     * 暂停
     */
    public void pause() {
        this.mIsPause = true;
    }

    /**
     * 恢复
     */
    public void restore() {
        this.mIsPause = false;
    }

    /**
     * 请求停止运行
     */
    public void pleaseStop() {
        GnntLog.d(mTag, "stop SellCommodityQueryThread");
        mIsStop = true;
        try {
            // The interrupt wakes the thread from its sleep so it notices mIsStop without waiting
            // out the interval; the InterruptedException is swallowed in the finally block.
            interrupt();
        } catch (Exception ex) {
            // ignore
        }
    }

    public void run() {
        super.run();

        while (!mIsStop) {
            try {
                if (!mIsPause) {
                    SellCommodityQueryReqVO reqVO = new SellCommodityQueryReqVO();
                    // The counter is advanced below only when the reply's return code is zero or
                    // more.
                    reqVO.setCounter(MemoryData.getInstance().getCounter());
                    final SellCommodityQueryRepVO commodityQueryRepVO = (SellCommodityQueryRepVO) mHttpCommunicate.getResponseVO(reqVO);

                    // A reply without RESULT is neither merged nor posted to the listener.
                    if (commodityQueryRepVO.getResult() != null) {
                        if (commodityQueryRepVO.getResult().getRetcode() >= 0) {// 执行成功才做接下来处理
                            MemoryData.getInstance().setCounter(commodityQueryRepVO.getResult().getCounter());
                            if (commodityQueryRepVO.getResult().getReload() != null) {// 重新加载所有品种数据
                                // The reload runs on its own thread so polling is not held up.
                                // REFRESH is signalled only when initCommodityData(true) returns
                                // true.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (MemoryData.getInstance().initCommodityData(true)) {
                                                MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.REFRESH);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }).start();
                            }
                            SellCommodityQueryRepVO.SellCommodityQueryResultList resultList = commodityQueryRepVO.getResultList();
                            if (resultList != null && resultList.getSellCommodityInfoList() != null && resultList.getSellCommodityInfoList().size() > 0) {
                                List<SellCommodityQueryRepVO.SellCommodityInfo> sellCommodityInfoList = resultList.getSellCommodityInfoList();
                                for (int i = 0; i < sellCommodityInfoList.size(); i++) {
                                    HashMap<String, SellCommodityQueryRepVO.SellCommodityInfo> sellCommodityMap = MemoryData.getInstance().getSellCommodityMap();
                                    SellCommodityQueryRepVO.SellCommodityInfo info = sellCommodityInfoList.get(i);
                                    // A later entry with the same commodity id overwrites the
                                    // earlier one, and ids missing from the reply stay in the map.
                                    sellCommodityMap.put(info.getCommodityID(), info);
                                }
                            }
                        }
                        // The reply is posted even when the return code is negative, so the
                        // listener has to check it.
                        Activity activity = MemoryData.getInstance().getActivity();
                        // Without an activity the run ends, but the finally block still sleeps one
                        // interval before the return takes effect.
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener is read when the UI task runs, so whichever
                                    // listener is set at that moment receives the reply; if none
                                    // is set, the reply is dropped.
                                    if (mOnReceiveRepVOListener != null) {
                                        mOnReceiveRepVOListener.onReceiveRepVO(commodityQueryRepVO);
                                    }
                                }
                            });
                        } else {
                            // 没有界面时结束线程
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (e.getMessage() != null) {
                    GnntLog.e(mTag, e.getMessage());
                }
            } finally {
                try {
                    // Runs after every round, including after an exception, so a failing server is
                    // retried at the same pace.
                    sleep(Config.QUOTATIONQUERY_TIMESPACE);
                } catch (InterruptedException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 设置响应监听链接
     * @param onReceiveRepVOListener  响应监听链接
     */
    public void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
        mOnReceiveRepVOListener = onReceiveRepVOListener;
    }
}
