/*
 * Polls the server every Config.SYSTIMEQUERY_TIMESPACE for broadcasts, new trades and the current
 * trade day, sending the user id, session id and last broadcast id held in MemoryData. Broadcasts
 * and trade messages become system notifications through sendMessage. A new trade also signals
 * TRADE_DATA_CHANGE, and a change of trade day clears and reloads MemoryData. mTradeTotal carries
 * the trade count from one reply into the next request, with -1 marking a first request. A
 * non-zero return code stops the thread.
 */
package gnnt.MEBS.Sale.thread;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NotificationLogoVO;
import gnnt.MEBS.Sale.Config;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.activity.NotifyActivity;
import gnnt.MEBS.Sale.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.Sale.vo.requestvo.SysTimeQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.SysTimeQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;

/**
 * 取当前服务器时间线程
 */
public class SysTimeQueryThread extends Thread {
    private String mTag = getClass().getName();
    /**
     * Set by pleaseStop, possibly from this thread itself, and checked before each round.
     */
    private volatile boolean mIsStop = false;
    /**
     * -1 means no count is known yet. After a reply on the same trade day it holds that reply's
     * total, for example 5, which the next request sends back.
     */
    private long mTradeTotal = -1;

    /**
     * 请求停止
     */
    public void pleaseStop() {
        GnntLog.d(mTag, "stop SysTimeQueryThread");
        mIsStop = true;
        try {
            // When called from run itself, the interrupt status makes the following sleep throw at
            // once, so the loop exits without waiting a full interval.
            interrupt();
        } catch (Exception ex) {
            // ignore
        }

    }


