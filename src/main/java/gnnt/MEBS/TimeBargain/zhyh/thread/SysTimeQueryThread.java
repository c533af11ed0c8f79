/*
 * Polls the server on a background loop until stopped, sending a time query that carries the user
 * and session from MemoryData, the last broadcast id and the last known trade total. Broadcast
 * records in the reply become one notification each, and new trades are merged into a single
 * notification. A new trading day in the reply makes the loop clear and reload MemoryData. A
 * non-zero return code ends the loop, while exceptions are only logged, and every pass ends with a
 * sleep of Config.SYSTIMEQUERY_TIMESPACE.
 */
package gnnt.MEBS.TimeBargain.zhyh.thread;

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
import gnnt.MEBS.TimeBargain.zhyh.Config;
import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.activity.NotifyActivity;
import gnnt.MEBS.TimeBargain.zhyh.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.SysTimeQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.SysTimeQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 轮询服务器心跳
 * 
 * 
 */
public class SysTimeQueryThread extends Thread {
	String tag = getClass().getName();
	/**
	 * Volatile so that a stop requested from another thread is seen by the loop on its next check.
	 */
	private volatile boolean stop = false;
	/**
	 * -1 marks that no query has been sent yet for the current trading day; it is set again when
	 * the day rolls over.
	 */
	private long tradeTotal = -1;

