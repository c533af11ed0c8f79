/*
 * Builds the fixed ID-to-label lists that trading screens show in spinners, and turns the
 * commodity map held by MemoryData into sorted "ID(name)" items. init must run with a Context
 * before any static list is read, because every list is null until then and most labels come from
 * string resources. Calling init again replaces all the lists with new ones. getValueByID finds a
 * label in one of these lists, and getCommodityNameByID rebuilds the commodity items and parses a
 * name back out of their labels.
 */
package gnnt.MEBS.TimeBargain.zhyh.util;

import android.content.Context;

import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.vo.SpinnerItem;
import gnnt.MEBS.TimeBargain.zhyh.vo.StateItem;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.CommodityQueryRepVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Spinner选择控件工具类
 * 
 */
public class SpinnerUtil {
	// 买卖状态列表
	public static List<StateItem> BS_STATELIST;
	// 委托状态列表
	public static List<StateItem> ORDER_STATELIST;
	// 商品状态列表
	public static List<StateItem> COMMODITY_STATUE;
	//商品类型
	public static List<StateItem> COMM_TYPE;
	//交易模式
	public static List<StateItem> TRADE_MODE;
	//是否支持止uo
	public static List<StateItem> ISSUPPORTED;
	//开平仓标志
	public static List<StateItem> OPEN_OR_CLOSE_FLAG;
	//条件类型
	public static List<StateItem> CONDITION_TYPE;
	//延期委托类型
	public static List<StateItem> DELAYORDER_TYPE;
	//延期委托状态，申请查询状态
	public static List<StateItem> DELAYORDER_TYPES;
	//运算符号
	public static List<StateItem> CONDITION_OPERATOR;
	//平仓标志
	public static List<StateItem> CLOSE_FLAG;

	/**
	 * Each StateItem pairs a numeric ID with a display string. The IDs are not always contiguous
	 * or 1-based: order states skip 4 and commodity states start at 0. Look items up by ID with
	 * getValueByID rather than by list position.
	 */
	public static void init(Context context) {
		BS_STATELIST = new ArrayList<StateItem>();
		BS_STATELIST.add(new StateItem(1, context.getString(R.string.t_buy)));
		BS_STATELIST.add(new StateItem(2, context.getString(R.string.t_sell)));

		ORDER_STATELIST = new ArrayList<StateItem>();
		ORDER_STATELIST.add(new StateItem(1, context.getString(R.string.t_order_state1)));
		ORDER_STATELIST.add(new StateItem(2, context.getString(R.string.t_order_state2)));
		ORDER_STATELIST.add(new StateItem(3, context.getString(R.string.t_order_state3)));
		// ID 4 has no entry, so getValueByID(ORDER_STATELIST, 4) returns "".
		ORDER_STATELIST.add(new StateItem(5, context.getString(R.string.t_order_state5)));
		ORDER_STATELIST.add(new StateItem(6, context.getString(R.string.t_order_state6)));

		COMMODITY_STATUE = new ArrayList<StateItem>();
		COMMODITY_STATUE.add(new StateItem(0, context.getString(R.string.t_commodity_statue0)));
		COMMODITY_STATUE.add(new StateItem(1, context.getString(R.string.t_commodity_statue1)));
		COMMODITY_STATUE.add(new StateItem(2, context.getString(R.string.t_commodity_statue2)));

		COMM_TYPE = new ArrayList<StateItem>();
		COMM_TYPE.add(new StateItem(1, context.getString(R.string.t_comm_type1)));
		COMM_TYPE.add(new StateItem(2, context.getString(R.string.t_comm_type2)));

		TRADE_MODE = new ArrayList<StateItem>();
		TRADE_MODE.add(new StateItem(0, context.getString(R.string.t_trade_type0)));
		TRADE_MODE.add(new StateItem(1, context.getString(R.string.t_trade_type1)));
		TRADE_MODE.add(new StateItem(2, context.getString(R.string.t_trade_type2)));
		TRADE_MODE.add(new StateItem(3, context.getString(R.string.t_trade_type3)));
		TRADE_MODE.add(new StateItem(4, context.getString(R.string.t_trade_type4)));

		ISSUPPORTED = new ArrayList<StateItem>();
		ISSUPPORTED.add(new StateItem(0, context.getString(R.string.t_is_supported0)));
		ISSUPPORTED.add(new StateItem(1, context.getString(R.string.t_is_supported1)));

		OPEN_OR_CLOSE_FLAG = new ArrayList<StateItem>();
		OPEN_OR_CLOSE_FLAG.add(new StateItem(1, context.getString(R.string.t_open_or_close1)));
		OPEN_OR_CLOSE_FLAG.add(new StateItem(2, context.getString(R.string.t_open_or_close2)));

		CONDITION_TYPE = new ArrayList<StateItem>();
		CONDITION_TYPE.add(new StateItem(1, context.getString(R.string.t_condition_type1)));
		CONDITION_TYPE.add(new StateItem(2, context.getString(R.string.t_condition_type2)));
		CONDITION_TYPE.add(new StateItem(3, context.getString(R.string.t_condition_type3)));

		DELAYORDER_TYPE = new ArrayList<StateItem>();
		DELAYORDER_TYPE.add(new StateItem(1, context.getString(R.string.t_delay_order_type1)));
		DELAYORDER_TYPE.add(new StateItem(2, context.getString(R.string.t_delay_order_type2)));
		
		CONDITION_OPERATOR = new ArrayList<StateItem>();
		// These labels are literal symbols rather than resources; the IDs run from -2 to 2, in
		// order from <= to >=.
		CONDITION_OPERATOR.add(new StateItem(-2,"<="));
		CONDITION_OPERATOR.add(new StateItem(-1,"<"));
		CONDITION_OPERATOR.add(new StateItem(0,"="));
		CONDITION_OPERATOR.add(new StateItem(1,">"));
		CONDITION_OPERATOR.add(new StateItem(2,">="));

		CLOSE_FLAG = new ArrayList<StateItem>();
		CLOSE_FLAG.add(new StateItem(0, context.getString(R.string.t_close_flag0)));
		CLOSE_FLAG.add(new StateItem(1, context.getString(R.string.t_close_flag1)));
		CLOSE_FLAG.add(new StateItem(2, context.getString(R.string.t_close_flag2)));
		
		DELAYORDER_TYPES = new ArrayList<StateItem>();
		// IDs here start at 0, unlike DELAYORDER_TYPE, which uses 1 and 2.
		DELAYORDER_TYPES.add(new StateItem(0, context.getString(R.string.t_delay_order_types0)));
		DELAYORDER_TYPES.add(new StateItem(1, context.getString(R.string.t_delay_order_types1)));
		DELAYORDER_TYPES.add(new StateItem(2, context.getString(R.string.t_delay_order_types2)));
		DELAYORDER_TYPES.add(new StateItem(3, context.getString(R.string.t_delay_order_types3)));
		DELAYORDER_TYPES.add(new StateItem(4, context.getString(R.string.t_delay_order_types4)));
	}

