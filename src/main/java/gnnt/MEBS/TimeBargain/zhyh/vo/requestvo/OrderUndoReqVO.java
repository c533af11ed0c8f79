package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.OrderUndoRepVO;

/**
 * 撤单请求vo
 * 
 */
public class OrderUndoReqVO extends ReqVO {

	/** 会员号 */
	private String U;
	/** 委托号 */
	private String O_N;
	/** 会话ID */
	private String S_I;

	@Override
	protected void setProtocolName() {
		// This name pairs with the OrderUndoRepVO returned by getRepVO, so change the two
		// together.
		this.protocolName = "order_cancel";
	}

	@Override
	public RepVO getRepVO() {
		return new OrderUndoRepVO();
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return U;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.U = userId;
	}

	/**
	 * @return the entrustNo
	 */
	public String getEntrustNo() {
		return O_N;
	}

	/**
	 * @param entrustNo
	 *            the entrustNo to set
	 */
	public void setEntrustNo(String entrustNo) {
		// The order number is kept as the caller's text, with no parsing or check.
		this.O_N = entrustNo;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return S_I;
	}

	/**
	 * @param sessionId
	 *            the sessionId to set
	 */
	public void setSessionId(long sessionId) {
		// A primitive long always gives decimal text, e.g. 7 becomes "7".
		this.S_I = String.valueOf(sessionId);
	}

}
