/*
 * Reads and writes app settings in the SharedPreferences file saleConfig. Guide flags and the last
 * market name use fixed keys shared by all users, the last trade day is keyed by market, and the
 * other values are keyed by the user ID and market ID taken from MemoryData when the object is
 * built. Each setter commits at once through its own editor.
 */
package gnnt.MEBS.Sale.util;

import android.content.Context;
import android.content.SharedPreferences;

import gnnt.MEBS.Sale.MemoryData;

public class SharedPreferenceUtils {
	private SharedPreferences mSharedPreferences;
	private String mUserID;
	private int mMarketID;
	
	/**
	 * User and market IDs are copied here and never refreshed, so an instance made before login or
	 * a market switch keeps the old keys; build a new one after either changes.
	 */
	public SharedPreferenceUtils(Context context){
		mSharedPreferences = context.getSharedPreferences("saleConfig", Context.MODE_APPEND);
		mUserID = MemoryData.getInstance().getUserID();
		mMarketID = MemoryData.getInstance().getMarketID();
	}
	
	/**
	 * Defaults to true, so a guide shows until its setter stores false; the holding and commodity
	 * guides work the same way.
	 */
	public boolean isOrderGuide(){
		return mSharedPreferences.getBoolean("orderGuide", true);
	}
	public void setOrderGuide(boolean orderGuide){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("orderGuide", orderGuide);
		// commit writes synchronously and returns whether it succeeded; every setter here ignores
		// that result.
		editor.commit();
	}
	
	public boolean isHoldingGuide(){
		return mSharedPreferences.getBoolean("holdingGuide", true);
	}
	public void setHoldingGuide(boolean holdingGuide){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("holdingGuide", holdingGuide);
		editor.commit();
	}
	
	public boolean isCommodityGuide(){
		return mSharedPreferences.getBoolean("commodityGuide", true);
	}
	public void setCommodityGuide(boolean commodityGuide){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("commodityGuide", commodityGuide);
		editor.commit();
	}
	
	public long getOrderLastUpdateTime(){
		// The key is userID + "_" + marketID + name with no separator before the name, e.g. user
		// u1 in market 3 gives "u1_3orderLastUpdateTime"; a missing value reads as 0.
		return mSharedPreferences.getLong(mUserID+"_"+mMarketID + "orderLastUpdateTime", 0);
	}
	public void setOrderLastUpdateTime(long orderLastUpdateTime){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong(mUserID+"_"+mMarketID + "orderLastUpdateTime", orderLastUpdateTime);
		editor.commit();
	}
	
	public long getLastBroadcastID(){
		return mSharedPreferences.getLong(mUserID+"_"+mMarketID + "lastBroadcastID", 0);
	}
	public void setLastBroadcastID(long lastBroadcastID){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong(mUserID+"_"+mMarketID + "lastBroadcastID", lastBroadcastID);
		editor.commit();
	}
	
	public String getLastTradeDay(){
		// Keyed by market only, e.g. "3lastTradeDay", so all users of one market share it; an
		// empty string when unset.
		return mSharedPreferences.getString(mMarketID + "lastTradeDay", "");
	}
	public void setLastTradeDay(String lastTradeDay){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(mMarketID + "lastTradeDay", lastTradeDay);
		editor.commit();
	}
	
	public String getLastBuyCommodityID(){
		return mSharedPreferences.getString(mUserID+"_"+mMarketID + "lastBuyCommodityID", "");
	}
	public void setLastBuyCommodityID(String lastBuyCommodityID){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(mUserID+"_"+mMarketID + "lastBuyCommodityID", lastBuyCommodityID);
		editor.commit();
	}
	
	public String getLastSellCommodityID(){
		return mSharedPreferences.getString(mUserID+"_"+mMarketID + "lastSellCommodityID", "");
	}
	public void setLastSellCommodityID(String lastSellCommodityID){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(mUserID+"_"+mMarketID + "lastSellCommodityID", lastSellCommodityID);
		editor.commit();
	}
	
	public String getLastCommodityCode(){
		return mSharedPreferences.getString(mUserID+"_"+mMarketID + "lastCommodityCode", "");
	}
	public void setLastCommodityCode(String lastCommodityCode){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(mUserID+"_"+mMarketID + "lastCommodityCode", lastCommodityCode);
		editor.commit();
	}
	
	public String getHistoryCommodity(String commodityName){
		// The commodity name joins the key, e.g. "u1_3_gold_historyCommodity", so each name keeps
		// its own history string.
		return mSharedPreferences.getString(mUserID+"_"+mMarketID +"_"+ commodityName + "_historyCommodity", "");
	}
	public void setHistoryCommodity(String historyCommodity,String commodityName ){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(mUserID+"_"+mMarketID +"_"+ commodityName + "_historyCommodity", historyCommodity);
		editor.commit();
	}
	
	public String getLastMarketName(){
		// A fixed key, so the value stays the same when the user or market changes.
		return mSharedPreferences.getString("lastMarketName", "");
	}
	public void setLastMarketName(String lastMarketName){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("lastMarketName", lastMarketName);
		editor.commit();
	}
	
	public String getSelectedCommodity(){
		return mSharedPreferences.getString(mUserID+"_"+mMarketID + "selectedCommodity", "");
	}
	public void setSelectedCommodity(String selectedCommodity){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(mUserID+"_"+mMarketID + "selectedCommodity", selectedCommodity);
		editor.commit();
	}
}
