/*
 * Reads and writes the quotation settings in one private preferences file, one key per setting.
 * Style and interval default to 0, and the two JSON strings default to empty. Every setter commits
 * before returning, so a following read through any instance sees the new value.
 * getMyCommodityVOList turns the stored watch-list string into objects with Gson.
 */
package gnnt.MEBS.QuotationF.zhyh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;

import java.util.List;

/**
 * 行情设置的保存：颜色风格、刷新间隔、自选商品、市场排序
 */
public class SharedPreferenceUtils {
    private static final String PREFERENCE_NAME = "quotation_setting";
    private static final String COLOR_STYLE = "colorStyle";
    private static final String ASK_DATA_TIME_SPACE = "askDataForTimeSpace";
    private static final String MY_COMMODITY = "myCommodity";
    private static final String MARKET_SORT = "marketSort";

    private SharedPreferences preferences;

    public SharedPreferenceUtils(Context context) {
        // Any number of instances may be made, and they all read and write the same named file.
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public int getColorStyle() {
        return preferences.getInt(COLOR_STYLE, 0);
    }

    public void setColorStyle(int style) {
        // commit writes synchronously and blocks the caller until the value is stored, unlike
        // apply.
        preferences.edit().putInt(COLOR_STYLE, style).commit();
    }

    public int getAskDataForTimeSpace() {
        return preferences.getInt(ASK_DATA_TIME_SPACE, 0);
    }

    public void setAskDataForTimeSpace(int askDataTimeSpace) {
        preferences.edit().putInt(ASK_DATA_TIME_SPACE, askDataTimeSpace).commit();
    }

    public String getMyCommodityString() {
        return preferences.getString(MY_COMMODITY, "");
    }

    public void setMyCommodityString(String myCommodity) {
        preferences.edit().putString(MY_COMMODITY, myCommodity).commit();
    }

    public String getMarketSortString() {
        return preferences.getString(MARKET_SORT, "");
    }

    public void setMarketSortString(String marketSort) {
        preferences.edit().putString(MARKET_SORT, marketSort).commit();
    }

    /**
     * 自选商品字符串转为列表；没有保存时返回 null
     */
    public List<MyCommodityVO> getMyCommodityVOList() {
        String json = getMyCommodityString();
        // An empty string means nothing was saved, so this returns null, which callers check for.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic List<MyCommodityVO> type, which a
        // plain class literal would lose. Malformed JSON makes Gson throw here.
        return new Gson().fromJson(json, new TypeToken<List<MyCommodityVO>>() {
        }.getType());
    }
}