    /**
     * Posts one notification with the given title, text and ticker, and does nothing for a null
     * activity. Tapping it opens NotifyActivity with the title and text as extras. notifyId serves
     * as both the notification id and the PendingIntent request code, so posting again with the
     * same id replaces the earlier notification.
     */
    private void sendMessage(Activity context, String titleStr, String msgStr, String tickerStr, int notifyId) {
        if (context != null) {
            final String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Intent intent = new Intent(context, NotifyActivity.class);
            intent.putExtra("title", titleStr);
            intent.putExtra("msg", msgStr);
            PendingIntent pIntent = PendingIntent.getActivity(context, notifyId, intent, 0);
            Notification notification;
            int smallIcon = R.drawable.s_notification_small;
            int largeIcon = R.drawable.s_notification;
            // App drawables are the default icons; when the framework interface returns a logo,
            // both of its icons are used instead.
            I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
            if (frameworkInterface != null) {
                NotificationLogoVO notificationLogoVO = frameworkInterface.tradeSysNotificationLogo();
                if (notificationLogoVO != null) {
                    smallIcon = notificationLogoVO.getSmallIcon();
                    largeIcon = notificationLogoVO.getLargeIcon();
                }
            }
            notification = builder.setTicker(tickerStr).setContentTitle(titleStr)
                    .setContentText(msgStr).setSmallIcon(smallIcon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))//设置左边图标，也可以是bitmap
                    .setDefaults(Notification.DEFAULT_VIBRATE)// 设置震动
                    .setWhen(System.currentTimeMillis())// 系统收到的时间
                    .setContentIntent(pIntent).setPriority(10)
                    .setAutoCancel(true).build();
            mNotificationManager.notify(notifyId, notification);
        }

    }

    public void run() {
        while (!mIsStop) {
            try {
                SysTimeQueryReqVO sysTimeQueryReqVO = new SysTimeQueryReqVO();
                sysTimeQueryReqVO.setUserID(MemoryData.getInstance().getUserID());
                sysTimeQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                sysTimeQueryReqVO.setLastID(MemoryData.getInstance().getLastBroadcastID());
                //初始化tradeTotal
                if (this.mTradeTotal == -1) {
                    this.mTradeTotal = 0;
                    sysTimeQueryReqVO.setTradeCount(mTradeTotal);
                    sysTimeQueryReqVO.setCurlogon(1);
                } else {
                    sysTimeQueryReqVO.setTradeCount(mTradeTotal);
                    sysTimeQueryReqVO.setCurlogon(0);
                }

                SysTimeQueryRepVO sysTimeQueryRepVO = (SysTimeQueryRepVO) MemoryData.getInstance().getHttpCommunicate().getResponseVO(sysTimeQueryReqVO);

                // Any return code other than 0, including a positive one, stops the thread after
                // this round.
                if (sysTimeQueryRepVO.getResult().getRetcode() == 0) {
                    if (sysTimeQueryRepVO.getResult().getBroadcastList() != null
                            && sysTimeQueryRepVO.getResult().getBroadcastList().getM_Broadcast() != null
                            && sysTimeQueryRepVO.getResult().getBroadcastList().getM_Broadcast().size() > 0) {

                        ArrayList<SysTimeQueryRepVO.M_Broadcast> broadcastList = sysTimeQueryRepVO.getResult().getBroadcastList().getM_Broadcast();
                        Activity context = MemoryData.getInstance().getActivity();

                        // Each broadcast gets its own notification whose id is the hash of its
                        // text, so repeated text replaces the earlier notification. Without an
                        // activity, no notifications are posted.
                        for (int i = 0; context != null && i < broadcastList.size(); i++) {
                            sendMessage(context, context.getString(R.string.s_broadcast_title), broadcastList.get(i).getBCContent(), context.getString(R.string.s_broadcast_title), broadcastList.get(i).getBCContent().hashCode());
                        }
                    }
                    //收到新的成交单
                    if (sysTimeQueryRepVO.getResult().getNewTrade() == 1) {
                        //弹出消息
                        if (sysTimeQueryRepVO.getResult().getTradeMessageList() != null
                                && sysTimeQueryRepVO.getResult().getTradeMessageList().getM_TradeMessage() != null
                                && sysTimeQueryRepVO.getResult().getTradeMessageList().getM_TradeMessage().size() > 0) {
                            ArrayList<SysTimeQueryRepVO.M_TradeMessage> tradeMessageList = sysTimeQueryRepVO.getResult().getTradeMessageList().getM_TradeMessage();
                            Activity context = MemoryData.getInstance().getActivity();
                            // All trade messages are joined into one string and shown as a single
                            // notification.
                            String result = "";

                            for (int i = 0; i < tradeMessageList.size(); i++) {
                                String msgFormat;
                                // Operate type 1 selects the pending-trade format and any other
                                // value the picking-trade format. Both are filled with the order
                                // number, quantity, commodity id and commodity name, in that
                                // order.
                                if (tradeMessageList.get(i).getOrderOperateType() == 1) {
                                    msgFormat = context.getString(R.string.s_pending_trade_msg);
                                } else {
                                    msgFormat = context.getString(R.string.s_picking_trade_msg);
                                }
                                String commodityName = CommodityInfoUtil.getCommodityNameByID(tradeMessageList.get(i).getCommodityID());

                                result += String.format(msgFormat, tradeMessageList.get(i).getOrderNO(), tradeMessageList.get(i).getTradeQuatity(), tradeMessageList.get(i).getCommodityID(), commodityName);
                            }
                            // The notification id is the hash of the joined text. After this
                            // block, TRADE_DATA_CHANGE is signalled whenever the new-trade flag is
                            // 1, with or without messages.
                            sendMessage(context, context.getString(R.string.s_trade_msg_title), result, context.getString(R.string.s_trade_msg_title), result.hashCode());
                        }
                        //刷新成交单信息
                        MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
                    }
                    String curTradeDay = sysTimeQueryRepVO.getResult().getTradeDay();
                    // If the trade day differs from the one in MemoryData, all data is cleared and
                    // reloaded, REFRESH is signalled and mTradeTotal returns to -1. The last
                    // broadcast id is not taken from this reply.
                    if (!curTradeDay.equals(MemoryData.getInstance().getCurTradeDay())) {
                        //清空各种数据
                        MemoryData.getInstance().clearData();
                        //重新初始化数据
                        MemoryData.getInstance().initData(0);
                        MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.REFRESH);
                        this.mTradeTotal = -1;
                    } else {
                        // Only on the same trade day are the trade total and last broadcast id
                        // copied from the reply for the next request to send.
                        this.mTradeTotal = sysTimeQueryRepVO.getResult().getTradeTotal();
                        MemoryData.getInstance().setLastBroadcastID(sysTimeQueryRepVO.getResult().getLastID());
                    }
                } else {
                    // 返回码非0时终止该线程
                    this.pleaseStop();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (e.getMessage() != null) {
                    GnntLog.e(mTag, e.getMessage());
                }
            } finally {
                try {
                    // Runs after each round, even after an exception or a stop request; an
                    // interrupt cuts it short.
                    sleep(Config.SYSTIMEQUERY_TIMESPACE);        // 10秒刷新一次后台数据
                } catch (InterruptedException e) {
                    // ignore
                }
            }
        }
    }

}
