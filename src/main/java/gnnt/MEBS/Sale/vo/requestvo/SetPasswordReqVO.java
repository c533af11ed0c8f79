/*
 * Carries a delivery-bill password change request under protocol "change_bill_password". The user,
 * bill and password strings are stored as given. The session ID is taken as a long, held as its
 * decimal string and parsed back through StrConvertTool, so 12345 is kept as "12345". getRepVO
 * supplies a new SetPasswordRepVO for the reply.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.SetPasswordRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 
 * 提货单密码修改请求VO
 */
public class SetPasswordReqVO extends ReqVO
{
	private String U; // 用户号
	private String B_ID; // 提货单编号
	private String PASSWORD; // 密码
	private String S_I;

	@Override
	public void setProtocolName() {
		this.protocolName = "change_bill_password";
	}

	@Override
	public RepVO getRepVO() {
		return new SetPasswordRepVO();
	}
	public SetPasswordReqVO() {
	}
	public String getUserID()
	{
		return U;
	}

	public void setUserID(String uSERID)
	{
		U = uSERID;
	}

	public String getBillID()
	{
		return B_ID;
	}

	public void setBillID(String bILLID)
	{
		B_ID = bILLID;
	}

	public String getPassword()
	{
		return PASSWORD;
	}

	public void setPassword(String pASSWORD)
	{
		PASSWORD = pASSWORD;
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