	public static List<SpinnerItem> getCommodityItemList() {
		// Returns an empty list, not null, when MemoryData holds no commodity map.
		HashMap<String, CommodityQueryRepVO.CommodityInfo> commodityMap = MemoryData.getInstance().getCommodityMap();
		List<SpinnerItem> commodityItemList = new ArrayList<SpinnerItem>();
		if (commodityMap != null) {
			Iterator<String> iterator = commodityMap.keySet().iterator();
			while (iterator.hasNext()) {
				String commodityID = iterator.next();
				CommodityQueryRepVO.CommodityInfo commodityInfo = commodityMap.get(commodityID);
				// The label uses the CommodityInfo's own ID rather than the map key, e.g.
				// "CU(copper)"; getCommodityNameByID depends on this ID(name) shape.
				SpinnerItem spinnerItem = new SpinnerItem(commodityID, commodityInfo.getCommodityId() + "(" + commodityInfo.getCommodityName() + ")");
				commodityItemList.add(spinnerItem);
			}
			// HashMap iteration order is unspecified, so sorting by SpinnerItem's natural ordering
			// gives the spinner a repeatable order.
			Collections.sort(commodityItemList);
		}
		return commodityItemList;
	}

	/**
	 * A linear scan that returns the label of the first item with a matching ID, or "" when none
	 * matches or the list is empty. A null list, as before init has run, throws
	 * NullPointerException.
	 */
	public static String getValueByID(List<StateItem> stateList,int id){
		String value = "";
		for(int i=0;i<stateList.size();i++){
			StateItem stateItem = stateList.get(i);
			if(stateItem.getID()==id){
				value = stateItem.getValue();
				break;
			}
		}
		return value;
	}
	
	public static String getCommodityNameByID(String commodityID){
		// Rebuilds and sorts the whole commodity list on every call, so the cost grows with the
		// number of commodities.
		List<SpinnerItem> list = getCommodityItemList();
		String commodityName = "";
		for(int x=0;x<list.size();x++){
			SpinnerItem commodityItem = list.get(x);
			// The text before the first "(" is compared with commodityID. For "CU(copper)" and
			// commodityID "CU" it matches, and the name is the text between the first "(" and the
			// first ")", giving "copper".
			if(commodityItem.getValue().subSequence(0, commodityItem.getValue().indexOf("(")).equals(commodityID)){
				commodityName = commodityItem.getValue()
						.substring(commodityItem.getValue().indexOf("(") + 1, commodityItem.getValue().indexOf(")"));
				break;
			}
		}
		// Falls back to the ID itself when no commodity matches or the parsed name is empty.
		if("".equals(commodityName)){
			commodityName = commodityID ;
		}
		return commodityName;
	}
}