	public void pleaseStop() {
		stop = true;
		try {
			// Interrupting wakes the sleep in run, so the loop sees stop at once instead of
			// waiting out the interval.
			this.interrupt();
		} catch (Exception e) {
		}
	}

	
	/**
	 * The hashCode serves both as the PendingIntent request code and as the notification id, so a
	 * second message with the same text replaces the first instead of stacking; a null context
	 * shows nothing.
	 */
	@SuppressWarnings("deprecation")
	private void sendMessage(Activity context ,String title,String msg, String stateMsg,int hashCode) {
		if (context !=null) {
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);
			Intent notifyIntent = new Intent(context, NotifyActivity.class);
			notifyIntent.putExtra("title", title);
			notifyIntent.putExtra("msg", msg);
			PendingIntent pIntent = PendingIntent.getActivity(context, hashCode,
					notifyIntent, 0);
			// Built-in icons are used unless the framework interface and its logo object are both
			// present.
			int smallIcon = R.drawable.t_notification_small;
			int largusIcon = R.drawable.t_notification;
			I_FrameworkInterface frameworkInterface = MemoryData.getInstance()
					.getFrameworkInterface();
			if (frameworkInterface != null) {
				NotificationLogoVO vo = frameworkInterface
						.tradeSysNotificationLogo();
				if (vo != null) {
					smallIcon = vo.getSmallIcon();
					largusIcon = vo.getLargeIcon();
				}
			}
			Notification notification = builder
					.setTicker(stateMsg)
					.setContentTitle(title).setContentText(msg)
					.setSmallIcon(smallIcon)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),largusIcon))
					.setDefaults(Notification.DEFAULT_VIBRATE)
					.setWhen(System.currentTimeMillis())
					.setContentIntent(pIntent).setPriority(10)
					.setAutoCancel(true).build();
			mNotificationManager.notify(hashCode, notification);
		}
	}
	
	public void run() {
		GnntLog.e(tag, "------------");
		while (!stop) {
			try {

				// 请求中需要制定上次拿到的广播的id
				SysTimeQueryReqVO sysTimeReq = new SysTimeQueryReqVO();
				sysTimeReq.setUserId(MemoryData.getInstance().getUserID());
				sysTimeReq.setSessionId(MemoryData.getInstance().getSessionID());
				sysTimeReq.setLastId(MemoryData.getInstance()
						.getLastBroadcastID());
				// First query: tradeTotal becomes 0 and the long-login flag is 1; later queries
				// send the total from the last reply with the flag 0.
				if (tradeTotal == -1) {
					tradeTotal = 0;
					sysTimeReq.setTradeQty(tradeTotal);
					sysTimeReq.setIsLoginLongTime(1);
				} else {
					sysTimeReq.setTradeQty(tradeTotal);
					sysTimeReq.setIsLoginLongTime(0);
				}
				// A null or failing reply throws here, and the catch below logs it so that polling
				// goes on after the sleep.
				SysTimeQueryRepVO vo = (SysTimeQueryRepVO) MemoryData
						.getInstance().getHttpCommunicate()
						.getResponseVO(sysTimeReq);
				if (vo.getResult().getRetcode() == 0) {
					// 广播消息的处理
					if ((vo.getResult().getBCSInfoList() != null)
							&& (vo.getResult().getBCSInfoList().getRecords() != null)
							&& (vo.getResult().getBCSInfoList().getRecords()
									.size() > 0)) {
						ArrayList<SysTimeQueryRepVO.BCSInfo> bcsInfos = vo.getResult()
								.getBCSInfoList().getRecords();
						Activity context = MemoryData.getInstance().getActivity();
						// Checking context in the loop condition skips all broadcast notifications
						// while no activity is held.
						for (int i = 0; context != null && i < bcsInfos.size(); i++) {
							sendMessage(context,
									context.getString(R.string.t_broadcast_title),
									bcsInfos.get(i).getBroadCastMessage(),
									context.getString(R.string.t_broadcast_title),
									bcsInfos.get(i).getBroadCastMessage().hashCode());
						}
					}
					// 有新成交时的处理
					if (vo.getResult().getNewTradeFlag() == 1) {
						// 成交消息处理
						if ((vo.getResult().getTDSInfoList() != null)
								&& (vo.getResult().getTDSInfoList().getRecords() != null)
								&& (vo.getResult().getTDSInfoList()
										.getRecords().size() > 0)) {
							ArrayList<SysTimeQueryRepVO.TDSInfo> tdsInfos = vo.getResult()
									.getTDSInfoList().getRecords();
							String ti = "";
							Activity context = MemoryData.getInstance().getActivity();
							for (int i = 0; i < tdsInfos.size(); i++) {
								// One formatted line is appended per trade, with the quantity at 0
								// decimals and the commodity name looked up by id; the combined
								// text's hash keys the single notification.
								ti += String
										.format(context
										.getString(R.string.t_trade_msg),
										tdsInfos.get(i).getOrderNumber(),
										StrConvertTool.fmtDoublen(tdsInfos.get(i).getTradeQty(), 0),
										tdsInfos.get(i).getCommodityId(),
										SpinnerUtil
												.getCommodityNameByID(tdsInfos.get(i).getCommodityId()));
							}

							sendMessage(context,
									context.getString(R.string.t_trade_msg_title),
									ti,
									context.getString(R.string.t_trade_msg_title),
									ti.hashCode());
						}
						// The trade-data refresh is signalled whenever the new-trade flag is 1,
						// even if no trade records came back.
						MemoryData
								.getInstance()
								.refreshDataChangeTime(
										ERefreshDataType.TRADE_DATA_CHANGE);
					}
					String curTradeDay = vo.getResult().getDay();
					// On a new day the cached data is rebuilt and tradeTotal goes back to -1, so
					// the next query counts as a first one; the broadcast id is not updated in
					// this branch.
					if (!curTradeDay.equals(MemoryData.getInstance().getCurTradeDay())) {// 跨天了
						MemoryData.getInstance().clearData();
						MemoryData.getInstance().initData(0);
						tradeTotal = -1;
						MemoryData.getInstance().refreshDataChangeTime(
								ERefreshDataType.REFRESHBTN);
					} else {
						tradeTotal = vo.getResult().getAllTradeQty();
						// A returned id of -1000 leaves the stored broadcast id as it is.
						if(vo.getResult().getLastBroadCastId()!=-1000)
							MemoryData.getInstance().setLastBroadcastID(vo.getResult().getLastBroadCastId());
					}
				} else {
					// The self-interrupt leaves the interrupt flag set, so the sleep in finally
					// throws at once and the loop exits without waiting.
					pleaseStop();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (e.getMessage() != null) {
					GnntLog.e(tag, e.getMessage());
				}
			} finally {
				try {
					// Runs after every pass, failed ones included, and sets the polling rate.
					sleep(Config.SYSTIMEQUERY_TIMESPACE);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
