/*
 * Holds only the user name for the bound-member lookup that ZyhBmiUtil sends. getRepVO supplies a
 * new reply object on every call.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhBmiResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 用户绑定的会员信息请求，协议名 "bindmemberinfo"，回复 ZyhBmiResponseVO
 */
public class ZyhBmiRequestVO extends ReqVO {

	private String USERID; // 用户名

	@Override
	protected void setProtocolName() {
		this.protocolName = "bindmemberinfo";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhBmiResponseVO();
	}

	public void setUserID(String userID) {
		this.USERID = userID;
	}
}
