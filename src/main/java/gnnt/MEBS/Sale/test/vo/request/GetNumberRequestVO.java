/*
 * Request carrying one ID under the "getnum" protocol; getRepVO pairs it with a new
 * GetNumberResponseVO on each call, so replies share no state.
 */
package gnnt.MEBS.Sale.test.vo.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetNumberResponseVO;

public class GetNumberRequestVO extends ReqVO {
	private String ID;

	@Override
	protected void setProtocolName() {
		protocolName = "getnum";
	}

	@Override
	public RepVO getRepVO() {
		return new GetNumberResponseVO();
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}
}
