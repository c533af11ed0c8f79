/*
 * Holds one trade type with its chosen market IDs, and converts lists of these to and from JSON
 * with Gson. Gson fills the public fields by name, so renaming a field changes its JSON key.
 */
package gnnt.MEBS.FrameWork.zhyh.vo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.List;

/**
 * 行情市场排序设置：每个交易类型选中的行情市场
 * JSON格式：[{"tradeType":"1","selectedMarketList":["99992"]}]
 */
public class MarketSortVO {
	/** 交易类型 */
	public String tradeType;
	/** 选中的行情市场ID */
	public List<String> selectedMarketList;

	public int getTradeType() {
		return StrConvertTool.strToInt(tradeType);
	}

	/**
	 * 由JSON得到排序设置，为空或格式不对时返回null
	 */
	public static List<MarketSortVO> getMarketSortListFromJson(String json) {
		// Null or empty input returns null, and so does malformed JSON; callers must handle null,
		// not an empty list.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new Gson().fromJson(json, new TypeToken<List<MarketSortVO>>() {
			}.getType());
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	/**
	 * 排序设置转为JSON
	 */
	public static String getJSONString(List<MarketSortVO> marketSortList) {
		return new Gson().toJson(marketSortList);
	}
}
