package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.OrderRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 委托请求vo
 * 
 */
public class OrderReqVO extends ReqVO {

	
	/**
	 * 会员号
	 */
	private String U;
	/**
	 * 交易品种代码
	 */
	private String C_I;
	/**
	 * 买卖标志
	 */
	private String B_S;

	/**
	 * 转让价格
	 */
	private String P;
	/**
	 * 委托数量
	 */
	private String Q;

	/**
	 * 委托类型
	 */
	private String S_B;

	/**
	 * 平仓方式
	 */
	private String C_M;

	/**
	 * 时间标记
	 */
	private String T_F;

	/**
	 * 平仓价格
	 */
	private String L_P;

	/**
	 * session
	 */
	private String S_I;

	/**
	 * 特殊委托
	 */
	private String SO;

	@Override
	protected void setProtocolName() {
		// This name pairs with the OrderRepVO returned by getRepVO, so change the two together.
		protocolName = "order_submit";
	}

	@Override
	public RepVO getRepVO() {
		return new OrderRepVO();
	}

	/**
	 * @return userid
	 */
	public String getUserID() {
		return U;
	}

	/**
	 * @param userID 用户ID
	 */
	public void setUserID(String userID) {
		this.U = userID;
	}

	/**
	 * @return the dealSign
	 */
	public int getDealSign() {
		return StrConvertTool.strToInt(this.B_S);
	}

	/**
	 * @param dealSign
	 *            the dealSign to set
	 */
	public void setDealSign(Short dealSign) {

		// A Short argument resolves to String.valueOf(Object), so null is stored as the text
		// "null" and nothing is thrown.
		this.B_S = String.valueOf(dealSign);

	}

	/**
	 * @return the commodityId
	 */
	public String getCommodityId() {
		return C_I;
	}

	/**
	 * @param commodityId
	 *            the commodityId to set
	 */
	public void setCommodityId(String commodityId) {
		this.C_I = commodityId;
	}

	/**
	 * @return the selling
	 */
	public double getSelling() {
		return StrConvertTool.strToDouble(this.P);
	}

	/**
	 * @param selling
	 *            the selling to set
	 */
	public void setSelling(Double selling) {
		// Double text follows Java's toString form: 12.5 stays "12.5", 12000000.0 becomes "1.2E7"
		// and 0.0001 becomes "1.0E-4". A null argument is stored as "null".
		this.P = String.valueOf(selling);
	}

	/**
	 * @return the entrustAmount
	 */
	public long getEntrustAmount() {
		return StrConvertTool.strToLong(this.Q);
	}

	/**
	 * @param entrustAmount
	 *            the entrustAmount to set
	 */
	public void setEntrustAmount(Long entrustAmount) {
		// A null Long is stored as the text "null"; 100 is stored as "100".
		this.Q = String.valueOf(entrustAmount);
	}

	/**
	 * @return the delegateType
	 */
	public int getDelegateType() {
		return StrConvertTool.strToInt(this.S_B);
	}

	/**
	 * @param delegateType
	 *            the delegateType to set
	 */
	public void setDelegateType(Short delegateType) {
		// The same Short rule as setDealSign applies, so null becomes "null".
		this.S_B = String.valueOf(delegateType);
	}

	/**
	 * @return the closeoutMode
	 */
	public int getCloseoutMode() {
		return StrConvertTool.strToInt(this.C_M);
	}

	/**
	 * @param closeoutMode
	 *            the closeoutMode to set
	 */
	public void setCloseoutMode(Short closeoutMode) {
		this.C_M = String.valueOf(closeoutMode);
	}

	/**
	 * @return the timeMark
	 */
	public int getTimeMark() {
		return StrConvertTool.strToInt(this.T_F);
	}

	/**
	 * @param timeMark
	 *            the timeMark to set
	 */
	public void setTimeMark(Short timeMark) {
		this.T_F = String.valueOf(timeMark);
	}

	/**
	 * @return the closeoutPrice
	 */
	public double getCloseoutPrice() {
		return StrConvertTool.strToDouble(this.L_P);
	}

	/**
	 * @param closeoutPrice
	 *            the closeoutPrice to set
	 */
	public void setCloseoutPrice(Double closeoutPrice) {
		// This uses the same Double formatting as setSelling, so large or tiny prices come out in
		// E notation.
		this.L_P = String.valueOf(closeoutPrice);
	}

	/**
	 * 
	 * @return the session_id
	 */
	public String getSessionId() {
		return S_I;
	}

	/**
	 * 
	 * @param sessionId
	 *            the session_id
	 */
	public void setSessionID(Long sessionId) {
		// Unlike the other setters here, a null sessionId throws NullPointerException instead of
		// storing "null".
		this.S_I = sessionId.toString();
	}

	/**
	 * 
	 * @return specialEntrust
	 *            special entrust value
	 */
	public int getSpecialEntrust() {
		return StrConvertTool.strToInt(this.SO);
	}

	/**
	 * 
	 * @param specialEntrust
	 *            special entrust flag
	 */
	public void setSpecialEntrust(int specialEntrust) {
		// The argument is a primitive int, so this field is never "null"; 0 is stored as "0".
		this.SO = String.valueOf(specialEntrust);
	}
}
