/*
 * Builds lookup tables that turn numeric state codes into localized display text, and reads the
 * commodity map held in MemoryData to produce a sorted commodity list and single commodity names.
 * init fills every static table from the Context's string resources, so it has to run before
 * getValueByID is given any of them; until then each table is null. The two commodity methods
 * depend only on what MemoryData holds at the moment of the call.
 */
package gnnt.MEBS.Sale.util;

import android.content.Context;

import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.vo.CommodityBasicInfo;
import gnnt.MEBS.TimeBargain.zhyh.vo.StateItem;
import gnnt.MEBS.Sale.vo.responsevo.CommodityQueryRepVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CommodityInfoUtil {
	public static List<StateItem> BS_STATELIST;	// 买卖
	public static List<StateItem> ORDER_STATELIST;	// 委托状态
	public static List<StateItem> ISSUE_CATEGORY;	// 报价方式
	public static List<StateItem> ISSUEORDER_STATE;	// 报价状态
	public static List<StateItem> REISSUE_CATEGORY;	// 是否允许摘牌
	public static List<StateItem> BILLLOADING_STATUE;	// 提单状态
	public static List<StateItem> BILLLOADING_COST_STATUE;	// 提单费用状态 
	public static List<StateItem> DELIVERY_STATUE;	// 提货状态 
	public static List<StateItem> COMMODITY_STATUE;	// 挂牌状态
	public static List<StateItem> COMM_TYPE;	// 合约类型
	/**
	 * Each call replaces every table with a new ArrayList, so labels are the strings resolved at
	 * that moment; a later locale change shows only after init runs again, and lists kept by
	 * callers from an earlier call keep the old entries.
	 */
	public static void init(Context context){
		// 买卖
		BS_STATELIST = new ArrayList<StateItem>();
		BS_STATELIST.add(new StateItem(1, context.getString(R.string.s_buy)));
		BS_STATELIST.add(new StateItem(2, context.getString(R.string.s_sell)));
		// 委托状态
		ORDER_STATELIST = new ArrayList<StateItem>();
		ORDER_STATELIST.add(new StateItem(1, context.getString(R.string.s_order_state1)));
		ORDER_STATELIST.add(new StateItem(2, context.getString(R.string.s_order_state2)));
		ORDER_STATELIST.add(new StateItem(3, context.getString(R.string.s_order_state3)));
		// Codes skip 4, so getValueByID(ORDER_STATELIST, 4) finds no entry and returns an empty
		// string.
		ORDER_STATELIST.add(new StateItem(5, context.getString(R.string.s_order_state5)));
		ORDER_STATELIST.add(new StateItem(6, context.getString(R.string.s_order_state6)));
		// 报价方式
		ISSUE_CATEGORY = new ArrayList<StateItem>();
		ISSUE_CATEGORY.add(new StateItem(1, context.getString(R.string.s_issue_category1)));
		// 报价状态
		ISSUEORDER_STATE = new ArrayList<StateItem>();
		// Quote states reuse the order-state codes and strings, so one code gives the same label
		// in both tables.
		ISSUEORDER_STATE.add(new StateItem(1, context.getString(R.string.s_order_state1)));
		ISSUEORDER_STATE.add(new StateItem(2, context.getString(R.string.s_order_state2)));
		ISSUEORDER_STATE.add(new StateItem(3, context.getString(R.string.s_order_state3)));
		ISSUEORDER_STATE.add(new StateItem(5, context.getString(R.string.s_order_state5)));
		ISSUEORDER_STATE.add(new StateItem(6, context.getString(R.string.s_order_state6)));
		// 是否允许摘牌
		REISSUE_CATEGORY = new ArrayList<StateItem>();
		REISSUE_CATEGORY.add(new StateItem(0, context.getString(R.string.s_reissue_category0)));
		REISSUE_CATEGORY.add(new StateItem(1, context.getString(R.string.s_reissue_category1)));
		// 提单状态
		BILLLOADING_STATUE = new ArrayList<StateItem>();
		BILLLOADING_STATUE.add(new StateItem(0, context.getString(R.string.s_bill_loading_statue0)));
		BILLLOADING_STATUE.add(new StateItem(1, context.getString(R.string.s_bill_loading_statue1)));
		BILLLOADING_STATUE.add(new StateItem(2, context.getString(R.string.s_bill_loading_statue2)));
		BILLLOADING_STATUE.add(new StateItem(3, context.getString(R.string.s_bill_loading_statue3)));
		BILLLOADING_STATUE.add(new StateItem(4, context.getString(R.string.s_bill_loading_statue4)));
		BILLLOADING_STATUE.add(new StateItem(5, context.getString(R.string.s_bill_loading_statue5)));
		// Code -1 carries the statue6 label, so a lookup with 6 finds nothing and returns an empty
		// string.
		BILLLOADING_STATUE.add(new StateItem(-1, context.getString(R.string.s_bill_loading_statue6)));
		// 提单费用状态 
		BILLLOADING_COST_STATUE = new ArrayList<StateItem>();
		BILLLOADING_COST_STATUE.add(new StateItem(0, context.getString(R.string.s_bill_loading_cost_statue0)));
		BILLLOADING_COST_STATUE.add(new StateItem(1, context.getString(R.string.s_bill_loading_cost_statue1)));
		BILLLOADING_COST_STATUE.add(new StateItem(2, context.getString(R.string.s_bill_loading_cost_statue2)));
		BILLLOADING_COST_STATUE.add(new StateItem(3, context.getString(R.string.s_bill_loading_cost_statue3)));
		BILLLOADING_COST_STATUE.add(new StateItem(4, context.getString(R.string.s_bill_loading_cost_statue4)));
		BILLLOADING_COST_STATUE.add(new StateItem(5, context.getString(R.string.s_bill_loading_cost_statue5)));
		// 提货状态 
		DELIVERY_STATUE = new ArrayList<StateItem>();
		DELIVERY_STATUE.add(new StateItem(0, context.getString(R.string.s_delivery_statue0)));
		DELIVERY_STATUE.add(new StateItem(1, context.getString(R.string.s_delivery_statue1)));
		DELIVERY_STATUE.add(new StateItem(2, context.getString(R.string.s_delivery_statue2)));
		DELIVERY_STATUE.add(new StateItem(3, context.getString(R.string.s_delivery_statue3)));
		DELIVERY_STATUE.add(new StateItem(4, context.getString(R.string.s_delivery_statue4)));
		DELIVERY_STATUE.add(new StateItem(5, context.getString(R.string.s_delivery_statue5)));
		COMMODITY_STATUE = new ArrayList<StateItem>();
		COMMODITY_STATUE.add(new StateItem(0, context.getString(R.string.s_commodity_statue0)));
		COMMODITY_STATUE.add(new StateItem(1, context.getString(R.string.s_commodity_statue1)));
		COMMODITY_STATUE.add(new StateItem(2, context.getString(R.string.s_commodity_statue2)));
		// 合约类型
		COMM_TYPE = new ArrayList<StateItem>();
		COMM_TYPE.add(new StateItem(1, context.getString(R.string.s_comm_type1)));
		COMM_TYPE.add(new StateItem(2, context.getString(R.string.s_comm_type2)));
	}
	/**
	 * Returns a new list on each call, one entry per map key with the key as ID and the
	 * commodity's name; if MemoryData has no map yet, the list is empty rather than null.
	 */
	public static List<CommodityBasicInfo> getCommodityList(){
		HashMap<String,CommodityQueryRepVO.M_CommodityInfo> commodityMap = MemoryData.getInstance().getCommodityMap();
		List<CommodityBasicInfo> commodityItemList = new ArrayList<CommodityBasicInfo>();
		if(commodityMap != null){
			for(String key : commodityMap.keySet()){
				CommodityQueryRepVO.M_CommodityInfo commodityInfo = commodityMap.get(key);
				CommodityBasicInfo commodityItem = new CommodityBasicInfo(key,commodityInfo.getCommodityName());
				commodityItemList.add(commodityItem);
			}
			// Collections.sort needs CommodityBasicInfo to be Comparable and its compareTo sets
			// the order; the HashMap's key order is not kept.
			Collections.sort(commodityItemList);
		}
		return commodityItemList;
	}
	/**
	 * Linear scan that returns the value of the first item whose ID equals stateID, or an empty
	 * string when none matches, e.g. (BS_STATELIST, 2) yields the s_sell text and (BS_STATELIST,
	 * 0) yields "". The list must not be null, so init has to have run.
	 */
	public static String getValueByID(List<StateItem> list, int stateID) {
		 for (int i = 0; i < list.size(); i++) {
			 StateItem stateItem = list.get(i);
		   if (stateItem.getID() == stateID) {
		     return stateItem.getValue();
		   }
		 }
		 return "";
	}
	/**
	 * Returns an empty string both when the map is missing and when commodityID is not a key, so
	 * the result cannot tell those cases apart.
	 */
	public static String getCommodityNameByID(String commodityID){
		HashMap<String,CommodityQueryRepVO.M_CommodityInfo> commodityMap = MemoryData.getInstance().getCommodityMap();
		String commodityName = "";
		if(commodityMap == null){
			return commodityName;
		}
		CommodityQueryRepVO.M_CommodityInfo commodity = commodityMap.get(commodityID);
		if(commodity != null){
			commodityName = commodity.getCommodityName();
		}
		return commodityName;
	}
}
