/*
 * Request for the "checkpins" protocol carrying a pins code and a device ID, both stored unchanged
 * by their setters. getRepVO returns a new ZyhCheckPinsResponseVO.
 */
package gnnt.MEBS.Sale.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.test.vo.response.ZyhCheckPinsResponseVO;

/**
 * 检测网络管理服务器的PinsCode，请求VO对象
 * 
 */
public class ZyhCheckPinsRequestVO extends ReqVO {
	/**
	 * PinsCode
	 */
	private String PINSCODE;
	/**
	 * 机器码
	 */
	private String DEVICEID;

	@Override
	protected void setProtocolName() {
		protocolName = "checkpins";
	}

	@Override
	public RepVO getRepVO() {
		return new ZyhCheckPinsResponseVO();
	}

	public String getPinsCode() {
		return PINSCODE;
	}

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public String getDeviceID() {
		return DEVICEID;
	}

	public void setDeviceID(String deviceID) {
		DEVICEID = deviceID;
	}

	/**
	 * Lists both fields under their stored names. Through string concatenation, a null field shows
	 * as the text null.
	 */
	@Override
	public String toString() {
		return "ZyhCheckPinsRequestVO [PINSCODE=" + PINSCODE + ", DEVICEID=" + DEVICEID + "]";
	}
}
