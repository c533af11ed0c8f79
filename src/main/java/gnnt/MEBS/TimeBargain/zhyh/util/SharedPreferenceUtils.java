/*
 * Stores app settings and per-account progress markers in the "timeBargainConfig"
 * SharedPreferences file, each value through a getter and a setter that writes it at once with
 * commit. The three guide flags and the last market name use fixed keys. The last trade day is
 * keyed by market ID alone. Every other value is keyed by user ID, "_" and market ID placed in
 * front of a fixed suffix. The user and market IDs are read from MemoryData once, in the
 * constructor, so an instance keeps using the account that was current when it was built.
 */
package gnnt.MEBS.TimeBargain.zhyh.util;

import android.content.Context;
import android.content.SharedPreferences;

import gnnt.MEBS.TimeBargain.zhyh.MemoryData;

/**
 * 保存程序配置信息工具类
 */

public class SharedPreferenceUtils {

	private SharedPreferences mSharedPreferences;
	private String mUserID;
	private int mMarketID;

	public SharedPreferenceUtils(Context ctx) {
		mSharedPreferences = ctx.getSharedPreferences("timeBargainConfig", Context.MODE_APPEND);
		// Both IDs are read only here, so a later change in MemoryData does not reach this
		// instance; build a new one after the user or market changes.
		mUserID = MemoryData.getInstance().getUserID();
		mMarketID = MemoryData.getInstance().getMarketID();
	}

	/** 下单引导 */
	public boolean isOrderGuide() {
		// Defaults to true, so the flag reads true until false has been stored; the guide flags
		// are shared by all users and markets.
		return mSharedPreferences.getBoolean("orderGuide", true);
	}

	public void setOrderGuide(boolean orderGuide) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("orderGuide", orderGuide);
		// commit writes to storage synchronously on the calling thread before returning.
		editor.commit();
	}

	/** 持仓引导 */
	public boolean isHoldingGuide() {
		return mSharedPreferences.getBoolean("holdingGuide", true);
	}

	public void setHoldingGuide(boolean holdingGuide) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("holdingGuide", holdingGuide);
		editor.commit();
	}

	/** 商品列表引导 */
	public boolean isCommodityGuide() {
		return mSharedPreferences.getBoolean("commodityGuide", true);
	}

	public void setCommodityGuide(boolean commodityGuide) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("commodityGuide", commodityGuide);
		editor.commit();
	}

	/** 成交委托流水号 */
	public long getOrderLastUpdateTime() {
		/** 上次获取成交委托流水号 */
		long orderLastUpdateTime = mSharedPreferences.getLong(mUserID + "_" + mMarketID + "orderLastUpdateTime", 0);
		return orderLastUpdateTime;
	}

	/** 条件委托流水号 */
	public long getConOrderLastUpdateTime() {
		// Example key: user "u1" and market 3 give "u1_3conOrderLastUpdateTime", with no separator
		// between market ID and suffix; returns 0 when nothing was stored for this user and
		// market.
		long conOrderLastUpdateTime = mSharedPreferences.getLong(mUserID + "_" + mMarketID + "conOrderLastUpdateTime", 0);
		return conOrderLastUpdateTime;
	}

	/** 延期委托流水号 */
	public long getDelayOrderLastUpdateTime() {
		return mSharedPreferences.getLong(mUserID + "_" + mMarketID + "delayOrderLastUpdateTime", 0);
	}

	/** 成交委托流水号 */
	public void setOrderLastUpdateTime(long orderLastUpdateTime) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Must build the same key string as getOrderLastUpdateTime; if only one side changes, the
		// getter keeps reading 0.
		editor.putLong(mUserID + "_" + mMarketID + "orderLastUpdateTime", orderLastUpdateTime);
		editor.commit();
	}

	/** 条件委托流水号 */
	public void setConOrderLastUpdateTime(long orderLastUpdateTime) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong(mUserID + "_" + mMarketID + "conOrderLastUpdateTime", orderLastUpdateTime);
		editor.commit();
	}

	/** 延期委托流水号 */
	public void setDelayOrderLastUpdateTime(long updateTime) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong(mUserID + "_" + mMarketID + "delayOrderLastUpdateTime", updateTime);
		editor.commit();
	}

	/** 上次查询广播流水号 */
	public long getLastBroadcastID() {
		// Returns 0 until a broadcast ID has been stored for this user and market.
		return mSharedPreferences.getLong(mUserID + "_" + mMarketID + "lastBroadcastID", 0);
	}

	public void setLastBroadcastID(long lastBroadcastID) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong(mUserID + "_" + mMarketID + "lastBroadcastID", lastBroadcastID);
		editor.commit();
	}

	/** 上一交易日日期 */
	public String getLastTradeDay() {
		// Keyed by market ID only, e.g. "3lastTradeDay", so all users of one market share this
		// value; returns "" when unset.
		return mSharedPreferences.getString(mMarketID + "lastTradeDay", "");
	}

	public void setLastTradeDay(String lastTradeDay) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(mMarketID + "lastTradeDay", lastTradeDay);
		editor.commit();
	}

	/** 上次委托选择的商品 */
	public String getLastOrderCommodityID() {
		return mSharedPreferences.getString(mUserID + "_" + mMarketID + "lastOrderCommodityID", "");
	}

	public void setLastOrderCommodityID(String lastOrderCommodityID) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(mUserID + "_" + mMarketID + "lastOrderCommodityID", lastOrderCommodityID);
		editor.commit();
	}

	/** 上次条件委托选择的商品 */
	public String getLastConditionOrderCommodityID() {
		return mSharedPreferences.getString(mUserID + "_" + mMarketID + "lastConditionOrderCommodityID", "");
	}

	public void setLastConditionOrderCommodityID(String lastOrderCommodityID) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(mUserID + "_" + mMarketID + "lastConditionOrderCommodityID", lastOrderCommodityID);
		editor.commit();
	}

	/** 上次委托搜索码值 */
	public String getLastCommodityCode() {
		return mSharedPreferences.getString(mUserID + "_" + mMarketID + "lastCommodityCode", "");
	}

	public void setLastCommodityCode(String lastCommodityCode) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(mUserID + "_" + mMarketID + "lastCommodityCode", lastCommodityCode);
		editor.commit();
	}

	/** 下单商品历史记录 */
	public String getHistoryCommodity() {
		// The whole history is kept as one string whose format is left to the caller; "" means
		// nothing has been stored.
		return mSharedPreferences.getString(mUserID + "_" + mMarketID + "historyCommodity", "");
	}

	public void setHistoryCommodity(String historyCommodity) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(mUserID + "_" + mMarketID + "historyCommodity", historyCommodity);
		editor.commit();
	}

	/** 上次登录成功的行情服务地址 */
	public String getLastMarketName() {
		// Fixed key with no user or market prefix, so the value is the same whichever account is
		// loaded; returns "" when unset.
		return mSharedPreferences.getString("lastMarketName", "");
	}

	public void setLastMarketName(String lastMarketName) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("lastMarketName", lastMarketName);
		editor.commit();
	}

}
