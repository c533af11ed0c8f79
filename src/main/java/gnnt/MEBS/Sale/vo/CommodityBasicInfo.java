/*
 * Immutable code-and-name pair whose natural order is by code, so sorted lists and binary searches
 * go by id.
 */
package gnnt.MEBS.Sale.vo;

import android.support.annotation.NonNull;

/**
 * 商品基本信息：商品代码和商品名称（商品选择、搜索列表的元素）
 */
public class CommodityBasicInfo implements Comparable<CommodityBasicInfo> {
	// 商品代码
	private String id;
	// 商品名称
	private String name;

	public CommodityBasicInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * 按商品代码排序
	 */
	@Override
	public int compareTo(@NonNull CommodityBasicInfo another) {
		// Plain String order by char code, so "10" sorts before "9". A null id on either side
		// throws NullPointerException.
		return this.getId().compareTo(another.getId());
	}
}
