package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.SysTimeQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 系统时间查询请求VO
 * 
 */
public class SysTimeQueryReqVO extends ReqVO {

	private String U;
	private String LAST_ID;
	private String TD_CNT;
	private String S_I;
	private String CU_LG;

	@Override
	protected void setProtocolName() {
		// This name pairs with the SysTimeQueryRepVO returned by getRepVO, so change the two
		// together.
		this.protocolName = "sys_time_query";
	}

	@Override
	public RepVO getRepVO() {
		return new SysTimeQueryRepVO();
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
	 * @return the last id
	 */
	public String getLastId() {
		// This returns the stored text while the setter takes a long, so 15 is read back as "15",
		// not parsed.
		return LAST_ID;
	}

	/**
	 * @param lastId
	 *            the last id to set
	 */
	public void setLastId(long lastId) {
		LAST_ID = String.valueOf(lastId);
	}

	/**
	 * @return the trade count
	 */
	public long getTradeQty() {
		// TD_CNT is parsed on every call. The setter only writes decimal text.
		return StrConvertTool.strToLong(TD_CNT);
	}

	/**
	 * @param qty
	 *            the trade count to set
	 */
	public void setTradeQty(long qty) {
		TD_CNT = String.valueOf(qty);
	}

	/**
	 * @return the sessionId
	 */
	public long getSessionId() {
		return StrConvertTool.strToLong(this.S_I);
	}

	/**
	 * @param sessionId
	 *            the sessionId to set
	 */
	public void setSessionId(long sessionId) {
		this.S_I = String.valueOf(sessionId);
	}

	/**
	 * @return the isLoginLongTime
	 */
	public int getIsLoginLongTime() {
		return StrConvertTool.strToInt(this.CU_LG);
	}

	/**
	 * @param islong
	 *            the isLoginLongTime to set
	 */
	public void setIsLoginLongTime(int islong) {
		// The int is stored as decimal text, so 1 becomes "1" and 0 becomes "0".
		this.CU_LG = String.valueOf(islong);
	}
}
