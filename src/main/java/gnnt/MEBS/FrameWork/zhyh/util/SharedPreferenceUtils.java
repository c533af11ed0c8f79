/*
 * Reads and writes four values in one private preferences file. Each instance only wraps that file
 * for the given Context, so several instances see the same data. A getter returns an empty string
 * or false when its key was never written. The setters use commit, which writes synchronously and
 * blocks the calling thread until the write is done.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 框架的本地存储：验证码、市场信息、会员信息、默认行情市场标志
 */
public class SharedPreferenceUtils {
	private static final String PREFERENCE_NAME = "zhyh_framework";
	// 登录后保存的验证码
	private static final String PINSCODE = "pinsCode";
	// 市场信息（JSON）
	private static final String MARKET_INFO = "marketInfo";
	// 我的会员信息（JSON）
	private static final String MEMBER_INFO = "allMemberInfo";
	// 是否已设置过默认行情市场
	private static final String DEFAULT_HQ_MARKET = "defaultHqMarket";

	private SharedPreferences preferences;

	public SharedPreferenceUtils(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app's own user ID.
		preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public String getPinsCode() {
		return preferences.getString(PINSCODE, "");
	}

	public void setPinsCode(String pinsCode) {
		preferences.edit().putString(PINSCODE, pinsCode).commit();
	}

	public String getMarketInfo() {
		return preferences.getString(MARKET_INFO, "");
	}

	public void setMarketInfo(String marketInfo) {
		preferences.edit().putString(MARKET_INFO, marketInfo).commit();
	}

	public String getAllMemberInfoJson() {
		return preferences.getString(MEMBER_INFO, "");
	}

	public void setAllMemberInfoJson(String allMemberInfoJson) {
		preferences.edit().putString(MEMBER_INFO, allMemberInfoJson).commit();
	}

	public boolean getDefaultHqMarket() {
		return preferences.getBoolean(DEFAULT_HQ_MARKET, false);
	}

	/**
	 * Only ever stores true; nothing in this class sets the flag back to false.
	 */
	public void setDefaultHqMarket() {
		preferences.edit().putBoolean(DEFAULT_HQ_MARKET, true).commit();
	}
}
