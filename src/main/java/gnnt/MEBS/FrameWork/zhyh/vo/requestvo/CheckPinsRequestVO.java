/*
 * Carries the code and the device ID as strings, and both stay null until their setters are
 * called. getRepVO builds a new reply object on every call, so no reply is shared between
 * requests.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 验证码校验请求（总译汇验证码登录后），协议名 "checkpins"，回复 ZyhCheckPinsResponseVO
 */
public class CheckPinsRequestVO extends ReqVO {

	private String PINSCODE; // 验证码
	private String DEVICEID; // 设备号

	@Override
	protected void setProtocolName() {
		this.protocolName = "checkpins";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhCheckPinsResponseVO();
	}

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}
}
