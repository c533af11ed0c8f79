/*
 * Carries an online distribution request under protocol "submit_online_distribution". The merchant
 * and bill strings identify the delivery bill, and the name, sex, ID card, phone, address,
 * postcode and receiving-unit strings are stored exactly as given. Only the session ID is
 * converted: from long to a decimal string on write, and back through StrConvertTool on read.
 * toString renders every field labelled by its field name, and getRepVO supplies a new
 * SubmitOnlineDistributionRepVO for the reply.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.SubmitOnlineDistributionRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 
 * 网上配货请求VO
 */
public class SubmitOnlineDistributionReqVO extends ReqVO
{
	private String U; // 商户号
	private String B_I; // 提货单编号
	private String D_N; // 配货人姓名
	private String SEX; // 性别
	private String ID; // 身份证号码
	private String P; // 手机号码
	private String A_D; // 配送地址
	private String P_C; // 邮政编码
	private String C_E; // 收货单位
	private String S_I;

	@Override
	public void setProtocolName() {
		this.protocolName = "submit_online_distribution";
	}

	@Override
	public RepVO getRepVO() {
		return new SubmitOnlineDistributionRepVO();
	}

	public SubmitOnlineDistributionReqVO() {
		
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

	public String getDeliveryName()
	{
		return D_N;
	}

	public void setDeliveryName(String deliveryName)
	{
		this.D_N = deliveryName;
	}

	public String getSex()
	{
		return SEX;
	}

	public void setSex(String sEX)
	{
		SEX = sEX;
	}

	public String getIDCard()
	{
		return ID;
	}

	public void setIDCard(String iDCard)
	{
		ID = iDCard;
	}

	public String getPhone()
	{
		return P;
	}

	public void setPhone(String phone)
	{
		this.P = phone;
	}

	public String getAddress()
	{
		return A_D;
	}

	public void setAddress(String address)
	{
		this.A_D = address;
	}

	/**
	 * Returns the field commented as the postcode, under the accessor name getPostCard.
	 */
	public String getPostCard()
	{
		return P_C;
	}

	public void setPostCard(String postCard)
	{
		this.P_C = postCard;
	}

	/**
	 * Returns the receiving-unit field C_E, under the accessor name getSHUnit.
	 */
	public String getSHUnit()
	{
		return C_E;
	}

	public void setSHUnit(String sHUnit)
	{
		C_E = sHUnit;
	}

	public long getSessionID()
	{
		return StrConvertTool.strToLong(S_I);
	}

	public void setSessionID(long sessionID)
	{
		this.S_I = String.valueOf(sessionID);
	}
	
	@Override
	public String toString()
	{
		// Each append concatenates its label and value first, so a null field prints as "null"
		// instead of failing; the output lists all ten fields in declaration order, as
		// "SubmitOnlineDistributionReqVO [U=..., B_I=..., ..., S_I=...]".
		StringBuilder builder = new StringBuilder();
		builder.append("SubmitOnlineDistributionReqVO [U=" + U);
		builder.append(", B_I=" + B_I);
		builder.append(", D_N=" + D_N);
		builder.append(", SEX=" + SEX);
		builder.append(", ID=" + ID);
		builder.append(", P=" + P);
		builder.append(", A_D=" + A_D);
		builder.append(", P_C=" + P_C);
		builder.append(", C_E=" + C_E);
		// The closing bracket is appended only after the session field, so any field added later
		// must be appended before this line.
		builder.append(", S_I=" + S_I + "]");
		
		return builder.toString();
	}

}
