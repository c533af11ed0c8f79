/*
 * Carries four strings for a QQ sign-in: the user identifier, the access token, the market ID and
 * the device ID. Unlike the numeric setters in sibling requests, every setter here stores its
 * argument as given, so a null stays null. getRepVO returns a fresh reply on each call.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QQLoginResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * QQ登录请求，协议名 "qqlogon"，回复 QQLoginResponseVO
 */
public class QQLoginRequestVO extends ReqVO {

	private String OPENID; // QQ用户标识
	private String ACCESSTOKEN; // QQ授权码
	private String MARKETID; // 市场ID
	private String DEVICEID; // 设备号

	@Override
	protected void setProtocolName() {
		this.protocolName = "qqlogon";
	}

	@Override
	public RepVO getRepVO() {
		return new QQLoginResponseVO();
	}

	public void setOpenID(String openID) {
		this.OPENID = openID;
	}

	public void setAccessToken(String accessToken) {
		this.ACCESSTOKEN = accessToken;
	}

	public void setMarketID(String marketID) {
		this.MARKETID = marketID;
	}

	public void setDeviceID(String deviceID) {
		this.DEVICEID = deviceID;
	}
}
