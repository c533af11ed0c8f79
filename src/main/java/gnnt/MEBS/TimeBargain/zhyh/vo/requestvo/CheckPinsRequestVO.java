/*
 * Request for the "checkpins" protocol carrying a verification code and a device number as plain
 * strings; getRepVO hands back a new CheckPinsResponseVO as the matching reply type.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.CheckPinsResponseVO;

public class CheckPinsRequestVO extends ReqVO {
	private String PINSCODE;// 验证码信息
	private String DEVICEID;// 设备号

	@Override
	protected void setProtocolName() {
		this.protocolName = "checkpins";
	}

	@Override
	public RepVO getRepVO() {
		return new CheckPinsResponseVO();
	}

	public String getPinsCode() {
		return PINSCODE;
	}

	/**
	 * Stored as given, with no trimming or checks.
	 */
	public void setPinsCode(String pinsCode) {
		PINSCODE = pinsCode;
	}

	public String getDeviceID() {
		return DEVICEID;
	}

	public void setDeviceID(String deviceID) {
		DEVICEID = deviceID;
	}
}
