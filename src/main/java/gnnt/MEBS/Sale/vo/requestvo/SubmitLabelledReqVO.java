/*
 * Carries a merchant labelling request under protocol "submit_labelled", holding user, bill and
 * label-number strings as given plus a session ID; getRepVO returns a new SubmitLabelledRepVO for
 * the reply.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.SubmitLabelledRepVO;

/**
 * 
 * 商户打标请求VO
 */
public class SubmitLabelledReqVO extends ReqVO 
{
	private String U; // 商户号
	private String B_I; // 提货单编号
	private String LD; // 打标编号
	private String S_I;

	@Override
	public void setProtocolName() {
		this.protocolName = "submit_labelled";
	}

	@Override
	public RepVO getRepVO() {
		return new SubmitLabelledRepVO();
	}

	public SubmitLabelledReqVO() {
		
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
		return B_I;
	}

	public void setBillID(String bILLID)
	{
		B_I = bILLID;
	}

	public String getInputNumber()
	{
		return LD;
	}

	public void setInputNumber(String inputNumber)
	{
		this.LD = inputNumber;
	}

	/**
	 * Unlike the long-typed setter and the other request VOs, this returns the stored string
	 * without conversion, so setSessionID(7) reads back as "7".
	 */
	public String getSessionID()
	{
		return S_I;
	}

	public void setSessionID(long sessionID)
	{
		this.S_I = String.valueOf(sessionID);
	}
}
