/*
 * Carries the code, member ID and device ID for a code-based sign-in. The member ID arrives as a
 * long and is stored as its decimal text, while the other two are stored unchanged. getRepVO hands
 * out a new reply on each call.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZongYiHuiLoginResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 总译汇验证码登录请求，协议名 "zyhlogon"，回复 ZongYiHuiLoginResponseVO
 */
public class ZongYiHuiLoginRequestVO extends ReqVO {

	private String PINSCODE; // 验证码
	private String MEMBERID; // 会员ID
	private String DEVICEID; // 设备号

	@Override
	protected void setProtocolName() {
		this.protocolName = "zyhlogon";
	}

	@Override
	public RepVO getRepVO() {
		return new ZongYiHuiLoginResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public void setMemberID(long memberID) {
		this.MEMBERID = String.valueOf(memberID);
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}
}
