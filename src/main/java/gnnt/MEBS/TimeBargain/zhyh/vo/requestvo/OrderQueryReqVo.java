package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.OrderQueryRepVo;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 委托查询请求vo
 * 
 */
public class OrderQueryReqVo extends ReqVO {

	// 会员号
	private String U;
	// 会话 id
	private String S_I;
	// 最后查询时间
	private String UT;

	@Override
	protected void setProtocolName() {
		// This name pairs with the OrderQueryRepVo returned by getRepVO, so change the two
		// together.
		protocolName = "my_order_query";
	}

	@Override
	public RepVO getRepVO() {
		return new OrderQueryRepVo();
	}

	/**
	 * @return the userId
	 */
	public String getUserID() {
		return U;
	}

	/**
	 * @param value
	 *            the userId to set
	 */
	public void setUserID(String value) {
		U = value;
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
		// The id is kept as decimal text, so 42 is stored and read back as "42".
		this.S_I = String.valueOf(sessionId);
	}

	/**
	 * @return the updateTime
	 */
	public Long getUpdateTime() {
		return StrConvertTool.strToLong(this.UT);
	}

	/**
	 * @param value the updateTime to set
	 */
	public void setUpdateTime(long value) {
		// The time is kept as decimal text, and getUpdateTime parses it back into a number.
		this.UT = String.valueOf(value);
	}

}
