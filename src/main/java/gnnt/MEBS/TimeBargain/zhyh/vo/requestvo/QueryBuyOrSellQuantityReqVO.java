package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.QueryBuyOrSellQuantityRepVO;

/**
 * 可买可卖数量查询请求VO
 * 
 */
public class QueryBuyOrSellQuantityReqVO extends ReqVO {

	/** 用户ID */
	private String U;
	/** 商品代码 */
	private String C_I;
	/** 买卖标识code */
	private String B_S;
	/** 订单类型 */
	private String S_B;
	/** 价格 */
	private String PRICE;
	/** Session Id */
	private String S_I;

	@Override
	public void setProtocolName() {
		// This name pairs with the QueryBuyOrSellQuantityRepVO returned by getRepVO. The override
		// is public, while the sibling request classes keep it protected.
		this.protocolName = "query_buy_or_sell_quantity";
	}

	@Override
	public RepVO getRepVO() {
		return new QueryBuyOrSellQuantityRepVO();
	}

	
	
	/**
	 * @return the userId
	 */
	public String getUserID() {
		return U;
	}



	/**
	 * @param u the userId to set
	 */
	public void setUserID(String u) {
		this.U = u;
	}



	/**
	 * @return the commodityId
	 */
	public String getCommodityID() {
		return C_I;
	}

	/**
	 * @param commodityID
	 *            the commodityId to set
	 */
	public void setCommodityID(String commodityID) {
		this.C_I = commodityID;
	}

	/**
	 * @return the buyingSellingCode
	 */
	public String getBuyingSellingCode() {
		// This returns the stored text, not a parsed int as OrderReqVO.getDealSign does. A null
		// passed to the setter reads back as "null".
		return B_S;
	}

	/**
	 * @param buyingSellingCode
	 *            the buyingSellingCode to set
	 */
	public void setBuyingSellingCode(Short buyingSellingCode) {
		this.B_S = String.valueOf(buyingSellingCode);
	}

	/**
	 * @return the orderType
	 */
	public String getOrderType() {
		return S_B;
	}

	/**
	 * @param orderType
	 *            the orderType to set
	 */
	public void setOrderType(Short orderType) {
		// A null Short is stored as the text "null", because String.valueOf(Object) is chosen.
		this.S_B = String.valueOf(orderType);
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return PRICE;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(String price) {
		// The price is kept exactly as the caller's text, with none of the Double formatting that
		// OrderReqVO applies.
		PRICE = price;
	}

	/**
	 * 
	 * @return the session_id
	 */
	public String getSessionid() {
		return S_I;
	}

	/**
	 * 
	 * @param session_id
	 *            the session_id
	 */
	public void setSessionid(Long session_id) {
		// A null Long is stored as the text "null" rather than throwing.
		this.S_I = String.valueOf(session_id);
	}

}
