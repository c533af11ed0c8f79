/*
 * Builds a version check from the member ID and the current version number, storing both as
 * decimal text. Each getRepVO call returns a new reply object.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetVersionInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 获取版本信息请求，协议名 "versioninfo"，回复 GetVersionInfoResponseVO
 */
public class GetVersionInfoRequestVO extends ReqVO {

	private String MEMBERID; // 会员ID
	private String VERSIONNO; // 当前版本号

	@Override
	protected void setProtocolName() {
		this.protocolName = "versioninfo";
	}

	@Override
	public RepVO getRepVO() {
		return new GetVersionInfoResponseVO();
	}

	/**
	 * String.valueOf keeps the full long value; for example, 1001 is stored as "1001".
	 */
	public void setMemberID(long memberID) {
		this.MEMBERID = String.valueOf(memberID);
	}

	public void setVersionNO(int versionNO) {
		this.VERSIONNO = String.valueOf(versionNO);
	}
}
