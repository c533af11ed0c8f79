/*
 * Carries a reissue-commodity confirmation request with user, commodity, date, quantity and
 * session values, all held as strings. Numeric values are converted with String.valueOf on write
 * and parsed by StrConvertTool on read. setProtocolName fixes the protocol string
 * "reissue_commodity_sure", and getRepVO returns a new ReissueCommoditySureRepVO as the matching
 * response type.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.ReissueCommoditySureRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 
 * 补交货确定请求VO
 */
public class ReissueCommoditySureReqVO extends ReqVO
{
	private String U;
	private String QUANTITY; // 补交数量
	private String C_I; // 商品代码
	private String R_D; // 申请日期
	private String S_I;

	@Override
	public void setProtocolName() {
		this.protocolName = "reissue_commodity_sure";
	}

	@Override
	public RepVO getRepVO() {
		return new ReissueCommoditySureRepVO();
	}
	public ReissueCommoditySureReqVO() {
	}
	public String getUserID()
	{
		return U;
	}

	public void setUserID(String uSERID)
	{
		U = uSERID;
	}

	public String getCommodityID()
	{
		return C_I;
	}

	public void setCommodityID(String commodityID)
	{
		this.C_I = commodityID;
	}

	public String getReissueDate()
	{
		return R_D;
	}

	/**
	 * Stores the value that getReissueDate reads back; this setter carries the field's own name
	 * rather than matching the getter, so callers must use setR_D.
	 */
	public void setR_D(String reissueDate)
	{
		this.R_D = reissueDate;
	}

	public long getQuantity()
	{
		return StrConvertTool.strToLong(QUANTITY);
	}

	public void setQuantity(long quantity)
	{
		this.QUANTITY = String.valueOf(quantity);
	}

	public long getSessionID()
	{
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionID(long sessionID)
	{
		S_I = String.valueOf(sessionID);
	}

}
