/*
 * Carries the authorisation code, device ID and market ID for a WeChat sign-in. Unlike the numeric
 * market setters elsewhere, setMarketID here takes a String and stores it unchanged. getRepVO
 * gives a new reply on each call.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhWeixinLogonResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 微信登录请求，协议名 "weixinlogon"，回复 ZyhWeixinLogonResponseVO
 */
public class ZyhWeixinLogonRequestVO extends ReqVO {

	private String CODE; // 微信授权code
	private String DEVICEID; // 设备号
	private String MARKETID; // 市场ID

	@Override
	protected void setProtocolName() {
		this.protocolName = "weixinlogon";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhWeixinLogonResponseVO();
	}

	public void setCode(String code) {
		this.CODE = code;
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}

	public void setMarketID(String marketID) {
		this.MARKETID = marketID;
	}
}
