package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 市场信息请求，协议名 "marketinfo"，回复 MarketResponseVO
 */
public class MarketRequestVO extends ReqVO {

	private String MARKETID; // 市场ID，0为全部市场

	@Override
	protected void setProtocolName() {
		this.protocolName = "marketinfo";
	}

	@Override
	public RepVO getRepVO() {
		return new MarketResponseVO();
	}

	/**
	 * The market ID is kept as text; for example, 0 is stored as "0". Each getRepVO call still
	 * returns a new reply object.
	 */
	public void setMarketID(int marketID) {
		this.MARKETID = String.valueOf(marketID);
	}
}
